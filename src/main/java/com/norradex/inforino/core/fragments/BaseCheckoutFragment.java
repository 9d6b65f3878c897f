/*
 * Base class for the checkout screens. It builds an order from the cart, the chosen payment method
 * and the entered personal data, sends it to the server behind a modal progress dialog, and reacts
 * to the reply: it shows an error, opens an external payment screen, or marks the order as
 * succeeded. Once the order has succeeded, tapping the dialog's OK button stores the order
 * locally, empties the cart, refreshes the discount and returns to the start screen. The order
 * must be built by createOrder before it is sent, because that call sets the order type later used
 * to store the order. The dialog and the success flag are shared by the request callbacks, the
 * dialog button handler and onActivityResult.
 */
package com.norradex.inforino.core.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.norradex.inforino.core.AnalyticsManager;
import com.norradex.inforino.core.BaseActivity;
import com.norradex.inforino.core.Cart;
import com.norradex.inforino.core.Core;
import com.norradex.inforino.core.OrderHelper;
import com.norradex.inforino.core.PreferencesHelper;
import com.norradex.inforino.core.PurchasableHelper;
import com.norradex.inforino.core.R;
import com.norradex.inforino.core.StyleHelper;
import com.norradex.inforino.core.TermsActivity;
import com.norradex.inforino.core.api.ApiResponse;
import com.norradex.inforino.core.api.v2.AppsInforinoService;
import com.norradex.inforino.core.api.v2.DiscountDto;
import com.norradex.inforino.core.api.v2.OrderDto;
import com.norradex.inforino.core.api.v2.OrderPositionDto;
import com.norradex.inforino.core.api.v2.OrderResponse;
import com.norradex.inforino.core.database.Order;
import com.norradex.inforino.core.database.OrderItem;
import com.norradex.inforino.core.database.OrderType;
import com.norradex.inforino.core.payments.BasePaymentActivity;
import com.norradex.inforino.core.ui.OrderSummary;
import com.norradex.inforino.core.ui.PaymentSelect;
import com.norradex.inforino.core.ui.PersonalGroup;
import com.norradex.inforino.core.ui.PrefixedEditText;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import trikita.log.Log;

/**
 * Concrete subclasses are picked by newInstance from the order type. The fragment itself is the
 * callback for the order request, the progress dialog's show and button events, and the payment
 * selector.
 */
