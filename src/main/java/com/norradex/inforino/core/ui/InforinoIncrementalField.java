/*
 * Shows an integer between a minus and a plus button, tinted with a colour from the app style.
 * Tapping elsewhere on the row asks a listener to show a picker. The bounds, step, start value and
 * an optional plurals format come from XML attributes. When a ValueChangeDelegate is set it takes
 * over both stepping and text: increase and decrease store whatever it returns, and updateValue
 * shows its formatted string. Without a delegate the field steps by mIncrement and wraps between
 * the minimum and maximum.
 */
package com.norradex.inforino.core.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norradex.inforino.core.Core;
import com.norradex.inforino.core.R;
import com.norradex.inforino.core.StyleHelper;
import com.norradex.inforino.core.api.dto.ApplicationStyle;

public class InforinoIncrementalField extends LinearLayout implements View.OnClickListener {

	private boolean mUseSecondColor;

	private ImageButton mDecreaseButton;

	private ImageButton mIncreaseButton;

	private TextView mValueView;
	
	/**
	 * These are read from XML in the constructor. The step defaults to 1, the bounds to
	 * Integer.MIN_VALUE and Integer.MAX_VALUE, and the value to 0. mTextFormat holds a plurals
	 * resource id, and 0 means plain digits.
	 */
	private int mIncrement;
	private int mMaximum;
	private int mTextFormat;
	private int mValue;
	private int mMinumum;

	/**
	 * Colour used for the value text and as the filter on both icons. It stays white in the layout
	 * editor.
	 */
	private int mTintingColor;

	private OnShowPickerClickListener mOnShowPickerClickListener;
	
	public InforinoIncrementalField(Context context) {
		this(context, null);
	}

	public InforinoIncrementalField(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public InforinoIncrementalField(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.InforinoUI);
		mUseSecondColor = a.getBoolean(R.styleable.InforinoUI_use_second_color, false);
		a.recycle();

		a = context.obtainStyledAttributes(attrs, R.styleable.InforinoIncrementalField);
		mIncrement = a.getInteger(R.styleable.InforinoIncrementalField_increment, 1);
		mMinumum = a.getInteger(R.styleable.InforinoIncrementalField_minimum, Integer.MIN_VALUE);
		mMaximum = a.getInteger(R.styleable.InforinoIncrementalField_maximum, Integer.MAX_VALUE);
		mTextFormat = a.getResourceId(R.styleable.InforinoIncrementalField_text_format, 0);
		mValue = a.getInteger(R.styleable.InforinoIncrementalField_value, 0);
		a.recycle();

		mTintingColor = Color.WHITE;
		if (!isInEditMode()) {
			ApplicationStyle applicationStyle = Core.getInstance().getApplicationStyle(); 
			mTintingColor = mUseSecondColor ? applicationStyle.getColor1() : applicationStyle.getColor2();
		}

		setGravity(Gravity.CENTER_VERTICAL);

		mDecreaseButton = new ImageButton(context);
		mDecreaseButton.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		mDecreaseButton.setBackgroundColor(Color.TRANSPARENT);
		Drawable drawable = StyleHelper.getDrawable(R.drawable.ic_minus);
		drawable.setColorFilter(mTintingColor, PorterDuff.Mode.MULTIPLY);
		mDecreaseButton.setImageDrawable(drawable);
		addView(mDecreaseButton);

		mValueView = new TextView(context);
		// Width 0 with weight 1 gives the value text all the space left between the two buttons.
		LayoutParams valueTextParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
		mValueView.setLayoutParams(valueTextParams);
		mValueView.setTextSize(TypedValue.COMPLEX_UNIT_PX, StyleHelper.getDimension(R.dimen.header_text_size));
		mValueView.setTextColor(mTintingColor);
		mValueView.setGravity(Gravity.CENTER);
		addView(mValueView);

		mIncreaseButton = new ImageButton(context);
		mIncreaseButton.setBackgroundColor(Color.TRANSPARENT);
		mIncreaseButton.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		drawable = StyleHelper.getDrawable(R.drawable.ic_plus);
		drawable.setColorFilter(mTintingColor, PorterDuff.Mode.MULTIPLY);
		mIncreaseButton.setImageDrawable(drawable);
		addView(mIncreaseButton);

		// The row's own click listener covers taps outside the two buttons, and onClick sends
		// those to the picker listener.
		setOnClickListener(this);
		mDecreaseButton.setOnClickListener(this);
		mIncreaseButton.setOnClickListener(this);

		updateValue();
	}
	
	public interface ValueChangeDelegate {
		Integer increase(InforinoIncrementalField field);
		Integer decrease(InforinoIncrementalField field);
		String getFormattedValue(InforinoIncrementalField field);
	}

	private ValueChangeDelegate mValueChangeDelegate;
	/**
	 * Guards updateValue against re-entry, for example when the delegate's getFormattedValue calls
	 * setValue on this field.
	 */
	private boolean mUpdating = false;

	public void setValueChangeDelegate(ValueChangeDelegate valueChangeDelegate) {
		mValueChangeDelegate = valueChangeDelegate;
	}

	public void increase() {
		if (mValueChangeDelegate != null) {
			// The delegate must return a non-null Integer, because the result is unboxed into the
			// int field.
			mValue = mValueChangeDelegate.increase(this);
		} else {
			mValue += mIncrement;
			// Wraps around, for example min 0, max 10, increment 1, value 10: 11 > 10, so 11 - 11 = 0.
			if (mValue > mMaximum) {
				mValue -= mMaximum - mMinumum + mIncrement;
			}
		}
		updateValue();
	}

	public void decrease() {
		if (mValueChangeDelegate != null) {
			mValue = mValueChangeDelegate.decrease(this);
		} else {
			mValue -= mIncrement;
			// This mirrors the wrap in increase: with min 0, max 10, step 1 and value 0, the value
			// becomes -1, and -1 + 11 gives 10.
			if (mValue < mMinumum) {
				mValue += mMaximum - mMinumum + mIncrement;
			}
		}
		updateValue();
	}

	public void updateValue() {
		if (mUpdating)
			return;

		mUpdating = true;

		if (mValueChangeDelegate != null) {
			mValueView.setText(mValueChangeDelegate.getFormattedValue(this));
		} else if (mTextFormat != 0) {
			// mValue both selects the plural form and fills the format's placeholder.
			mValueView.setText(getContext().getResources().getQuantityString(mTextFormat, mValue, mValue));
		} else {
			mValueView.setText(Integer.toString(mValue));
		}

		mUpdating = false;
	}

	public Integer getValue() {
		return mValue;
	}
	
	/**
	 * The value is stored as given, with no clamping to the bounds, and then redrawn. A null
	 * argument cannot be unboxed into the int field.
	 */
	public void setValue(Integer value) {
		mValue = value;
		updateValue();
	}
	
	public void setOnShowPickerClickListener(OnShowPickerClickListener onShowPickerClickListener) {
		mOnShowPickerClickListener = onShowPickerClickListener;
	}
	
	public interface OnShowPickerClickListener {
		void onShowPickerClick(InforinoIncrementalField field);
	}

	@Override
	public void onClick(View view) {
		// Minus and plus step the value. Any other source, in practice the row itself, goes to the
		// picker listener if one is set.
		if (view == mDecreaseButton) {
			decrease();
		} else if (view == mIncreaseButton) {
			increase();
		} else {
			if (mOnShowPickerClickListener != null) {
				mOnShowPickerClickListener.onShowPickerClick(this);
			}
		}
	}
	

}
