/*
 * Tests the DiscountCard singleton: updateSettings sets the program from JSON that Gson maps onto
 * DiscountCardSettings, and update sets the card number, balance and an optional personal discount
 * with its name. In these tests type_id 2 picks the tiered program and type_id 1 a flat discount.
 * The getters derive the current discount, the next tier and the balance still needed from the
 * latest settings and update together.
 */
package com.norradex.inforino.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.norradex.inforino.core.api.v2.DiscountCardSettings;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Shipped tiers: from 0 gives 3%, 5000 gives 5%, 15000 gives 10%, 50000 gives 15% (hidden).
 */
@RunWith(RobolectricTestRunner.class)
public class DiscountCardTest {

    private static DiscountCardSettings settings(String json) {
        return new Gson().fromJson(json, DiscountCardSettings.class);
    }

    @Test
    public void tieredDiscountByBalance() {
        DiscountCard card = DiscountCard.getInstance();
        card.updateSettings(settings("{\"type_id\": 2}"));
        // 7000 falls in the 5000 tier: 5%; the next tier starts at 15000 and gives 10%, so 15000 −
        // 7000 = 8000 is still needed.
        card.update("1001", 7000f, null, null);
        assertEquals(5f, card.getDiscount(), 0);
        assertEquals(10f, card.getNextDiscount(), 0);
        assertEquals(8000f, card.getBalanceToNextTier(), 0);
        assertFalse(card.isNextTierHidden());
        // update also stores the card number in the contact preferences under "discount_card".
        assertEquals("1001", PreferencesHelper.getContactPreferences().getString("discount_card", ""));

        // 20000 falls in the 15000 tier: 10%; the next is the hidden 15% tier at 50000.
        card.update("1001", 20000f, null, null);
        assertEquals(10f, card.getDiscount(), 0);
        assertEquals(15f, card.getNextDiscount(), 0);
        assertTrue(card.isNextTierHidden());

        // The top tier has no next one.
        card.update("1001", 60000f, null, null);
        assertEquals(15f, card.getDiscount(), 0);
        assertEquals(0f, card.getNextDiscount(), 0);
        // At the top tier there is no next threshold, so the next discount is 0 and the balance to
        // it works out as 0 − 60000 = −60000.
        assertEquals(-60000f, card.getBalanceToNextTier(), 0);
    }

    @Test
    public void personalDiscountOverridesTheProgram() {
        DiscountCard card = DiscountCard.getInstance();
        card.updateSettings(settings("{\"type_id\": 2}"));
        // A personal 20% replaces the 5% the tiers give at 7000.
        card.update("1001", 7000f, 20f, "Персональная скидка");
        assertEquals(20f, card.getDiscount(), 0);
        assertTrue(card.hasPersonalDiscount());

        card.updateSettings(settings("{\"type_id\": 1, \"discount\": 7}"));
        // Switching to the flat 7% program keeps the personal discount in force.
        assertEquals(20f, card.getDiscount(), 0);
        card.update("1001", 7000f, null, null);
        // Once an update carries no personal discount, the flat program's 7% applies.
        assertEquals(7f, card.getDiscount(), 0);
        card.updateSettings(null);
        // Without settings there is no program, and the discount is 0.
        assertEquals(0f, card.getDiscount(), 0);
    }
}
