/*
 * Builds the form in onCreateView according to getOrderType and routes every tap through onClick.
 * Two values arrive through callbacks: mAddress from the address search result in
 * onActivityResult, and mArrivalDate from the pickup time dialog. validate marks the fields that
 * are still missing. The checkout button then saves data, builds the order with the inherited
 * createOrder, adds the address and time, and sends it.
 */
package com.norradex.inforino.core.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.TextView;

import com.norradex.inforino.core.AddressSearchActivity;
import com.norradex.inforino.core.BaseDialog;
import com.norradex.inforino.core.Cart;
import com.norradex.inforino.core.Core;
import com.norradex.inforino.core.DeliveryHelper;
import com.norradex.inforino.core.OrderHelper;
import com.norradex.inforino.core.R;
import com.norradex.inforino.core.StyleHelper;
import com.norradex.inforino.core.Utils;
import com.norradex.inforino.core.api.v2.OrderDto;
import com.norradex.inforino.core.database.Address;
import com.norradex.inforino.core.database.OrderAddress;
import com.norradex.inforino.core.database.OrderType;
import com.norradex.inforino.core.dialogs.PickupTimeDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The delivery checkout: the client's data, payment, the delivery address picked street by house,
 * the time, a comment and the privacy agreement. The other order types without a pickup address
 * use the same form without the delivery address.
 */
