/*
 * A Picasso transformation that scales each loaded bitmap up by the display density, so a 100×50
 * image at density 2 becomes 200×100.
 */
package com.norradex.inforino.core;

import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

/**
 * Scales an image made for the baseline density to the screen's density.
 */
public class PicassoDensityTransformation implements Transformation {
    private final float mDensity = Core.getInstance().getResources().getDisplayMetrics().density;

    @Override
    public Bitmap transform(Bitmap source) {
        Bitmap result = Bitmap.createScaledBitmap(source, Math.round(source.getWidth() * mDensity),
                Math.round(source.getHeight() * mDensity), true);
        // createScaledBitmap can hand back the source itself when the size does not change, as at
        // density 1, and that bitmap must not be recycled.
        if (result != source) {
            source.recycle();
        }
        return result;
    }

    @Override
    public String key() {
        return "density" + mDensity;
    }
}
