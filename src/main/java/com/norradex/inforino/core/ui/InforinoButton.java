/*
 * Builds a clickable LinearLayout that holds one single-line TextView, with its background taken
 * from the shared ApplicationStyle and an optional image placed on one side of the text. init
 * reads the XML attributes and then applies padding, background, text colour and image in that
 * order. setPadding and setImage both branch on mImagePosition, so the position has to be known
 * before either runs. setDrawablePosition can change the position later: it redoes orientation and
 * padding and re-applies the stored image on the new side.
 */
package com.norradex.inforino.core.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norradex.inforino.core.Core;
import com.norradex.inforino.core.R;
import com.norradex.inforino.core.api.dto.ApplicationStyle;

public class InforinoButton extends LinearLayout {

	protected TextView mTextView;
	/**
	 * Image side code: 0 left, 1 top, 2 right, 3 bottom. setImage treats any other value as left.
	 */
	private int mImagePosition;
	/**
	 * mImageDrawable and mImage remember the last image passed to setImage, so setDrawablePosition
	 * can re-apply it. An mImage of 0 means no resource id was stored.
	 */
	private Drawable mImageDrawable;
	private int mImage;

	private boolean mUseSecondColor = false;

	public InforinoButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	/**
	 * With the secondary-colour flag set this returns Color2, otherwise Color1. Without a style it
	 * falls back to the fixed dark grey rgb(40, 40, 40).
	 */
	protected int getBackgroundColor(ApplicationStyle applicationStyle) {
		if (applicationStyle != null)
			return mUseSecondColor ? applicationStyle.getColor2() : applicationStyle.getColor1();
		else
			return Color.rgb(40, 40, 40);
	}

	protected void init(Context context, AttributeSet attrs) {
		setWillNotDraw(false);

		setClickable(true);
		setFocusable(true);
		setGravity(Gravity.CENTER);

		// The inner TextView receives the same AttributeSet, so text attributes in the layout XML
		// apply to it. It is made non-focusable and non-clickable so that focus and clicks go to
		// this container.
		mTextView = new TextView(context, attrs);
		mTextView.setVisibility(View.VISIBLE);
		mTextView.setFocusable(false);
		mTextView.setClickable(false);
		mTextView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		addView(mTextView);
		
		String text = "";
		Drawable drawable = null;
		int backgroundColor = Color.WHITE;
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.InforinoButton);
			drawable = a.getDrawable(R.styleable.InforinoButton_image);
			mUseSecondColor = a.getBoolean(R.styleable.InforinoButton_core_use_secondary_color, false);
			backgroundColor = a.getColor(R.styleable.InforinoButton_background_color, Color.WHITE);
			// Outside the layout editor the style colour replaces the XML background_color, so
			// that attribute only shows in editor previews. With no attrs at all the background
			// stays white.
			if (!isInEditMode()) {
				ApplicationStyle applicationStyle = Core.getInstance().getApplicationStyle(); 
				backgroundColor = getBackgroundColor(applicationStyle);
			}
			// This is read before setPadding and setImage further down, because both depend on it.
			mImagePosition = a.getInt(R.styleable.InforinoButton_core_drawable_position, 0);
			a.recycle();
		}
		
		// Keeps the label on one line and cuts it with a trailing ellipsis instead of wrapping.
		mTextView.setMaxLines(1);
		mTextView.setEllipsize(TruncateAt.END);
		mTextView.setHorizontallyScrolling(true);

		setPadding();
		
		
		setBackgroundColor(backgroundColor);

		if (!TextUtils.isEmpty(text))
			this.setText(text);

		setTextColor(Color.WHITE);

		if (drawable != null)
			setImage(drawable);
	}

	/**
	 * Any position other than 0 or 2 (top, bottom or unknown) puts vertical padding around the
	 * text. Left and right images get the same standard_padding_halve size as the gap between
	 * image and text instead.
	 */
	private void setPadding() {
		int padding = getResources().getDimensionPixelSize(R.dimen.standard_padding_halve);

		if (mImagePosition != 0 && mImagePosition != 2)
			mTextView.setPadding(0, padding, 0, padding);
		else
			mTextView.setCompoundDrawablePadding(padding);
	}

	public void setText(CharSequence text) {
		mTextView.setText(text);
	}

	public void setTextColor(int color) {
		mTextView.setTextColor(color);
	}

	/**
	 * Sets all four compound drawables at once, so the image shows on only one side and any
	 * earlier side is cleared.
	 */
	public void setImage(Drawable drawable) {
		this.mImageDrawable = drawable;
		switch (mImagePosition) {
			case 1:
				// top
				mTextView.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
				break;
			case 2:
				// right
				mTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
				break;
			case 3:
				// bottom
				mTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, drawable);
				break;
			case 0:
			default:
				// left
				mTextView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
				break;
		}
	}

	/**
	 * Passing 0 as resId clears that side. setDrawablePosition checks a non-zero mImage before
	 * mImageDrawable, so once an id is stored, the id is what gets re-applied.
	 */
	public void setImage(int resId) {
		this.mImage = resId;
		switch (mImagePosition) {
			case 1:
				// top
				mTextView.setCompoundDrawablesWithIntrinsicBounds(0, resId, 0, 0);
				break;
			case 2:
				// right
				mTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
				break;
			case 3:
				// bottom
				mTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, resId);
				break;
			case 0:
			default:
				// left
				mTextView.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
				break;
		}
	}

	/**
	 * Positions 0 and 2 lay the container out horizontally and all others vertically. The TextView
	 * still holds the image on the old side, so padding is recomputed and the stored image set
	 * again.
	 */
	public void setDrawablePosition(int position) {
		this.mImagePosition = position;
		if (mImagePosition != 0 && mImagePosition != 2)
			setOrientation(VERTICAL);
		else
			setOrientation(HORIZONTAL);

		setPadding();

		if (this.mImage != 0)
			setImage(this.mImage);
		else if (this.mImageDrawable != null)
			setImage(this.mImageDrawable);
	}
}
