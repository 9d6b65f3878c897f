/*
 * Opens the app's two private preference files by fixed name, so every caller reads and writes the
 * same contact-details store and application-settings store.
 */
package com.norradex.inforino.core;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesHelper {

    /**
     * The user's own details: name, phone, email, card numbers.
     */
    public static SharedPreferences getContactPreferences() {
        return Core.getInstance().getSharedPreferences("contacts", Context.MODE_PRIVATE);
    }

    public static SharedPreferences getApplicationPreferences() {
        return Core.getInstance().getSharedPreferences("application", Context.MODE_PRIVATE);
    }
}
