/*
 * Shows one schedule event, loaded by id from the local database, and lets the user switch between
 * its description and three action panels: a reminder offset in hours and minutes, a device
 * calendar entry, and enrollment by phone, name and email. The toggle buttons drive changeState,
 * which keeps the visible panel in mState. The OK button then calls commit, which acts on
 * whichever panel is current. Reminder and calendar actions run at once through Utils and close
 * the dialog with a toast. Enrollment posts an ApiRequest, shows a RequestProgressDialog, and
 * records or deletes the local EnrolledTemp row only when that progress dialog reports a confirmed
 * close.
 */
package com.norradex.inforino.core.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.norradex.inforino.core.Core;
import com.norradex.inforino.core.PreferencesHelper;
import com.norradex.inforino.core.R;
import com.norradex.inforino.core.Utils;
import com.norradex.inforino.core.api.ApiRequest;
import com.norradex.inforino.core.api.dto.AttendEventDto;
import com.norradex.inforino.core.database.Address;
import com.norradex.inforino.core.database.DaoSession;
import com.norradex.inforino.core.database.EnrolledTemp;
import com.norradex.inforino.core.database.ScheduleEvent;
import com.norradex.inforino.core.ui.InforinoButton;
import com.norradex.inforino.core.ui.InforinoIncrementalField;
import com.norradex.inforino.core.ui.InforinoTintedToggleButton;
import com.norradex.inforino.core.ui.PrefixedEditText;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.net.MalformedURLException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import trikita.log.Log;

/**
 * Acts as its own click handler, API response listener and progress-dialog close listener, so all
 * three kinds of callback come back to this instance and share its fields.
 */
public class AttendEventDialog extends DialogFragment implements View.OnClickListener, ApiRequest.ResponseListener, RequestProgressDialog.OnDialogClosedListener {

    private final static String TAG = "AttendEventDialog";

    /**
     * Key of both the ScheduleEvent and the EnrolledTemp rows; it stays 0 when no arguments were
     * set, because onCreate reads it with a default of 0.
     */
    private long mEventId;
    private ScheduleEvent mEvent;
    private RequestProgressDialog mProgressDialog;

    /**
     * Panel currently shown; it starts as Description in onCreateView, and commit and remove read
     * it to decide what to do.
     */
    private State mState;

    private ImageButton mCloseButton;
    private InforinoButton mOkButton;
    private TextView mDescriptionView;

    private View mReminderView;
    private InforinoIncrementalField mHours;
    private InforinoIncrementalField mMinutes;
    private InforinoButton mReminderRemoveButton;

    private View mCalendarView;
    private InforinoButton mCalendarRemoveButton;

    private View mEnrollView;
    private PrefixedEditText mPhoneEdit;
    private PrefixedEditText mNameEdit;
    private PrefixedEditText mEmailEdit;
    private CheckBox mPrivacyAgree;
    /**
     * The three contact fields that validate and the text watchers treat as mandatory, in the
     * order focus is sought: phone, name, email.
     */
    private EditText[] mRequiredFields;

    /**
     * Non-null when Utils.getCalendarEvent found an existing calendar entry at load time; commit
     * then deletes that entry before inserting a new one.
     */
    private Long mCalendarEventId;
    /**
     * First element of the array from Utils.getEventReminder; only whether it is null is used, to
     * decide whether commit deletes the old reminder first.
     */
    private Long mCalendarEventReminderId;

    private InforinoTintedToggleButton mRemindButton;
    private InforinoTintedToggleButton mEnrollButton;
    private InforinoTintedToggleButton mCalendarButton;

    /**
     * Optional outside listener that onDismiss forwards to; it is read only at dismissal, so it
     * must be set before then.
     */
    private DialogInterface.OnDismissListener mOnDismissListener;

    /**
     * Each value other than Description maps to one toggle button and, in updateView, to one panel
     * view; Description is the resting state when no action panel is open.
     */
    private enum State {
        Description,
        Reminder,
        Calendar,
        Enroll
    }

    private static final String ARG_EVENT_ID = "ARG_EVENT_ID";

    /**
     * Stores the event id in the fragment arguments so it survives fragment recreation; putLong
     * unboxes the Long, so a null id cannot be passed.
     */
    public static AttendEventDialog newInstance(Long eventId) {
        AttendEventDialog dialog = new AttendEventDialog();
        Bundle args = new Bundle();
        args.putLong(ARG_EVENT_ID, eventId);
        dialog.setArguments(args);
        return dialog;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        mOnDismissListener = listener;
    }

