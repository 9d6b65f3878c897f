/*
 * An AppCompatTextView built from layout attributes; it only passes them to the base class and
 * overrides nothing.
 */
package com.norradex.inforino.core.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class ExtendedTextView extends AppCompatTextView {
    public ExtendedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
