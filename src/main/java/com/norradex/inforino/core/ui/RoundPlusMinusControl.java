/*
 * Quantity stepper inflated from component_plus_minus_control, with an add-to-cart button and a
 * minus/amount/plus group tinted in the application menu colour. increase and decrease change
 * mAmount. updateView then clamps it to mMinimum..mMaximum, chooses which controls are visible,
 * notifies the Listener and, once setPurchasable has bound an entry, writes the amount to the
 * Cart. Click handlers run increase and decrease by default but can be replaced with
 * setIncreaseClickListener and setDecreaseClickListener.
 */
package com.norradex.inforino.core.ui;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norradex.inforino.core.Cart;
import com.norradex.inforino.core.Core;
import com.norradex.inforino.core.PurchasableHelper;
import com.norradex.inforino.core.R;

import java.util.Locale;

public class RoundPlusMinusControl extends LinearLayout {
    private LinearLayout mGroup;
    private Button mAddToCartButton;
    private TextView mAmountView;
    private ImageButton mBtnMinus;
    private ImageButton mBtnPlus;
    private Integer mAmount = 0;
    private Integer mMinimum = 0;
    private Integer mMaximum = 100;
    /**
     * In zero mode only the add-to-cart button shows while the amount is at the minimum. The
     * default comes from the application style.
     */
    private Boolean mZeroMode = Core.getInstance().getApplicationStyle().shouldUseToCartButton();
    private Listener mListener;

    private PurchasableHelper mEntry;

    public RoundPlusMinusControl(Context context) {
        this(context, null);
    }

    public RoundPlusMinusControl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundPlusMinusControl(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.component_plus_minus_control, this);

