/*
 * Builds the home screen: a header with logo, title, menu and search buttons, a horizontal strip
 * of cards made from the activity's round buttons, group tabs above the strip, a bottom sheet that
 * hosts a service fragment, and a cart summary. onViewCreated wires the views and creates
 * CardAdapter, whose constructor inflates the group tabs into the tab row and fills the card,
 * badge and target maps. A one-shot global layout listener then sizes the bottom sheet from
 * measured view positions. onResume recomputes the badge counts from those maps, registers for
 * cart totals and rebinds every card so createAction reads fresh database and card state. The
 * mSwitching flag is shared between a tab click and the scroll listener so the two don't fight
 * over which tab is selected.
 */
package com.norradex.inforino.core.fragments;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.DisplayCutout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norradex.inforino.core.BonusCard;
import com.norradex.inforino.core.Cart;
import com.norradex.inforino.core.Core;
import com.norradex.inforino.core.DiscountCard;
import com.norradex.inforino.core.LoyaltyCard;
import com.norradex.inforino.core.PicassoDensityTransformation;
import com.norradex.inforino.core.R;
import com.norradex.inforino.core.StyleHelper;
import com.norradex.inforino.core.UpdateType;
import com.norradex.inforino.core.Utils;
import com.norradex.inforino.core.api.dto.RoundButton;
import com.norradex.inforino.core.database.DaoSession;
import com.norradex.inforino.core.database.Event;
import com.norradex.inforino.core.database.EventDao;
import com.norradex.inforino.core.database.NewsItem;
import com.norradex.inforino.core.database.NewsItemDao;
import com.norradex.inforino.core.database.Offer;
import com.norradex.inforino.core.database.OfferDao;
import com.norradex.inforino.core.fragments.bottomservices.BaseBottomService;
import com.norradex.inforino.core.fragments.bottomservices.MenuBottomService;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Receives cart count and total through onTotalChange once onResume registers it with the Cart
 * singleton.
 */
public class Home2021Fragment extends BaseFragment implements Cart.OnTotalChangeListener {

    /**
     * The inflated root view; it takes the style background and carries the one-shot layout
     * listener that sizes the bottom sheet.
     */
    private View mRootView;
    private AppCompatImageView mLogoView;
    private AppCompatImageButton mMenuButton;
    private TextView mMenuButtonBadge;
    private AppCompatImageButton mSearchButton;
    private TextView mTitleView;
    /**
     * Child fragment inside the bottom sheet; the sheet callback tells it whether to show its own
     * title.
     */
    private BaseBottomService mService;
    /**
     * Created in onViewCreated after mCardsControl is found, because its constructor adds group
     * tabs to that row.
     */
    private CardAdapter mAdapter;
    private RecyclerView mCardsView;
    private LinearLayout mCardsControl;
    private LinearLayoutManager mLayoutManager;
    /**
     * Set by a tab click and cleared at the next idle scroll state, so the click's smooth scroll
     * does not reselect a tab from whatever card passes first.
     */
    private boolean mSwitching;
    /**
     * Bar under the tab row that slides to the selected tab by animating translationX.
     */
    private View mIndicator;
    private FrameLayout mServiceContainer;
    /**
     * Cart summary, shown only while the cart holds at least one item.
     */
    private View mCart;
    private AppCompatImageView mCartIcon;
    private TextView mCartTotal;
    private TextView mCartBadge;

