package com.norradex.inforino.core.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.norradex.inforino.core.database.PriceCategory;

/**
 * The path to the list shown: the root text, then the current category if there is one.
 */
public class BreadCrumbs extends AppCompatTextView {
    private String mRootText;

    public BreadCrumbs(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRootText(String text) {
        mRootText = text;
        setText(text);
    }

    public void setCurrentItem(PriceCategory category) {
        setText(category == null ? mRootText : mRootText + " / " + category.getTitle());
    }
}
