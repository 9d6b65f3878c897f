/*
 * Shows an add-to-cart control: a centred label with a cart icon, flanked by minus and plus
 * buttons that appear only once the item has a count. setPurchasable binds the item, derives the
 * step from its package amount and reads the current count from Cart. Each click asks
 * Cart.modifyOrder for a new count, and setCount redraws the label, icon and button visibility
 * from that count. In single-item mode a click adds one when the count is 0 and removes one
 * otherwise, and the side buttons stay hidden.
 */
package com.norradex.inforino.core.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils.TruncateAt;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.norradex.inforino.core.AppType;
import com.norradex.inforino.core.Cart;
import com.norradex.inforino.core.Core;
import com.norradex.inforino.core.PurchasableHelper;
import com.norradex.inforino.core.R;
import com.norradex.inforino.core.api.dto.ApplicationStyle;

public class InforinoCartButton extends RelativeLayout implements View.OnClickListener {

	protected TextView mTextView;

	private ScrollView mScrollView;
	private View mTargetView;

	protected ImageButton mAdd;

	/**
	 * Cart icon shown beside the label whenever the count is 0.
	 */
	protected int mCartResId = R.drawable.cart_alpha;

	protected ImageButton mRemove;
	private boolean mSingleItemMode;

	protected long mMenuItemId;

	protected int mCount;

	/**
	 * Step used by plus and minus. setPurchasable sets it to 1, or to the package amount when that
	 * is above 1; until then it is 0. It is also shown in the empty-state label when above 1.
	 */
	private int mIncrement;
	private PurchasableHelper mPurchasable;

	public InforinoCartButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	/**
	 * This always uses the style's Color2 and has no fallback branch.
	 */
	protected int getBackgroundColor(ApplicationStyle applicationStyle) {
		return applicationStyle.getColor2();
	}

