/*
 * Runs the loyalty card sign-up screen, made of a personal-data group, a notification-channel
 * picker with a free-text school entry, and a privacy consent box. A tap on the checkout button
 * runs validate, builds a LoyaltyCardCreationDto from the entered fields and sends it through
 * registerDiscountCard. If the reply carries a confirmation hash, the user is sent to SMS
 * confirmation, and onActivityResult resends the same DTO with the code. mChannelId, mCreationDto,
 * mProgressDialog and mCheckoutButton are shared by these callbacks. The inner adapter fills the
 * channel suggestions from the local database and puts a placeholder entry first.
 */
package com.norradex.inforino.core.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Filter;
import android.widget.TextView;

import com.norradex.inforino.core.BaseActivity;
import com.norradex.inforino.core.BaseDialog;
import com.norradex.inforino.core.Core;
import com.norradex.inforino.core.DiscountCard;
import com.norradex.inforino.core.R;
import com.norradex.inforino.core.SmsConfirmationActivity;
import com.norradex.inforino.core.StyleHelper;
import com.norradex.inforino.core.api.ApiResponse;
import com.norradex.inforino.core.api.v2.ClientFields;
import com.norradex.inforino.core.api.v2.DiscountCardResponseDto;
import com.norradex.inforino.core.api.v2.LoyaltyCardCreationDto;
import com.norradex.inforino.core.database.Address;
import com.norradex.inforino.core.database.NotificationChannel;
import com.norradex.inforino.core.database.NotificationChannelDao;
import com.norradex.inforino.core.dialogs.RequestProgressDialog;
import com.norradex.inforino.core.ui.InforinoButton;
import com.norradex.inforino.core.ui.PersonalGroup;
import com.norradex.inforino.core.ui.PrefixedEditText;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.greendao.query.QueryBuilder;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import trikita.log.Log;

