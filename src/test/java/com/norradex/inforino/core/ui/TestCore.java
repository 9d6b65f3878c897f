/*
 * Writes private Core fields by reflection, so UI tests can set the application style and other
 * settings without starting the app. style parses a fixed three-colour JSON into ApplicationStyle,
 * with extra inserted before the closing brace.
 */
package com.norradex.inforino.core.ui;

import com.norradex.inforino.core.Core;
import com.norradex.inforino.core.api.dto.ApplicationStyle;

import java.lang.reflect.Field;

/**
 * Sets on Core what the app-start issue loads from the shipped settings.
 */
class TestCore {
    static void set(String field, Object value) throws Exception {
        Field f = Core.class.getDeclaredField(field);
        f.setAccessible(true);
        f.set(Core.getInstance(), value);
    }

    /**
     * extra must be empty or begin with a comma, as ",\"application_type\":\"BeautyShop\"" does.
     */
    static void style(String extra) throws Exception {
        set("mApplicationStyle", Core.getInstance().getGson().fromJson("{\"color1\":\"#2E7D32\","
                + "\"color2\":\"#FF8F00\",\"menu_color\":\"#1565C0\"" + extra + "}", ApplicationStyle.class));
    }
}
