/*
 * Shows a switch for each privacy channel the settings allow, plus a version line, and sends the
 * edited settings back when the screen pauses. Each switch writes directly into the shared privacy
 * settings object held by Core, keyed by the row's key. onPause posts that object, and when the
 * server answers with a body, Core's copy is replaced by the returned payload. That object is the
 * state shared by the rows and the network call.
 */
package com.norradex.inforino.core.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.danil.recyclerbindableadapter.library.RecyclerBindableAdapter;
import com.norradex.inforino.core.Core;
import com.norradex.inforino.core.R;
import com.norradex.inforino.core.StyleHelper;
import com.norradex.inforino.core.api.ApiResponse;
import com.norradex.inforino.core.api.dto.PrivacySettingsDto;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PrivacySettingsFragment extends BaseFragment {
    private RecyclerView mRecyclerView;
    private PrivacySettingsAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_privacy_settings, container, false);

        StyleHelper.setBodyBackground(view);

        String version;
        // Reads versionName from the package manager; on any failure the exception is reported to
        // Crashlytics and a fixed fallback string is shown instead.
        try {
            version = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0).versionName;
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            version = "3.0.0";
        }

        mAdapter = new PrivacySettingsAdapter();

        // A row is added only for each channel whose Show flag is set, in this fixed order; with
        // every flag off the list is empty.
        if (Core.getInstance().getPrivacySettings().ShowPrivacyNotifications) {
            mAdapter.add(new PrivacySetting("push", "Получать Push-уведомления",
                    "акции, скидки, персональные спец предложения"));
        }
        if (Core.getInstance().getPrivacySettings().ShowPrivacySMS) {
            mAdapter.add(new PrivacySetting("sms", "Получать SMS-уведомления", "активация - восстановление карты"));
        }
        if (Core.getInstance().getPrivacySettings().ShowPrivacyCalls) {
            mAdapter.add(new PrivacySetting("call", "Получать звонки", ""));
        }
        if (Core.getInstance().getPrivacySettings().ShowPrivacyEmail) {
            mAdapter.add(new PrivacySetting("email", "Получать e-mail рассылки", "копия заказа, связь с тех-поддержкой"));
        }

        mRecyclerView = view.findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(mAdapter);

        ((TextView) view.findViewById(R.id.version_text)).setText(getString(R.string.version_string, version, "de4f02c37"));

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Sent on every pause, whether or not a switch changed; the request carries the apps id,
        // the platform name and the device id along with the full settings.
        Call<ApiResponse> call = getBaseActivity().getApiService().updatePrivacySettings(
            Core.getInstance().getInforinoAppsId(),
            4,
            "android",
                Core.getInstance().getAndroidDeviceId(),
                Core.getInstance().getPrivacySettings()
        );

        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(final Call<ApiResponse> call, final Response<ApiResponse> response) {
                ApiResponse apiResponse = response.body();

                // No body on HTTP error responses
                if (apiResponse == null) {
                    return;
                }

                // The server's payload becomes the stored settings, and switches bound afterwards
                // read their state from it.
                PrivacySettingsDto privacySettings = apiResponse.getPayload(PrivacySettingsDto.class);

                Core.getInstance().setPrivacySettings(privacySettings);
            }

            @Override
            public void onFailure(final Call<ApiResponse> call, final Throwable t) {
                // On failure, the request URL and the error go to Crashlytics, and the locally
                // edited settings are kept.
                FirebaseCrashlytics.getInstance().log(call.request().url().toString());
                FirebaseCrashlytics.getInstance().recordException(t);
            }
        });
    }

    /**
     * Row model: Key selects the setting inside the privacy settings object, while Title and
     * Subtitle are display text; an empty Subtitle shows nothing.
     */
    private class PrivacySetting {
        public final String Key;
        public final String Title;
        public final String Subtitle;

        public PrivacySetting(final String key, final String title, final String subtitle) {
            Key = key;
            Title = title;
            Subtitle = subtitle;
        }
    }

    private class PrivacySettingsAdapter
            extends RecyclerBindableAdapter<PrivacySetting, PrivacySettingViewHolder> {

        @Override protected void onBindItemViewHolder(final PrivacySettingViewHolder holder,
                                                      final int position, final int type) {
            // Rows are bound by position, in the order the channels were added in onCreateView.
            holder.bindItem(position, getItem(position));
        }

        @Override protected PrivacySettingViewHolder viewHolder(final View view, final int type) {
            return new PrivacySettingViewHolder(view);
        }

        @Override protected int layoutId(final int type) {
            return R.layout.list_item_privacy_settings;
        }
    }

    private class PrivacySettingViewHolder extends RecyclerView.ViewHolder {
        private final TextView mTitle;
        private final TextView mSubtitle;
        private final Switch mSwitch;
        private PrivacySetting mItem;

        public PrivacySettingViewHolder(final View itemView) {
            super(itemView);

            mTitle = itemView.findViewById(R.id.list_item_title);
            mSubtitle = itemView.findViewById(R.id.list_item_subtitle);
            mSwitch = itemView.findViewById(R.id.list_item_enabled);
            // The listener reads mItem when the change happens, so it writes to whichever setting
            // the holder currently shows.
            mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                    Core.getInstance().getPrivacySettings().setState(mItem.Key, isChecked);
                }
            });
        }

        public void bindItem(final int position, final PrivacySetting item) {
            // mItem must be set before setChecked, because setChecked fires the listener when the
            // state flips; that write then goes to this item's key with the value just read, so
            // the stored state stays the same.
            mItem = item;

            mTitle.setText(mItem.Title);
            mSubtitle.setText(mItem.Subtitle);

            mSwitch.setChecked(Core.getInstance().getPrivacySettings().getState(mItem.Key));
        }
    }
}