public abstract class  BaseCheckoutFragment extends BaseFragment
        implements Callback<ApiResponse>, DialogInterface.OnShowListener,
        MaterialDialog.SingleButtonCallback, PaymentSelect.PaymentSelectListener {
    protected static final String ARG_ORDER_TYPE = "ARG_ORDER_TYPE";
    /**
     * The two request codes tell apart, in onActivityResult, a return from the payment screen and
     * a return from the terms screen.
     */
    private static final int REQUEST_CODE_PAYMENTS = 321;
    private static final int REQUEST_CODE_TERMS = 432;

    /**
     * Type of the order.
     * <p/>
     * Use {@link #toString()}/{@link #fromString(String)} to convert to/from order type string
     */
    public enum OrderTypeEnum {
        OrderTypeDelivery,
        OrderTypePickup,
        OrderTypePreOrder,
        OrderTypeTC,
        OrderTypePost;

        public static final String DELIVERY = "delivery";
        public static final String PICKUP = "pickup";
        public static final String PREORDER = "preorder";
        public static final String DELIVERY_TC = "delivery_tc";
        public static final String DELIVERY_POST = "delivery_post";

        @Override
        public String toString() {
            // OrderTypeDelivery has no case of its own and reaches the default branch, which
            // returns "delivery".
            switch (this) {
                case OrderTypeTC:
                    return DELIVERY_TC;
                case OrderTypePost:
                    return DELIVERY_POST;
                case OrderTypePickup:
                    return PICKUP;
                case OrderTypePreOrder:
                    return PREORDER;
                default:
                    return DELIVERY;
            }
        }

        /**
         * Converts string value into valid {@link BaseCheckoutFragment.OrderTypeEnum} enum constant.
         * In case string is unknown, return {@link #OrderTypeDelivery} instead
         *
         * @param type String containing one of above-mentioned constants
         * @return specific {@link BaseCheckoutFragment.OrderTypeEnum} enum constant
         */
        public static OrderTypeEnum fromString(String type) {
            // A switch on a String throws NullPointerException when type is null, so callers must
            // pass a non-null value. Any other unknown string is logged and mapped to delivery.
            switch (type) {
                case PICKUP:
                    return OrderTypePickup;
                case PREORDER:
                    return OrderTypePreOrder;
                case DELIVERY_TC:
                    return OrderTypeTC;
                case DELIVERY_POST:
                    return OrderTypePost;
                case DELIVERY:
                    return OrderTypeDelivery;
                default: {
                    Log.w("Unknown OrderType %s, falling back to default", type);
                    return OrderTypeDelivery;
                }
            }
        }
    }

    /**
     * Created in sendOrder, or in onActivityResult after payment. The response callbacks and the
     * button handler use it, so it must exist before any of them run.
     */
    protected MaterialDialog mProgressDialog;
    protected OrderSummary mSummary;
    protected PersonalGroup mPersonalGroup;
    protected PaymentSelect mPaymentOptions;
    protected PrefixedEditText mCommentEdit;
    private OrderDto mOrderDto;
    /**
     * Gates the OK button: only when this is true does OK store the order locally and clear the
     * cart.
     */
    private boolean mOrderSucceed;
    protected boolean mTermsShowed;
    /**
     * Set by createOrder and read when the order is stored locally after success.
     */
    private OrderType mOrderType;
    private Intent mPaymentIntent;
    protected OrderTypeEnum mOrderTypeEnum;

    /**
     * The subclass factory may already have put arguments in place, so they are reused and only
     * the order type is added. An unknown or default type falls back to the plain delivery
     * checkout.
     */
    public static BaseCheckoutFragment newInstance(OrderTypeEnum type) {
        BaseCheckoutFragment fragment;
        switch (type) {
            case OrderTypeDelivery:
                fragment = CheckoutFragment.newInstance();
                break;
            case OrderTypePickup:
                fragment = CheckoutPickupFragment.newInstance();
                break;
            case OrderTypePreOrder:
                fragment = CheckoutPreorderFragment.newInstance();
                break;
            case OrderTypeTC:
                fragment = CheckoutTCFragment.newInstance();
                break;
            case OrderTypePost:
                fragment = CheckoutPostFragment.newInstance();
                break;
            default:
                fragment = CheckoutFragment.newInstance();
                break;
        }
        Bundle arguments = fragment.getArguments();
        if (arguments == null) {
            arguments = new Bundle();
        }
        arguments.putSerializable(ARG_ORDER_TYPE, type);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
        Log.d("onResponse");
        // The payload is read only when a body exists. The null check below then decides between
        // "no body" and "body without a usable payload".
        OrderResponse orderResponse = response.body() != null ? response.body().getPayload(OrderResponse.class) : null;

        // The answer has arrived, so the spinner is hidden and the OK button that onShow hid is
        // shown again.
        mProgressDialog.getActionButton(DialogAction.NEUTRAL).setVisibility(View.VISIBLE);
        mProgressDialog.getProgressBar().setVisibility(View.GONE);

        // An error status carries no body: the order failed, as when no answer came.
        if (response.body() == null) {
            mProgressDialog.setContent(R.string.order_failed);
            return;
        }

        // A body with no usable payload still counts as an accepted order. Analytics are logged,
        // the special discount is reset and the success flag is set, but reportOrderCompleted is
        // not called on this path.
        if (orderResponse == null || orderResponse.response == null) {
            Core.getAnalytics().logEvent(AnalyticsManager.Event.OrderCompleted);

            mProgressDialog.setContent(R.string.order_accepted);

            OrderHelper.setSpecialDiscount(-1f);
            mOrderSucceed = true;
            return;
        }

        if (orderResponse.response.success) {
            Core.getAnalytics().logEvent(AnalyticsManager.Event.OrderCompleted);

            if (orderResponse.response.data != null) {
                // The format gets four values in order: the accepted text, the discount, then the
                // delivery price and the total price, both formatted as prices.
                mProgressDialog.setContent(String.format(getString(R.string.order_response_format),
                        getString(R.string.order_accepted),
                        orderResponse.response.data.discount,
                        StyleHelper.getFormattedPrice(orderResponse.response.data.delivery),
                        StyleHelper.getFormattedPrice(orderResponse.response.data.totalPrice)));
            } else {
                mProgressDialog.setContent(R.string.order_accepted);
            }

            OrderHelper.setSpecialDiscount(-1f); // remove special discount

            // When the server names an external payment system, success is deferred to
            // onActivityResult. If intentFor returns no intent, the dialog keeps its accepted text
            // and mOrderSucceed stays false, so OK does not store the order.
            if (!TextUtils.isEmpty(orderResponse.response.mExternalPaymentSystem)) {
                mPaymentIntent = BasePaymentActivity.intentFor(getActivity(), orderResponse.response.mExternalPaymentSystem,
                        orderResponse.response.mExternalPaymentParams);
                if (mPaymentIntent != null) {
                    mProgressDialog.dismiss();
                    startActivityForResult(mPaymentIntent, REQUEST_CODE_PAYMENTS);
                }
            } else {
                Core.getInstance().reportOrderCompleted(mOrderDto);

                mOrderSucceed = true;
            }
        } else {
            // A reply with success false shows the server's message in the error format and leaves
            // the order unsent, so the user can only close the dialog.
            mProgressDialog.setContent(String.format(getString(R.string.error_format), orderResponse.response.message));
        }
    }

    @Override
    public void onFailure(Call<ApiResponse> call, Throwable t) {
        mProgressDialog.getProgressBar().setVisibility(View.GONE);
        mProgressDialog.getActionButton(DialogAction.NEUTRAL).setVisibility(View.VISIBLE);
        Log.d("onFailure");
        // The request URL is logged before the exception so the crash report shows which call
        // failed.
        FirebaseCrashlytics.getInstance().log(call.request().url().toString());
        FirebaseCrashlytics.getInstance().recordException(t);
        mProgressDialog.setContent(R.string.order_failed);
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // Hiding OK while sending, together with cancelable(false) in sendOrder, keeps the user in
        // the dialog until a callback shows OK again.
        mProgressDialog.getActionButton(DialogAction.NEUTRAL).setVisibility(View.GONE);
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        switch (which) {
            case NEUTRAL:
                // OK does nothing more before success, so after a failure the dialog just closes
                // and the cart stays intact.
                if (mOrderSucceed) {
                    BaseActivity activity = (BaseActivity) getActivity();
                    // The discount is refreshed in the background and the result is not waited
                    // for. A failed refresh is only reported and does not stop the steps below.
                    activity.getApiService().getDiscount(Core.getInstance().getInforinoAppsId(), 2, "android",
                            Core.getInstance().getAndroidDeviceId()).enqueue(new Callback<ApiResponse>() {
                        @Override
                        public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                            DiscountDto discountDto = response.body() != null ? response.body().getPayload(DiscountDto.class) : null;
                            if (discountDto != null) {
                                Core.getInstance().setDiscount(discountDto);
                            }
                        }

                        @Override
                        public void onFailure(Call<ApiResponse> call, Throwable t) {
                            FirebaseCrashlytics.getInstance().log(call.request().url().toString());
                            FirebaseCrashlytics.getInstance().recordException(t);
                        }
                    });

                    // The stored price is the cart total, not the discounted total sent to the
                    // server. mOrderType must be set, so createOrder has to run before this point.
                    Order order = new Order();
                    order.setType(mOrderType.getId().intValue());
                    order.setDate(new Date());
                    order.setPrice(Cart.getInstance().getTotalPrice());

                    // The order is inserted first so it has an id that each OrderItem can refer
                    // to.
                    Core.getInstance().getDaoSession().getOrderDao().insert(order);

                    List<OrderItem> contents = order.getContents();
                    for (PurchasableHelper helper : Cart.getInstance().getOrderList()) {

                        // A personal offer is marked as ordered on the cart's offer instead of
                        // being stored as an item.
                        if (helper.isPersonalOffer()) {
                            Cart.getInstance().getOffer().markAsOrdered();
                            continue;
                        }

                        OrderItem item = new OrderItem();
                        item.setOrderId(order.getId());
                        item.setItemId(helper.getId());
                        item.setItemType(helper.getType());

                        // Only types 4 and 6 store extra data: type 4 stores the helper's uuid and
                        // type 6 its variant id as text. Other types leave the field unset.
                        switch (item.getItemType()) {
                            case 4:
                                item.setItemAddition(helper.getUuid());
                                break;
                            case 6:
                                item.setItemAddition(helper.getVariant().getId().toString());
                                break;
                        }
                        item.setQuantity(Cart.getInstance().getCount(helper));
                        Core.getInstance().getDaoSession().getOrderItemDao().insert(item);
                        contents.add(item);
                    }
                    // The order is updated again after its contents list has been filled.
                    Core.getInstance().getDaoSession().getOrderDao().update(order);

                    // The cart is emptied only after everything is stored, so a failure during
                    // storage leaves the cart intact.
                    Cart.getInstance().clean();

                    Core.getInstance().getApplicationStyle().orderProcessed();

                    activity.performAction("start");
                }
                break;
            case POSITIVE:
                // POSITIVE appears only as "try again" in the payment result dialog. It resends
                // the same order, which opens a new progress dialog.
                if (mOrderDto != null) {
                    sendOrder(mOrderDto);
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hide the personal data form when accounts are enabled and the user is logged in
        boolean signedIn = Core.getInstance().getApplicationStyle().isAccountsEnabled()
                && !TextUtils.isEmpty(Core.getInstance().getAccountUid());
        mPersonalGroup.setVisibility(signedIn ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onSelected(PaymentSelect.Method method) {
        // A method with no terms text is confirmed at once. Otherwise the terms screen decides,
        // and its answer comes back through onActivityResult with REQUEST_CODE_TERMS.
        String terms = method.Terms;
        if (TextUtils.isEmpty(terms)) {
            mPaymentOptions.confirmSelection();
        } else {
            Intent intent = new Intent(getContext(), TermsActivity.class);
            intent.putExtra("TITLE", method.Title);
            intent.putExtra("TERMS", method.Terms);
            intent.putExtra("ACCEPT", method.AcceptText);
            intent.putExtra("DECLINE", method.DeclineText);
            startActivityForResult(intent, REQUEST_CODE_TERMS);
        }
    }

    protected void saveDataToStorage() {
        if (mPersonalGroup != null) {
            mPersonalGroup.saveDataToStorage();
        }
    }

    /**
     * Creates order for order type specified
     *
     * @param type order type
     * @return created order intended to send to server
     */
    protected OrderDto createOrder(OrderTypeEnum type) {
        // Returns null when OrderHelper knows no order type for this string, so callers must check
        // the result before sending.
        mOrderType = OrderHelper.getOrderType(type.toString());
        if (mOrderType == null) {
            return null;
        }
        OrderDto dto = new OrderDto();
        float totalCost = 0f;
        float itemCost;
        float rawCost = 0f;

        dto.setAddressId(Core.getInstance().getAddressId());

        // For this one app id, orders placed at 22:31 or later or before 11:00 have the two listed
        // addresses swapped for fixed replacements, and the original id is kept under PrevAddress.
        // At 22:30 or 10:59, for example, no swap happens.
        if (Core.getInstance().getInforinoAppsId() == 74885) {
            Calendar calendar = Calendar.getInstance();
            int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
            int minutes = calendar.get(Calendar.MINUTE);
            if (hourOfDay < 11 || hourOfDay >= 23 || hourOfDay == 22 && minutes > 30) {
                if (Core.getInstance().getAddressId() == 117971L) {
                    dto.setAdditional(OrderDto.OrderAdditional.PrevAddress, Core.getInstance().getAddressId());
                    dto.setAddressId(117970L);
                } else if (Core.getInstance().getAddressId() == 117973L) {
                    dto.setAdditional(OrderDto.OrderAdditional.PrevAddress, Core.getInstance().getAddressId());
                    dto.setAddressId(117972L);
                }
            }
        }

        dto.setTypeId(mOrderType.getId());
        dto.setDate(new Date());
        // The percent discount for the order type is the default. A present in the cart's offer
        // replaces it: a percent present sets its own percent, while a fixed-amount present sets
        // the percent to 0 and subtracts its amount at the end.
        dto.Discount = OrderHelper.getDiscountPercent(type.toString());

        float fixedDiscount = 0f;
        if (Cart.getInstance().getOffer() != null && Cart.getInstance().getOffer().getPresent() != null) {
            PurchasableHelper present = Cart.getInstance().getOffer().getPresent();
            if (present.getDiscountPercent() > 0f) {
                dto.Discount = present.getDiscountPercent();
            } else if (present.getDiscountFixed() > 0f) {
                fixedDiscount = present.getDiscountFixed();
                dto.Discount = 0f;
            }
        }

        // Without a selected payment method the order is sent as "cash".
        if (mPaymentOptions.currentMethod() != null) {
            dto.setPaymentMethodId(mPaymentOptions.currentMethod().Key);
        } else {
            dto.setPaymentMethodId("cash");
        }

        dto.setUser(mPersonalGroup.getUserDto());

        if (mCommentEdit != null) {
            dto.setAdditional(OrderDto.OrderAdditional.Comment, mCommentEdit.getText().toString());
        }

        // The stored promo code is always sent with the "RU" prefix added.
        dto.setAdditional(OrderDto.OrderAdditional.PromoCode, "RU" + PreferencesHelper.getContactPreferences()
                .getString("promo_code", ""));
        for (PurchasableHelper order : Cart.getInstance().getOrderList()) {
            // A personal offer goes on the order as a whole and adds nothing to the subtotal or
            // total.
            if (order.isPersonalOffer()) {
                dto.setPersonalOffer(Cart.getInstance().getOffer());
                continue;
            }

            OrderPositionDto position = new OrderPositionDto(order, Cart.getInstance().getCount(order), type);
            // With price columns enabled, the price for this order type is used, otherwise the
            // plain price.
            position.Price = Core.getInstance().getApplicationStyle().priceColumnsEnabled()
                    ? order.getPrice(type) : order.getPrice();
            // Example with a 10% discount, a price of 200 and a count of 3: the raw cost grows by
            // 600 and the item cost becomes 180, so the total grows by 540. Items that ignore
            // discounts add the full 600 to both.
            rawCost += Cart.getInstance().getCount(order) * position.Price;
            itemCost = position.Price;
            if (!order.isDiscountIgnored()) {
                itemCost -= itemCost * dto.Discount / 100f;
            }
            totalCost += itemCost * Cart.getInstance().getCount(order);

            dto.addPosition(position);
        }
        dto.Subtotal = rawCost;
        // The fixed discount is subtracted once from the whole total, and the result is clamped at
        // 0. For example, a total of 490 with a fixed discount of 600 gives 0, not -110.
        totalCost = totalCost - fixedDiscount;
        if (totalCost < 0) {
            totalCost = 0;
        }
        dto.setTotal(totalCost);
        return dto;
    }

    protected void sendOrder(OrderDto dto) {
        // The order is kept for retry through POSITIVE and for reportOrderCompleted after payment.
        mOrderDto = dto;
        BaseActivity activity = (BaseActivity) getActivity();
        AppsInforinoService service = activity.getApiService();
        // The dialog is built and shown before the request is queued, so the callbacks always find
        // mProgressDialog set. onAny sends both the OK and the try-again buttons to onClick.
        mProgressDialog = new MaterialDialog.Builder(activity)
                .content(R.string.sending_order)
                .progress(true, 0)
                .cancelable(false)
                .neutralText(R.string.ok)
                .showListener(this)
                .onAny(this)
                .show();
        service.createOrder(Core.getInstance().getInforinoAppsId(),
                2, "android",
                Core.getInstance().getAndroidDeviceId(),
                mOrderDto).enqueue(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_PAYMENTS) {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
            builder.neutralText("ОК");
            switch (resultCode) {
                // A paid result completes the order just as a direct success does. Cancelled or
                // failed payments add a try-again button that resends the stored order.
                case BasePaymentActivity.RESULT_PAID:
                    Core.getInstance().reportOrderCompleted(mOrderDto);
                    builder.content(R.string.payment_result_success);
                    mOrderSucceed = true;
                    break;
                case BasePaymentActivity.RESULT_CANCELLED:
                    builder.content(R.string.payment_result_cancelled);
                    builder.positiveText(R.string.try_again);
                    break;
                case BasePaymentActivity.RESULT_FAILED:
                    builder.content(R.string.payment_result_failure);
                    builder.positiveText(R.string.try_again);
                    break;
                // A result code of 0, which is Activity.RESULT_CANCELED, closes nothing and shows
                // no dialog, so mOrderSucceed stays unchanged.
                case 0:
                    return;
            }
            builder.onAny(this);
            mProgressDialog = builder.show();
        } else if (requestCode == REQUEST_CODE_TERMS) {
            // Result codes other than 1 and 2 leave the payment selection as it was.
            switch (resultCode) {
                case 1: // accept
                    mPaymentOptions.confirmSelection();
                    // fall through
                case 2: // decline
                    mPaymentOptions.cancelSelection();
                    break;
            }
        }
    }

}
