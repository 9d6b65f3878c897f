package com.norradex.inforino.core.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.textfield.TextInputLayout;

/**
 * A labelled field: the layout gives it an EditText child, which getEditText() returns.
 */
public class ExtendedEditText extends TextInputLayout {
    public ExtendedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