public class DiscountCardRegisterFragment extends BaseFragment
        implements View.OnClickListener, RequestProgressDialog.OnDialogClosedListener {

    private NotificationChanelAdapter mChannelAdapter;
    private PersonalGroup mPersonalGroup;
    private CheckBox mPrivacyAgree;
    private PrefixedEditText mSchoolAddress;
    private AutoCompleteTextView mNotificationChannel;
    /**
     * Updated in beforeTextChanged, so it holds the channel field's text as it was just before its
     * latest change.
     */
    private String mSchool;
    private RequestProgressDialog mProgressDialog;
    private InforinoButton mCheckoutButton;
    /**
     * Kept as a field so the SMS round trip can add the hash and code to the same request and send
     * it again.
     */
    private LoyaltyCardCreationDto mCreationDto;
    private DiscountCard mDiscountCard;
    /**
     * Uses three states: -1 means nothing chosen yet, 0 means the placeholder entry (a school
     * typed in by hand), and any other value is the id of a stored channel.
     */
    private Long mChannelId = -1L;

    /**
     * The arguments bundle is empty; it is set only so the fragment carries one.
     */
    public static DiscountCardRegisterFragment newInstance() {
        Bundle args = new Bundle();
        DiscountCardRegisterFragment fragment = new DiscountCardRegisterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_loyalty_card_register, container, false);
        StyleHelper.setBodyBackground(fragmentView);

        mDiscountCard = DiscountCard.getInstance();
        ClientFields clientFields = mDiscountCard.getClientFields();

        mPersonalGroup = fragmentView.findViewById(R.id.personal_group);
        mPersonalGroup.applyFieldsSettings(clientFields);
        mPersonalGroup.setTitle("Регистрация карты");
        // The personal group is hidden only when none of these seven client field flags is
        // enabled.
        boolean isEnabled = clientFields.isNameFirstEnabled()
                || clientFields.isNameLastEnabled()
                || clientFields.isNameFatherEnabled()
                || clientFields.isPhoneEnabled()
                || clientFields.isEmailEnabled()
                || clientFields.isBDayEnabled()
                || clientFields.isGenderEnabled();
        mPersonalGroup.setVisibility(isEnabled ? View.VISIBLE : View.GONE);

        mChannelAdapter = new NotificationChanelAdapter(getContext(), android.R.layout.simple_list_item_2);
        mSchoolAddress = fragmentView.findViewById(R.id.field_school_address);
        mNotificationChannel = fragmentView.findViewById(R.id.field_notification_channel);
        mNotificationChannel.setAdapter(mChannelAdapter);
        mNotificationChannel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 is always the placeholder, because publishResults inserts it at index
                // 0. Choosing it puts back the text that was in the field before the selection
                // replaced it. It then removes the adapter so no more suggestions pop up and shows
                // the address field for the typed school.
                if (i == 0) {
                    mNotificationChannel.setText(mSchool);
                    mChannelId = 0L;
                    mNotificationChannel.setAdapter(null);
                    mSchoolAddress.setVisibility(View.VISIBLE);
                } else {
                    // Looks the channel up in the adapter's current filtered list, so the position
                    // must come from that list.
                    mChannelId = mChannelAdapter.getItem(i).getId();
                }
            }
        });
        mNotificationChannel.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                mSchool = charSequence.toString();
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // For any other app id both fields stay hidden. validate then skips the channel checks,
        // and mChannelId keeps -1, which onClick passes on as the channel id.
        if (Core.getInstance().getInforinoAppsId() != 74754) {
            mNotificationChannel.setVisibility(View.GONE);
            mSchoolAddress.setVisibility(View.GONE);
        }
        mPrivacyAgree = fragmentView.findViewById(R.id.checkout_privacy);
        mPrivacyAgree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Unchecking shows the required-field error at once, rather than waiting for the
                // next validate.
                if (!b) {
                    mPrivacyAgree.setError(getString(R.string.required_field));
                } else {
                    mPrivacyAgree.setError(null);
                }
            }
        });
        TextView privacyRead = fragmentView.findViewById(R.id.checkout_privacy_read);
        privacyRead.setTextColor(Core.getInstance().getApplicationStyle().getColor2());
        privacyRead.setOnClickListener(this);
        privacyRead.setVisibility(mDiscountCard.isPrivacyTermsEnabled() ? View.VISIBLE : View.GONE);

        mCheckoutButton = fragmentView.findViewById(R.id.checkout_button);
        mCheckoutButton.setOnClickListener(this);

        return fragmentView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        // The button is disabled until a failure path turns it back on, so a second tap cannot
        // send a duplicate request while one is in flight.
        if (R.id.checkout_button == view.getId() && validate()) {
            view.setEnabled(false);
            mProgressDialog = RequestProgressDialog.show(this, "Отправляю заявку",
                    "Заявка принята", "Что-то пошло не так");

            // The personal data is saved locally before the DTO is built from mPersonalGroup.
            mPersonalGroup.saveDataToStorage();

            mCreationDto = new LoyaltyCardCreationDto();
            mCreationDto.setUser(mPersonalGroup.getUserDto());

            // A hand-typed school is sent as a title, a subtitle and the current address id
            // instead of a channel id.
            if (mChannelId == 0L) {
                mCreationDto.setAddressId(Core.getInstance().getAddressId());
                mCreationDto.setNotificationChannelTitle(mNotificationChannel.getText().toString());
                mCreationDto.setNotificationChannelSubtitle(mSchoolAddress.getText().toString());
            } else {
                mCreationDto.setNotificationChannelId(mChannelId);
            }

            registerDiscountCard();
        } else if (view.getId() == R.id.checkout_privacy_read) {
            // Closing the terms dialog, by any means, checks the consent box.
            BaseDialog.show(this, getString(R.string.checkout_privacy), mDiscountCard.getPrivacyTerms())
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            mPrivacyAgree.setChecked(true);
                        }
                    });
        }
    }

    /**
     * Sends mCreationDto asynchronously with the app id, the constant 4, the platform string and
     * the device id. The outcome reaches the user only through mProgressDialog, which onClick must
     * have created first.
     */
    private void registerDiscountCard() {
        ((BaseActivity) getActivity()).getApiService()
                .createDiscountCard(Core.getInstance().getInforinoAppsId(), 4, "android",
                        Core.getInstance().getAndroidDeviceId(), mCreationDto)
                .enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                Log.d("onResponse");
                if (response.body() != null && response.body().isSucceeded()) {
                    // Any failed result, an error status among them, is reported the same way, and
                    // the button is enabled again for another try.
                    DiscountCardResponseDto dto = response.body()
                            .getPayload(DiscountCardResponseDto.class);
                    // A valid reply stores the card number, purchase sum (as a float), personal
                    // discount and discount title in the shared DiscountCard before reporting
                    // success.
                    if (dto.isValid()) {
                        DiscountCard.getInstance().update(dto.getNumber(), dto.getPurchasesSum().floatValue(),
                                dto.getPersonalDiscount(), dto.getDiscountTitle());
                        mProgressDialog.success();
                    } else {
                        if (!TextUtils.isEmpty(dto.getConfirmationHash())) {
                            // the phone number has to be confirmed by SMS first
                            mCreationDto.setConfirmationHash(dto.getConfirmationHash());
                            // Request code 767 is the one onActivityResult checks. The hash stays
                            // on mCreationDto, so the resend carries both hash and code.
                            startActivityForResult(SmsConfirmationActivity.intent(getActivity(), dto.getConfirmationHash()),
                                    767);
                        } else {
                            // An invalid reply with no hash still counts as success here.
                            mProgressDialog.success();
                        }
                    }
                } else {
                    String errorMessage = "Попробуйте позже";
                    if (Core.getInstance().getInforinoAppsId() == 74843 && response.body() != null) {
                        try {
                            // Strips every non-digit from the message and joins what is left. For
                            // "Error 503", "503" gives 503, which is in range and is put into the
                            // message. For "code 12 at 34" the result is 1234, which is out of
                            // range and keeps the default text. A message with no digits leaves an
                            // empty string, whose NumberFormatException is caught, and the default
                            // text stays.
                            int responseCode = Integer.parseInt(response.body().getMessage().replaceAll("[^0-9]+", ""));
                            if (responseCode >= 400 && responseCode < 600) {
                                errorMessage = String.format(Locale.getDefault(), "Сервера iiko не доступны, код ошибки %d", responseCode);
                            }
                        } catch (NumberFormatException ignored) {}
                    }
                    mProgressDialog.failure(errorMessage);
                    mCheckoutButton.setEnabled(true);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                // A transport failure is recorded in Crashlytics and shown with the dialog's
                // generic failure text.
                Log.d("onFailure");
                t.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(t);
                mProgressDialog.failure();
                mCheckoutButton.setEnabled(true);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 1 counts as a confirmed number. Any other result, such as the user
        // backing out, ends the attempt as a failure and frees the button.
        if (requestCode == 767) {
            if (resultCode == 1) {
                String confirmCode = data.getStringExtra("ARG_CONFIRM_CODE");
                mCreationDto.setConfirmationCode(confirmCode);
                // Resends the same DTO, which by now holds the hash from the first reply and the
                // code just read.
                registerDiscountCard();
            } else {
                mProgressDialog.failure();
                mCheckoutButton.setEnabled(true);
            }
        }
    }

    /**
     * Checks every part before returning, so all errors are shown together. Focus goes to the
     * first failing field in the order channel, school address, privacy. The personal group
     * reports its own errors and takes no focus here.
     */
    private boolean validate() {
        boolean result = true;
        View errorView = null;

        if (!mPersonalGroup.isValid()) {
            result = false;
        }

        // The channel checks apply only while the picker is visible; see onCreateView.
        if (mNotificationChannel.getVisibility() == View.VISIBLE) {
            if (mChannelId == null || mChannelId == -1L) {
                errorView = mNotificationChannel;
                mNotificationChannel.setError(getString(R.string.required_field));
                result = false;
            } else {
                if (mChannelId == 0L) {
                    // With the placeholder chosen, both the school name and its address must be
                    // non-empty. The address is checked only after the name passes.
                    if (TextUtils.isEmpty(mNotificationChannel.getText())) {
                        errorView = mNotificationChannel;
                        mNotificationChannel.setError(getString(R.string.required_field));
                        result = false;
                    } else if (TextUtils.isEmpty(mSchoolAddress.getText())) {
                        errorView = mSchoolAddress;
                        mSchoolAddress.setError(getString(R.string.required_field));
                        result = false;
                    }
                } else {
                    mNotificationChannel.setError(null);
                    mSchoolAddress.setError(null);
                }
            }
        }

        // This reads the privacy flag from Core's client fields, while the link to the terms is
        // shown from mDiscountCard.isPrivacyTermsEnabled.
        if (Core.getInstance().getClientFields().PrivacyEnabled && !mPrivacyAgree.isChecked()) {
            if (errorView == null) {
                errorView = mPrivacyAgree;
            }
            result = false;
            mPrivacyAgree.setError(getString(R.string.required_field));
        } else {
            mPrivacyAgree.setError(null);
        }

        if (errorView != null) errorView.requestFocus();

        return result;
    }

    @Override
    public void onDialogClosed(boolean isSuccessful) {
        // Only a dialog closed after success moves on, by passing the action "discount_cards" to
        // the activity. A failed attempt leaves the form in place.
        if (isSuccessful) {
            BaseActivity activity = (BaseActivity)getActivity();
            activity.performActionAsRoot("discount_cards");
        }
    }

    /**
     * Keeps its own mItems list and overrides getItem, getItemId and getCount over it.
     * ArrayAdapter's internal list is never filled, and every lookup goes through mItems.
     */
    private class NotificationChanelAdapter extends ArrayAdapter<NotificationChannel> {

        private List<NotificationChannel> mItems = new ArrayList<>();
        private NotificationChannel mNewChannel;

        public NotificationChanelAdapter(Context context, int resource) {
            // The resource argument is ignored. Rows always use the two-line expandable item
            // layout, with text1 as the text view ArrayAdapter fills.
            super(context, android.R.layout.simple_expandable_list_item_2, android.R.id.text1);

            // The placeholder has id 0, which onItemClick and onClick treat as a hand-typed
            // school. It takes the city of the current address when that address exists locally.
            mNewChannel = new NotificationChannel();
            mNewChannel.setId(0L);
            mNewChannel.setTitle("Если в списке нет № Вашей школы введите ее данные для регистрации");
            Address address = Core.getInstance().getDaoSession().getAddressDao().load(Core.getInstance().getAddressId());
            if (address != null) {
                mNewChannel.setCityId(address.getCityId());
            }
        }

        @Override
        public long getItemId(int position) {
            return mItems.get(position).getId();
        }

        @Override
        public NotificationChannel getItem(int position) {
            return mItems.get(position);
        }

        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // super.getView fills text1 from the item; both texts are then set again from the
            // channel's title and subtitle.
            View view =super.getView(position, convertView, parent);
            NotificationChannel channel = getItem(position);
            TextView title = view.findViewById(android.R.id.text1);
            TextView subtitle = view.findViewById(android.R.id.text2);
            title.setText(channel.getTitle());
            subtitle.setText(channel.getSubtitle());

            // Compared by reference, so only the placeholder object itself is highlighted. Both
            // branches set the colours so a recycled row never keeps the highlight.
            if (channel == mNewChannel) {
                view.setBackgroundColor(Core.getInstance().getApplicationStyle().getColor1());
                title.setTextColor(Color.WHITE);
            } else {
                view.setBackgroundColor(Color.WHITE);
                title.setTextColor(Color.BLACK);
            }

            return view;
        }

        @Override
        public Filter getFilter() {
            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence charSequence) {
                    FilterResults results = new FilterResults();
                    // Wraps the typed text in SQL LIKE wildcards. For example "12" becomes "%12%",
                    // which matches any title containing "12". Deleted channels are excluded.
                    String searchPattern = String.format(Locale.getDefault(), "%%%s%%", charSequence);
                    QueryBuilder<NotificationChannel> query = Core.getInstance().getDaoSession()
                            .getNotificationChannelDao()
                            .queryBuilder()
                            .where(NotificationChannelDao.Properties.Title.like(searchPattern),
                                    NotificationChannelDao.Properties.Deleted.eq(false));

                    Address address = Core.getInstance().getDaoSession().getAddressDao().load(Core.getInstance().getAddressId());
                    // The city restriction is added only when the current address and its city are
                    // found. Otherwise channels from all cities match.
                    if (address != null && address.getCity() != null) {
                        query.where(NotificationChannelDao.Properties.CityId.eq(address.getCityId()));
                    }

                    results.values = query.list();
                    return results;
                }

                @Override
                protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                    // Runs on the UI thread and replaces the list each time. The placeholder is
                    // then put back at index 0 so it is always the first row.
                    mItems = (List<NotificationChannel>)filterResults.values;
                    mItems.add(0, mNewChannel);
                    notifyDataSetChanged();
                }
            };
        }
    }
}
