/*
 * Reserves a strip of mHeight pixels below each row and paints it beneath the rows on the canvas.
 */
package com.norradex.inforino.core.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A line of the given colour and height under each row, inset by the margin on both sides.
 */
public class SimpleDividerItemDecoration extends RecyclerView.ItemDecoration {
    private final Paint mPaint = new Paint();
    private final int mHeight;
    private final int mMargin;

    public SimpleDividerItemDecoration(Context context, int color, int height, int margin) {
        mPaint.setColor(color);
        mHeight = height;
        mMargin = margin;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the bottom offset is set, so rows get space under them and none above or beside
        // them.
        outRect.set(0, 0, 0, mHeight);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            int top = parent.getChildAt(i).getBottom();
            // Each strip starts at the child's bottom edge. With a width of 1080 and a margin of
            // 16, it is drawn from x 16 to x 1064.
            canvas.drawRect(mMargin, top, parent.getWidth() - mMargin, top + mHeight, mPaint);
        }
    }
}
