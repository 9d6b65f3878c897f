/*
 * An AppCompatCheckBox taking its attributes from the layout; it changes none of the base class's
 * behaviour.
 */
package com.norradex.inforino.core.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

public class InforinoCheckBox extends AppCompatCheckBox {
    public InforinoCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
