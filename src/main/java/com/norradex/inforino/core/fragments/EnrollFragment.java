/*
 * Collects a phone, name and email to enroll in one offer and sends them to the enroll-offer API.
 * onCreate loads the Offer by the id from the arguments. onCreateView fills the fields from the
 * contact preferences and adds live required-field errors. onClick validates the form, writes the
 * contacts back to preferences, disables the button and sends the request. The request callbacks
 * move the progress dialog to success or failure, and its close callback either performs the
 * "start" action or re-enables the checkout button.
 */
package com.norradex.inforino.core.fragments;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.norradex.inforino.core.BaseActivity;
import com.norradex.inforino.core.BaseDialog;
import com.norradex.inforino.core.Core;
import com.norradex.inforino.core.PreferencesHelper;
import com.norradex.inforino.core.R;
import com.norradex.inforino.core.StyleHelper;
import com.norradex.inforino.core.api.ApiRequest;
import com.norradex.inforino.core.api.dto.EnrollOfferDto;
import com.norradex.inforino.core.database.Offer;
import com.norradex.inforino.core.dialogs.RequestProgressDialog;
import com.norradex.inforino.core.ui.InforinoButton;
import com.norradex.inforino.core.ui.PrefixedEditText;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.net.MalformedURLException;

import trikita.log.Log;

/**
 * The fragment is its own click listener, API response listener and dialog-closed listener, so the
 * same instance is passed to the button, to ApiRequest.getResponse and to
 * RequestProgressDialog.show.
 */
public class EnrollFragment extends BaseFragment implements View.OnClickListener, ApiRequest.ResponseListener, RequestProgressDialog.OnDialogClosedListener {
    public static final String TAG = "EnrollFragment";
    public static final String ARG_OFFER_ID = "ARG_OFFER_ID";

    private PrefixedEditText mPhoneEdit;
    private PrefixedEditText mNameEdit;
    private PrefixedEditText mEmailEdit;
    private CheckBox mPrivacyAgree;

    /**
     * Stays 0 when the fragment has no arguments bundle; the same id is loaded from the database
     * and sent as the request's offer id.
     */
    private long mOfferId;
    private Offer mOffer;
    private InforinoButton mCheckoutButton;
    private RequestProgressDialog mProgressDialog;

    /**
     * The three contact fields that must be non-empty; the live watchers and validate both iterate
     * this array, so they apply the same rule.
     */
    private EditText[] mRequiredFields;

    public EnrollFragment() { }

    /**
     * offerId is a boxed Long that putLong unboxes, so passing null throws NullPointerException
     * here.
     */
    public static EnrollFragment newInstance(Long offerId) {
        Bundle args = new Bundle();
        args.putLong(ARG_OFFER_ID, offerId);

        EnrollFragment fragment = new EnrollFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mOfferId = getArguments().getLong(ARG_OFFER_ID);
        }

        // Loaded in onCreate so that mOffer is ready when onCreateView reads its title.
        mOffer = Core.getInstance().getDaoSession().getOfferDao().load(mOfferId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_enroll_offer, container, false);
        StyleHelper.setBodyBackground(view);

        ((TextView) view.findViewById(R.id.offer_title)).setText(mOffer.getTitle());

        // Prefills each field with the values saved by the last submit, or an empty string when
        // nothing is stored.
        SharedPreferences pref = PreferencesHelper.getContactPreferences();

        mPhoneEdit = view.findViewById(R.id.checkout_phone);
        mPhoneEdit.setText(pref.getString("phone", ""));
        mNameEdit = view.findViewById(R.id.checkout_name);
        mNameEdit.setText(pref.getString("name", ""));
        mEmailEdit = view.findViewById(R.id.checkout_email);
        mEmailEdit.setText(pref.getString("email", ""));

