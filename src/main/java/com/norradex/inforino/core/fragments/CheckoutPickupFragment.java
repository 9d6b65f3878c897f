/*
 * Runs the pickup checkout screen. It reads pickup terms, client field settings, saved contact
 * preferences and the non-deleted addresses, then shows or hides the pickup inputs: car plate,
 * persons, recipient address, arrival time, privacy consent, and bonus and deposit payment.
 * Address and arrival-time dialogs write their results into fields, and bonus or deposit amounts
 * come back through onActivityResult into the summary view. On resume, when pickup is limited to
 * today, it builds 15-minute slots from the address schedule and leaves the screen if none remain.
 * The checkout button runs validate, then builds an OrderDto from these fields and passes it to
 * sendOrder.
 */
package com.norradex.inforino.core.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.afollestad.materialdialogs.MaterialDialog;
import com.norradex.inforino.core.BaseDialog;
import com.norradex.inforino.core.Core;
import com.norradex.inforino.core.ModalActivity;
import com.norradex.inforino.core.OrderHelper;
import com.norradex.inforino.core.PreferencesHelper;
import com.norradex.inforino.core.R;
import com.norradex.inforino.core.StyleHelper;
import com.norradex.inforino.core.Utils;
import com.norradex.inforino.core.api.dto.PickupTermsDto;
import com.norradex.inforino.core.api.v2.ClientFields;
import com.norradex.inforino.core.api.v2.OrderDto;
import com.norradex.inforino.core.database.Address;
import com.norradex.inforino.core.database.AddressDao;
import com.norradex.inforino.core.database.OrderType;
import com.norradex.inforino.core.database.WorkSchedule;
import com.norradex.inforino.core.dialogs.KitchenClosedDialogFragment;
import com.norradex.inforino.core.dialogs.PickupTimeDialog;
import com.norradex.inforino.core.dialogs.RequestProgressDialog;
import com.norradex.inforino.core.ui.InforinoButton;
import com.norradex.inforino.core.ui.PrefixedEditText;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import trikita.log.Log;

/**
 * Acts as the time dialog's listener, receiving the chosen Date in onPickupTimeChosen, and as the
 * shared click handler for the checkout button and both terms links, which onClick tells apart by
 * view id.
 */
public class CheckoutPickupFragment extends BaseCheckoutFragment implements PickupTimeDialog.OnPickupTimeChosenListener, View.OnClickListener {
    private static final String TAG = "CheckoutPickupFragment";
    /**
     * The two request codes let onActivityResult tell a bonus payment result from a deposit
     * payment result, since both launch ModalActivity.
     */
    private static final int REQUEST_CODE_BONUS_PAYMENT = 123;
    private static final int REQUEST_CODE_DEPOSIT_PAYMENT = 223;

    private PrefixedEditText mPersonsNum;
    private PickupTimeDialog mPickupTimeDialog;
    private TextView mArrivalTime;
    /**
     * Set only in onPickupTimeChosen, together with the arrival text; on submit it is turned into
     * unix time for the order.
     */
    private Date mArrivalDate;
    private SimpleDateFormat mDateFormatter;
    private EditText mAutoNumber;
    private ScrollView mScrollView;
    private InforinoButton mCheckoutButton;
    private InforinoButton mPayWithBonuses;
    private InforinoButton mPayWithDeposit;
    private RequestProgressDialog mProgressDialog;
    /**
     * Extra fields that must be non-empty, checked by validate alongside the personal group;
     * filled in onCreateView.
     */
    private List<PrefixedEditText> mRequiredFields;
    private List<Address> mAddressList;
    /**
     * Index into mAddressList that the address dialog pre-checks; it starts at 0, so the first
     * address is checked the first time.
     */
    private int mSelectedRecipient;
    /**
     * -1 means no address chosen yet; while it is -1, a tap on arrival time opens the address
     * picker instead of the time dialog.
     */
    private Long mRecipientId = -1L;
    private AppCompatButton mRecipients;
    private TextView mRecipientsTitle;
    private CheckBox mPrivacyAgree;

