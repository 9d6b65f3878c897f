/*
 * Shows terms text with decline and accept buttons for a route string that is passed through
 * newInstance and read back in onCreate. Decline is tagged "back" and handled by the host
 * BaseActivity. Accept is set up per route. It may be tagged with an action name and handed to the
 * activity. It may instead create a loyalty card through the API. It may also store a preference
 * flag saying the terms were shown and then restart navigation at a root route. The text comes
 * from Core's loyalty or bonus card settings or from DiscountCard.
 */
package com.norradex.inforino.core.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norradex.inforino.core.BaseActivity;
import com.norradex.inforino.core.BonusCardSettings;
import com.norradex.inforino.core.Core;
import com.norradex.inforino.core.DiscountCard;
import com.norradex.inforino.core.LoyaltyCard;
import com.norradex.inforino.core.PreferencesHelper;
import com.norradex.inforino.core.R;
import com.norradex.inforino.core.StyleHelper;
import com.norradex.inforino.core.api.ApiResponse;
import com.norradex.inforino.core.api.dto.ApplicationStyle;
import com.norradex.inforino.core.api.v2.LoyaltyCardCreationDto;
import com.norradex.inforino.core.api.v2.LoyaltyCardSettings;
import com.norradex.inforino.core.dialogs.RequestProgressDialog;
import com.norradex.inforino.core.ui.InforinoButton;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

import trikita.log.Log;

public class BaseAgreementFragment extends BaseFragment {
    private static final String ARG_ROUTE = "ARG_ROUTE";
    /**
     * Must be non-null by onCreateView, which calls equals on it; newInstance is how the argument
     * gets set.
     */
    private String mRoute;
    protected TextView mAgreementText;
    protected InforinoButton mDeclineButton;
    protected InforinoButton mAcceptButton;
    private RequestProgressDialog mProgressDialog;

