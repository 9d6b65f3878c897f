package com.norradex.inforino.core;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

public class LocaleHelper {

    /**
     * The context in the language of the application style, whatever the device's language.
     */
    public static Context onAttach(Context context) {
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(new Locale(Core.getInstance().getApplicationStyle().getCountryLocale()));
        return context.createConfigurationContext(configuration);
    }
}