    /**
     * Reads the event id here so it is ready when onCreateView loads the event.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mEventId = getArguments().getLong(ARG_EVENT_ID, 0);
        }
    }

    /**
     * Inflates the layout, loads the event and fills the views from it, restoring earlier state
     * from three sources. Saved contact preferences fill the form. An existing reminder or
     * calendar entry marks its toggle activated and keeps its remove button. An EnrolledTemp row
     * marks enrollment as done and locks the contact fields. It also decides which actions are
     * offered: the whole button group is hidden once the event has started, and enrollment is
     * hidden when disabled.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_schedule, container, false);

        mEvent = Core.getInstance().getDaoSession().getScheduleEventDao().load(mEventId);
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM", Locale.getDefault());

        TextView title = view.findViewById(R.id.schedule_title);
        title.setText(mEvent.getTitle());

        TextView text = view.findViewById(R.id.schedule_date);
        // Shows the day and short month name, followed by the event's time value.
        text.setText(String.format("%s, %s", dateFormat.format(mEvent.getDate()), mEvent.getTime()));

        mCloseButton = view.findViewById(R.id.dialog_close);
        mCloseButton.setOnClickListener(this);

        mOkButton = view.findViewById(R.id.dismiss_button);
        mOkButton.setOnClickListener(this);

        mDescriptionView = view.findViewById(R.id.schedule_description);
        mReminderView = view.findViewById(R.id.schedule_remind_group);
        mCalendarView = view.findViewById(R.id.schedule_calendar_group);
        mEnrollView = view.findViewById(R.id.schedule_enroll_group);
        View actionButtons = view.findViewById(R.id.schedule_buttons_group);

        // hide the actions once the event has already started
        Calendar start = Utils.getNormalizedCalendar();
        // The start instant is the stored date plus getStartTime seconds, so a start time of 36000
        // adds ten hours to the date. Once that instant is earlier than now, the whole button
        // group is hidden and no action panel can be opened.
        start.setTime(mEvent.getDate());
        start.add(Calendar.SECOND, mEvent.getStartTime());
        if (start.getTime().before(Utils.getNormalizedCalendar().getTime())) {
            actionButtons.setVisibility(View.GONE);
        }

        mDescriptionView.setText(mEvent.getDescription());

        mHours = view.findViewById(R.id.remind_hours);
        mMinutes = view.findViewById(R.id.remind_minutes);
        mReminderRemoveButton = view.findViewById(R.id.reminder_remove_button);
        mReminderRemoveButton.setOnClickListener(this);
        mCalendarRemoveButton = view.findViewById(R.id.calendar_remove_button);
        mCalendarRemoveButton.setOnClickListener(this);

        mRemindButton = view.findViewById(R.id.remind_button);
        mRemindButton.setOnClickListener(this);
        mEnrollButton = view.findViewById(R.id.create_appointment_button);
        mEnrollButton.setOnClickListener(this);
        mCalendarButton = view.findViewById(R.id.add_to_calendar_button);
        mCalendarButton.setOnClickListener(this);

        // Contact details saved by an earlier enrollment pre-fill the form; a key that was never
        // stored yields an empty string.
        SharedPreferences contactPreferences = PreferencesHelper.getContactPreferences();

        mPhoneEdit = view.findViewById(R.id.checkout_phone);
        mPhoneEdit.setText(contactPreferences.getString("phone", ""));

        mNameEdit = view.findViewById(R.id.checkout_name);
        mNameEdit.setText(contactPreferences.getString("name", ""));

        mEmailEdit = view.findViewById(R.id.checkout_email);
        mEmailEdit.setText(contactPreferences.getString("email", ""));

        mPrivacyAgree = view.findViewById(R.id.checkout_privacy);
        // Puts an error on the checkbox whenever it is unchecked and clears it when checked,
        // matching the check that validate performs.
        mPrivacyAgree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked) {
                    mPrivacyAgree.setError(getString(R.string.required_field));
                } else {
                    mPrivacyAgree.setError(null);
                }
            }
        });

        // Each watcher flags its field as soon as it becomes empty and clears the error once text
        // is entered; only afterTextChanged does any work.
        mRequiredFields = new EditText[] {mPhoneEdit, mNameEdit, mEmailEdit};
        for (EditText field : mRequiredFields) {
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

        DaoSession dao = Core.getInstance().getDaoSession();

        // In separate-address mode, the current address's own enrollment flag wins. When that
        // address row is missing or its flag is null, the application style default is used, and
        // outside that mode the default is the only source.
        boolean isEventEnrollmentEnabled;
        if (Core.getInstance().getApplicationStyle().isSeparateAddressMode()) {
            Address address = dao.getAddressDao().load(Core.getInstance().getAddressId());
            if (address == null || address.getEventEnrollment() == null) {
                isEventEnrollmentEnabled = Core.getInstance().getApplicationStyle().isEventEnrollmentEnabled();
            } else {
                isEventEnrollmentEnabled = address.getEventEnrollment();
            }
        } else {
            isEventEnrollmentEnabled = Core.getInstance().getApplicationStyle().isEventEnrollmentEnabled();
        }
        if (!isEventEnrollmentEnabled) {
            mEnrollButton.setVisibility(View.GONE);
        }

        // changeState relies on this starting value to know which view to hide first.
        mState = State.Description;

        // check if reminder is set
        Long[] reminder = Utils.getEventReminder(mEvent);
        if (reminder != null) {
            mCalendarEventReminderId = reminder[0];
            // The second element is the reminder offset in minutes, split into hours and minutes:
            // 90 becomes 1 hour and 30 minutes, and commit recombines it as 1 * 60 + 30.
            mHours.setValue((int)(reminder[1] / 60));
            mMinutes.setValue((int)(reminder[1] % 60));
            mRemindButton.setActivated(true);
        } else {
            // Without a reminder there is nothing to remove, so its remove button is hidden.
            mReminderRemoveButton.setVisibility(View.GONE);
        }

        // check if already enrolled
        EnrolledTemp enrolledTemp = Core.getInstance().getDaoSession().getEnrolledTempDao().load(mEventId);
        // An EnrolledTemp row with this event's id means the user has already enrolled. The
        // contact fields are then locked, so the details on screen are the ones sent with a
        // cancellation.
        if (enrolledTemp != null) {
            mEnrollButton.setActivated(true);
            mPhoneEdit.setEnabled(false);
            mNameEdit.setEnabled(false);
            mEmailEdit.setEnabled(false);
        }

        // check if calendar event is set
        mCalendarEventId = Utils.getCalendarEvent(mEvent);
        // An existing entry switches the panel's message text and keeps the remove button visible;
        // otherwise the remove button is hidden.
        if (mCalendarEventId != null) {
            TextView message = view.findViewById(R.id.schedule_calendar_message);
            message.setText(R.string.should_remove_from_calendar);
            mCalendarButton.setActivated(true);
        } else {
            mCalendarRemoveButton.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Drops the title bar and stretches the window to full width, with its height fitted to the
     * content.
     */
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // Copying the current attributes first keeps every other window setting; only the width
        // and height are overridden.
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(layoutParams);
        return dialog;
    }

    /**
     * Runs the framework dismissal first, then notifies the outside listener if one was set.
     */
    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss(dialog);
        }
    }

    /**
     * Toggle buttons switch panels, and close dismisses without saving. Either remove button asks
     * to confirm deleting whatever the current panel holds. OK commits the current panel and
     * closes only when commit returns true.
     */
    @Override
    public void onClick(View v) {
        if (v == mRemindButton) {
            changeState((InforinoTintedToggleButton)v, State.Reminder);
        }
        else if (v == mEnrollButton) {
            changeState((InforinoTintedToggleButton)v, State.Enroll);
        }
        else if (v == mCalendarButton) {
            changeState((InforinoTintedToggleButton)v, State.Calendar);
        }
        else if (v == mCloseButton) {
            dismiss();
        }
        else if (v == mReminderRemoveButton || v == mCalendarRemoveButton) {
            remove();
        }
        else if (v == mOkButton) {
            if (commit()) {
                dismiss();
            }
        }
        else {
            Log.w(TAG, "Unknown action onClick view");
        }
    }

    /**
     * Unchecks all toggles, then either closes the open panel or opens the requested one. Clicking
     * the toggle of the panel already open recurses once with Description, which hides that panel
     * and leaves no button checked. This needs callers never to ask for Description while
     * Description is current, and onClick never asks for it.
     */
    private void changeState(InforinoTintedToggleButton fromButton, State toState) {
        mRemindButton.setChecked(false);
        mEnrollButton.setChecked(false);
        mCalendarButton.setChecked(false);
        if (toState == mState) {
            changeState(fromButton, State.Description);
            return;
        } else if (toState != State.Description) {
            fromButton.setChecked(true);
        }

        // The order matters: the old state's view must be hidden while mState still names it,
        // before the new state is stored and shown.
        updateView(mState, View.GONE);
        mState = toState;
        updateView(toState, View.VISIBLE);
    }

    /**
     * Sets the visibility of the one view tied to the given state. Panels are switched one at a
     * time, so the caller must hide the old one itself.
     */
    private void updateView(State state, int visibility) {
        switch (state) {
            case Reminder:
                mReminderView.setVisibility(visibility);
                break;
            case Calendar:
                mCalendarView.setVisibility(visibility);
                break;
            case Enroll:
                mEnrollView.setVisibility(visibility);
                break;
            case Description:
                mDescriptionView.setVisibility(visibility);
                break;
            default:
                Log.w(TAG, "Unknown view");
        }
    }

    /**
     * Applies the action of the open panel and returns whether the dialog may close. Reminder and
     * calendar changes finish here and end with a toast. Enrollment always returns false: the
     * dialog closes later through onDialogClosed, or stays open when validation fails or the
     * request cannot be built. In the Description state nothing is done and true is returned.
     */
    private boolean commit() {
        String message = null;
        switch (mState) {
            case Reminder:
                // A reminder found at load time is deleted before the new offset is inserted, so
                // saving again does not keep the old reminder.
                if (mCalendarEventReminderId != null) {
                    Utils.deleteEventReminder(mEvent);
                }
                // Offset in total minutes: 2 hours and 15 minutes give 2 * 60 + 15 = 135.
                Utils.insertEventReminder(mEvent, mHours.getValue() * 60 + mMinutes.getValue());
                message = String.format(
                        getResources().getString(R.string.reminder_set_message),
                        getResources().getQuantityString(R.plurals.hours, mHours.getValue(), mHours.getValue()),
                        getResources().getQuantityString(R.plurals.minutes, mMinutes.getValue(), mMinutes.getValue()));
                break;
            case Calendar:
                if (mCalendarEventId != null) {
                    Utils.deleteCalendarEvent(mEvent);
                }
                Utils.insertCalendarEvent(mEvent);
                message = getResources().getString(R.string.added_to_calendar);
                break;
            case Enroll:
                if (validate()) {
                    AttendEventDto dto = new AttendEventDto();

                    dto.setAppsId(Core.getInstance().getInforinoAppsId());

                    SharedPreferences.Editor editor = PreferencesHelper.getContactPreferences().edit();
                    editor.putString("phone", mPhoneEdit.getText().toString());
                    dto.setPhone(mPhoneEdit.getText().toString());

                    editor.putString("name", mNameEdit.getText().toString());
                    dto.setName(mNameEdit.getText().toString());

                    editor.putString("email", mEmailEdit.getText().toString());
                    dto.setEmail(mEmailEdit.getText().toString());

                    // commit() writes the preferences synchronously, so the details are stored
                    // before the request starts.
                    editor.commit();

                    dto.setEventId(mEventId);
                    // The cancel flag comes from the enroll toggle's hasFlagActivated;
                    // onDialogClosed reads the same flag to choose between recording and deleting
                    // the enrollment.
                    dto.setCancel(mEnrollButton.hasFlagActivated());
                    dto.setTermsAccepted(mPrivacyAgree.isChecked());

                    String data = dto.toString();
                    Log.d(TAG, "Query: " + data);

                    // If build throws MalformedURLException, the error is only reported to
                    // Crashlytics and request stays null. No progress dialog appears and this
                    // dialog stays open.
                    ApiRequest request = null;

                    try {
                        request = new ApiRequest.Builder()
                                .method(ApiRequest.Method.PostAttendEvent)
                                .addParameter("device", "android")
                                .addParameter("udid", Core.getInstance().getAndroidDeviceId())
                                .setData(data)
                                .build();
                    }
                    catch (MalformedURLException e) {
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }

                    if (request != null) {
                        // The progress dialog is created before the request starts, so
                        // mProgressDialog is already set when either API callback arrives.
                        mProgressDialog = RequestProgressDialog.show(this,
                                R.string.order_processing, R.string.order_accepted, R.string.order_failed);

                        request.getResponse(null, this);
                    }
                }
                return false;
            default:
                Log.w(TAG, "commit: unknown state");
        }
        if (message != null) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
        }
        return true;
    }

    /**
     * Checks every required field and the privacy box, marking each failure with an error instead
     * of stopping at the first. It then moves focus to the first failing view in the order phone,
     * name, email, checkbox. For example, with an empty name and an unchecked box, both get
     * errors, focus goes to the name field, and false is returned.
     */
    private boolean validate() {
        View focusView = null;
        boolean ok = true;
        for (EditText field : mRequiredFields) {
            if (TextUtils.isEmpty(field.getText())) {
                if (focusView == null) {
                    focusView = field;
                }
                field.setError(getString(R.string.required_field));
                ok = false;
            } else {
                field.setError(null);
            }
        }

        if (!mPrivacyAgree.isChecked()) {
            ok = false;
            if (focusView == null) {
                focusView = mPrivacyAgree;
            }
            mPrivacyAgree.setError(getString(R.string.required_field));
        } else {
            mPrivacyAgree.setError(null);
        }

        if (focusView != null) {
            focusView.requestFocus();
        }
        return ok;
    }

    /**
     * Asks for confirmation before deleting the current panel's reminder or calendar entry; the
     * deletion and closing happen only in the positive listener. In other states no prompt is
     * shown. The reminder prompt reuses the reminder message with the current hours and minutes.
     */
    private void remove() {
        ConfirmDialog dialog = null;
        switch (mState) {
            case Reminder:
                dialog = ConfirmDialog.newInstance(
                        "Удалить напоминание?",
                        String.format(getResources().getString(R.string.reminder_set_message),
                                getResources().getQuantityString(R.plurals.hours, mHours.getValue(), mHours.getValue()),
                                getResources().getQuantityString(R.plurals.minutes, mMinutes.getValue(), mMinutes.getValue())
                        ),
                        "Нет", "Да");
                // A positive answer deletes the reminder through Utils and also dismisses this
                // dialog.
                dialog.setPositiveOnClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Utils.deleteEventReminder(mEvent);
                        AttendEventDialog.this.dismiss();
                    }
                });
                break;
            case Calendar:
                dialog = ConfirmDialog.newInstance(
                        "Удалить событие?",
                        "Удалить событие из календаря?",
                        "Нет", "Да");
                dialog.setPositiveOnClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Utils.deleteCalendarEvent(mEvent);
                        AttendEventDialog.this.dismiss();
                    }
                });
                break;
            default:
                Log.w(TAG, "remove: unknown state");
        }
        if (dialog != null) {
            // Shown through the child fragment manager, so it is attached to this dialog fragment.
            dialog.show(getChildFragmentManager(), null);
        }
    }

    // http request callbacks
    @Override
    public void onApiCallSuccess(Object sender, Object result) {
        // Passes the outcome to the progress dialog; the result object itself is not inspected
        // here.
        Log.d(TAG, "onApiCallSuccess");
        mProgressDialog.success();
    }

    /**
     * Failure only updates the progress dialog. Local enrollment state changes only in
     * onDialogClosed, and only when it reports a confirmed close.
     */
    @Override
    public void onApiCallFailure(Object sender, Exception e) {
        Log.d(TAG, "onApiCallFailure");
        mProgressDialog.failure();
    }

    /**
     * Called when the progress dialog closes. On a confirmed close the enrollment is mirrored
     * locally: a new enrollment inserts or replaces the EnrolledTemp row keyed by the event id, a
     * cancellation deletes that row, and this dialog is dismissed. A close that is not confirmed
     * leaves both the row and this dialog as they are.
     */
    @Override
    public void onDialogClosed(boolean confirmed) {
        if (confirmed) {
            if (!mEnrollButton.hasFlagActivated()) {
                EnrolledTemp enrolledTemp = new EnrolledTemp();
                enrolledTemp.setId(mEventId);
                enrolledTemp.setEnrolled(true);
                Core.getInstance().getDaoSession().getEnrolledTempDao().insertOrReplace(enrolledTemp);
            } else {
                Core.getInstance().getDaoSession().getEnrolledTempDao().deleteByKey(mEventId);
            }

            dismiss();
        }
    }
}
