/*
 * ImageView that, once it holds a drawable, takes its height from the offered width at 25:8, and
 * measures normally while it is empty.
 */
package com.norradex.inforino.core.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ProportionalImageView2 extends ImageView {

    public ProportionalImageView2(Context context) {
        super(context);
    }

    public ProportionalImageView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProportionalImageView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height follows the width at a 25:8 aspect ratio.
        if (getDrawable() != null) {
            int imagewidth = MeasureSpec.getSize(widthMeasureSpec);
            // Rounds up: width 1080 gives 345.6, stored as 346. The width spec size is used
            // whatever its mode.
            int imageheight = (int) Math.ceil(imagewidth * 8f / 25f);
            setMeasuredDimension(imagewidth, imageheight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
