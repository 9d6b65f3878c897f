/*
 * Builds button backgrounds in code from colour strings. generateShape makes a two-colour gradient
 * with a border and rounded corners. buildSelectorShapeFromColors makes one for the normal look
 * and one for the pressed look and joins them in a StateListDrawable. Colours go through
 * Color.parseColor, which throws IllegalArgumentException for a string it cannot parse.
 */
package com.norradex.inforino.core.ui;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

public class ShapeBuilder {
    public static Drawable generateSelectorFromDrawables(Drawable selected, Drawable normal) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        // StateListDrawable uses the first entry that matches. The normal shape therefore shows
        // only when the view is neither focused, pressed nor selected, and any one of those states
        // picks the selected shape; a view both pressed and focused matches the pressed entry.
        stateListDrawable.addState(new int[]{-android.R.attr.state_focused,
                -android.R.attr.state_pressed, -android.R.attr.state_selected}, normal);
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, selected);

        stateListDrawable.addState(new int[]{android.R.attr.state_focused}, selected);
        stateListDrawable.addState(new int[]{android.R.attr.state_selected}, selected);
        return stateListDrawable;

    }

    public static Drawable generateShape(String startColor,
                                         String endColor,
                                         String strokeColor,
                                         int strokeWidth,
                                         float cornerRadius) {
        int start = Color.parseColor(startColor);
        int end = Color.parseColor(endColor);
        int stroke = Color.parseColor(strokeColor);

        int colors[] = {start, end};
        // BOTTOM_TOP puts the start colour at the bottom edge and the end colour at the top.
        // Stroke width and corner radius are in pixels.
        GradientDrawable shape = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colors);
        shape.setStroke(strokeWidth, stroke);
        shape.setCornerRadius(cornerRadius);
        return shape;
    }

    public static Drawable buildSelectorShapeFromColors(String normalStrokeColor,
                                                        String normalStartColor,
                                                        String normalEndColor,
                                                        String pressedStrokeColor,
                                                        String pressedStartColor,
                                                        String pressedEndColor,
                                                        int strokeWidth,
                                                        float cornerRadius) {

        // The parameters arrive stroke first, but generateShape takes start, end, stroke, so they
        // are reordered here.
        Drawable pressedDrawable = generateShape(
                pressedStartColor, pressedEndColor, pressedStrokeColor, strokeWidth, cornerRadius);
        Drawable normalDrawable = generateShape(
                normalStartColor, normalEndColor, normalStrokeColor, strokeWidth, cornerRadius);

        return generateSelectorFromDrawables(
                pressedDrawable,
                normalDrawable);
    }
}
