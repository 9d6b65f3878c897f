/*
 * Shows a screen for entering an access code, sends the code to a remote auth endpoint and ends
 * the host activity with a result. The field is prefilled from app preferences with the last
 * accepted code. A click hides the keyboard, builds a Retrofit client on the shared HTTP client,
 * shows a progress HUD and enqueues the request. The callback dismisses the HUD, then either saves
 * the code and finishes with RESULT_OK, or shows an error dialog. Exit finishes with
 * RESULT_CANCELED.
 */
package com.norradex.inforino.core.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.ContextCompat;

import com.afollestad.materialdialogs.MaterialDialog;
import com.norradex.inforino.core.Core;
import com.norradex.inforino.core.PreferencesHelper;
import com.norradex.inforino.core.R;
import com.norradex.inforino.core.StyleHelper;
import com.norradex.inforino.core.api.ApiResponse;
import com.norradex.inforino.core.api.v2.AppsInforinoService;
import com.norradex.inforino.core.ui.InforinoButton;
import com.norradex.inforino.core.ui.PrefixedEditText;
import com.kaopiz.kprogresshud.KProgressHUD;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class AuthFragment extends BaseFragment implements View.OnClickListener {
    private PrefixedEditText mCodeField;
    private InforinoButton mOkButton;
    private InforinoButton mExitButton;
    /**
     * Progress HUD for the request in flight; a new one is created on each click and dismissed by
     * whichever callback runs.
     */
    private KProgressHUD mProgress;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_auth, container, false);
        StyleHelper.setBodyBackground(view);
        mCodeField = view.findViewById(R.id.auth_code);
        // The empty default leaves the field blank until a code has been accepted once, since the
        // value is stored only on success.
        mCodeField.setText(PreferencesHelper.getApplicationPreferences().getString("AUTH_CODE", ""));
        mOkButton = view.findViewById(R.id.auth_ok);
        mOkButton.setOnClickListener(this);
        mExitButton = view.findViewById(R.id.auth_exit);
        // Exit returns RESULT_CANCELED so the caller can tell it apart from RESULT_OK after a
        // successful auth.
        mExitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().setResult(Activity.RESULT_CANCELED);
                getActivity().finish();
            }
        });
        return view;
    }

    @Override
    public void onClick(View v) {
        mCodeField.clearFocus();
        // Hide the soft keyboard before sending the code
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mCodeField.getWindowToken(), 0);

        // Built anew on each click; the main-thread callback executor lets both callbacks touch
        // views, dialogs and the activity directly.
        Retrofit retrofit = new Retrofit.Builder()
                .client(Core.getInstance().getHttpClient())
                .baseUrl("https://api.sample-apps.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(ContextCompat.getMainExecutor(getContext()))
                .build();

        AppsInforinoService service = retrofit.create(AppsInforinoService.class);
        mProgress = KProgressHUD.create(getActivity()).show();
        // The code is read from the field at send time, along with the app id and the fixed value
        // 4.
        service.auth(Core.getInstance().getInforinoAppsId(), 4,
                mCodeField.getText().toString())
                .enqueue(new Callback<ApiResponse>() {
                    @Override
                    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                        if (mProgress != null) {
                            mProgress.dismiss();
                        }

                        // A null body (an error status) or payload counts as rejection, just like false.
                        Boolean isOk = response.body() != null ? response.body().getPayload(Boolean.class) : null;
                        // The null check comes first so that unboxing a missing payload cannot
                        // throw.
                        if (isOk != null && isOk) {
                            PreferencesHelper.getApplicationPreferences()
                                    .edit()
                                    .putString("AUTH_CODE", mCodeField.getText().toString())
                                    .apply();
                            getActivity().setResult(Activity.RESULT_OK);
                            getActivity().finish();
                        } else {
                            showErrorDialog(getString(R.string.invalid_access_code));
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponse> call, Throwable t) {
                        if (mProgress != null) {
                            mProgress.dismiss();
                        }

                        // Network and conversion errors show the same invalid-code message as a
                        // rejection, so the user cannot tell them apart.
                        showErrorDialog(getString(R.string.invalid_access_code));
                    }
                });
    }

    /**
     * Builds a dialog with a fixed passcode-error title, the given message and one OK button with
     * no handler attached.
     */
    public void showErrorDialog(String message) {
        new MaterialDialog.Builder(getActivity())
                .title(R.string.error_passcode)
                .content(message)
                .positiveText(R.string.ok)
                .show();
    }
}
