/*
 * Vertical list that shows each Property as one TextView reading "title: value", with the value
 * tinted in the application style's second colour. setProperties replaces the list and rebuilds
 * all rows.
 */
package com.norradex.inforino.core.ui;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norradex.inforino.core.Core;
import com.norradex.inforino.core.pravzhizn.Property;

import java.util.List;

public class PropertiesView extends LinearLayout {
    private List<Property> mProperties;

    public PropertiesView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mProperties = null;

        this.setOrientation(VERTICAL);
    }

    public PropertiesView(Context context) {
        this(context, null);
    }

    public PropertiesView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setProperties(List<Property> pairs) {
        mProperties = pairs;
        recreateItems();
    }

    private void recreateItems() {
        // Rows are rebuilt from scratch on each call. The list must be non-null, because the loop
        // iterates it directly.
        this.removeAllViews();
        final int valueColor = Core.getInstance().getApplicationStyle().getColor2();
        final ForegroundColorSpan valueColorSpan = new ForegroundColorSpan(valueColor);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        for (Property property : mProperties) {
            String full = String.format("%s: %s", property.title, property.value);
            Spannable spannable = new SpannableString(full);
            // The value starts after the title and the two characters ": ". For example, title
            // "Size" and value "XL" give "Size: XL", and the span covers indices 6 to 8.
            int valueStart = 2 + property.title.length();
            spannable.setSpan(valueColorSpan,
                    valueStart,
                    valueStart + property.value.length(),
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            TextView pair = new TextView(getContext());
            pair.setLayoutParams(params);
            pair.setText(spannable);

            this.addView(pair);
        }
    }
}
