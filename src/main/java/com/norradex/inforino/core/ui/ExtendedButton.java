/*
 * An AppCompatButton built from layout attributes; it adds no behaviour of its own to the base
 * class.
 */
package com.norradex.inforino.core.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class ExtendedButton extends AppCompatButton {
    public ExtendedButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