	protected void init(Context context, AttributeSet attrs) {
		setWillNotDraw(false);

		setClickable(true);
		setFocusable(true);
		setGravity(Gravity.CENTER);

		int backgroundColor = Color.WHITE;
		// In the layout editor the control keeps a white background.
		if (!isInEditMode()) {
			ApplicationStyle applicationStyle = Core.getInstance().getApplicationStyle();
			backgroundColor = getBackgroundColor(applicationStyle);
		}
		
		// Single-item mode is chosen for the BeautyShop app type or for one specific app id.
		mSingleItemMode = (Core.getInstance().getApplicationStyle().getApplicationType() == AppType.BeautyShop) || Core.getInstance().getInforinoAppsId() == 74629;

		LayoutParams layoutCartParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The label is centred. Minus is pinned left and plus right, each touch_area wide and full
		// height, and both are added after the label so they draw above it.
		layoutCartParams.addRule(CENTER_IN_PARENT);

		mTextView = new TextView(context, attrs);
		mTextView.setFocusable(false);
		mTextView.setClickable(false);
		mTextView.setLayoutParams(layoutCartParams);
		mTextView.setGravity(Gravity.CENTER);
		mTextView.setBackgroundColor(backgroundColor);
		mTextView.setTextColor(Color.WHITE);
		mTextView.setMaxLines(1);
		mTextView.setEllipsize(TruncateAt.END);
		mTextView.setHorizontallyScrolling(true);
		mTextView.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.standard_padding_halve));
		mTextView.setCompoundDrawablesWithIntrinsicBounds(mCartResId, 0, 0, 0);

		addView(mTextView);

		int touchWidth = this.getResources().getDimensionPixelSize(R.dimen.touch_area);

		LayoutParams layoutRemoveParams = new LayoutParams(touchWidth, ViewGroup.LayoutParams.MATCH_PARENT);
		layoutRemoveParams.addRule(ALIGN_PARENT_LEFT);

		mRemove = new ImageButton(context);
		mRemove.setBackgroundColor(backgroundColor);
		mRemove.setImageResource(R.drawable.ic_minus);
		mRemove.setLayoutParams(layoutRemoveParams);

		addView(mRemove);

		LayoutParams layoutAddParams = new LayoutParams(touchWidth, ViewGroup.LayoutParams.MATCH_PARENT);
		layoutAddParams.addRule(ALIGN_PARENT_RIGHT);

		mAdd = new ImageButton(context);
		mAdd.setBackgroundColor(backgroundColor);
		mAdd.setImageResource(R.drawable.ic_plus);
		mAdd.setLayoutParams(layoutAddParams);

		addView(mAdd);
		

		setBackgroundColor(backgroundColor);

		// Starts in the empty state, which also hides both side buttons.
		setCount(0);

		mRemove.setOnClickListener(this);
		mAdd.setOnClickListener(this);

		// In multi-item mode onClick treats a tap on the container itself the same as pressing
		// plus.
		setOnClickListener(this);
	}

	public void setCount(int count) {
		mCount = count;

		if (count > 0) {
			// tem items
			if (mSingleItemMode) {
				// In single-item mode the label switches to the in_cart text with a remove icon.
				// The side buttons are left as they were, hidden since init.
				mTextView.setText(getResources().getString(R.string.in_cart));
				mTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_btn_remove, 0, 0, 0);
			} else {
				// The count is formatted into add_to_cart_format (a count of 3 fills in 3), and
				// the cart icon is removed while the side buttons are shown.
				mTextView.setText(getResources().getString(R.string.add_to_cart_format, count));
				mTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				mRemove.setVisibility(View.VISIBLE);
				mAdd.setVisibility(View.VISIBLE);
			}
		} else {
			// Before setPurchasable, mIncrement is 0, so the plain add_to_cart label is shown.
			// With a package amount of 6 the min-format string is filled with 6.
			if (mIncrement > 1) {
				mTextView.setText(getResources().getString(R.string.add_to_cart_min_format, mIncrement));
			} else {
				mTextView.setText(R.string.add_to_cart);
			}
			mTextView.setCompoundDrawablesWithIntrinsicBounds(mCartResId, 0, 0, 0);

			mRemove.setVisibility(View.GONE);
			mAdd.setVisibility(View.GONE);
		}
	}

	/**
	 * This must be called before any click, because onClick passes mPurchasable to Cart. A package
	 * amount that is null or at most 1 keeps the step at 1.
	 */
	public void setPurchasable(PurchasableHelper purchasable) {
		mPurchasable = purchasable;
		
		mIncrement = 1;
		if (mPurchasable.getPackageAmount() != null && mPurchasable.getPackageAmount() > 1)
			mIncrement = mPurchasable.getPackageAmount().intValue();

		// Syncs the display with the count Cart already holds for this item.
		int count = Cart.getInstance().getCount(mPurchasable);

		setCount(count);
	}

	@Override
	public void onClick(View view) {
		// Starting from the shown count means a click from any other view leaves the count
		// unchanged.
		int result = mCount;
		
		if (mSingleItemMode) {
			if (result == 0)
				result = Cart.getInstance().modifyOrder(mPurchasable, 1);
			else
				result = Cart.getInstance().modifyOrder(mPurchasable, -1);
		} else {
			if (view == mAdd || view == this) {
				// Hack específico: Menus principais só vão de 2 em 2
				if (Core.getInstance().getInforinoAppsId() == 74833	&& mPurchasable.getMenuItem() != null && mCount == 0
						&& (	mPurchasable.getMenuItem().getMenuCategoryId() == 8858 ||
								mPurchasable.getMenuItem().getMenuCategoryId() == 8885 ||
								mPurchasable.getMenuItem().getMenuCategoryId() == 8890	)) {
					// For that app id and those three category ids, the first add from a count of
					// 0 orders 2 instead of mIncrement.
					result = Cart.getInstance().modifyOrder(mPurchasable, 2);
				} else
					result = Cart.getInstance().modifyOrder(mPurchasable, mIncrement);

			} else if (view == mRemove) {
				// Hack específico: Menus principais só vão de 2 em 2
				if (Core.getInstance().getInforinoAppsId() == 74833 && mPurchasable.getMenuItem() != null && mCount == 2
						&& (mPurchasable.getMenuItem().getMenuCategoryId() == 8858 ||
							mPurchasable.getMenuItem().getMenuCategoryId() == 8885 ||
							mPurchasable.getMenuItem().getMenuCategoryId() == 8890)) {
					// This mirrors the add case: at exactly 2 in those categories, one minus press
					// removes both.
					result = Cart.getInstance().modifyOrder(mPurchasable, -2);
				} else
					result = Cart.getInstance().modifyOrder(mPurchasable, -mIncrement);
			}
		}

		// The display follows the count returned by Cart, not a locally computed sum.
		setCount(result);
	}
}
