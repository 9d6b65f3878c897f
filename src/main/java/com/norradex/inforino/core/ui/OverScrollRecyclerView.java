/*
 * A RecyclerView inflated from layout attributes; the constructor only passes them on, and nothing
 * is overridden.
 */
package com.norradex.inforino.core.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class OverScrollRecyclerView extends RecyclerView {
    public OverScrollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
