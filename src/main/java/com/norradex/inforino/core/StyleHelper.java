package com.norradex.inforino.core;

import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.core.content.ContextCompat;

import java.util.Locale;

/**
 * The app's look: colours from the application style and the resources, prices, icons, sizes.
 */
public class StyleHelper {

    public static void setBodyBackground(View view) {
        view.setBackgroundColor(ContextCompat.getColor(Core.getInstance(), R.color.body_background));
    }

    public static int getTextColor() {
        return ContextCompat.getColor(Core.getInstance(), R.color.text_color);
    }

    /**
     * Tints the layer with the given id of a layer-list with the primary colour.
     */
    public static Drawable getPrimaryColorTintedDrawable(int drawableRes, int layerId) {
        LayerDrawable drawable = (LayerDrawable) getDrawable(drawableRes).mutate();
        drawable.findDrawableByLayerId(layerId).setColorFilter(
                Core.getInstance().getApplicationStyle().getColor1(), PorterDuff.Mode.SRC_IN);
        return drawable;
    }

    /**
     * The bundled drawable named by the icon id, 0 when there is none.
     */
    public static int getThemedIcon(String iconId) {
        Core core = Core.getInstance();
        return core.getResources().getIdentifier(iconId, "drawable", core.getPackageName());
    }

    public static String getFormattedPrice(float price) {
        return getFormattedPrice(price, price == Math.round(price));
    }

    /**
     * Whole roubles when rounded, else with kopecks.
     */
    public static String getFormattedPrice(float price, boolean rounded) {
        return String.format(Locale.getDefault(), rounded ? "%.0f ₽" : "%.2f ₽", price);
    }

    public static Drawable getDrawable(int drawableRes) {
        return ContextCompat.getDrawable(Core.getInstance(), drawableRes);
    }

    public static float getDimension(int dimenRes) {
        return Core.getInstance().getResources().getDimension(dimenRes);
    }

    public static Point getDisplaySize() {
        DisplayMetrics metrics = Core.getInstance().getResources().getDisplayMetrics();
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }
}