    public static CheckoutPickupFragment newInstance() {
        return new CheckoutPickupFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Formats the day of month, the full month name in the default locale, and a 24-hour time,
        // for the arrival-time label.
        mDateFormatter = new SimpleDateFormat("d MMMM в HH:mm", Locale.getDefault());
        // Loaded once per fragment creation; the address dialog's item indexes and the fallback to
        // the first address both depend on this list's order.
        mAddressList = Core.getInstance().getDaoSession().getAddressDao()
                .queryBuilder()
                .where(AddressDao.Properties.Deleted.eq(false))
                .list();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set before any view is built, because the summary, the bonus visibility check and both
        // payment intents read mOrderTypeEnum.
        mOrderTypeEnum = OrderTypeEnum.OrderTypePickup;
        final View view = inflater.inflate(R.layout.fragment_checkout_pickup, container, false);

        StyleHelper.setBodyBackground(view);

        PickupTermsDto pickupTermsDto = Core.getInstance().getPickupTerms();
        mScrollView = view.findViewById(R.id.checkout_scrollview);

        //What we need to show ? What fields are required ?
        ClientFields clientFields = Core.getInstance().getClientFields();
        SharedPreferences contactPrefs = PreferencesHelper.getContactPreferences();

        mPersonalGroup = view.findViewById(R.id.personal_group);
        // For this one app id, the first extra personal parameter is hidden and made optional, so
        // the personal group's isValid does not demand it.
        if(Core.getInstance().getInforinoAppsId() == 74833){
            mPersonalGroup.mAdditParam1.setVisibility(View.GONE);
            mPersonalGroup.mAdditParam1.setRequired(false);
        }

        mPaymentOptions = view.findViewById(R.id.checkout_payment_options);
        // Payment options need the pickup order type id; without one the block is hidden, and
        // validate then skips the payment-method check because it tests visibility first.
        OrderType type = OrderHelper.getOrderType("pickup");
        if (type != null) {
            mPaymentOptions.setOrderTypeId(type.getId());
            mPaymentOptions.setListener(this);
        } else {
            mPaymentOptions.setVisibility(View.GONE);
        }

        View autoGroup = view.findViewById(R.id.checkout_deliver_to_auto_group);
        // The car-plate group shows only when pickup terms exist and allow delivery to a car, yet
        // the field is prefilled from the saved "auto" preference in every case.
        autoGroup.setVisibility(
                pickupTermsDto == null ?
                        View.GONE :
                        pickupTermsDto.hasDeliveryToAuto() ? View.VISIBLE : View.GONE);
        mAutoNumber = view.findViewById(R.id.checkout_car_plate);
        mAutoNumber.setText(contactPrefs.getString("auto", ""));

        View personsGroup = view.findViewById(R.id.persons_group);
        if (Core.getInstance().getApplicationStyle().shouldShowPersonsNumber()) {
            personsGroup.setVisibility(View.VISIBLE);
        } else {
            personsGroup.setVisibility(View.GONE);
        }

        mPersonsNum = view.findViewById(R.id.checkout_persons);

        //addresses
        mRecipientsTitle = view.findViewById(R.id.recipient_title);
        mRecipients = view.findViewById(R.id.recipient);
        mRecipients.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Titles are built in the same order as mAddressList, so the dialog's selected
                // index maps straight back to an Address.
                final int length = mAddressList.size();
                String[] addressNames = new String[length];
                for (int i = 0; i < length; i++) {
                    addressNames[i] = mAddressList.get(i).getTitle();
                }

                new MaterialDialog.Builder(getActivity())
                        .title(mRecipientsTitle.getText())
                        .items(addressNames)
                        .itemsCallbackSingleChoice(mSelectedRecipient, new MaterialDialog.ListCallbackSingleChoice() {
                            @Override
                            public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                                // Stores the index, the id and the shown title, and pushes the id
                                // into Core so that later code reading getAddressId, such as
                                // onResume, uses the chosen address.
                                mSelectedRecipient = which;
                                Address address = mAddressList.get(which);
                                mRecipients.setText(address.getTitle());
                                mRecipientId = address.getId();
                                Core.getInstance().setAddressId(mRecipientId);

                                dialog.dismiss();
                                return true;
                            }
                        })
                        .show();
            }
        });

        // The picker stays visible only when the style enables pickup addresses and there are at
        // least two; otherwise the first address's id is used without asking.
        if (Core.getInstance().getApplicationStyle().PickupShowAddresses && mAddressList.size() >= 2) {
            //let's button stay visible
        } else {
            mRecipientsTitle.setVisibility(View.GONE);
            mRecipients.setVisibility(View.GONE);

            //we should select it here for ourselves
            mRecipientId = mAddressList.get(0).getId();
        }

        TextView arrivalTitle = view.findViewById(R.id.checkout_arrival_time_title);
        if(Core.getInstance().getInforinoAppsId() == 74871)
            arrivalTitle.setText("Дата и время записи");
        mArrivalTime = view.findViewById(R.id.checkout_arrival_time);
        mArrivalTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                //Need to choose address first
                if (mRecipientId == -1) {
                    mRecipients.performClick();
                    return;
                }

                // A non-null dialog means one is already showing; the dismiss listener below
                // clears it, so fast repeated taps cannot stack dialogs.
                if (mPickupTimeDialog != null) {
                    return;
                }
                v.playSoundEffect(SoundEffectConstants.CLICK);
                mPickupTimeDialog = PickupTimeDialog.newInstance("Дата и время посещения");
                mPickupTimeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        mPickupTimeDialog = null;
                    }
                });
                mPickupTimeDialog.setOnPickupTimeChosenListener(CheckoutPickupFragment.this);
                mPickupTimeDialog.show(getChildFragmentManager(), null);
            }
        });

        mSummary = view.findViewById(R.id.checkout_total_price);
        // Totals are computed for the pickup order type; bonus and deposit results call refresh
        // again.
        mSummary.refresh(OrderTypeEnum.OrderTypePickup);
        mCommentEdit = view.findViewById(R.id.checkout_comment);

        mPrivacyAgree = view.findViewById(R.id.checkout_privacy);
        // The error appears as soon as the box is unchecked and clears when it is checked;
        // validate sets the same error on submit.
        mPrivacyAgree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(!isChecked)
                    mPrivacyAgree.setError(getString(R.string.required_field));
                else
                    mPrivacyAgree.setError(null);
            }
        });
        mPrivacyAgree.setVisibility(clientFields.PrivacyEnabled ? View.VISIBLE : View.GONE);

        mRequiredFields = new ArrayList<>();
        // For this one app id the persons count becomes required, which makes it the only entry in
        // mRequiredFields.
        if(Core.getInstance().getInforinoAppsId() == 74507){
            mPersonsNum.setRequired(true);
            mRequiredFields.add(mPersonsNum);
        }
        for (final EditText field : mRequiredFields) {
            // Each required field re-checks itself after every edit, showing or clearing the error
            // live; validate repeats the same empty check on submit.
            field.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (TextUtils.isEmpty(s)) {
                        field.setError(getString(R.string.required_field));
                    } else {
                        field.setError(null);
                    }
                }
            });
        }

        mPayWithBonuses = view.findViewById(R.id.pay_with_bonuses);
        boolean hideBonusPayment = false;
        // Bonus payment is hidden on a first order when the settings turn bonuses off for a
        // discounted first order. For example, order count 0, the flag set and a 10 percent pickup
        // discount hide it; a discount of 0 keeps it.
        if (Core.getInstance().getBonusCardSettings() != null
                && Core.getInstance().getDiscount().getOrderCount() == 0
                && Core.getInstance().getBonusCardSettings().isDisabledOnFirstOrderWithDiscount()
                && OrderHelper.getDiscountPercent(mOrderTypeEnum.toString()) > 0) {
            hideBonusPayment = true;
        }
        // This one app id and address id pair hides bonus payment no matter what the settings say.
        if (Core.getInstance().getInforinoAppsId() == 74880 && Core.getInstance().getAddressId() == 117946) {
            hideBonusPayment = true;
        }

        // Shown only when not hidden, when both settings and a card exist, when the settings allow
        // bonus payment for pickup, and when the card is Active.
        mPayWithBonuses.setVisibility(
                !hideBonusPayment
                        && Core.getInstance().getBonusCardSettings() != null
                        && Core.getInstance().getBonusCard() != null
                        && Core.getInstance().getBonusCardSettings().canPayPickupWithBonuses()
                        && Core.getInstance().getBonusCard().Active
                        ? View.VISIBLE : View.GONE);
        mPayWithBonuses.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the bonus payment screen for this order type; the amount comes back in
                // onActivityResult under REQUEST_CODE_BONUS_PAYMENT.
                Intent intent = new Intent(getContext(), ModalActivity.class);
                intent.setAction("bonus_payment");
                intent.putExtra("ARG_ORDER_TYPE", mOrderTypeEnum.toString());
                startActivityForResult(intent, REQUEST_CODE_BONUS_PAYMENT);
            }
        });

        mPayWithDeposit = view.findViewById(R.id.pay_with_deposit);
        // The same flag is reused for deposit: the button is hidden when there are no settings or
        // deposit is disabled, and the app and address pair below also hides it.
        hideBonusPayment = Core.getInstance().getBonusCardSettings() == null || !Core.getInstance().getBonusCardSettings().depositEnabled;

        if (Core.getInstance().getInforinoAppsId() == 74880 && Core.getInstance().getAddressId() == 117946) {
            hideBonusPayment = true;
        }

        mPayWithDeposit.setVisibility(!hideBonusPayment
                && Core.getInstance().getBonusCardSettings() != null
                && Core.getInstance().getBonusCard() != null
                && Core.getInstance().getBonusCard().Active
                ? View.VISIBLE : View.GONE);
        mPayWithDeposit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the deposit payment screen; the result is matched by
                // REQUEST_CODE_DEPOSIT_PAYMENT.
                Intent intent = new Intent(getContext(), ModalActivity.class);
                intent.setAction("deposit_payment");
                intent.putExtra("TITLE", "Оплата из депозита");
                intent.putExtra("ARG_ORDER_TYPE", mOrderTypeEnum.toString());
                startActivityForResult(intent, REQUEST_CODE_DEPOSIT_PAYMENT);
            }
        });

        mCheckoutButton = view.findViewById(R.id.checkout_button);
        // The checkout button and both terms links share this.onClick, which picks the action by
        // view id.
        mCheckoutButton.setOnClickListener(this);

        TextView termsAndConditions = view.findViewById(R.id.checkout_privacy_read);
        termsAndConditions.setTextColor(Core.getInstance().getApplicationStyle().getColor2());
        termsAndConditions.setOnClickListener(this);
        termsAndConditions.setVisibility(
                clientFields.PrivacyEnabled ? View.VISIBLE : View.GONE);

        TextView pickTerms = view.findViewById(R.id.checkout_terms_read);
        pickTerms.setTextColor(Core.getInstance().getApplicationStyle().getColor2());
        pickTerms.setOnClickListener(this);
        // The pickup terms link needs both TermsEnabled and loaded pickup terms, because onClick
        // reads the terms text directly.
        pickTerms.setVisibility(
                clientFields.TermsEnabled && pickupTermsDto != null ? View.VISIBLE : View.GONE);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // In the today-only mode the screen checks whether any pickup slot is still open; the
        // pickup terms dialog is not shown in this branch.
        if (Core.getInstance().getApplicationStyle().isPickupOnlyToday()) {
            Long addressId = Core.getInstance().getAddressId();
            // Uses the address id stored in Core when it is non-zero, otherwise the first
            // non-deleted address.
            Address address = addressId != 0L ? Core.getInstance().getDaoSession().getAddressDao().load(addressId) :
                    Core.getInstance().getDaoSession().getAddressDao().queryBuilder()
                            .where(AddressDao.Properties.Deleted.eq(false))
                            .limit(1).list().get(0);
            Calendar now = Utils.getNormalizedCalendar();
            // Without pickup terms no serving time is added.
            int mealTime = Core.getInstance().getPickupTerms() != null ? Core.getInstance().getPickupTerms().getDinnerServingTime() : 0;
            // Moves "now" forward by the serving time so that a slot must leave room to prepare
            // the order. For example, at 12:00 with 30 minutes, only slots after 12:30 count.
            now.add(Calendar.MINUTE, mealTime);

            List<Date> availableSlots = new ArrayList<>();
            String workStart = null;
            String workEnd = null;

            // Each schedule entry gives today's window from opening plus serving time to closing
            // minus serving time. For example, 10:00 to 22:00 with 30 minutes gives 10:30 to
            // 21:30.
            for (WorkSchedule schedule : address.getSchedule()) {
                Calendar startTime = Utils.getNormalizedMidnightCalendar();
                Calendar endTime = Utils.getNormalizedMidnightCalendar();

                // Today's weekday, converted by Utils into the numbering the schedule uses, is
                // later tested against the inclusive range WDayStart to WDayEnd.
                Long weekDay = Utils.getNormalizedDayOfWeek(startTime.get(Calendar.DAY_OF_WEEK));

                if (!schedule.getIs24h()) {
                    startTime.set(Calendar.HOUR_OF_DAY, schedule.getTimeOpenHour());
                    startTime.set(Calendar.MINUTE, schedule.getTimeOpenMinute());
                    startTime.add(Calendar.MINUTE, mealTime);
                    endTime.set(Calendar.HOUR_OF_DAY, schedule.getTimeCloseHour());
                    endTime.set(Calendar.MINUTE, schedule.getTimeCloseMinute());
                    endTime.add(Calendar.MINUTE, -mealTime);

                    // If the window does not end after it starts, for example open 18:00 and close
                    // 02:00, the end moves to the next day. A 24-hour entry runs from midnight to
                    // the next midnight.
                    if (startTime.getTimeInMillis() >= endTime.getTimeInMillis()) {
                        endTime.add(Calendar.DAY_OF_MONTH, 1);
                    }
                } else {
                    endTime.add(Calendar.DAY_OF_MONTH, 1);
                }

                // Keeps the raw opening and closing hh:mm of an entry that covers today, for the
                // closed-kitchen title; a later matching entry overwrites an earlier one.
                if(weekDay >= schedule.getWDayStart() && weekDay <= schedule.getWDayEnd()) {
                    workStart = String.format(Locale.getDefault(), "%02d:%02d",
                            schedule.getTimeOpenHour(),
                            schedule.getTimeOpenMinute());
                    workEnd = String.format(Locale.getDefault(), "%02d:%02d",
                            schedule.getTimeCloseHour(),
                            schedule.getTimeCloseMinute());
                }

                // Steps from start to end in 15-minute increments, both ends included, and keeps a
                // slot only on a matching weekday and strictly after the shifted now. A 10:30 to
                // 21:30 window yields 45 slots before any are filtered out.
                while (endTime.getTimeInMillis() >= startTime.getTimeInMillis()) {
                    if (weekDay >= schedule.getWDayStart()
                            && weekDay <= schedule.getWDayEnd()
                            && startTime.getTimeInMillis() > now.getTimeInMillis()) {
                        availableSlots.add(startTime.getTime());
                    }

                    startTime.add(Calendar.MINUTE, 15);
                }
            }

            // With no slot left, a closed-kitchen dialog appears; its title includes today's hours
            // when an entry matched. When the dialog finishes, the activity performs "back", and
            // returning here skips the terms dialog.
            if (availableSlots.size() == 0) {
                KitchenClosedDialogFragment closedDialog = KitchenClosedDialogFragment.newInstance();

                String title = workStart != null && workEnd != null
                        ? getString(R.string.kitchen_closed_title_pickup_args, workStart, workEnd)
                        : getString(R.string.kitchen_closed_title_pickup);

                closedDialog.setTitle(title);
                closedDialog.setText(getString(R.string.kitchen_closed_text_pickup));
                closedDialog.show(getFragmentManager(), () -> {
                    getBaseActivity().performAction("back");
                });
                return;
            }
        } else if(!mTermsShowed && Core.getInstance().getPickupTerms() != null) {
            // Setting the flag before showing means the pickup terms appear only once per fragment
            // instance, not on every resume.
            mTermsShowed = true;

            BaseDialog.show(this,
                    Core.getInstance().getInforinoAppsId() == 74871 ? "Условия записи" : "Условия самовывоза",
                    Core.getInstance().getPickupTerms().getPickupTerms());
        }
    }

    @Override
    public void onPickupTimeChosen(Date time) {
        mArrivalTime.setError(null);
        mArrivalTime.setText(mDateFormatter.format(time));
        mArrivalDate = time;
    }

    /**
     * If payment options are visible and no method is chosen, it opens the chooser and returns
     * false at once. Otherwise it gathers all failures, remembers the first failing view in the
     * order required fields, arrival time, privacy, then focuses that view and scrolls to it.
     */
    private boolean validate() {
        boolean validated = mPersonalGroup.isValid();

        if (mPaymentOptions.getVisibility() == View.VISIBLE
                && mPaymentOptions.currentMethod() == null) {
            mPaymentOptions.onClick(mPaymentOptions);
            return false;
        }

        View errorView = null;

        for (EditText field : mRequiredFields) {
            if (TextUtils.isEmpty(field.getText())) {
                field.setError(getString(R.string.required_field));
                errorView = errorView != null ? errorView : field;
                validated = false;
            } else {
                field.setError(null);
            }
        }

        // A recipient id of 0 counts as no address and reopens the picker, without setting a focus
        // target.
        if (mRecipientId == 0) {
            validated = false;
            mRecipients.performClick();
        }

        // The displayed arrival text is what is checked; it is filled only by onPickupTimeChosen,
        // so a non-empty text means mArrivalDate is set.
        if (TextUtils.isEmpty(mArrivalTime.getText())) {
            mArrivalTime.setError(getString(R.string.required_field));
            errorView = errorView != null ? errorView : mArrivalTime;
            validated = false;
        }

        if (Core.getInstance().getClientFields().PrivacyEnabled && !mPrivacyAgree.isChecked()) {
            mPrivacyAgree.setError(getString(R.string.required_field));
            errorView = errorView != null ? errorView : mPrivacyAgree;
            validated = false;
        }
        else
            mPrivacyAgree.setError(null);

        if (errorView != null) {
            errorView.requestFocus();
            mScrollView.smoothScrollTo(0, errorView.getTop());
        }

        return validated;
    }

    @Override
    public void onClick(View view) {
        // Logs the resource name of the clicked view's id for debugging.
        Log.d(TAG, String.format("onClick(%s)",
                view.getResources().getResourceName(view.getId())));

        // Short-circuit evaluation means validate runs only for the checkout button; a failed
        // validation sends nothing and reaches no other branch.
        if (R.id.checkout_button == view.getId() && validate()) {
            saveDataToStorage();

            // An order is built only when a pickup order type exists; otherwise the click does
            // nothing after the data is saved.
            if (OrderHelper.getOrderType("pickup") != null) {
                OrderDto orderDto = createOrder(OrderTypeEnum.OrderTypePickup);

                // The address comes from the user's selection when the style shows pickup
                // addresses, and from Core's stored address id otherwise.
                if (Core.getInstance().getApplicationStyle().PickupShowAddresses) {
                    orderDto.setAddressId(mRecipientId);
                } else {
                    orderDto.setAddressId(Core.getInstance().getAddressId());
                }

                // The bonus and deposit amounts are whatever onActivityResult last stored in the
                // summary, or its starting value if no payment screen returned.
                orderDto.setBonusPay(mSummary.getBonusPay());
                orderDto.setDepositPay(mSummary.getDepositPay());
                orderDto.setAdditional(OrderDto.OrderAdditional.NumberOfPersons, mPersonsNum.getText().toString());
                orderDto.setAdditional(OrderDto.OrderAdditional.CarPlate, mAutoNumber.getText().toString());
                orderDto.setAdditional(OrderDto.OrderAdditional.ArrivalTime, mArrivalTime.getText().toString());
                // Sends the same arrival moment both as the formatted label and as unix time taken
                // from mArrivalDate.
                orderDto.setAdditional(OrderDto.OrderAdditional.ArrivalTimeUnix, Utils.dateToUnixTime(mArrivalDate));

                Log.d("OrderDto: ", Core.getInstance().getGson().toJson(orderDto));

                sendOrder(orderDto);
            }
        }
        else if(R.id.checkout_terms_read == view.getId()) {
            BaseDialog.show(this, getString(R.string.pickup_terms_title), Core.getInstance().getPickupTerms().getPickupTerms());
        }
        else if(R.id.checkout_privacy_read == view.getId()) {
            // Closing the privacy text checks the consent box, and its listener then clears any
            // required-field error.
            BaseDialog.show(this, getString(R.string.checkout_privacy), Core.getInstance().getApplicationStyle().getPrivacyTerms()).setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    mPrivacyAgree.setChecked(true);
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK changes anything; the returned amount, 0 if the extra is missing, is
        // stored in the summary and refresh recomputes the totals that the order later reads.
        if (requestCode == REQUEST_CODE_BONUS_PAYMENT
                && resultCode == Activity.RESULT_OK) {
            float bonusAmount = data.getFloatExtra("BONUSES", 0);
            mSummary.setBonusPay(bonusAmount);
            mSummary.refresh(OrderTypeEnum.OrderTypePickup);
        } else if (requestCode == REQUEST_CODE_DEPOSIT_PAYMENT
            && resultCode == Activity.RESULT_OK) {
            // The deposit result works like the bonus result but stores the amount with
            // setDepositPay, which onClick copies into the order.
            float depositAmount = data.getFloatExtra("BONUSES", 0);
            mSummary.setDepositPay(depositAmount);
            mSummary.refresh(OrderTypeEnum.OrderTypePickup);
        }
    }
}
