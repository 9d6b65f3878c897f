package com.norradex.inforino.core.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import com.norradex.inforino.core.Core;

/**
 * A button that stays pressed while checked, tinted with the style's first colour then. Its
 * activated flag marks what is already set (a reminder, an enrolment).
 */
public class InforinoTintedToggleButton extends CompoundButton {

    public InforinoTintedToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.buttonStyle);
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        setBackgroundTintList(checked ? ColorStateList.valueOf(Core.getInstance().getApplicationStyle().getColor1()) : null);
    }

    public boolean hasFlagActivated() {
        return isActivated();
    }
}
