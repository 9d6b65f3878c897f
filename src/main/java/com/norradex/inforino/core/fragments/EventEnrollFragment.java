/*
 * Sends an event enrollment built from a PersonalGroup form and a required privacy checkbox.
 * onCreate reads the event type and id from the arguments. onClick validates, stores the personal
 * data, builds an EventEnrollDto with the current date, address id, user and promo code, and
 * enqueues it through the activity's Retrofit API service. The response moves the progress dialog
 * to success or failure, and closing the dialog either performs "start" or enables the submit
 * button.
 */
package com.norradex.inforino.core.fragments;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.norradex.inforino.core.BaseActivity;
import com.norradex.inforino.core.Core;
import com.norradex.inforino.core.PreferencesHelper;
import com.norradex.inforino.core.R;
import com.norradex.inforino.core.StyleHelper;
import com.norradex.inforino.core.api.ApiResponse;
import com.norradex.inforino.core.api.v2.EventEnrollDto;
import com.norradex.inforino.core.api.v2.OrderDto;
import com.norradex.inforino.core.dialogs.RequestProgressDialog;
import com.norradex.inforino.core.ui.InforinoButton;
import com.norradex.inforino.core.ui.InforinoCheckBox;
import com.norradex.inforino.core.ui.PersonalGroup;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EventEnrollFragment extends BaseFragment implements View.OnClickListener, RequestProgressDialog.OnDialogClosedListener {
    private static final String ARG_ITEM_TYPE = "ARG_ITEM_TYPE";
    private static final String ARG_ITEM_ID = "ARG_ITEM_ID";
    /**
     * mEventType defaults to "event_enroll" when the argument is absent; it is sent as the event
     * type.
     */
    private String mEventType;
    private long mEventId;
    private PersonalGroup mPersonalGroup;
    private InforinoCheckBox mPrivacyCheckbox;
    private InforinoButton mSubmitButton;
    private RequestProgressDialog mProgressDialog;

    public EventEnrollFragment() {}

    /**
     * itemId is unboxed by putLong, so passing null throws NullPointerException.
     */
    public static EventEnrollFragment newInstance(String itemType, Long itemId) {
        Bundle args = new Bundle();
        args.putString(ARG_ITEM_TYPE, itemType);
        args.putLong(ARG_ITEM_ID, itemId);

        EventEnrollFragment fragment = new EventEnrollFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without an arguments bundle, mEventType stays null and mEventId stays 0.
        if (getArguments() != null) {
            mEventType = getArguments().getString(ARG_ITEM_TYPE, "event_enroll");
            mEventId = getArguments().getLong(ARG_ITEM_ID, 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_event_enroll, container, false);
        StyleHelper.setBodyBackground(view);

        mPersonalGroup = view.findViewById(R.id.personal_group);

        mPrivacyCheckbox = view.findViewById(R.id.checkout_privacy);
        // Shows or clears the required error on every change, matching what isValid sets at submit
        // time.
        mPrivacyCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (!b) {
                    mPrivacyCheckbox.setError(getString(R.string.required_field));
                } else {
                    mPrivacyCheckbox.setError(null);
                }
            }
        });

        mSubmitButton = view.findViewById(R.id.checkout_button);
        mSubmitButton.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View view) {
        // Nothing is saved or sent unless both the personal group and the checkbox pass;
        // saveDataToStorage runs only on a valid submit.
        if (isValid()) {
            mPersonalGroup.saveDataToStorage();

            EventEnrollDto request = new EventEnrollDto();
            request.setEventId(mEventId);
            request.setEventType(mEventType);
            // The address id is always sent here, whatever the application style.
            request.setAddressId(Core.getInstance().getAddressId());

            request.setDate(new Date());
            request.setUser(mPersonalGroup.getUserDto());

            SharedPreferences pref = PreferencesHelper.getContactPreferences();
            // The stored promo code is sent as an order additional with a fixed prefix prepended.
            request.setAdditional(OrderDto.OrderAdditional.PromoCode, "RU" + pref.getString("promo_code", ""));

            // The dialog is assigned before enqueue, so the callbacks can use mProgressDialog; its
            // three texts are the processing, accepted and failed messages.
            mProgressDialog = RequestProgressDialog.show(this, "Регистрирую заявку", "Заявка принята", "Не удалось отправить заявку");

            ((BaseActivity)getActivity()).getApiService()
                    .enrollEvent(
                            Core.getInstance().getInforinoAppsId(),
                            2,
                            "android",
                            Core.getInstance().getAndroidDeviceId(),
                            request)
                    .enqueue(new Callback<ApiResponse>() {
                        // Retrofit calls onResponse for any HTTP response, including error status
                        // codes, whose body is null. Only transport or conversion failures reach
                        // onFailure.
                        @Override
                        public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                            // A 2xx reply whose body reports no success also counts as a failure,
                            // so only a non-null body with isSucceeded true reaches success.
                            if (response.body() != null && response.body().isSucceeded()) {
                                mProgressDialog.success();
                            } else {
                                mProgressDialog.failure();
                            }
                        }

                        @Override
                        public void onFailure(Call<ApiResponse> call, Throwable throwable) {
                            // The request URL is logged before the exception is recorded, so the
                            // report shows which call failed.
                            FirebaseCrashlytics.getInstance().log(call.request().url().toString());
                            FirebaseCrashlytics.getInstance().recordException(throwable);
                            mProgressDialog.failure();
                        }
                    });
        }
    }

    @Override
    public void onDialogClosed(boolean success) {
        if (success) {
            ((BaseActivity) getActivity()).performAction("start");
        } else {
            mSubmitButton.setEnabled(true);
        }
    }

    /**
     * The personal group is checked first, but the checkbox is always checked as well, so both
     * errors can show on one submit.
     */
    private boolean isValid() {
        boolean valid = mPersonalGroup.isValid();
        if (!mPrivacyCheckbox.isChecked()) {
            mPrivacyCheckbox.setError(getString(R.string.required_field));
            valid = false;
        } else {
            mPrivacyCheckbox.setError(null);
        }
        return valid;
    }
}
