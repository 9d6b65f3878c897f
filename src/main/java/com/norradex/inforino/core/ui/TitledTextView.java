/*
 * Builds a vertical pair in code: a title read once from the layout attributes, then a body text
 * that setText changes.
 */
package com.norradex.inforino.core.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norradex.inforino.core.R;

/**
 * A text under its title, which the layout gives as android:title.
 */
public class TitledTextView extends LinearLayout {
    private final TextView mTextView;

    public TitledTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        TextView title = new TextView(context);
        // The styled attributes must be recycled once they are read, hence the recycle call right
        // after the title is taken.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitledTextView);
        title.setText(a.getText(R.styleable.TitledTextView_android_title));
        a.recycle();
        addView(title);

        mTextView = new TextView(context);
        addView(mTextView);
    }

    /**
     * Only the body changes; the title stays as the layout set it.
     */
    public void setText(CharSequence text) {
        mTextView.setText(text);
    }
}
