/*
 * Keeps two selections: the confirmed method, shown as text, and a pending pick made in a
 * single-choice dialog. The caller fills the candidate list by order type and registers a listener
 * before the first tap. It then confirms or cancels the pending pick, so the shown choice changes
 * only on confirmation.
 */
package com.norradex.inforino.core.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.norradex.inforino.core.Core;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the chosen payment method; a tap lists the methods of the order type. A picked method
 * goes to the listener and becomes the chosen one once confirmSelection() follows (after its
 * terms, if it has any); cancelSelection() drops it and keeps the previous choice.
 */
public class PaymentSelect extends AppCompatTextView implements View.OnClickListener {

    public interface PaymentSelectListener {
        void onSelected(Method method);
    }

    /**
     * Filled by Gson from the keys named in the annotations; OrderTypes lists the order-type ids
     * that the method serves.
     */
    public static class Method {
        @SerializedName("key")
        public String Key;
        @SerializedName("title")
        public String Title;
        @SerializedName("terms")
        public String Terms;
        @SerializedName("accept_text")
        public String AcceptText;
        @SerializedName("decline_text")
        public String DeclineText;
        @SerializedName("order_types")
        public List<Long> OrderTypes;
    }

    /**
     * The candidates for the current order type, rebuilt by setOrderTypeId and indexed by the
     * dialog's positions.
     */
    private final List<Method> mMethods = new ArrayList<>();
    private Method mCurrent;
    /**
     * The pending pick from the dialog. confirmSelection does not clear it, so a repeated confirm
     * applies it again.
     */
    private Method mPicked;
    private PaymentSelectListener mListener;

    public PaymentSelect(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    /**
     * Clears and then refills the list but leaves mCurrent as it was, so the current method may be
     * one that is no longer listed.
     */
    public void setOrderTypeId(Long orderTypeId) {
        mMethods.clear();
        for (Method method : Core.getInstance().getPaymentMethods()) {
            if (method.OrderTypes.contains(orderTypeId)) {
                mMethods.add(method);
            }
        }
    }

    public void setListener(PaymentSelectListener listener) {
        mListener = listener;
    }

    public Method currentMethod() {
        return mCurrent;
    }

    @Override
    public void onClick(View view) {
        String[] titles = new String[mMethods.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = mMethods.get(i).Title;
        }
        new MaterialDialog.Builder(getContext())
                .title(getHint())
                .items(titles)
                .itemsCallbackSingleChoice(mMethods.indexOf(mCurrent), (dialog, itemView, which, text) -> {
                    mPicked = mMethods.get(which);
                    // The listener gets every pick at once, for example to show the method's
                    // terms, and it must be set before any tap.
                    mListener.onSelected(mPicked);
                    return true;
                })
                .show();
    }

    public void confirmSelection() {
        // Without a pending pick, as after cancelSelection, the shown method stays unchanged.
        if (mPicked != null) {
            mCurrent = mPicked;
            setText(mCurrent.Title);
        }
    }

    public void cancelSelection() {
        mPicked = null;
    }
}
