/*
 * ImageView whose height, once it has a drawable, is 16:9 of the width it is offered; without a
 * drawable it measures as a normal ImageView.
 */
package com.norradex.inforino.core.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ProportionalImageView extends ImageView {

    public ProportionalImageView(Context context) {
        super(context);
    }

    public ProportionalImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProportionalImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height follows the width at a 16:9 aspect ratio.
        if (getDrawable() != null) {
            int imagewidth = MeasureSpec.getSize(widthMeasureSpec);
            // Rounds up: width 1080 gives 607.5, stored as 608. The width spec size is used
            // whatever its mode.
            int imageheight = (int) Math.ceil(imagewidth * 9f / 16f);
            setMeasuredDimension(imagewidth, imageheight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
