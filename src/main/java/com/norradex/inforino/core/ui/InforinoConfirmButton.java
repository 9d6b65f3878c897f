/*
 * Wraps a transparent Button in a LinearLayout coloured from the app style and adds a confirmation
 * step to it. The container forwards every touch to the inner button, and that button's clicks are
 * handled in onClick here rather than by the caller. The caller's listener is stored separately
 * and only called once the confirmation text has been shown. Both texts come from a string-array
 * attribute.
 */
package com.norradex.inforino.core.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.norradex.inforino.core.Core;
import com.norradex.inforino.core.R;
import com.norradex.inforino.core.api.dto.ApplicationStyle;

import trikita.log.Log;

/**
 * Two-step button. The first tap swaps the text to mTexts[1], and later taps call the listener
 * given to setOnClickListener. The texts array needs at least two entries. Without it both texts
 * are empty.
 */
public class InforinoConfirmButton extends LinearLayout implements View.OnClickListener {

	private static final String TAG = "ConfirmButton";
	protected Button mButton;

	private String[] mTexts;
	private int mBackgroundColor;
	private boolean mUseSecondColor;

	public InforinoConfirmButton(Context context) {
		this(context, null);
	}

	public InforinoConfirmButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public InforinoConfirmButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setClickable(true);
		setGravity(Gravity.CENTER);

		// Two attribute sets are read in turn: the shared InforinoUI set for the colour flag and
		// this control's own set for the texts. Each TypedArray is recycled before the next one is
		// obtained.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.InforinoUI);
		mUseSecondColor = a.getBoolean(R.styleable.InforinoUI_use_second_color, false);
		a.recycle();

		a = context.obtainStyledAttributes(attrs, R.styleable.InforinoConfirmButton);
		int resId = a.getResourceId(R.styleable.InforinoConfirmButton_texts, 0);
		mTexts = resId != 0 ? getResources().getStringArray(resId) : new String[]{"", ""};
		a.recycle();

		mBackgroundColor = Color.WHITE;
		if (!isInEditMode()) {
			ApplicationStyle applicationStyle = Core.getInstance().getApplicationStyle(); 
			// Here use_second_color selects Color1 and the default selects Color2, the reverse of
			// InforinoButton's mapping. In the layout editor the background stays white.
			mBackgroundColor = mUseSecondColor ? applicationStyle.getColor1() : applicationStyle.getColor2();
		}
		setBackgroundColor(mBackgroundColor);

		mButton = new Button(context);
		mButton.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		mButton.setBackgroundColor(Color.TRANSPARENT);
		mButton.setGravity(Gravity.CENTER);
		mButton.setText(mTexts[0]);
		addView(mButton);

		mButton.setOnClickListener(this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Log.d(TAG, "onTouchEvent");

		// Each touch is moved to the centre of the inner button before it is handed over, so a
		// press anywhere on the container lands inside the button and can trigger its click.
		event.setLocation(mButton.getWidth() / 2, mButton.getHeight() / 2);

		return mButton.onTouchEvent(event);
	}

	/**
	 * Set by the first click and never reset in this class, so every later click goes to
	 * mOnClickListener.
	 */
	private boolean mAskedForConfirmation;
	private OnClickListener mOnClickListener;

	/**
	 * The listener is stored instead of attached to the container. onClick calls it with this
	 * view, not the inner button, as the source.
	 */
	@Override
	public void setOnClickListener(OnClickListener l) {
		mOnClickListener = l;
	}

	@Override
	public void onClick(View view) {
		Log.d(TAG, String.format("onClick(%s)", view.toString()));
		if (view == mButton) {
			if (mAskedForConfirmation) {
				if (mOnClickListener != null)
					mOnClickListener.onClick(this);
			} else {
				mAskedForConfirmation = true;
				mButton.setText(mTexts[1]);
			}
		}
	}

}
