/*
 * Lets the user pick how many bonuses, or in deposit mode how much deposit money, to spend on the
 * cart, and returns that amount to the host activity. onCreate reads the mode from the arguments
 * and the order type from the activity's intent, then derives the spending limit from the cart
 * total and the cached bonus card. onResume fetches the card again, recomputes the limit the same
 * way and redraws the labels through setTextes. The commit button checks the entered number
 * against the limit and the balance, and on success finishes the activity with RESULT_OK and a
 * float extra "BONUSES".
 */
package com.norradex.inforino.core.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.norradex.inforino.core.BonusCard;
import com.norradex.inforino.core.Cart;
import com.norradex.inforino.core.Core;
import com.norradex.inforino.core.R;
import com.norradex.inforino.core.StyleHelper;
import com.norradex.inforino.core.api.ApiResponse;
import com.norradex.inforino.core.ui.ExtendedButton;
import com.norradex.inforino.core.ui.ExtendedEditText;
import com.norradex.inforino.core.ui.ExtendedTextView;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BonusPaymentFragment extends Fragment implements View.OnClickListener {
    /**
     * Cart total for the order type; in deposit mode it is also the spending limit.
     */
    private float mPriceTotal;
    /**
     * Spending limit. Bonus mode example: total 1000, maximum percent 30, balance 250 gives
     * min(ceil(300), 250) = 250.
     */
    private float mBonusesMaximum;
    private ExtendedTextView mOrderTotal;
    private ExtendedTextView mBalanceLabel;
    private ExtendedTextView mBalanceTitle;
    private ExtendedTextView mBonusLimits;
    private ExtendedTextView mBonusPercent;
    private ExtendedEditText mBonusesField;
    private KProgressHUD mProgress;
    private BonusCard mBonusCard;
    private boolean mIsDeposit;
    private BaseCheckoutFragment.OrderTypeEnum mOrderType;

    /**
     * The deposit flag travels in the arguments so it survives fragment re-creation; onCreate
     * reads it back.
     */
    public static Fragment newInstance(boolean isDeposit) {
        Bundle args = new Bundle();
        args.putBoolean("ARG_IS_DEPOSIT", isDeposit);

        BonusPaymentFragment fragment = new BonusPaymentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mIsDeposit = getArguments().getBoolean("ARG_IS_DEPOSIT");
        }

        // The cart total below is taken for this order type, which comes from the host activity's
        // intent rather than from the fragment arguments.
        mOrderType = BaseCheckoutFragment.OrderTypeEnum.fromString(
                getActivity().getIntent().getStringExtra("ARG_ORDER_TYPE"));

        // mBonusCard is dereferenced in the limit below and in setTextes, so a card has to be
        // cached in Core before this fragment is created.
        mBonusCard = Core.getInstance().getBonusCard();
        mPriceTotal = Cart.getInstance().getTotalPrice(mOrderType);
        if (mIsDeposit) {
            mBonusesMaximum = mPriceTotal;
        } else {
            // The percentage share is rounded up before capping: total 999 at 15 percent gives
            // ceil(149.85) = 150, then the lower of 150 and the balance is taken.
            mBonusesMaximum = (float) Math.min(
                    Math.ceil(mPriceTotal * (Core.getInstance().getBonusCardSettings().getMaximumBonusesPercent().floatValue() / 100.0F)),
                    mBonusCard.getBalance().floatValue()
            );
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bonus_payment, container, false);
        StyleHelper.setBodyBackground(view);

        mOrderTotal = view.findViewById(R.id.order_total);
        mBalanceTitle = view.findViewById(R.id.bonus_balance_title);
        mBalanceLabel = view.findViewById(R.id.bonus_card_balance);
        mBonusPercent = view.findViewById(R.id.bonus_card_maximum_percent);
        mBonusLimits = view.findViewById(R.id.bonus_up_to);
        mBonusesField = view.findViewById(R.id.bonuses);

        ExtendedButton commitButton = view.findViewById(R.id.commit);
        commitButton.setOnClickListener(this);

        setTextes();

        return view;
    }

    /**
     * Fills the labels from the current fields; called from onCreateView and again after each
     * refresh in onResume. The balance title is only replaced in deposit mode, and bonus mode
     * keeps the layout's text.
     */
    private void setTextes() {
        mOrderTotal.setText(String.format(
                Locale.getDefault(),
                "Стоимость заказа %s",
                StyleHelper.getFormattedPrice(mPriceTotal)
        ));

        mBonusPercent.setText(getString(
                R.string.maximum_bonuses_percent,
                Core.getInstance().getBonusCardSettings().getMaximumBonusesPercent()
        ));

        if (mIsDeposit) {
            mBonusPercent.setVisibility(View.INVISIBLE);
            mBalanceTitle.setText("Баланс депозита");
            // %.0f prints whole numbers only, so a balance of 250.6 shows as 251.
            mBalanceLabel.setText(String.format(
                    Locale.getDefault(),
                    "%.0f ₽",
                    mBonusCard.getDepositBalance()
            ));
            mBonusLimits.setText(String.format(
                    Locale.getDefault(),
                    "не более %.0f ₽",
                    mBonusesMaximum
            ));
            mBonusesField.setHint("Сумма списания");
        } else {
            mBalanceLabel.setText(String.format(
                    Locale.getDefault(),
                    "%.0f бонусов",
                    mBonusCard.getBalance()
            ));
            mBonusLimits.setText(String.format(
                    Locale.getDefault(),
                    "не более %.0f бонусов",
                    mBonusesMaximum
            ));
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // A fresh card is fetched on every resume, so the balance and limit also reflect changes
        // made while this screen was in the background.
        mProgress = KProgressHUD
                .create(getActivity())
                .show();

        Core.getInstance().getApiService()
                .getBonusCard(
                        Core.getInstance().getInforinoAppsId(),
                        2,
                        "android",
                        Core.getInstance().getAndroidDeviceId()
                )
                .enqueue(new Callback<ApiResponse>() {
                    @Override
                    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                        if (mProgress != null) {
                            mProgress.dismiss();
                        }

                        // A missing body or payload returns early and leaves the older card, limit
                        // and labels untouched.
                        BonusCard bonusCard = response.body() != null ? response.body().getPayload(BonusCard.class) : null;
                        if (bonusCard == null) {
                            return;
                        }
                        mBonusCard = bonusCard;
                        Core.getInstance().setBonusCard(bonusCard);

                        // Same formula as in onCreate; the two must stay in step or the shown
                        // limit and the checked limit will differ.
                        if (mIsDeposit) {
                            mBonusesMaximum = mPriceTotal;
                        } else {
                            mBonusesMaximum = (float) Math.min(
                                    Math.ceil(mPriceTotal * (Core.getInstance().getBonusCardSettings().getMaximumBonusesPercent().floatValue() / 100.0F)),
                                    mBonusCard.getBalance().floatValue()
                            );
                        }

                        setTextes();
                    }

                    // A failed refresh shows no dialog: the HUD closes, the error is logged and
                    // the earlier values stay in use.
                    @Override
                    public void onFailure(Call<ApiResponse> call, Throwable t) {
                        if (mProgress != null) {
                            mProgress.dismiss();
                        }

                        FirebaseCrashlytics.getInstance().log(call.request().url().toString());
                        FirebaseCrashlytics.getInstance().recordException(t);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Clears the previous error first, so only the result of this attempt is shown.
        mBonusesField.setError(null);

        float value;

        try {
            // Empty or non-numeric input throws here and shows the "enter an amount" error instead
            // of a limit error.
            value = Float.parseFloat(mBonusesField.getEditText().getText().toString());
        } catch (NumberFormatException e) {
            if (mIsDeposit) {
                mBonusesField.setError("Введите сумму к списанию");
            } else {
                mBonusesField.setError("Введите сумму бонусов к списанию");
            }
            return;
        }

        // The upper bound is the lower of the computed limit and the card's balance (the deposit's
        // in deposit mode), shown in the error with no decimals.
        float balance = mIsDeposit ? mBonusCard.getDepositBalance() : mBonusCard.getBalance().floatValue();
        // Deposit example: total 1000 and deposit balance 600 give a bound of 600, so entering 700
        // reports a maximum of 600. Zero or negative amounts fall through to the next branch and
        // get the "enter an amount" error.
        if (value > Math.min(mBonusesMaximum, balance)) {
            if (mIsDeposit) {
                mBonusesField.setError(String.format(
                        Locale.getDefault(),
                        "Максимум к списанию: %.0f ₽",
                        Math.min(mBonusesMaximum, balance)
                ));
            } else {
                mBonusesField.setError(String.format(
                        Locale.getDefault(),
                        "Максимум к списанию: %.0f бонусов",
                        Math.min(mBonusesMaximum, balance)
                ));
            }
        } else if (value <= 0) {
            if (mIsDeposit) {
                mBonusesField.setError("Введите сумму к списанию");
            } else {
                mBonusesField.setError("Введите сумму бонусов к списанию");
            }
        } else {
            // The accepted amount goes back as a float extra, and the activity that hosts this
            // fragment is finished.
            Intent data = new Intent();
            data.putExtra("BONUSES", value);
            getActivity().setResult(Activity.RESULT_OK, data);
            getActivity().finish();
        }
    }
}
