/*
 * Drives a phone-based sign-in and registration screen. The user enters a phone number, the verify
 * button checks it and sends an authorization request, and the server reply either opens an SMS
 * confirmation screen or completes sign-in. The single AccountAuthDto built by the verify click is
 * reused by later requests and collects the confirmation hash, the SMS code and, for new accounts,
 * the personal details. The confirmation and registration pages are toggled to show progress: a
 * new account switches to the registration page, whose register button repeats the authorization
 * with the filled-in data. On success the account is stored in Core and in the contact
 * preferences, an optional discount-card check runs, and the base activity performs the action
 * passed to newInstance.
 */
package com.norradex.inforino.core.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.norradex.inforino.core.BaseDialog;
import com.norradex.inforino.core.Core;
import com.norradex.inforino.core.DiscountCard;
import com.norradex.inforino.core.PreferencesHelper;
import com.norradex.inforino.core.R;
import com.norradex.inforino.core.SmsConfirmationActivity;
import com.norradex.inforino.core.StyleHelper;
import com.norradex.inforino.core.api.ApiResponse;
import com.norradex.inforino.core.api.v2.AccountAuthDto;
import com.norradex.inforino.core.api.v2.AccountDto;
import com.norradex.inforino.core.api.v2.ClientFields;
import com.norradex.inforino.core.api.v2.DiscountCardResponseDto;
import com.norradex.inforino.core.api.v2.OrderUserDto;
import com.norradex.inforino.core.ui.InforinoButton;
import com.norradex.inforino.core.ui.PersonalGroup;
import com.norradex.inforino.core.ui.PrefixedEditText;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import io.michaelrocks.libphonenumber.android.Phonenumber;