    /**
     * Stores the route in the arguments bundle so it survives fragment re-creation, unlike a
     * constructor parameter.
     */
    public static BaseAgreementFragment newInstance(String route) {
        Bundle args = new Bundle();
        args.putString(ARG_ROUTE, route);
        BaseAgreementFragment fragment = new BaseAgreementFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mRoute = getArguments().getString(ARG_ROUTE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_base_agreement, container, false);
        StyleHelper.setBodyBackground(view);

        // The host must be a BaseActivity; it serves as the click listener for every tagged button
        // and supplies the API service.
        final BaseActivity activity = (BaseActivity) getActivity();
        ApplicationStyle style = Core.getInstance().getApplicationStyle();

        mAgreementText = view.findViewById(R.id.f_agreement_text);

        mDeclineButton = view.findViewById(R.id.f_agreement_decline);
        // The tag under inforino_action_name carries the action string, and the activity is the
        // listener that receives the click.
        mDeclineButton.setTag(R.id.inforino_action_name, "back");
        mDeclineButton.setOnClickListener(activity);

        mAcceptButton = view.findViewById(R.id.f_agreement_accept);

        if (mRoute.equals("loyalty_card")) {
            LoyaltyCardSettings settings = Core.getInstance().getLoyaltyCardSettings();
            mAgreementText.setText(settings.getTerms());
            // When registration is required, accept is handed to the activity as
            // "loyalty_card_reg"; otherwise the card is created directly from this screen.
            if (style.mustRegisterLoyaltyCard()) {
                mAcceptButton.setTag(R.id.inforino_action_name, "loyalty_card_reg");
                mAcceptButton.setOnClickListener(activity);
            } else {
                mAcceptButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An empty DTO is sent as the body, together with the app id, the fixed
                        // values 2 and "android", and the device id.
                        LoyaltyCardCreationDto dto = new LoyaltyCardCreationDto();
                        activity.getApiService()
                                .createLoyaltyCard(
                                        Core.getInstance().getInforinoAppsId(),
                                        2,
                                        "android",
                                        Core.getInstance().getAndroidDeviceId(),
                                        dto)
                                .enqueue(new Callback<ApiResponse>() {
                                    @Override
                                    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                                        Log.d("onResponse");
                                        // An error status has no body and is taken as a failure.
                                        if (response.body() == null) {
                                            // Routing through onFailure gives error statuses the
                                            // same logging and crash reporting as transport
                                            // errors.
                                            onFailure(call, new HttpException(response));
                                            return;
                                        }
                                        LoyaltyCard payload = response.body().getPayload(LoyaltyCard.class);
                                        // The returned card is stored in Core before the activity
                                        // is asked to perform "loyalty_card", so the next screen
                                        // can read it.
                                        Core.getInstance().setLoyaltyCard(payload);

                                        activity.performAction("loyalty_card");
                                    }

                                    @Override
                                    public void onFailure(Call<ApiResponse> call, Throwable t) {
                                        // Failure is only logged and reported; no message is shown
                                        // and the user stays on this screen.
                                        Log.d("onFailure");
                                        t.printStackTrace();
                                        FirebaseCrashlytics.getInstance().recordException(t);
                                    }
                                });
                    }
                });
            }
        } else if (mRoute.equals("single_auth")) {
            BonusCardSettings settings = Core.getInstance().getBonusCardSettings();

            // The activity title is replaced only by a non-empty header, so an empty one keeps the
            // current title.
            if (!TextUtils.isEmpty(settings.headerTitle)) {
                activity.setTitle(settings.headerTitle);
            }

            mAgreementText.setText(settings.terms);
            // Unlike the card routes below, single_auth always uses "bonus_card_init", whatever
            // the register and attach flags say.
            mAcceptButton.setTag(R.id.inforino_action_name, "bonus_card_init");
            mAcceptButton.setOnClickListener(activity);
        } else if (mRoute.equals("bonus_card") || mRoute.equals("deposit_card")) {
            BonusCardSettings settings = Core.getInstance().getBonusCardSettings();

            if (!TextUtils.isEmpty(settings.headerTitle)) {
                activity.setTitle(settings.headerTitle);
            }

            mAgreementText.setText(settings.terms);
            // For example, canRegisterCard false gives "bonus_card_attach" whatever canAttachCard
            // is. Register true with attach false gives "bonus_card_register". Both true gives
            // "bonus_card_init".
            if (!settings.canRegisterCard) {
                mAcceptButton.setTag(R.id.inforino_action_name, "bonus_card_attach");
            } else if (!settings.canAttachCard) {
                mAcceptButton.setTag(R.id.inforino_action_name, "bonus_card_register");
            } else {
                mAcceptButton.setTag(R.id.inforino_action_name, "bonus_card_init");
            }
            mAcceptButton.setOnClickListener(activity);
        } else if (mRoute.equals("bonus_terms")) {
            BonusCardSettings settings = Core.getInstance().getBonusCardSettings();

            if (!TextUtils.isEmpty(settings.headerTitle)) {
                activity.setTitle(settings.headerTitle);
            }

            mAgreementText.setText(settings.terms);

            mAcceptButton.setOnClickListener(view1 -> {
                // The shown flag is written before navigating, and apply stores it asynchronously.
                PreferencesHelper.getApplicationPreferences().edit().putBoolean("BONUS_TERMS_SHOWN", true).apply();
                getBaseActivity().performActionAsRoot("bonus_card");
            });
        } else if (mRoute.equals("discount_card_terms")) {
            // Discount terms come from the DiscountCard singleton rather than from Core's
            // settings.
            mAgreementText.setText(DiscountCard.getInstance().getTerms());

            mAcceptButton.setOnClickListener(view1 -> {
                PreferencesHelper.getApplicationPreferences().edit().putBoolean("DISCOUNT_TERMS_SHOWN", true).apply();
                getBaseActivity().performActionAsRoot("discount_cards");
            });
        }

        // With an unmatched route, accept has no listener and the text stays as the layout defines
        // it.
        return view;
    }


}
