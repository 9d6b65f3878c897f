/*
 * Shows the detail screen for one price-list product. onCreate reads the product id from the
 * argument bundle. onCreateView binds the views and registers a total listener on the shared Cart.
 * onResume reloads the product from the DAO every time and fills every view from it. The
 * cart-total bar is updated by that listener and also by direct reads of Cart.getTotalPrice in
 * onCreateView and onResume, so it is correct before any change event arrives. The image slider
 * calls back through the OnImageLoadingListener methods, which show and hide the progress spinner.
 */
package com.norradex.inforino.core.fragments;

import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norradex.inforino.core.BaseActivity;
import com.norradex.inforino.core.Cart;
import com.norradex.inforino.core.Core;
import com.norradex.inforino.core.PurchasableHelper;
import com.norradex.inforino.core.R;
import com.norradex.inforino.core.StyleHelper;
import com.norradex.inforino.core.database.PriceProduct;
import com.norradex.inforino.core.database.PriceProductProperty;
import com.norradex.inforino.core.database.PriceProperty;
import com.norradex.inforino.core.pravzhizn.Property;
import com.norradex.inforino.core.ui.InforinoCartButton;
import com.norradex.inforino.core.ui.ProductImageSlider;
import com.norradex.inforino.core.ui.PropertiesView;
import com.norradex.inforino.core.ui.TitledTextView;

import java.util.ArrayList;
import java.util.List;

import trikita.log.Log;

public class PriceListProductFragment extends BaseFragment implements ProductImageSlider.OnImageLoadingListener {
    public static final String ARG_PRODUCT_ID = "ARG_PRODUCT_ID";
    /**
     * Database key of the product to show; it stays 0 when the fragment has no arguments, and
     * onResume loads by this key.
     */
    private long mProductId;

    private TextView mTitleView;
    private ProductImageSlider mProductImageSlider;
    private ProgressBar mProductImageProgress;
    private ImageView mProductImageOverlay;
    private ImageView mProductImageOverlayNew;
    private TextView mPriceView;
    private TextView mAvailabilityView;
    private TitledTextView mArticleView;
    private TitledTextView mCountryView;
    private TitledTextView mDescriptionView;
    private TitledTextView mAmountView;
    private TitledTextView mPackageView;
    private PropertiesView mPropertyView;

    private PriceProduct mProduct;
    private InforinoCartButton mCartButton;

    private TextView mTotalInCart;
    private View mCartTotalView;

    private Cart.OnTotalChangeListener mCartOnChangeListener;
    private TextView mAvailabilityViewMoscow;
    private TextView mAvailabilityViewSochi;

    /**
     * productId must be non-null, because it is unboxed for putLong; the argument bundle lets the
     * id survive fragment recreation.
     */
    public static PriceListProductFragment newInstance(Long productId) {
        final Bundle args = new Bundle();
        args.putLong(ARG_PRODUCT_ID, productId);

        final PriceListProductFragment fragment = new PriceListProductFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mProductId = getArguments().getLong(ARG_PRODUCT_ID);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_price_list_product, container, false);

        StyleHelper.setBodyBackground(view);

        mTitleView = view.findViewById(R.id.product_title);

        mProductImageOverlay = view.findViewById(R.id.product_image_overlay);
        mProductImageOverlayNew = view.findViewById(R.id.product_image_overlay_new);
        mProductImageSlider = view.findViewById(R.id.product_image);
        // The slider gets this fragment as its parent and loading listener, so its image loads
        // call onLoadingStarted and onLoadingFinished below.
        mProductImageSlider.setParentFragment(this);
        mProductImageSlider.setOnLoadingListener(this);
        mProductImageProgress = view.findViewById(R.id.product_image_progress);

        mPriceView = view.findViewById(R.id.product_price);
        mPriceView.setTextColor(Core.getInstance().getApplicationStyle().getColor2());

        mArticleView = view.findViewById(R.id.product_article);
        mCountryView = view.findViewById(R.id.product_country);

        mDescriptionView = view.findViewById(R.id.product_description);

        mAmountView = view.findViewById(R.id.product_package_amount);
        mPackageView = view.findViewById(R.id.product_package);

        mAvailabilityView = view.findViewById(R.id.product_availability);

        mAvailabilityViewMoscow = view.findViewById(R.id.product_availability_moscow);
        mAvailabilityViewSochi = view.findViewById(R.id.product_availability_sochi);
        mPropertyView = view.findViewById(R.id.product_properties);

        // For every apps id except 74437, the three availability lines are hidden and the
        // properties view is made visible.
        if (Core.getInstance().getInforinoAppsId() != 74437) {
            mAvailabilityView.setVisibility(View.GONE);
            mAvailabilityViewMoscow.setVisibility(View.GONE);
            mAvailabilityViewSochi.setVisibility(View.GONE);
            mPropertyView.setVisibility(View.VISIBLE);
        }

        mCartButton = view.findViewById(R.id.product_cart_button);
        mCartTotalView = view.findViewById(R.id.product_cart_total);