        mPrivacyAgree = view.findViewById(R.id.checkout_privacy);
        // Runs on every checked change, including the setChecked calls in the click handler below,
        // so the error tracks the box either way.
        mPrivacyAgree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (!b) {
                    mPrivacyAgree.setError(getString(R.string.required_field));
                } else {
                    mPrivacyAgree.setError(null);
                }
            }
        });
        // The click listener fires after the box has toggled, so isChecked true means the user
        // just ticked it. Trace: unchecked, tap, checked; setChecked(false) shows the error; the
        // terms dialog opens; dismissing it calls setChecked(true), which clears the error.
        // Unticking skips the dialog and only leaves the error.
        mPrivacyAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(TAG, "mUnloadNeeded.onClick() Checked: " + (mPrivacyAgree.isChecked() ? "true" : "false"));
                // Show the privacy terms first; the box gets checked once the dialog is dismissed
                if (mPrivacyAgree.isChecked()) {
                    mPrivacyAgree.setChecked(false);
                    BaseDialog
                            .show(EnrollFragment.this, getString(R.string.checkout_privacy), Core.getInstance().getApplicationStyle().getPrivacyTerms())
                            .setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialogInterface) {
                                    mPrivacyAgree.setChecked(true);
                                }
                            });

                }
            }
        });

        mRequiredFields = new EditText[] {
                mPhoneEdit,
                mNameEdit,
                mEmailEdit,
        };

        // The loop variable is final so each anonymous watcher can capture its own field; the
        // error appears as soon as a field is emptied and clears on the first typed character.
        for (final EditText field : mRequiredFields) {
            field.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

                @Override
                public void afterTextChanged(Editable editable) {
                    if (TextUtils.isEmpty(editable)) {
                        field.setError(getString(R.string.required_field));
                    } else {
                        field.setError(null);
                    }
                }
            });
        }

        mCheckoutButton = view.findViewById(R.id.checkout_button);
        mCheckoutButton.setOnClickListener(this);

        return view;
    }

    /**
     * Checks every field and the privacy box without stopping early, so all errors show at once.
     * Focus goes to the first failure in the order phone, name, email, privacy. Example: with the
     * name empty and the box unchecked, both get errors, the name field gets focus, and false is
     * returned.
     */
    private boolean validate() {
        boolean valid = true;
        // Focus only the first invalid field
        View fieldToFocus = null;
        for (EditText field : mRequiredFields) {
            if (TextUtils.isEmpty(field.getText())) {
                field.setError(getString(R.string.required_field));
                if (fieldToFocus == null) {
                    fieldToFocus = field;
                }
                valid = false;
            } else {
                field.setError(null);
            }
        }
        if (!mPrivacyAgree.isChecked()) {
            mPrivacyAgree.setError(getString(R.string.required_field));
            if (fieldToFocus == null) {
                fieldToFocus = mPrivacyAgree;
            }
            valid = false;
        } else {
            mPrivacyAgree.setError(null);
        }

        if (fieldToFocus != null) {
            fieldToFocus.requestFocus();
        }
        return valid;
    }

    @Override
    public void onClick(View v) {
        // Only the checkout button is routed here, but the id check keeps other views from
        // triggering a submit.
        if (R.id.checkout_button == v.getId()) {
            if (validate()) {
                EnrollOfferDto request = new EnrollOfferDto();
                request.setAppsId(Core.getInstance().getInforinoAppsId());
                // The address id is sent only in separate-address mode; otherwise the DTO keeps
                // whatever default it has.
                if (Core.getInstance().getApplicationStyle().isSeparateAddressMode()) {
                    request.setAddressId(Core.getInstance().getAddressId());
                }
                request.setOfferId(mOfferId);

                // The contacts are saved before the request is built, so they stay saved even if
                // sending fails; commit writes them synchronously.
                SharedPreferences.Editor pref = PreferencesHelper.getContactPreferences().edit();

                pref.putString("phone", mPhoneEdit.getText().toString());
                request.setPhone(mPhoneEdit.getText().toString());

                pref.putString("name", mNameEdit.getText().toString());
                request.setName(mNameEdit.getText().toString());

                pref.putString("email", mEmailEdit.getText().toString());
                request.setEmail(mEmailEdit.getText().toString());

                pref.commit();

                // A disabled view receives no clicks, so repeated taps cannot send a second
                // request; onDialogClosed re-enables the button after a failure.
                v.setEnabled(false);

                // The DTO's toString output is the request body passed to setData.
                String data = request.toString();
                Log.d(TAG, "Query: " + data);

                // If the builder throws MalformedURLException, apiRequest stays null, the
                // exception is recorded, and neither the dialog nor the request is started.
                ApiRequest apiRequest = null;
                try {
                    apiRequest = new ApiRequest.Builder()
                            .method(ApiRequest.Method.EnrollOffer)
                            .addParameter("device", "android")
                            .addParameter("udid", Core.getInstance().getAndroidDeviceId())
                            .setData(data)
                            .build();
                } catch (MalformedURLException e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
                if (apiRequest != null) {
                    // The dialog is assigned before getResponse so that mProgressDialog is already
                    // set when either callback runs; the sender argument is null.
                    mProgressDialog = RequestProgressDialog.show(this, R.string.order_processing, R.string.order_accepted, R.string.order_failed);
                    apiRequest.getResponse(null, this);
                }
            }
        }
    }

    /**
     * The callbacks only move the dialog to its final state; the follow-up happens in
     * onDialogClosed once the dialog is closed.
     */
    @Override
    public void onApiCallSuccess(Object sender, Object result) {
        mProgressDialog.success();
    }

    @Override
    public void onApiCallFailure(Object sender, Exception e) {
        mProgressDialog.failure();
    }

    /**
     * On success the host activity, cast to BaseActivity, performs "start"; on failure only the
     * checkout button is enabled again so the user can retry.
     */
    @Override
    public void onDialogClosed(boolean success) {
        if (success) {
            ((BaseActivity) getActivity()).performAction("start");
        } else {
            mCheckoutButton.setEnabled(true);
        }
    }
}
