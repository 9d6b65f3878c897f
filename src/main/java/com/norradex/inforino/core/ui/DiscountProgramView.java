/*
 * Builds its rows in code: a large value text on the left, and a vertical column of title over
 * description to its right. The value's text depends on both the type and the amount, so either
 * setter redraws it from the stored pair.
 */
package com.norradex.inforino.core.ui;

import android.content.Context;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norradex.inforino.core.StyleHelper;

import java.util.Locale;

/**
 * One discount program of a card: its value in the program's colour (a percent, or a sum for the
 * fixed and special-price programs) beside its title and description.
 */
public class DiscountProgramView extends LinearLayout {
    /**
     * Percent prints the amount with a percent sign; FixedSum and Sum both go through the shared
     * price formatter.
     */
    public enum Type {
        Percent, FixedSum, Sum
    }

    private final TextView mValue;
    private final TextView mTitle;
    private final TextView mDescription;
    private Type mType = Type.Percent;
    /**
     * Kept so that setType can reformat the last value without the caller passing it again.
     */
    private float mAmount;

    public DiscountProgramView(Context context) {
        super(context);
        mValue = new TextView(context);
        mValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
        addView(mValue);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        // Left padding in raw pixels, not density-scaled, separating the text column from the
        // value.
        texts.setPadding(24, 0, 0, 0);
        mTitle = new TextView(context);
        texts.addView(mTitle);
        mDescription = new TextView(context);
        texts.addView(mDescription);
        addView(texts);
    }

    public void setType(Type type) {
        mType = type;
        setValue(mAmount);
    }

    public void setColor(int color) {
        mValue.setTextColor(color);
    }

    public void setValue(float value) {
        mAmount = value;
        // Rounds to a whole number, so 15f gives "15%"; under FixedSum or Sum the same 15f becomes
        // a formatted price.
        mValue.setText(mType == Type.Percent ? String.format(Locale.getDefault(), "%.0f%%", value)
                : StyleHelper.getFormattedPrice(value));
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setDescription(String description) {
        mDescription.setText(description);
    }
}