    public static Home2021Fragment newInstance() {
        return new Home2021Fragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The top padding equals the status bar height, so the header sits below the status bar
        // that onResume makes translucent.
        mRootView = inflater.inflate(R.layout.fragment_home_2021, container, false);
        mRootView.findViewById(R.id.root).setPadding(0, getBaseActivity().getStatusBarHeight(), 0, 0);
        // A plain color is set first; a style drawable, when present, replaces it as the whole
        // background.
        mRootView.setBackgroundColor(Core.getInstance().getApplicationStyle().getHome2021TopBackground());

        Drawable backgroundDrawable = Core.getInstance().getApplicationStyle().getHome2021HeaderBackgroundDrawable();
        if (backgroundDrawable != null) {
            mRootView.setBackground(backgroundDrawable);
        }
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mMenuButton = view.findViewById(R.id.menu_button);
        // The menu button hands the "ab_up_button" action to the activity instead of handling it
        // here.
        mMenuButton.setOnClickListener((v) -> getBaseActivity().performAction("ab_up_button"));
        mMenuButton.setImageTintList(ColorStateList.valueOf(Core.getInstance().getApplicationStyle().getHome2021TopText()));

        mMenuButtonBadge = view.findViewById(R.id.badge);

        mSearchButton = view.findViewById(R.id.search_button);
        // INVISIBLE rather than GONE keeps the button's space, so the header layout stays the same
        // whether or not search exists.
        mSearchButton.setVisibility(Core.getInstance().getApplicationStyle().isSearchAvailable() ? View.VISIBLE : View.INVISIBLE);
        mSearchButton.setImageTintList(ColorStateList.valueOf(Core.getInstance().getApplicationStyle().getHome2021TopText()));

        mTitleView = view.findViewById(R.id.title_view);
        mTitleView.setTextColor(Core.getInstance().getApplicationStyle().getHome2021TopText());
        // The title is only replaced when the style has non-empty text; otherwise the text from
        // the layout remains.
        if (!TextUtils.isEmpty(Core.getInstance().getApplicationStyle().getHome2021ServiceTitle())) {
            mTitleView.setText(Core.getInstance().getApplicationStyle().getHome2021ServiceTitle());
        }

        mLogoView = view.findViewById(R.id.logo_view);
        // The same placeholder image shows while the logo loads and stays if loading fails.
        Core.getPicasso()
                .load(Core.getInstance().getApplicationStyle().getLogo())
                .transform(new PicassoDensityTransformation())
                .placeholder(R.drawable.placeholder_gallery)
                .error(R.drawable.placeholder_gallery)
                .into(mLogoView);

        // Must be found before CardAdapter is built, since the adapter inflates its group tabs
        // into this row.
        mCardsControl = view.findViewById(R.id.cards_control);

        mAdapter = new CardAdapter();
        // Horizontal and not reversed, so position 0 is the leftmost card and
        // findFirstVisibleItemPosition returns the left edge.
        mLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        mCardsView = view.findViewById(R.id.cards_view);
        mCardsView.setLayoutManager(mLayoutManager);
        mCardsView.setAdapter(mAdapter);
        // 15 dp before the first and after the last card, 10 dp between cards; the decoration
        // converts both to pixels.
        mCardsView.addItemDecoration(new DividerItemDecoration(getContext(), 15, 10));
        // When scrolling stops, the tab of the first visible card's group becomes the selected
        // one, keeping tabs in step with manual swipes.
        mCardsView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Only the idle state counts; dragging and settling states are ignored until the
                // strip comes to rest.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // A scroll started by a tab click already selected its tab, so the sync is
                    // skipped for it.
                    if (!mSwitching) {
                        // Example: if the leftmost card is at position 3 and its button has group
                        // 2, the tab tagged with group 2 becomes selected and bold.
                        int pos = mLayoutManager.findFirstVisibleItemPosition();
                        RoundButton btn = mAdapter.mCards.get(pos);
                        // Buttons with group 0 or less have no tab, so the current selection is
                        // left as is.
                        if (btn.getButtonGroup() > 0) {
                            // All tabs are cleared and only the match reselected; each group id
                            // has a single tab because the adapter skips groups it has seen.
                            for (ConstraintLayout control : mAdapter.mGroups) {
                                control.setSelected(false);
                                ((TextView) control.findViewById(R.id.title)).setTypeface(null, Typeface.NORMAL);
                                if (btn.getButtonGroup() == (int) control.getTag(R.id.tag_group_id)) {
                                    control.setSelected(true);
                                    ((TextView) control.findViewById(R.id.title)).setTypeface(null, Typeface.BOLD);

                                    // The indicator slides in 100 ms to the left edge of the
                                    // matched tab.
                                    ObjectAnimator animation = ObjectAnimator.ofFloat(mIndicator, "translationX", control.getLeft());
                                    animation.setDuration(100);
                                    animation.start();
                                }
                            }
                        }
                    }
                    // Cleared on every idle state, which ends a click-driven switch after its
                    // smooth scroll stops.
                    mSwitching = false;
                }
            }
        });

        mIndicator = view.findViewById(R.id.indicator);
        mIndicator.setBackgroundColor(Core.getInstance().getApplicationStyle().getHome2021TopIndicator());

        // The container's background must be a GradientDrawable shape, or this cast fails at
        // runtime.
        mServiceContainer = view.findViewById(R.id.service_container);
        ((GradientDrawable) mServiceContainer.getBackground()).setColor(Core.getInstance().getApplicationStyle().getHome2021ServiceBackground());

        // A restored or returning screen already holds its service; only a new one adds it.
        mService = (BaseBottomService) getChildFragmentManager().findFragmentById(R.id.service_container);
        // A new service is created only when the child fragment manager holds none in the
        // container.
        if (mService == null) {
            mService = MenuBottomService.newInstance();
            getChildFragmentManager().beginTransaction()
                    .add(R.id.service_container, mService)
                    .commit();
        }

        mCart = view.findViewById(R.id.cart);
        ((GradientDrawable) mCart.getBackground()).setColor(Core.getInstance().getApplicationStyle().getHome2021CartBackground());
        mCartTotal = view.findViewById(R.id.cart_total);
        mCartTotal.setTextColor(Core.getInstance().getApplicationStyle().getHome2021CartText());
        mCartIcon = view.findViewById(R.id.cart_icon);
        mCartIcon.setImageTintList(ColorStateList.valueOf(Core.getInstance().getApplicationStyle().getHome2021CartText()));
        mCartBadge = view.findViewById(R.id.cart_badge);

        // Positions and sizes are zero until the first layout pass, so the sheet is sized from
        // inside this listener.
        mRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                // On API 28 and above, a display cutout's top inset is subtracted from both
                // measured edges; below that it stays 0.
                int cutoutPadding = 0;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    DisplayCutout cutout = mServiceContainer.getRootWindowInsets().getDisplayCutout();
                    if (cutout != null) {
                        cutoutPadding = cutout.getSafeInsetTop();
                    }
                }
                CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) mServiceContainer.getLayoutParams();

                // Top edge of the expanded sheet: the menu button's bottom plus the tab row's top
                // margin, minus the cutout inset.
                int top = mMenuButton.getBottom() + ((ConstraintLayout.LayoutParams) mCardsControl.getLayoutParams()).topMargin - cutoutPadding;
                // Bottom edge of the card strip, where the collapsed sheet begins.
                int bottom = mCardsView.getBottom() - cutoutPadding;

                // The sheet reaches from the top edge to the display bottom; for a 2000 px display
                // and top of 340 px the height is 1660 px.
                params.height = StyleHelper.getDisplaySize().y - top;
                mServiceContainer.setLayoutParams(params);
                mServiceContainer.invalidate();

                BottomSheetBehavior behavior = BottomSheetBehavior.from(mServiceContainer);
                // Peek height is the distance from the strip's bottom to the display bottom; a
                // strip ending at 900 px on a 2000 px display gives 1100 px.
                behavior.setPeekHeight(StyleHelper.getDisplaySize().y - bottom);

                // Only the expanded and collapsed states swap header content; dragging and
                // settling leave the alphas where they are.
                behavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                    @Override
                    public void onStateChanged(@NonNull View bottomSheet, int newState) {
                        // Expanded: the logo fades out, the header title fades in over 200 ms, and
                        // the service is told not to show its own title.
                        if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                            ObjectAnimator logoAlpha = ObjectAnimator.ofFloat(mLogoView, "alpha", 0.0f);
                            logoAlpha.setDuration(200);

                            ObjectAnimator titleAlpha = ObjectAnimator.ofFloat(mTitleView, "alpha", 1.0f);
                            titleAlpha.setDuration(200);

                            logoAlpha.start();
                            titleAlpha.start();

                            mService.showTitle(false);
                        } else if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                            ObjectAnimator logoAlpha = ObjectAnimator.ofFloat(mLogoView, "alpha", 1.0f);
                            logoAlpha.setDuration(200);

                            ObjectAnimator titleAlpha = ObjectAnimator.ofFloat(mTitleView, "alpha", 0.0f);
                            titleAlpha.setDuration(200);

                            logoAlpha.start();
                            titleAlpha.start();

                            mService.showTitle(true);
                        }
                    }

                    @Override
                    public void onSlide(@NonNull View bottomSheet, float slideOffset) {

                    }
                });

                // Removed after the first pass so the height and peek are set once and only one
                // sheet callback is added; later layouts would otherwise stack callbacks.
                mRootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // The translucent status flag lets content draw under the status bar, which the top
        // padding from onCreateView accounts for.
        getBaseActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        mRootView.requestFitSystemWindows();


        // The inherited toolbar is hidden and the container's top margin set to 0, so this screen
        // draws its own header at the top.
        mToolbar.setVisibility(View.GONE);
        ((FrameLayout.LayoutParams) mContainer.getLayoutParams()).topMargin = 0;

        // Each group's badge sums the updates of its linked targets; a group holding
        // "service_news" and "actions" with 2 news and 3 offer updates shows 5.
        for (Map.Entry<Integer, List<String>> item : mAdapter.mUpdatesLink.entrySet()) {
            int key = item.getKey();
            // Groups without a tab, such as group 0, have no badge view and are skipped.
            if (mAdapter.mBadges.get(key) == null) {
                continue;
            }

            int updates = 0;
            for (String route : item.getValue()) {
                // Only "service_news" and "actions" add updates; any other target adds nothing.
                switch (route) {
                    case "service_news":
                        updates += getBaseActivity().getUpdates(UpdateType.News);
                        break;
                    case "actions":
                        updates += getBaseActivity().getUpdates(UpdateType.Offers);
                        break;
                }
            }

            TextView badge = mAdapter.mBadges.get(key);
            // The text is set even at 0, but the badge is then invisible.
            badge.setVisibility(updates > 0 ? View.VISIBLE : View.INVISIBLE);
            badge.setText(String.valueOf(updates));
        }

        // The menu badge shows the activity's overall update count, shown when it is above 0.
        mMenuButtonBadge.setVisibility(getBaseActivity().getUpdates() > 0 ? View.VISIBLE : View.INVISIBLE);
        mMenuButtonBadge.setText(String.valueOf(getBaseActivity().getUpdates()));

        // Registering and then pushing the current count and total at once makes the summary
        // correct without waiting for a cart change.
        Cart.getInstance().setOnTotalChangeListener(this);
        onTotalChange(Cart.getInstance().getOrderList().size(), Cart.getInstance().getTotalPrice());
        // Rebinding every card reruns createAction, so balances, newest items and read states
        // reflect changes made on other screens.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Holds either card layout; the view type it gets is the layout resource id itself.
     */
    private class CardViewHolder extends RecyclerView.ViewHolder {

        private final CardView mRootView;
        private ConstraintLayout mContentView;
        private ImageView mImage;
        private CardView mPromoContainer;
        private TextView mPromo;
        private AppCompatImageView mIconView;
        private TextView mBalanceView;
        private AppCompatImageView mBonusSymbol;
        private TextView mTitleView;
        /**
         * Rebuilt on every bind; the click listener reads this field at click time, so a recycled
         * holder opens its current card.
         */
        private CardAction mCardAction;
        private final int mViewType;

        public CardViewHolder(@NonNull View itemView, int viewType) {
            super(itemView);
            mRootView = (CardView) itemView;
            mViewType = viewType;

            mContentView = mRootView.findViewById(R.id.content_view);
            // The lambda reads mCardAction when clicked, not when the holder is created.
            mContentView.setOnClickListener((v) -> performAction(mCardAction));

            // The details layout fills image and promo views; the plain card fills the rest, and
            // fields of the other layout stay null.
            if (viewType == R.layout.list_item_home2021_card_details) {
                mImage = mRootView.findViewById(R.id.image);
                mPromoContainer = mRootView.findViewById(R.id.promo_container);
                mPromo = mRootView.findViewById(R.id.promo);
            } else {
                mImage = mRootView.findViewById(R.id.background);
                mIconView = mRootView.findViewById(R.id.icon);
                mBalanceView = mRootView.findViewById(R.id.balance);
                mBonusSymbol = mRootView.findViewById(R.id.bonus_symbol);
                mTitleView = mRootView.findViewById(R.id.title);
            }
        }

        /**
         * The button supplies colors, images and text; createAction supplies the target and the
         * display text used below.
         */
        public void bindViewHolder(RoundButton button, int position) {
            mContentView.setBackgroundColor(button.getBackgroundColor());

            mCardAction = createAction(button);
            if (mViewType == R.layout.list_item_home2021_card_details) {
                mPromo.setBackgroundColor(button.getPromoBackgroundColor());
                mPromo.setTextColor(button.getPromoTextColor());

                // For details cards, Additional is the newest item's image URL; with none, the
                // gallery placeholder shows.
                if (!TextUtils.isEmpty(mCardAction.Additional)) {
                    Core.getPicasso().load(mCardAction.Additional).into(mImage);
                } else {
                    mImage.setImageResource(R.drawable.placeholder_gallery);
                }

                // The promo label shows only when the newest offer or news item is unread; events
                // never set isNew, so for them it stays hidden.
                mPromoContainer.setVisibility(mCardAction.isNew ? View.VISIBLE : View.GONE);
            } else {
                if (TextUtils.isEmpty(button.getBackground())) {
                    // Resource 0 clears any image left by a recycled binding when the button has
                    // no background.
                    mImage.setImageResource(0);
                } else {
                    Core.getPicasso().load(button.getBackground()).into(mImage);
                }

                // A null tint list removes a tint that a previous binding may have set.
                if (button.isIconTintEnabled()) {
                    mIconView.setImageTintList(ColorStateList.valueOf(button.getIconTint()));
                } else {
                    mIconView.setImageTintList(null);
                }

                // Both horizontal anchors of the icon are cleared before one is connected; keeping
                // both would pin it to both sides after recycling.
                ConstraintSet set = new ConstraintSet();
                set.clone(mContentView);
                set.clear(mIconView.getId(), ConstraintSet.LEFT);
                set.clear(mIconView.getId(), ConstraintSet.RIGHT);
                // 8 dp in pixels, truncated; at density 2.75 this is 22 px.
                int margin = (int) (8 * getResources().getDisplayMetrics().density);
                if (button.isIconRight()) {
                    set.connect(mIconView.getId(), ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT, margin);
                } else {
                    set.connect(mIconView.getId(), ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT, margin);
                }
                set.applyTo(mContentView);

                mBalanceView.setTextColor(button.getBalanceTextColor());
                mBonusSymbol.setImageTintList(ColorStateList.valueOf(button.getBalanceTextColor()));

                mTitleView.setTextColor(button.getTextColor());
                ((GradientDrawable) mTitleView.getBackground()).setColor(button.getTitleBackgroundColor());

                Core.getPicasso().load(button.mIconUrl).into(mIconView);
                // The balance text comes from createAction, such as a bonus balance or a discount
                // percentage.
                mBalanceView.setText(mCardAction.Additional);
                switch (mCardAction.Route) {
                    case "loyalty_card":
                        // Loyalty cards style the "-й ланч" part of the balance with
                        // LoyaltyTextAppearance and hide the bonus symbol.
                        Utils.setTextAppearanceSpan(mBalanceView, "-й ланч", R.style.LoyaltyTextAppearance);
                        mBonusSymbol.setVisibility(View.GONE);
                        break;
                    case "bonus_card":
                        // Bonus cards show the symbol unless the text is still the default
                        // "Новая", which createAction leaves when no bonus card exists.
                        mBonusSymbol.setVisibility(!mCardAction.Additional.equalsIgnoreCase("Новая") ? View.VISIBLE : View.GONE);
                        break;
                    default:
                        mBonusSymbol.setVisibility(View.GONE);
                        break;
                }

                mTitleView.setText(button.getTitle());
            }
        }
    }

    /**
     * Builds the click target and display data for a card. For KindId 6, Argument becomes the id
     * of the newest offer, news item or event, and Additional its image URL; with none left to show
     * the button's own route and argument stay. For other kinds, Additional is a balance text.
     */
    private CardAction createAction(RoundButton button) {
        // These values stand for any kind not handled below and for KindId 6 when no matching row
        // is found.
        CardAction action = new CardAction();

        action.Route = button.getTarget();
        action.Argument = button.getArgument();
        action.Title = button.getTitle();
        action.isNew = false;

        DaoSession session = Core.getInstance().getDaoSession();
        // KindId 6 draws content from the database; every other kind shows a card status text.
        switch (button.KindId) {
            default: {
                action.Route = button.getTarget();
                action.Argument = button.getArgument();
                // "Новая" is the text kept when the card for the target is not set up; each case
                // replaces it once a card exists.
                action.Additional = "Новая";

                switch (button.getTarget()) {
                    case "loyalty_card":
                        LoyaltyCard loyaltyCard = Core.getInstance().getLoyaltyCard();
                        if (loyaltyCard.getCardId() != null && loyaltyCard.getCardId() > 0) {
                            // The count is one past the recorded actions; 2 recorded actions give
                            // "3-й ланч".
                            action.Additional = String.format(Locale.getDefault(), "%d-й ланч", loyaltyCard.getActions().size() + 1);
                        }
                        break;
                    case "bonus_card":
                        BonusCard bonusCard = Core.getInstance().getBonusCard();
                        if (bonusCard.getCardId() != null && bonusCard.getCardId() > 0) {
                            // %.0f rounds to a whole number; a balance of 125.6 shows as "126".
                            action.Additional = String.format(Locale.getDefault(), "%.0f", bonusCard.getBalance());
                        }
                        break;
                    case "discount_cards":
                        DiscountCard discountCard = DiscountCard.getInstance();
                        if (!TextUtils.isEmpty(discountCard.getNumber())) {
                            // %% prints a literal percent sign; a discount of 7.5 shows as "8%".
                            action.Additional = String.format(Locale.getDefault(), "%.0f%%", discountCard.getDiscount());
                        }
                        break;
                    default:
                        // Targets without a card show no balance text.
                        action.Additional = "";
                        break;
                }
                break;
            }
            case 6: {
                switch (button.getTarget()) {
                    case "actions": {
                        // Offers are compared against the current time converted to unix time.
                        Long currentDate = Utils.dateToUnixTime(new Date());

                        QueryBuilder<Offer> actualBuilder = session.getOfferDao().queryBuilder();
                        // In separate address mode, only offers for the current address or address
                        // 0 are kept.
                        if (Core.getInstance().getApplicationStyle().isSeparateAddressMode()) {
                            actualBuilder.whereOr(OfferDao.Properties.AddressId.eq(Core.getInstance().getAddressId()),
                                    OfferDao.Properties.AddressId.eq(0));
                        }
                        actualBuilder.where(OfferDao.Properties.Deleted.eq(false),
                                OfferDao.Properties.Blocked.eq(false));
                        // Current offers are those whose end date has not passed, newest begin
                        // date first.
                        actualBuilder.where(OfferDao.Properties.EndDate.ge(currentDate));
                        actualBuilder.orderDesc(OfferDao.Properties.BeginDate);
                        List<Offer> offers = new ArrayList<>(actualBuilder.list());

                        QueryBuilder<Offer> outdatedBuilder = session.getOfferDao().queryBuilder();
                        if (Core.getInstance().getApplicationStyle().isSeparateAddressMode()) {
                            outdatedBuilder.whereOr(OfferDao.Properties.AddressId.eq(Core.getInstance().getAddressId()),
                                    OfferDao.Properties.AddressId.eq(0));
                        }
                        outdatedBuilder.where(OfferDao.Properties.Deleted.eq(false),
                                OfferDao.Properties.Blocked.eq(false));
                        // Expired offers are appended after the current ones, so one is picked
                        // only when no current offer exists.
                        outdatedBuilder.where(OfferDao.Properties.EndDate.lt(currentDate));
                        outdatedBuilder.orderDesc(OfferDao.Properties.BeginDate);
                        offers.addAll(outdatedBuilder.list());
                        if (offers.isEmpty()) {
                            break;
                        }

                        // The route switches to "action" so the card opens the chosen offer by its
                        // id.
                        action.Route = "action";
                        action.Argument = String.valueOf(offers.get(0).getId());
                        action.Additional = offers.get(0).getImageUrl();
                        action.isNew = !offers.get(0).getIsRead();
                        break;
                    }
                    case "service_news": {
                        // Only the latest news item by date is needed, so the query is limited to
                        // 1.
                        QueryBuilder<NewsItem> builder = session.getNewsItemDao().queryBuilder();
                        if (Core.getInstance().getApplicationStyle().isSeparateAddressMode()) {
                            builder.whereOr(NewsItemDao.Properties.AddressId.eq(Core.getInstance().getAddressId()),
                                    NewsItemDao.Properties.AddressId.eq(0));
                        }
                        builder.where(NewsItemDao.Properties.Deleted.eq(false));
                        builder.orderDesc(NewsItemDao.Properties.Date);
                        builder.limit(1);
                        List<NewsItem> list = builder.list();
                        if (list.isEmpty()) {
                            break;
                        }

                        action.Argument = String.valueOf(list.get(0).getId());
                        action.Additional = list.get(0).getImageUrl();
                        action.isNew = !list.get(0).getIsRead();
                        break;
                    }
                    case "events":
                    case "events_1":
                    case "events_2":
                    case "events_3": {
                        // The event type is the trailing digit of the target: "events_2" gives 2,
                        // plain "events" gives 1; only one character is read.
                        long type = 1;
                        if (button.getTarget().contains("_")) {
                            type = Long.parseLong(button.getTarget().substring(button.getTarget().length() - 1));
                        }
                        QueryBuilder<Event> builder = session.getEventDao().queryBuilder();
                        // Events are always filtered by address, unlike offers and news, which
                        // filter only in separate address mode.
                        builder.whereOr(EventDao.Properties.AddressId.eq(Core.getInstance().getAddressId()),
                                EventDao.Properties.AddressId.eq(0));
                        builder.where(EventDao.Properties.EventTypeId.eq(type),
                                EventDao.Properties.Deleted.eq(false));
                        // The newest event is the one with the highest id.
                        builder.orderDesc(EventDao.Properties.Id);
                        List<Event> list = builder.list();
                        if (list.isEmpty()) {
                            break;
                        }

                        action.Argument = String.valueOf(list.get(0).getId());
                        action.Additional = list.get(0).getImageUrl();
                        break;
                    }
                }
                break;
            }
        }

        return action;
    }

    private void performAction(CardAction action) {
        // The title is stored on the navigation manager before the action runs, so the opened
        // screen can read it.
        getBaseActivity().getNavigationManager().Title = action.Title;
        getBaseActivity().performAction(action.Route, action.Argument);
    }

    private class CardAdapter extends RecyclerView.Adapter<CardViewHolder> {

        /**
         * Buttons that become cards, in the activity's order; positions here match adapter
         * positions.
         */
        private final List<RoundButton> mCards = new ArrayList<>();
        /**
         * Tab views in creation order, one per distinct group id above 0.
         */
        private final List<ConstraintLayout> mGroups = new ArrayList<>();
        /**
         * Group id to the targets of all its buttons, including buttons without a card; onResume
         * sums their updates.
         */
        private final Map<Integer, List<String>> mUpdatesLink = new HashMap<>();
        /**
         * Group id to that group's tab badge, filled only for groups that have a tab.
         */
        private final Map<Integer, TextView> mBadges = new HashMap<>();

        /**
         * The whole list is built once here; later changes to the activity's buttons are not
         * picked up until a new adapter is made.
         */
        public CardAdapter() {
            List<Integer> groups = new ArrayList<>();

            TypedValue outValue = new TypedValue();
            // The theme's borderless ripple is resolved once and used as each tab title's
            // background.
            getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackgroundBorderless, outValue, true);

            // The selected state comes first because a ColorStateList uses the first match, and
            // the empty set matches every state.
            int[][] states = new int[][]{
                    new int[]{android.R.attr.state_selected},
                    new int[]{},
            };
            int[] colors = new int[]{
                    Core.getInstance().getApplicationStyle().getHome2021TopText(),
                    Core.getInstance().getApplicationStyle().getHome2021TopTextInactive()
            };
            ColorStateList textStates = new ColorStateList(states, colors);

            float density = getResources().getDisplayMetrics().density;
            for (RoundButton button : Home2021Fragment.this.getBaseActivity().getButtons().getRoundButtons()) {
                // Only buttons of KindId 5 and up take part; lower kinds are ignored.
                if (button.KindId >= 5) {
                    // The first button of each new group creates that group's tab.
                    if (button.getButtonGroup() > 0 && !groups.contains(button.getButtonGroup())) {
                        ConstraintLayout control = (ConstraintLayout) getLayoutInflater().inflate(R.layout.component_button_group, mCardsControl, false);
                        TextView title = control.findViewById(R.id.title);
                        TextView badge = control.findViewById(R.id.badge);

                        title.setBackgroundResource(outValue.resourceId);
                        title.setText(getBaseActivity().getButtons().getGroups().get(button.getButtonGroup()));
                        title.setTextColor(textStates);
                        // The tab scrolls to the index the next added card will take; with 4 cards
                        // already added, clicking it scrolls to position 4.
                        control.setTag(R.id.tag_scroll_position, mCards.size());
                        control.setTag(R.id.tag_group_id, button.getButtonGroup());
                        // The first tab created starts selected and bold.
                        if (mGroups.size() == 0) {
                            control.setSelected(true);
                            title.setTypeface(null, Typeface.BOLD);
                        }
                        control.setOnClickListener((v) -> {
                            // Set before the smooth scroll so the idle event that follows skips
                            // the tab sync.
                            mSwitching = true;

                            ConstraintLayout sel = (ConstraintLayout) v;
                            for (ConstraintLayout btn : mGroups) {
                                btn.setSelected(false);
                                ((TextView) btn.findViewById(R.id.title)).setTypeface(null, Typeface.NORMAL);
                            }

                            sel.setSelected(true);
                            ((TextView) sel.findViewById(R.id.title)).setTypeface(null, Typeface.BOLD);

                            ObjectAnimator animation = ObjectAnimator.ofFloat(mIndicator, "translationX", sel.getLeft());
                            animation.setDuration(100);
                            animation.start();

                            mCardsView.smoothScrollToPosition((int) sel.getTag(R.id.tag_scroll_position));
                        });

                        mGroups.add(control);
                        groups.add(button.getButtonGroup());
                        mCardsControl.addView(control);
                        mBadges.put(button.getButtonGroup(), badge);
                    }

                    // Every button of a group adds its target to the group's badge count.
                    if (!mUpdatesLink.containsKey(button.getButtonGroup())) {
                        mUpdatesLink.put(button.getButtonGroup(), new ArrayList<>());
                    }

                    mUpdatesLink.get(button.getButtonGroup()).add(button.getTarget());

                    // KindId 5 always gets a card, KindId 6 only when hasContent finds rows, and
                    // higher kinds only feed tabs and badges.
                    if (button.KindId == 5 || (button.KindId == 6 && hasContent(button))) {
                        mCards.add(button);
                    }
                }
            }
        }

        @NonNull
        @Override
        public CardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int layout) {
            // The view type is a layout id, so it is inflated directly.
            View view = getLayoutInflater().inflate(layout, parent, false);
            return new CardViewHolder(view, layout);
        }

        @Override
        public void onBindViewHolder(@NonNull CardViewHolder holder, int position) {
            RoundButton model = mCards.get(position);
            holder.bindViewHolder(model, position);
        }

        @Override
        public int getItemCount() {
            return mCards.size();
        }

        @Override
        public int getItemViewType(int position) {
            // KindId 6 uses the details layout; every other kind uses the plain card layout.
            return mCards.get(position).KindId != 6 ? R.layout.list_item_home2021_card : R.layout.list_item_home2021_card_details;
        }
    }

    /**
     * Counts every row in the target's table with no address or deletion filter; targets not
     * listed always count as having content.
     */
    private boolean hasContent(RoundButton button) {
        DaoSession session = Core.getInstance().getDaoSession();
        switch (button.getTarget()) {
            case "actions":
                return session.getOfferDao().count() > 0;
            case "service_news":
                return Core.getInstance().getDaoSession().getNewsItemDao().count() > 0;
            case "events":
            case "events_1":
            case "events_2":
            case "events_3":
                return Core.getInstance().getDaoSession().getEventDao().count() > 0;
            default:
                return true;
        }
    }

    /**
     * Output of createAction: the route and argument passed on click, the display text or image
     * URL, the title, and whether to show the promo label.
     */
    private static class CardAction {
        public String Route;
        public String Argument;
        public String Additional;
        public String Title;
        public boolean isNew;
    }

    /**
     * Spacing between list items given in dp: an outer margin at the list ends and an interval
     * between items.
     */
    private static class DividerItemDecoration extends RecyclerView.ItemDecoration {
        private final int mMargin;
        private final int mInterval;

        /**
         * Uses the margin for both the ends and the gaps.
         */
        public DividerItemDecoration(Context context, int margin) {
            this(context, margin, margin);
        }

        public DividerItemDecoration(Context context, int margin, int interval) {
            // Values are truncated to whole pixels; 15 dp at density 2.75 gives 41 px.
            mMargin = (int) (margin * context.getResources().getDisplayMetrics().density);
            mInterval = (int) (interval * context.getResources().getDisplayMetrics().density);
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            // A view being removed has no adapter position and gets no offsets.
            int pos = parent.getChildAdapterPosition(view);
            if (pos == RecyclerView.NO_POSITION) {
                return;
            }

            int last = state.getItemCount();
            // The layout manager must be a LinearLayoutManager, or this cast fails.
            LinearLayoutManager manager = (LinearLayoutManager) parent.getLayoutManager();

            if (manager.getOrientation() == LinearLayoutManager.HORIZONTAL) {
                // Horizontally, with 3 items: item 0 gets a left margin and right interval, item 1
                // a right interval, item 2 a right margin.
                if (pos == 0) {
                    outRect.left = mMargin;
                }
                if (last > 0 && pos == last - 1) {
                    outRect.right = mMargin;
                } else {
                    outRect.right = mInterval;
                }
            } else {
                // Vertically the same pattern runs top to bottom, and every item also gets the
                // margin on both sides.
                if (pos == 0) {
                    outRect.top = mMargin;
                }
                if (last > 0 && pos == last - 1) {
                    outRect.bottom = mMargin;
                } else {
                    outRect.bottom = mInterval;
                }

                outRect.left = mMargin;
                outRect.right = mMargin;
            }
        }
    }

    // Корзина. Реализация метода интерфейса Cart.OnTotalChangeListener для
    // индикации общей суммы заказанных блюд и общего количества блюд в корзине.
    @Override
    public void onTotalChange(int currentCount, float currentTotal) {
        // An empty cart removes the summary from layout; the badge only turns invisible.
        mCart.setVisibility(currentCount > 0 ? View.VISIBLE : View.GONE);
        // The total is rounded to whole rubles; 1234.5 shows as "1235 ₽".
        mCartTotal.setText(String.format(Locale.getDefault(), "%.0f ₽", currentTotal));
        mCartBadge.setVisibility(currentCount > 0 ? View.VISIBLE : View.INVISIBLE);
        mCartBadge.setText(String.valueOf(currentCount));
    }
}
