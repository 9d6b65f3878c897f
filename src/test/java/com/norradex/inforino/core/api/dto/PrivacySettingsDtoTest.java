/*
 * Checks that each of the four keys accepted by setState turns on exactly one privacy flag in the
 * Gson output, and that every show_ flag stays false. An unknown key changes nothing: getState
 * still answers false after it is set.
 */
package com.norradex.inforino.core.api.dto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;

public class PrivacySettingsDtoTest {
    @Test
    public void eachStateKeySetsOnlyItsOwnAllowedFlag() {
        // Each pair is a key for setState and the JSON field it should set.
        String[][] keys = {{"sms", "privacy_sms"}, {"email", "privacy_email"},
                {"call", "privacy_calls"}, {"push", "privacy_notifications"}};
        for (String[] key : keys) {
            PrivacySettingsDto dto = new PrivacySettingsDto();
            dto.setState(key[0], true);
            assertTrue(dto.getState(key[0]));
            JsonObject json = new Gson().toJsonTree(dto).getAsJsonObject();
            for (String[] other : keys) {
                // other == key compares array references, so it is true only for the row being set
                // in this pass.
                assertEquals(other == key, json.get(other[1]).getAsBoolean());
                assertFalse(json.get("show_" + other[1]).getAsBoolean());
            }
        }
        PrivacySettingsDto dto = new PrivacySettingsDto();
        // "fax" is not one of the four keys, so setting it leaves getState false.
        dto.setState("fax", true);
        assertFalse(dto.getState("fax"));
    }
}
