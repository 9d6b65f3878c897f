package com.norradex.inforino.core.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A separator: the layout gives its size and colour.
 */
public class Line extends View {
    public Line(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
