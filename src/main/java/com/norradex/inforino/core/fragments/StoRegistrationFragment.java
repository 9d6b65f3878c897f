/*
 * Shows a form for booking a car service visit and sends it to the server through the app's
 * Retrofit API service. The fields are first filled from the contact preferences; if a stored car
 * id was passed in, the car's own data then overwrites them. Without a car id, the model, VIN and
 * email fields are hidden. On submit, the visible required fields and the terms checkbox are
 * checked. If they pass, a progress dialog stays up until the asynchronous reply is handled.
 */
package com.norradex.inforino.core.fragments;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.norradex.inforino.core.BaseActivity;
import com.norradex.inforino.core.BaseDialog;
import com.norradex.inforino.core.Core;
import com.norradex.inforino.core.PreferencesHelper;
import com.norradex.inforino.core.R;
import com.norradex.inforino.core.StyleHelper;
import com.norradex.inforino.core.api.ApiResponse;
import com.norradex.inforino.core.database.StoCar;
import com.norradex.inforino.core.ui.InforinoButton;
import com.norradex.inforino.core.ui.PersonalGroup;
import com.norradex.inforino.core.ui.PrefixedEditText;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StoRegistrationFragment
        extends BaseFragment
        implements View.OnClickListener,
                DialogInterface.OnShowListener,
                MaterialDialog.SingleButtonCallback {
    /**
     * Bundle key under which newInstance(Long) stores the car id that onCreate reads back.
     */
    private static final String ARG_CAR_ID = "ARG_CAR_ID";

    private PrefixedEditText mAutoField;
    private PrefixedEditText mNumberField;
    private PrefixedEditText mVinField;
    private PrefixedEditText mNameField;
    private PrefixedEditText mPhoneField;
    private PrefixedEditText mEmailField;
    private PersonalGroup.PhoneNumberTextWatcher mTextWatcher;
    private CheckBox mCheckBox;
    private TextView mCheckboxText;
    private View mTermsView;
    private InforinoButton mSubmitButton;
    private MaterialDialog mProgressDialog;
    private StoCar mCar;
    /**
     * -1 means no stored car, which selects the short form in onViewCreated.
     */
    private long mCarId = -1;

    public static Fragment newInstance() {
        return new StoRegistrationFragment();
    }

    /**
     * carId must be non-null, since it is unboxed into the primitive long that putLong takes.
     */
    public static Fragment newInstance(Long carId) {
        Fragment f = new StoRegistrationFragment();

        Bundle b = new Bundle();
        b.putLong(ARG_CAR_ID, carId);
        f.setArguments(b);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Falls back to -1 when the key is absent, so this case behaves like newInstance().
            mCarId = getArguments().getLong(ARG_CAR_ID, -1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_sto_registration, container, false);
        StyleHelper.setBodyBackground(v);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mAutoField = view.findViewById(R.id.auto);
        mAutoField.setRequired(true);
        mNumberField = view.findViewById(R.id.number);
        mNumberField.setRequired(true);
        mVinField = view.findViewById(R.id.vin);
        mVinField.setRequired(true);
        mNameField = view.findViewById(R.id.name);
        mNameField.setRequired(true);
        mPhoneField = view.findViewById(R.id.phone);
        mPhoneField.setRequired(true);
        // The country code and a space are shown as a fixed prefix, which is why a stored car's
        // phone has that code stripped below.
        mPhoneField.setPrefix(Core.getInstance().getApplicationStyle().getCountryCode() + " ");
        // The watcher formats typed digits by the country locale, upper-cased for the region
        // lookup.
        mTextWatcher = new PersonalGroup.PhoneNumberTextWatcher(Core.getInstance().getApplicationStyle().getCountryLocale().toUpperCase(), requireContext());
        mPhoneField.addTextChangedListener(mTextWatcher);
        mEmailField = view.findViewById(R.id.email);

        // These values are defaults only; when a stored car loads, its data replaces them.
        SharedPreferences shared = PreferencesHelper.getContactPreferences();
        mAutoField.setText(shared.getString("auto_model", ""));
        mNumberField.setText(shared.getString("auto_number", ""));
        mVinField.setText(shared.getString("auto_vin", ""));
        mNameField.setText(shared.getString("name", ""));
        mPhoneField.setText(shared.getString("phone", ""));
        mEmailField.setText(shared.getString("email", ""));

        mCheckBox = view.findViewById(R.id.card_item_law_checkbox);
        mCheckboxText = view.findViewById(R.id.card_item_law_text);
        mCheckboxText.setOnClickListener(v -> mCheckBox.toggle());
        mTermsView = view.findViewById(R.id.card_item_law_clickable);
        mTermsView.setOnClickListener(v -> BaseDialog.show(StoRegistrationFragment.this,
                getString(R.string.checkout_privacy),
                Core.getInstance().getApplicationStyle().getPrivacyTerms()));
        mSubmitButton = view.findViewById(R.id.send);
        mSubmitButton.setOnClickListener(this);

        // Hidden fields are skipped by the validation in onClick, so the short form needs only the
        // number, name and phone.
        if (mCarId == -1) {
            mAutoField.setVisibility(View.GONE);
            mVinField.setVisibility(View.GONE);
            mEmailField.setVisibility(View.GONE);
        } else {
            mCar = Core.getInstance().getDaoSession().getStoCarDao().load(mCarId);
            // If no car has that id, the preference values stay and mCar remains null, so the
            // request goes out with a null car id.
            if (mCar == null) {
                return;
            }

            mAutoField.setText(mCar.getModel());
            // Commas in the stored number are removed before display.
            mNumberField.setText(mCar.getNumber().replace(",", ""));
            mVinField.setText(mCar.getVin());
            mNameField.setText(mCar.getName());
            // Every occurrence of the country code is removed; for example, with code +1 a stored
            // +15550100 shows as 5550100 after the prefix.
            mPhoneField.setText(mCar.getPhone().replace(Core.getInstance().getApplicationStyle().getCountryCode(), ""));
            mEmailField.setText(mCar.getEmail());
        }
    }

    @Override
    public void onClick(View v) {
        // Listed in screen order, so the first empty field found is also the topmost one.
        PrefixedEditText fields[] = new PrefixedEditText[]{
                mAutoField,
                mNumberField,
                mVinField,
                mNameField,
                mPhoneField,
                mEmailField
        };
        PrefixedEditText firstErrorField = null;
        boolean isError = false;

        for (PrefixedEditText field : fields) {
            // Example: with the number and name both empty, both get the error, but focus goes
            // only to the number field.
            if (field.getVisibility() == View.VISIBLE && field.isRequired() && TextUtils.isEmpty(field.getText())) {
                field.setError(getString(R.string.required_field));
                if (firstErrorField == null) {
                    firstErrorField = field;
                    firstErrorField.requestFocus();
                }
                isError = true;
            }
        }
        // The checkbox is checked even when fields already failed, so all problems appear at once;
        // a later valid try clears its old error.
        if (!mCheckBox.isChecked()) {
            mCheckBox.setError(getString(R.string.required_field));
            isError = true;
        } else {
            mCheckBox.setError(null);
        }

        if (!isError) {
            // Stays null for the short form or an unknown car id.
            String carId = null;
            if (mCar != null) {
                carId = mCar.getCarId();
            }

            // Not cancelable, so the user cannot leave it open while the call runs; only the
            // callbacks below dismiss it.
            mProgressDialog = new MaterialDialog.Builder(requireActivity())
                    .content("Отправляю")
                    .progress(true, 0)
                    .cancelable(false)
                    .neutralText(R.string.ok)
                    .showListener(this)
                    .onAny(this)
                    .show();

            // Only the number, name and phone text are sent, with the app id, the constant 1 and
            // carId.
            Core.getInstance()
                    .getApiService()
                    .stoRegister(Core.getInstance().getInforinoAppsId(),
                            1,
                            carId,
                            mNumberField.getText().toString(),
                            mNameField.getText().toString(),
                            mPhoneField.getText().toString())
                    .enqueue(new Callback<ApiResponse<Boolean>>() {
                        // Success leads to the "start" action; a failure, an error status among
                        // them, is shown and keeps the form for another try. A reply that arrives
                        // after the fragment was detached is dropped.
                        @Override
                        public void onResponse(Call<ApiResponse<Boolean>> call, Response<ApiResponse<Boolean>> response) {
                            // requireActivity would throw once detached, so the reply is ignored
                            // at this point.
                            if (!isAdded()) return;
                            if (response.body() != null && response.body().isSucceeded()) {
                                ((BaseActivity) requireActivity()).performAction("start");
                            } else {
                                ((BaseActivity) requireActivity()).showErrorDialog(getString(R.string.order_failed));
                            }
                            // Dismissed only after success or the error dialog has been started.
                            mProgressDialog.dismiss();
                        }

                        @Override
                        public void onFailure(Call<ApiResponse<Boolean>> call, Throwable t) {
                            // Logged before the isAdded check, so the error is recorded even if
                            // the fragment has gone.
                            FirebaseCrashlytics.getInstance().recordException(t);
                            if (!isAdded()) return;
                            ((BaseActivity) requireActivity()).showErrorDialog(getString(R.string.order_failed));
                            mProgressDialog.dismiss();
                        }
                    });
        }
    }

    /**
     * No action is needed when the progress dialog appears, though it registers this fragment as
     * its show listener.
     */
    @Override
    public void onShow(DialogInterface dialog) {

    }

    /**
     * Button presses on the progress dialog do nothing here, so it is closed only by the request
     * callbacks.
     */
    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {

    }
}