public class CheckoutFragment extends BaseCheckoutFragment implements View.OnClickListener,
        PickupTimeDialog.OnPickupTimeChosenListener {
    /**
     * Letters outside A–Z and a–z are copied as they stand, so 5 March 14:30 prints as the day,
     * the month name in the device locale, that word, then "14:30".
     */
    private final SimpleDateFormat mDateFormatter = new SimpleDateFormat("d MMMM в HH:mm", Locale.getDefault());
    private ScrollView mScrollView;
    private TextView mAddressButton;
    private TextView mArrivalTime;
    private Date mArrivalDate;
    private CheckBox mPrivacyAgree;
    private OrderAddress mAddress;

    public static CheckoutFragment newInstance() {
        return new CheckoutFragment();
    }

    /**
     * Subclasses override this to reuse the whole form for another order type; onCreateView reads
     * it once.
     */
    protected OrderTypeEnum getOrderType() {
        return OrderTypeEnum.OrderTypeDelivery;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set first, because the payment options, the address button and the summary below all
        // depend on it.
        mOrderTypeEnum = getOrderType();
        View view = inflater.inflate(R.layout.fragment_checkout, container, false);
        StyleHelper.setBodyBackground(view);
        mScrollView = view.findViewById(R.id.checkout_scrollview);
        mPersonalGroup = view.findViewById(R.id.personal_group);

        mPaymentOptions = view.findViewById(R.id.checkout_payment_options);
        // When no order type is stored for this enum, the payment options are hidden, and validate
        // then skips the payment check, which tests only a visible chooser.
        OrderType type = OrderHelper.getOrderType(mOrderTypeEnum.toString());
        if (type != null) {
            mPaymentOptions.setOrderTypeId(type.getId());
            mPaymentOptions.setListener(this);
        } else {
            mPaymentOptions.setVisibility(View.GONE);
        }

        mAddressButton = view.findViewById(R.id.checkout_address);
        // The address button, and with it the address check in validate and the address on the
        // order, applies only to delivery.
        mAddressButton.setVisibility(mOrderTypeEnum == OrderTypeEnum.OrderTypeDelivery ? View.VISIBLE : View.GONE);
        mAddressButton.setOnClickListener(this);
        mArrivalTime = view.findViewById(R.id.checkout_arrival_time);
        mArrivalTime.setOnClickListener(this);

        mSummary = view.findViewById(R.id.checkout_total_price);
        mSummary.refresh(mOrderTypeEnum);
        mCommentEdit = view.findViewById(R.id.checkout_comment);

        // One flag shows or hides both the checkbox and the terms link; validate demands the tick
        // only while the box is visible.
        boolean privacy = Core.getInstance().getClientFields().PrivacyEnabled;
        mPrivacyAgree = view.findViewById(R.id.checkout_privacy);
        mPrivacyAgree.setVisibility(privacy ? View.VISIBLE : View.GONE);
        TextView privacyRead = view.findViewById(R.id.checkout_privacy_read);
        privacyRead.setTextColor(Core.getInstance().getApplicationStyle().getColor2());
        privacyRead.setVisibility(privacy ? View.VISIBLE : View.GONE);
        privacyRead.setOnClickListener(this);

        view.findViewById(R.id.checkout_button).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.checkout_address) {
            // The city of the chosen shop address, the picker's own default without one.
            Address address = Core.getInstance().getDaoSession().getAddressDao().load(Core.getInstance().getAddressId());
            startActivityForResult(AddressSearchActivity.intent(getContext(), address != null ? address.getCityId() : null),
                    AddressSearchActivity.REQUEST_CODE);
        } else if (id == R.id.checkout_arrival_time) {
            PickupTimeDialog dialog = PickupTimeDialog.newInstance("Дата и время");
            dialog.setOnPickupTimeChosenListener(this);
            dialog.show(getChildFragmentManager(), null);
        } else if (id == R.id.checkout_privacy_read) {
            // Closing the terms dialog ticks the agreement box, so reading the terms counts as
            // agreeing.
            BaseDialog.show(this, getString(R.string.checkout_privacy), Core.getInstance().getApplicationStyle().getPrivacyTerms())
                    .setOnDismissListener(dialog -> mPrivacyAgree.setChecked(true));
        } else if (id == R.id.checkout_button && validate()) {
            // Local data is saved before the order is built. A null order from createOrder stops
            // here without sending.
            saveDataToStorage();
            OrderDto order = createOrder(mOrderTypeEnum);
            if (order == null) {
                return;
            }
            // Only delivery orders carry the address from the search screen and the delivery
            // price.
            if (mOrderTypeEnum == OrderTypeEnum.OrderTypeDelivery) {
                order.setAddress(mAddress);
                order.setDeliveryPrice(DeliveryHelper.getDeliveryPrice());
            }
            // The time goes out both as the formatted text shown and as unix time; validate has
            // made sure mArrivalDate is set by this point.
            order.setAdditional(OrderDto.OrderAdditional.ArrivalTime, mArrivalTime.getText().toString());
            order.setAdditional(OrderDto.OrderAdditional.ArrivalTimeUnix, Utils.dateToUnixTime(mArrivalDate));
            sendOrder(order);
        }
    }

    @Override
    public void onPickupTimeChosen(Date time) {
        // Keeps the Date for the order and shows it formatted, clearing the mark left by an
        // earlier failed validate.
        mArrivalDate = time;
        mArrivalTime.setText(mDateFormatter.format(time));
        mArrivalTime.setError(null);
    }

    /**
     * Marks every missing or wrong part and scrolls to the first; an unchosen payment method opens
     * its chooser instead.
     */
    private boolean validate() {
        // A hidden personal group counts as valid; a visible one checks itself.
        boolean valid = mPersonalGroup.getVisibility() != View.VISIBLE || mPersonalGroup.isValid();
        if (mPaymentOptions.getVisibility() == View.VISIBLE && mPaymentOptions.currentMethod() == null) {
            // Opening the chooser by clicking it returns at once, so no other field is marked in
            // this pass.
            mPaymentOptions.onClick(mPaymentOptions);
            return false;
        }
        View errorView = null;
        if (mOrderTypeEnum == OrderTypeEnum.OrderTypeDelivery) {
            // No address gives the required-field message. With an address, a cart total below the
            // delivery minimum gives the minimum message, for example 450 against a minimum of
            // 500. Otherwise the null error clears the mark.
            String error = mAddress == null ? getString(R.string.required_field)
                    : Cart.getInstance().getTotalPrice() < DeliveryHelper.getMinimumCart()
                    ? "Минимальная сумма заказа на доставку " + StyleHelper.getFormattedPrice(DeliveryHelper.getMinimumCart())
                    : null;
            mAddressButton.setError(error);
            errorView = error != null ? mAddressButton : null;
        }
        if (mArrivalDate == null) {
            mArrivalTime.setError(getString(R.string.required_field));
            // Each later check keeps an earlier errorView, so the scroll target is the first
            // failing field in form order: address, time, agreement.
            errorView = errorView != null ? errorView : mArrivalTime;
        }
        if (mPrivacyAgree.getVisibility() == View.VISIBLE && !mPrivacyAgree.isChecked()) {
            mPrivacyAgree.setError(getString(R.string.required_field));
            errorView = errorView != null ? errorView : mPrivacyAgree;
        } else {
            mPrivacyAgree.setError(null);
        }
        if (errorView != null) {
            errorView.requestFocus();
            // Scrolls to the view's top within its parent, bringing the first marked field into
            // view.
            mScrollView.smoothScrollTo(0, errorView.getTop());
        }
        return valid && errorView == null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as backing out of the search, leaves the earlier address in
        // place.
        if (requestCode == AddressSearchActivity.REQUEST_CODE && resultCode == AddressSearchActivity.RESULT_SUCCESS) {
            mAddress = new OrderAddress();
            mAddress.setCity(data.getStringExtra(AddressSearchActivity.ARG_CITY));
            mAddress.setStreet(data.getStringExtra(AddressSearchActivity.ARG_STREET));
            mAddress.setHouse(data.getStringExtra(AddressSearchActivity.ARG_HOUSE));
            String house = data.getStringExtra(AddressSearchActivity.ARG_HOUSE);
            // Street "Main" with house "5" shows "Main, 5"; an empty or missing house shows the
            // street alone.
            mAddressButton.setText(data.getStringExtra(AddressSearchActivity.ARG_STREET)
                    + (TextUtils.isEmpty(house) ? "" : ", " + house));
            mAddressButton.setError(null);
        }
    }
}