        mCartTotalView = view.findViewById(R.id.total_group);
        // Tapping the total bar asks the hosting activity to run the "ab_cart_button" action;
        // getActivity is cast, so the host must be a BaseActivity.
        mCartTotalView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseActivity activity = (BaseActivity) getActivity();
                activity.performAction("ab_cart_button");
            }
        });

        mTotalInCart = view.findViewById(R.id.dialog_dish_total);
        // Kept in a field and registered on the Cart singleton; each change rewrites the formatted
        // total and shows the bar only while the item count is above zero.
        mCartOnChangeListener = new Cart.OnTotalChangeListener() {
            @Override
            public void onTotalChange(final int totalNumber, final float totalPrice) {
                Log.d("DialogDish -> onTotalChange");
                mTotalInCart.setText(StyleHelper.getFormattedPrice(totalPrice));

                if (totalNumber > 0) {
                    mCartTotalView.setVisibility(View.VISIBLE);
                } else {
                    mCartTotalView.setVisibility(View.GONE);
                }
            }
        };
        Cart.getInstance().setOnTotalChangeListener(mCartOnChangeListener);

        // Seeds the bar from the current cart, since the listener reports only later changes; this
        // check uses the price rather than the item count.
        float totalPrice = Cart.getInstance().getTotalPrice();
        if (totalPrice > 0) {
            mTotalInCart.setText(StyleHelper.getFormattedPrice(totalPrice));
            mCartTotalView.setVisibility(View.VISIBLE);
        } else {
            mCartTotalView.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloaded on every resume so the screen reflects the stored row when the user returns;
        // mProductId must match an existing product.
        mProduct = Core.getInstance().getDaoSession().getPriceProductDao().load(mProductId);

        mTitleView.setText(mProduct.getTitle());

        mProductImageSlider.setImages(mProduct.getImages());

        mPriceView.setText(StyleHelper.getFormattedPrice(mProduct.getPrice()));

        mArticleView.setText(mProduct.getArticle());
        mCountryView.setText(mProduct.getCountry());

        // The description is stored as HTML and is rendered to styled text.
        mDescriptionView.setText(Html.fromHtml(mProduct.getDescription()));

        mAmountView.setText(mProduct.getIncrementAmount());
        mPackageView.setText(mProduct.getPackageDescription());

        // One color span, built from the style's second color, is applied to both availability
        // strings.
        int color2 = Core.getInstance().getApplicationStyle().getColor2();
        ForegroundColorSpan fcs = new ForegroundColorSpan(color2);

        String moscow = String.format("В Москве: %s", mProduct.getInMoscow() ? "да" : "нет");
        Spannable spannableMoscow = new SpannableString(moscow);
        // The span covers the last three characters. For "нет" that is the word itself. For "да"
        // it also takes the preceding space: "В Москве: да" has length 12, so the span runs from 9
        // to 12.
        spannableMoscow.setSpan(fcs, spannableMoscow.length() - 3, spannableMoscow.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        String sochi = String.format("В Сочи: %s", mProduct.getInSochi() ? "да" : "нет");
        Spannable spannableSochi = new SpannableString(sochi);
        spannableSochi.setSpan(fcs, spannableSochi.length() - 3, spannableSochi.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        mAvailabilityViewMoscow.setText(spannableMoscow, TextView.BufferType.SPANNABLE);
        mAvailabilityViewSochi.setText(spannableSochi, TextView.BufferType.SPANNABLE);

        List<Property> properties = new ArrayList<>();

        // Only properties whose definition is not hidden and whose value is non-empty become
        // display rows, and they keep the product's property order.
        for (PriceProductProperty priceProductProperty: mProduct.getProperties()) {
            PriceProperty priceProperty = priceProductProperty.getProperty();

            if (priceProperty.getHidden()) {
                continue;
            }

            if (TextUtils.isEmpty(priceProductProperty.getValue())) {
                continue;
            }

            properties.add(new Property(priceProperty.getTitle(), priceProductProperty.getValue()));
        }
        mPropertyView.setProperties(properties);

        // Only the two exact overlay texts map to a big overlay drawable. Any other non-empty text
        // leaves the image unchanged, and an empty overlay clears it with resource 0.
        if (!TextUtils.isEmpty(mProduct.getOverlay())) {
            if (mProduct.getOverlay().equals("Только в Москве")) {
                mProductImageOverlay.setImageResource(R.drawable.overlay_only_in_moscow_big);
            } else if (mProduct.getOverlay().equals("Только в Сочи")) {
                mProductImageOverlay.setImageResource(R.drawable.overlay_only_in_sochi_big);
            }
        } else {
            mProductImageOverlay.setImageResource(0);
        }

        // Resource id 0 clears the "new" badge for products that are not flagged as new.
        if (mProduct.getIsNew()) {
            mProductImageOverlayNew.setImageResource(R.drawable.overlay_new);
        } else {
            mProductImageOverlayNew.setImageResource(0);
        }

        // The total is re-read here so the bar reflects cart changes made while this screen was
        // paused.
        float totalPrice = Cart.getInstance().getTotalPrice();
        if (totalPrice > 0) {
            mTotalInCart.setText(StyleHelper.getFormattedPrice(totalPrice));
            mCartTotalView.setVisibility(View.VISIBLE);
        } else {
            mCartTotalView.setVisibility(View.GONE);
        }

        // When the app has no cart the button is hidden, but it still receives the product below,
        // so its purchasable state is set in both cases.
        if (!Core.getInstance().hasCart()) {
            mCartButton.setVisibility(View.GONE);
        }
        mCartButton.setPurchasable(PurchasableHelper.from(mProduct));
    }

    @Override
    public void onLoadingStarted() {
        // Shown while the slider loads images and hidden again by onLoadingFinished.
        mProductImageProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadingFinished() {
        mProductImageProgress.setVisibility(View.GONE);
    }
}