        mAddToCartButton = findViewById(R.id.btn_add_to_cart);
        mAddToCartButton.getBackground().setColorFilter(
                Core.getInstance().getApplicationStyle().getMenuColor(),
                PorterDuff.Mode.SRC_IN);
        mAddToCartButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        increase();
                    }
                }
        );

        mGroup = findViewById(R.id.group_plus_minus);

        mAmountView = findViewById(R.id.cart_count);
        mAmountView.getBackground().setColorFilter(
                Core.getInstance().getApplicationStyle().getMenuColor(),
                PorterDuff.Mode.SRC_IN);
        mAmountView.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        increase();
                    }
                }
        );

        mBtnMinus = findViewById(R.id.btn_minus);
        mBtnMinus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                decrease();
            }
        });

        mBtnPlus = findViewById(R.id.btn_plus);
        mBtnPlus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                increase();
            }
        });

        updateView();
    }

    /**
     * A non-null listener replaces the default handlers on the add-to-cart button, the plus button
     * and the amount view, so it must call increase itself if the amount should change. Passing
     * null restores the defaults.
     */
    public void setIncreaseClickListener(OnClickListener listener) {
        if (listener != null) {
            mAddToCartButton.setOnClickListener(listener);
            mBtnPlus.setOnClickListener(listener);
            mAmountView.setOnClickListener(listener);
        }
        else {
            mAddToCartButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    increase();
                }
            });
            mBtnPlus.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    increase();
                }
            });
            mAmountView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    increase();
                }
            });
        }
    }

    /**
     * The minus button follows the same rule: a custom listener replaces decrease, and null
     * restores it.
     */
    public void setDecreaseClickListener(OnClickListener listener) {
        if (listener != null) {
            mBtnMinus.setOnClickListener(listener);
        }
        else {
            mBtnMinus.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    decrease();
                }
            });
        }
    }

    public void setZeroMode(boolean zeroMode) {
        mZeroMode = zeroMode;
        updateView();
    }

    public void updateView() {
        // The maximum is clamped before the minimum, so if the minimum exceeds the maximum the
        // amount ends at the minimum. With 0..100, amount 101 becomes 100 and the plus button
        // hides.
        if (mAmount >= mMaximum) {
            mAmount = mMaximum;
            mBtnPlus.setVisibility(INVISIBLE);
        }
        else {
            mBtnPlus.setVisibility(VISIBLE);
        }

        // At the minimum the minus button is hidden; INVISIBLE rather than GONE keeps its space,
        // so the layout does not shift.
        if (mAmount <= mMinimum) {
            mAmount = mMinimum;
            mBtnMinus.setVisibility(INVISIBLE);
            if (mZeroMode) {
                mAddToCartButton.setVisibility(VISIBLE);
                mGroup.setVisibility(INVISIBLE);
            }
            else {
                mAddToCartButton.setVisibility(INVISIBLE);
                mGroup.setVisibility(VISIBLE);
            }
        }
        else {
            mBtnMinus.setVisibility(VISIBLE);
            mAddToCartButton.setVisibility(INVISIBLE);
            mGroup.setVisibility(VISIBLE);
        }

        if (mListener != null)
            mListener.calculatePrice();

        mAmountView.setText(String.format(Locale.getDefault(), "%d", mAmount));

        // Writes to the cart only when the cart count differs, so reading the count back in
        // setPurchasable causes no extra write. A cart count above the maximum is written back
        // clamped, for example 150 becomes 100.
        if (mEntry != null) {
            if (Cart.getInstance().getCount(mEntry) != mAmount) {
                Cart.getInstance().setOrder(mEntry, mAmount);
            }
        }
    }

    public void increase() {

        // For this app, items of these categories are added two at a time
        if(Core.getInstance().getInforinoAppsId() == 74833) {
            // mEntry is dereferenced when the app id matches, so in that app setPurchasable must
            // be called before increase.
            if (mEntry.getMenuItem() != null &&
                    mAmount == 0 && (mEntry.getMenuItem().getMenuCategoryId() == 8858 ||
                    mEntry.getMenuItem().getMenuCategoryId() == 8885 ||
                    mEntry.getMenuItem().getMenuCategoryId() == 8890)) {
                mAmount++;
            }
        }

        mAmount++;
         // The listener's updateView runs before this control's updateView, so getAmount() there
         // is not yet clamped and the cart is not yet updated.
         if (mListener != null)
            mListener.updateView();

        updateView();
    }

    public void decrease() {

        // Mirrors the paired add in increase: for those categories one click at 2 removes both and
        // lands at 0. With a minimum of 1, updateView then lifts it back to 1.
        if(Core.getInstance().getInforinoAppsId() == 74833) {
            if (mEntry.getMenuItem() != null &&
                    mAmount == 2 && (mEntry.getMenuItem().getMenuCategoryId() == 8858 ||
                    mEntry.getMenuItem().getMenuCategoryId() == 8885 ||
                    mEntry.getMenuItem().getMenuCategoryId() == 8890)) {
                mAmount--;
            }
        }

        mAmount--;
         if (mListener != null)
            mListener.updateView();
        // equals compares the Integer values. hideControls fires only when the decrement lands
        // exactly on the minimum; stepping below it, for example from 0 to -1 with minimum 0,
        // skips the callback, and updateView clamps the amount back.
        if (mAmount.equals(mMinimum))
            if (mListener != null)
                mListener.hideControls();

        updateView();
    }

    public void setAmount(Integer amount) {
        this.mAmount = amount;
        updateView();
    }

    public void setMinimum(Integer min) {
        this.mMinimum = min;
        updateView();
    }

    public Integer getAmount() {
        return mAmount;
    }

    public void setListener(Listener listener) {
        this.mListener = listener;
    }

    public void setPurchasable(PurchasableHelper entry) {
        mEntry = entry;
        // Loads the cart count into the control. updateView then clamps it and writes to the cart
        // only if clamping changed it.
        setAmount(Cart.getInstance().getCount(mEntry));
    }

    /**
     * Hiding also removes the amount view's click handler. Showing installs a new increase
     * handler, which replaces any custom one from setIncreaseClickListener. The next updateView
     * overwrites the button visibility set here.
     */
    public void setControlsHidden(boolean hide) {
        mBtnPlus.setVisibility(hide ? INVISIBLE : VISIBLE);
        mBtnMinus.setVisibility(!hide ? VISIBLE : INVISIBLE);
        mAmountView.setOnClickListener(hide ? null : new OnClickListener() {
            @Override
            public void onClick(View v) {
                increase();
            }
        });
    }

    public interface Listener {
        public void calculatePrice();
         public void updateView();
        public void hideControls();
    }
}
