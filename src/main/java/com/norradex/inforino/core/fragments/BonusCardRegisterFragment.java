/*
 * Shows the bonus-card registration form, built from the bonus card settings, and submits it to
 * the API. A tap on the submit button checks the personal fields and the privacy box, saves the
 * fields, builds a BonusCardRegisterDto and sends it. If the response carries a confirm hash, an
 * SMS confirmation activity starts with request code 767, and onActivityResult resends the same
 * DTO with that hash and the entered code. Otherwise registration finishes at once.
 * mRegistrationDto, mBonusCard and mProgress are shared between onClick and onActivityResult, so
 * the SMS step relies on the first request having set them.
 */
package com.norradex.inforino.core.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norradex.inforino.core.BaseDialog;
import com.norradex.inforino.core.BonusCard;
import com.norradex.inforino.core.BonusCardRegisterDto;
import com.norradex.inforino.core.BonusCardSettings;
import com.norradex.inforino.core.Core;
import com.norradex.inforino.core.DiscountCard;
import com.norradex.inforino.core.R;
import com.norradex.inforino.core.SmsConfirmationActivity;
import com.norradex.inforino.core.StyleHelper;
import com.norradex.inforino.core.api.ApiResponse;
import com.norradex.inforino.core.api.v2.DiscountCardResponseDto;
import com.norradex.inforino.core.ui.InforinoButton;
import com.norradex.inforino.core.ui.InforinoCheckBox;
import com.norradex.inforino.core.ui.PersonalGroup;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.kaopiz.kprogresshud.KProgressHUD;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BonusCardRegisterFragment extends BaseFragment implements View.OnClickListener {
    private PersonalGroup mPersonalGroup;
    private InforinoCheckBox mPrivacyAgree;
    private TextView mPrivacyLink;
    private TextView mTermsLink;
    private InforinoButton mSubmitButton;
    /**
     * Shown when a request starts and dismissed by whichever callback ends the flow; during SMS
     * confirmation it stays up until onActivityResult runs.
     */
    private KProgressHUD mProgress;
    /**
     * Payload of the latest successful response; its confirm hash from the first response is
     * reused in the confirmation request.
     */
    private BonusCard mBonusCard;
    /**
     * Kept after the first request so that the SMS-confirmed request sends the very same
     * registration data.
     */
    private BonusCardRegisterDto mRegistrationDto;
    private BonusCardSettings mSettings;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bonus_card_register, container, false);
        StyleHelper.setBodyBackground(view);

        // Read once here; onClick later uses mSettings.terms and mSettings.privacy, so clicks
        // depend on this view having been created.
        mSettings = Core.getInstance().getBonusCardSettings();

        getBaseActivity().setTitle(mSettings.registerHeader);

        mPersonalGroup = view.findViewById(R.id.bonus_card_personal);
        // The title and the submit text are only overridden when the settings give a non-empty
        // value; otherwise the layout's own text stays.
        if (!TextUtils.isEmpty(mSettings.leadTitle)) {
            mPersonalGroup.setTitle(mSettings.leadTitle);
        }
        mPersonalGroup.applyFieldsSettings(mSettings.getClientFields());
        mPersonalGroup.setAdditionalFields(mSettings.getPersonalFields());
        // Called after the fields are configured; saveDataToStorage in onClick writes back what
        // the user submits, so the form comes back prefilled next time.
        mPersonalGroup.loadDataFromStorage();

        mPrivacyAgree = view.findViewById(R.id.bonus_card_privacy);

        mSubmitButton = view.findViewById(R.id.bonus_card_register);
        if (mSettings.shouldChangeRegisterColor()) {
            mSubmitButton.setBackgroundColor(mSettings.getRegisterColor());
        }
        if (!TextUtils.isEmpty(mSettings.submitTitle)) {
            mSubmitButton.setText(mSettings.submitTitle);
        }
        mSubmitButton.setOnClickListener(this);

        mPrivacyLink = view.findViewById(R.id.bonus_card_privacy_read);
        mPrivacyLink.setOnClickListener(this);

        mTermsLink = view.findViewById(R.id.bonus_card_terms_read);
        mTermsLink.setOnClickListener(this);

        return view;
    }

    public static BonusCardRegisterFragment newInstance() {
        return new BonusCardRegisterFragment();
    }

    @Override
    public void onClick(View view) {
        if (R.id.bonus_card_register == view.getId()) {
            // The personal group is validated before the checkbox is looked at, so its own field
            // errors still show when the box is unticked; a ticked box clears any earlier checkbox
            // error.
            boolean isValid = mPersonalGroup.isValid();
            if (!mPrivacyAgree.isChecked()) {
                mPrivacyAgree.setError(getString(R.string.required_field));
                isValid = false;
            } else {
                mPrivacyAgree.setError(null);
            }
            // Nothing is saved or sent unless the personal group passes validation and the privacy
            // box is ticked.
            if (isValid) {
                mPersonalGroup.saveDataToStorage();

                mRegistrationDto = new BonusCardRegisterDto();
                mRegistrationDto.User = mPersonalGroup.getUserDto();
                mRegistrationDto.Extension = mPersonalGroup.getPersonalResult();

                mProgress = KProgressHUD
                        .create(getActivity())
                        .show();

                // Arguments are the apps id, the constant 2, "android", the device id and the DTO;
                // the confirmation call in onActivityResult sends the same four leading values.
                getBaseActivity().getApiService()
                        .registerBonusCard(
                                Core.getInstance().getInforinoAppsId(),
                                2,
                                "android",
                                Core.getInstance().getAndroidDeviceId(),
                                mRegistrationDto
                        )
                        .enqueue(new Callback<ApiResponse>() {
                            @Override
                            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                                // A null body covers responses without a parsed body, such as HTTP
                                // errors; the dialog then shows the HTTP status message instead of
                                // the API message.
                                if (response.body() == null || !response.body().isSucceeded()) {
                                    if (mProgress != null) {
                                        mProgress.dismiss();
                                    }
                                    getBaseActivity().showErrorDialog(response.body() != null
                                            ? response.body().getMessage() : response.message());
                                } else {
                                    mBonusCard = response.body().getPayload(BonusCard.class);

                                    // A confirm hash means the registration has to be confirmed by SMS first
                                    if (mBonusCard.getConfirmHash() != null) {
                                        // The progress HUD is deliberately left showing here;
                                        // onActivityResult dismisses it once the SMS screen
                                        // returns.
                                        startActivityForResult(
                                                SmsConfirmationActivity.intent(getActivity(), mBonusCard.getConfirmHash()),
                                                767
                                        );
                                    } else {
                                        if (mProgress != null) {
                                            mProgress.dismiss();
                                        }
                                        Core.getInstance().setBonusCard(mBonusCard);
                                        // Only when the apps id equals 74843 does the home screen
                                        // get flagged for reload, a valid discount card get copied
                                        // into DiscountCard and Core, and the "start" action run;
                                        // any other app opens the bonus card screen as root.
                                        if (Core.getInstance().getInforinoAppsId() == 74843) {
                                            Core.getInstance().setHomeReloadNeeded(true);
                                            DiscountCardResponseDto discountCardDto = mBonusCard.getDiscountCard();
                                            if (discountCardDto.isValid()) {
                                                // The purchases sum is narrowed to float for
                                                // DiscountCard; the DTO itself is also stored in
                                                // Core.
                                                DiscountCard.getInstance().update(
                                                        discountCardDto.getNumber(),
                                                        discountCardDto.getPurchasesSum().floatValue(),
                                                        discountCardDto.getPersonalDiscount(),
                                                        discountCardDto.getDiscountTitle()
                                                );
                                                Core.getInstance().setDiscountCardDto(discountCardDto);
                                            }

                                            getBaseActivity().performAction("start");
                                        } else {
                                            getBaseActivity().performActionAsRoot("bonus_card");
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<ApiResponse> call, Throwable t) {
                                if (mProgress != null) {
                                    mProgress.dismiss();
                                }
                                // Network failures show the localized exception text and send the
                                // request URL and the exception to Crashlytics.
                                getBaseActivity().showErrorDialog(t.getLocalizedMessage());

                                FirebaseCrashlytics.getInstance().log(call.request().url().toString());
                                FirebaseCrashlytics.getInstance().recordException(t);
                            }
                        });
            }
        } else if (R.id.bonus_card_terms_read == view.getId()) {
            BaseDialog.show(
                    this,
                    getString(R.string.checkout_terms),
                    mSettings.terms
            );
        } else if (R.id.bonus_card_privacy_read == view.getId()) {
            // Dismissing the privacy dialog ticks the agreement box, so reading the policy counts
            // as consent; the terms dialog has no such listener.
            BaseDialog.show(
                    this,
                    getString(R.string.checkout_privacy),
                    mSettings.privacy
            ).setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    mPrivacyAgree.setChecked(true);
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 767 with result code 1 counts as a confirmed code. Any other result,
        // including a cancel, or any other request code just hides the HUD left up by onClick.
        if (requestCode == 767 && resultCode == 1) {
            String code = data.getStringExtra("ARG_CONFIRM_CODE");
            mRegistrationDto.toString();
            // This overload adds the confirm hash from the first response and the code typed on
            // the SMS screen to the same DTO object sent before.
            getBaseActivity().getApiService()
                    .registerBonusCard(
                            Core.getInstance().getInforinoAppsId(),
                            2,
                            "android",
                            Core.getInstance().getAndroidDeviceId(),
                            mBonusCard.getConfirmHash(),
                            code,
                            mRegistrationDto
                    )
                    .enqueue(new Callback<ApiResponse>() {
                        @Override
                        public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                            // On success the returned card replaces the first response's card and
                            // the bonus card screen opens as root; there is no apps-id special
                            // case on this path.
                            if (response.body() != null && response.body().isSucceeded()) {
                                if (mProgress != null) {
                                    mProgress.dismiss();
                                }

                                mBonusCard = response.body().getPayload(BonusCard.class);
                                Core.getInstance().setBonusCard(mBonusCard);
                                getBaseActivity().performActionAsRoot("bonus_card");
                            } else {
                                if (mProgress != null) {
                                    mProgress.dismiss();
                                }
                                getBaseActivity().showErrorDialog(response.body() != null
                                        ? response.body().getMessage() : response.message());
                            }
                        }

                        @Override
                        public void onFailure(Call<ApiResponse> call, Throwable t) {
                            if (mProgress != null) {
                                mProgress.dismiss();
                            }
                            getBaseActivity().showErrorDialog(t.getLocalizedMessage());

                            FirebaseCrashlytics.getInstance().log(call.request().url().toString());
                            FirebaseCrashlytics.getInstance().recordException(t);
                        }
                    });
        } else {
            if (mProgress != null) {
                mProgress.dismiss();
            }
        }
    }
}