import java.text.SimpleDateFormat;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class RegisterFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Bundle key under which newInstance stores the action string that onCreate reads back.
     */
    private static final String ARG_ORDER_TYPE = "ARG_ORDER_TYPE";

    private PersonalGroup mPersonalGroup;
    private InforinoButton mRegisterButton;
    /**
     * Page holding the personal-details group. Its visibility also decides in onActivityResult
     * whether a confirmed code triggers a new authorization or waits for the register button.
     */
    private View mRegistrationPage;
    private View mConfirmationPage;
    private InforinoButton mVerifyButon;
    /**
     * Action string sent with the authorization request and later passed to performAction. The
     * value "discount_cards" adds a discount-card check after sign-in. It stays null if the
     * fragment has no arguments bundle.
     */
    private String mAction;
    private PrefixedEditText mPhoneField;
    /**
     * Watcher that formats phone input. Its phone utility also parses and validates the number on
     * the verify click.
     */
    private PersonalGroup.PhoneNumberTextWatcher mTextWatcher;
    /**
     * Request object shared across round trips. It is created only in the verify-phone branch, so
     * the register click and onActivityResult depend on that branch having run first.
     */
    private AccountAuthDto mAccountAuth;
    /**
     * Progress dialog built on the first authorize call and reused by later calls.
     */
    private MaterialDialog mProgressDialog;
    private CheckBox mPrivacyAgree;

    public RegisterFragment() {
        // Required empty public constructor
    }

    /**
     * Stores the action in the arguments, so it is still available when the framework re-creates
     * the fragment through the empty constructor.
     */
    public static Fragment newInstance(String action) {

        Bundle args = new Bundle();
        args.putString(ARG_ORDER_TYPE, action);

        RegisterFragment fragment = new RegisterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The "checkout" default applies only when the bundle lacks the key. A missing bundle
            // leaves mAction null.
            mAction = getArguments().getString(ARG_ORDER_TYPE, "checkout");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_register, container, false);
        StyleHelper.setBodyBackground(view);
        mConfirmationPage = view.findViewById(R.id.confirmation);
        mRegistrationPage = view.findViewById(R.id.registration);
        ClientFields fields = Core.getInstance().getClientFields();
        mPhoneField = view.findViewById(R.id.checkout_phone);
        // The country code is shown as a prefix, so the field text holds only the national part.
        // Callers prepend the code again before parsing or sending the number.
        mPhoneField.setPrefix(Core.getInstance().getApplicationStyle().getCountryCode() + " ");
        mPhoneField.setShowOnFocus(true);
        // The region passed to the watcher is the upper-cased locale, the same region used later
        // when parsing the number.
        mTextWatcher = new PersonalGroup.PhoneNumberTextWatcher(Core.getInstance().getApplicationStyle().getCountryLocale().toUpperCase(), getContext());
        mPhoneField.addTextChangedListener(mTextWatcher);
        mVerifyButon = view.findViewById(R.id.btn_verify_phone);
        mVerifyButon.setOnClickListener(this);

        mPersonalGroup = view.findViewById(R.id.personal_group);

        mPrivacyAgree = view.findViewById(R.id.privacy);
        // Unchecking the box marks it with a required-field error at once, and checking it clears
        // the error.
        mPrivacyAgree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (!isChecked) {
                    mPrivacyAgree.setError(getString(R.string.required_field));
                } else {
                    mPrivacyAgree.setError(null);
                }
            }
        });
        // When privacy is disabled, both the box and its link are hidden, and validate skips the
        // privacy check.
        mPrivacyAgree.setVisibility(fields.PrivacyEnabled ? View.VISIBLE : View.GONE);

        TextView privacyRead = view.findViewById(R.id.privacy_read);
        privacyRead.setTextColor(Core.getInstance().getApplicationStyle().getColor1());
        privacyRead.setOnClickListener(this);
        privacyRead.setVisibility(fields.PrivacyEnabled ? View.VISIBLE : View.GONE);

        mRegisterButton = view.findViewById(R.id.register_button);
        mRegisterButton.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View view) {
        // Phone verification parses the country code plus the field text for the configured
        // region. It stops with a field error if parsing fails or the number is invalid.
        if (R.id.btn_verify_phone == view.getId()) {
            boolean isValid;
            try {
                Phonenumber.PhoneNumber numberParsed = mTextWatcher.getPhoneUtil().parse(Core.getInstance().getApplicationStyle().getCountryCode() + mPhoneField.getText().toString(), Core.getInstance().getApplicationStyle().getCountryLocale().toUpperCase());
                isValid = mTextWatcher.getPhoneUtil().isValidNumber(numberParsed);
                // Rewrites the field from the parsed national number through the watcher's
                // reformat, so the phone built below comes from parsed digits rather than raw
                // input.
                mPhoneField.setText(mTextWatcher.reformat(Long.toString(numberParsed.getNationalNumber()), 1));
            } catch (Exception e) {
                // Any parse exception counts as an invalid number instead of propagating.
                isValid = false;
            }

            if (!isValid) {
                mPhoneField.setError(getContext().getString(R.string.invalid_phone_format));
                return;
            }
            OrderUserDto user = new OrderUserDto();
            user.setPhone(Core.getInstance().getApplicationStyle().getCountryCode() + mPhoneField.getText().toString());
            // A fresh request replaces any previous one, discarding an earlier confirmation hash
            // or code.
            mAccountAuth = new AccountAuthDto();
            mAccountAuth.setAction(mAction);
            mAccountAuth.setUserDto(user);
            authorize();

        } else if (R.id.register_button == view.getId()) {
            // Registration saves the personal data only after validation passes. The user DTO then
            // replaces the phone-only one, while the confirmation hash and code already on the
            // request are kept.
            if (validate()) {
                mPersonalGroup.saveDataToStorage();
                mAccountAuth.setUserDto(mPersonalGroup.getUserDto());
                authorize();
            }
        } else if (R.id.privacy_read == view.getId()) {
            // Closing the privacy terms dialog in any way ticks the agreement box.
            BaseDialog.show(this, getString(R.string.checkout_privacy), Core.getInstance().getApplicationStyle().getPrivacyTerms())
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            mPrivacyAgree.setChecked(true);
                        }
                    });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A non-empty account UID means the user is already signed in, so the screen is left
        // immediately and nothing below runs.
        if (!TextUtils.isEmpty(Core.getInstance().getAccountUid())) {
            getBaseActivity().onBackPressed();
            return;
        }
        // Focus and the keyboard are forced so the user can type the phone number straight away.
        getBaseActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mPhoneField.requestFocus();
                InputMethodManager imm = (InputMethodManager) getBaseActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            }
        });
        // Prefills the phone field from the contact preferences. Every occurrence of the country
        // code is removed, because the field already shows it as a prefix, and the remainder is
        // trimmed.
        String savedPhone = PreferencesHelper.getContactPreferences().getString("phone", "");
        if (savedPhone == null) savedPhone = "";
        savedPhone = savedPhone.replace(Core.getInstance().getApplicationStyle().getCountryCode(), "").trim();
        mPhoneField.setText(savedPhone);
    }

    /**
     * Combines the personal group's validity with the privacy rule. An unchecked required box
     * fails validation even when all fields are valid, and only the privacy box is focused here.
     */
    protected boolean validate() {
        boolean isValid = mPersonalGroup.isValid();
        View errorView = null;
        if (Core.getInstance().getClientFields().PrivacyEnabled && !mPrivacyAgree.isChecked()) {
            isValid = false;
            mPrivacyAgree.setError(getString(R.string.required_field));
            errorView = mPrivacyAgree;
        } else {
            mPrivacyAgree.setError(null);
        }
        if (errorView != null) {
            errorView.requestFocus();
        }
        return isValid;
    }

    /**
     * Sends mAccountAuth to the server and routes the reply. It is called for the first phone
     * check, again after SMS confirmation, and on registration, so each call sends whatever the
     * request holds at that moment.
     */
    protected void authorize() {
        // The dialog cannot be cancelled by the user, so it stays open until one of the callbacks
        // dismisses it.
        if (mProgressDialog == null) {
            mProgressDialog = new MaterialDialog.Builder(getBaseActivity())
                    .progress(true, 1)
                    .cancelable(false)
                    .title("Передача данных")
                    .build();
        }
        mProgressDialog.show();

        getBaseActivity().getApiService().authorize(Core.getInstance().getInforinoAppsId(),
                4, "android", Core.getInstance().getAndroidDeviceId(), mAccountAuth)
                .enqueue(new Callback<ApiResponse>() {
                    @Override
                    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                        // An error status has no body and is shown as a failed request.
                        if (response.body() == null) {
                            onFailure(call, new HttpException(response));
                            return;
                        }
                        mProgressDialog.dismiss();
                        // A null payload ends the flow without a message once the dialog has
                        // closed.
                        AccountDto accountDto = response.body().getPayload(AccountDto.class);
                        mRegisterButton.setEnabled(true);

                        if (accountDto != null) {
                            // When the account is not yet authorized, the server's phone hash is
                            // kept as the confirmation hash. The SMS screen is then opened with
                            // request code 767, which onActivityResult matches.
                            if (!accountDto.isAuthorized()) {
                                mAccountAuth.setConfirmationHash(accountDto.getPhoneHash());
                                Intent i = SmsConfirmationActivity.intent(getContext(), accountDto.getPhoneHash());
                                startActivityForResult(i, 767);
                                // For a new account, the registration page is shown one second
                                // later. When the SMS screen returns a confirmed code,
                                // onActivityResult sees the page visible and waits for the
                                // register button instead of re-authorizing.
                                if (accountDto.isNewAccount()) {
                                    getBaseActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    mRegistrationPage.setVisibility(View.VISIBLE);
                                                    mConfirmationPage.setVisibility(View.GONE);
                                                }
                                            }, 1000);
                                        }
                                    });
                                }

                            } else {
                                boolean discountCard = false;

                                SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
                                // Setting the account UID marks the user as signed in, and
                                // onResume checks this value.
                                Core.getInstance().setAccountUid(accountDto.getAccountUid());

                                SharedPreferences.Editor prefs = PreferencesHelper.getContactPreferences().edit();
                                prefs.putString("name", accountDto.getName());
                                prefs.putString("phone", accountDto.getPhone());
                                prefs.putString("email", accountDto.getEmail());
                                // The birthday is stored as day.month.year text, or as an empty
                                // string when absent.
                                prefs.putString("bday", accountDto.getBirthday() == null ? "" : dateFormat.format(accountDto.getBirthday()));
                                if (accountDto.getGender() != null) {
                                    // Gender code 1 maps to the first label and any other non-null
                                    // code to the second. Null is written when the server sends no
                                    // gender.
                                    prefs.putString("gender", accountDto.getGender() == 1 ? "Муж." : "Жен.");
                                } else {
                                    prefs.putString("gender", null);
                                }

                                // For the discount-card action, success is deferred to the card
                                // check, and the discountCard flag skips the generic performAction
                                // below.
                                if (mAction.equals("discount_cards")) {
                                    discountCard = true;
                                    // Uses Core's API service rather than the activity's, passing
                                    // the account's additional field as the card parameter.
                                    Core.getInstance().getApiService().checkDiscountCard(Core.getInstance().getInforinoAppsId(),
                                            4,
                                            accountDto.getAdditional(),
                                            "android",
                                            Core.getInstance().getAndroidDeviceId())
                                            .enqueue(new Callback<ApiResponse>() {
                                                @Override
                                                public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                                                    // A missing body is handled the same way as in the
                                                    // outer callback and routed to this inner onFailure.
                                                    if (response.body() == null) {
                                                        onFailure(call, new HttpException(response));
                                                        return;
                                                    }
                                                    mProgressDialog.dismiss();
                                                    Log.d("Register", "onResponse: ");
                                                    DiscountCardResponseDto responseDto = response.body().getPayload(DiscountCardResponseDto.class);
                                                    // Only a valid card updates the DiscountCard
                                                    // singleton and Core and performs the action.
                                                    // Otherwise the user stays on this screen with no
                                                    // message.
                                                    if (responseDto != null && responseDto.isValid()) {
                                                        DiscountCard.getInstance().update(responseDto.getNumber(),
                                                                responseDto.getPurchasesSum().floatValue(),
                                                                responseDto.getPersonalDiscount(),
                                                                responseDto.getDiscountTitle());
                                                        Core.getInstance().setDiscountCardDto(responseDto);
                                                        getBaseActivity().performAction(mAction);
                                                    }
                                                }

                                                @Override
                                                public void onFailure(Call<ApiResponse> call, Throwable t) {
                                                    // A failed card check shows the same internet error
                                                    // dialog as the outer request, re-enables the button
                                                    // and records the exception.
                                                    mProgressDialog.dismiss();
                                                    new MaterialDialog.Builder(getBaseActivity())
                                                            .title(R.string.error)
                                                            .content(R.string.error_internet)
                                                            .positiveText(R.string.ok)
                                                            .show();
                                                    mRegisterButton.setEnabled(true);
                                                    FirebaseCrashlytics.getInstance().recordException(t);
                                                }
                                            });
                                }
                                // The contact preferences are applied right after the card request
                                // is enqueued, without waiting for its result.
                                prefs.apply();
                                if (!discountCard) {
                                    getBaseActivity().performAction(mAction);
                                }

                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponse> call, Throwable t) {
                        // Any failure, including an error status with no body, closes the progress
                        // dialog and shows a generic internet error. The exception is recorded in
                        // Crashlytics.
                        mProgressDialog.dismiss();
                        new MaterialDialog.Builder(getBaseActivity())
                                .title(R.string.error)
                                .content(R.string.error_internet)
                                .positiveText(R.string.ok)
                                .show();
                        mRegisterButton.setEnabled(true);
                        FirebaseCrashlytics.getInstance().recordException(t);
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 767 identifies the SMS confirmation screen started in authorize.
        if (requestCode == 767) {
            // Result code 1 carries the confirmation code. If the registration page is hidden (an
            // existing account), authorize runs again at once. Otherwise the confirmed phone is
            // fixed in the personal group, and authorization waits for the register button.
            if (resultCode == 1) {
                String confirmCode = data.getStringExtra("ARG_CONFIRM_CODE");
                mAccountAuth.setConfirmationCode(confirmCode);
                if (mRegistrationPage.getVisibility() != View.VISIBLE)
                    authorize();
                else {
                    mPersonalGroup.setFixedPhone(mPhoneField.getText());
                }
            } else {
                // Any other result returns the user to the confirmation page and hides
                // registration.
                mConfirmationPage.setVisibility(View.VISIBLE);
                mRegistrationPage.setVisibility(View.GONE);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
