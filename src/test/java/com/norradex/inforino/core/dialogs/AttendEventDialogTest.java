/*
 * Drives the event attendance dialog shown by the "service_afisha" route in an activity launched
 * through AppRule. An in-memory content provider is registered under the calendar authority, so
 * the dialog's calendar entries and reminders are written somewhere real. Without calendar
 * permissions the route only requests them; the dialog fragment appears once the result comes
 * back. Tests add and remove a calendar entry and a reminder, check the reminder's wording, and
 * send an enrolment to the server and then cancel it, checking toasts, confirmations, server state
 * and the local database after each step.
 */
package com.norradex.inforino.core.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.norradex.inforino.core.AppRule;
import com.norradex.inforino.core.BaseActivity;
import com.norradex.inforino.core.Core;
import com.norradex.inforino.core.R;
import com.norradex.inforino.core.ui.InforinoIncrementalField;
import com.norradex.inforino.stub.StubAccess;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AttendEventDialogTest {
    /**
     * Provides the launch, route and wait helpers, and the server that StubAccess reads.
     */
    @Rule
    public final AppRule mApp = new AppRule();
    private BaseActivity mActivity;

    /** The device calendar: one writable calendar, its events and their reminders. */
    public static class CalendarProvider extends ContentProvider {
        /**
         * create(null) opens an in-memory database, which lasts only as long as this provider.
         */
        private SQLiteDatabase mDb;

        @Override
        public boolean onCreate() {
            mDb = SQLiteDatabase.create(null);
            mDb.execSQL("CREATE TABLE calendars (_id INTEGER PRIMARY KEY, calendar_access_level INTEGER)");
            // Seeds the only calendar row that calendar queries can return.
            mDb.execSQL("INSERT INTO calendars VALUES (7, 700)");
            // Untyped columns take whatever values the dialog writes into them.
            mDb.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, calendar_id, title, description, dtstart INTEGER, dtend, eventTimezone)");
            mDb.execSQL("CREATE TABLE reminders (_id INTEGER PRIMARY KEY, event_id INTEGER, minutes, method)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The table is the URI's last segment, so a query on .../events reads the events
            // table; grouping is not supported.
            return mDb.query(uri.getLastPathSegment(), projection, selection, args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Hands back the URI with the new row id appended, the form callers of
            // ContentResolver.insert receive.
            return ContentUris.withAppendedId(uri, mDb.insert(uri.getLastPathSegment(), null, values));
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // A URI with two or more segments deletes the single row whose id is the last segment;
            // otherwise the caller's selection applies to the table named by the first segment.
            boolean one = uri.getPathSegments().size() > 1; // events/<id>
            return mDb.delete(uri.getPathSegments().get(0), one ? "_id = ?" : selection, one ? new String[]{uri.getLastPathSegment()} : args);
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }

        @Override
        public String getType(Uri uri) { return null; }
    }

    /**
     * Opens the dialog again through its route and returns the Dialog of the fragment tagged
     * "service_afisha"; callers grant the calendar permissions first, or no fragment is added.
     */
    private Dialog open() {
        mApp.perform("service_afisha", "1");
        return ((AttendEventDialog) mActivity.getSupportFragmentManager().findFragmentByTag("service_afisha")).getDialog();
    }

    /**
     * Idling after the click runs the main-looper work it posts, such as toasts and follow-up
     * dialogs.
     */
    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        AppRule.idle();
    }

    /**
     * Presses the positive button of the newest AlertDialog, which confirms a removal.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        AppRule.idle();
    }

    @Before
    public void launchWithCalendar() {
        // Registered before the launch, so calendar URIs go to this provider from the start.
        Robolectric.setupContentProvider(CalendarProvider.class, CalendarContract.AUTHORITY);
        mActivity = mApp.launch();
    }

    @Test
    public void reminderAndCalendarEntryAreSetAndRemovedOnceThePermissionIsGranted() {
        // Without the permissions the route adds no fragment and only asks for them.
        mApp.perform("service_afisha", "1");
        assertNull(mActivity.getSupportFragmentManager().findFragmentByTag("service_afisha"));
        ShadowActivity.PermissionsRequest request = shadowOf(mActivity).getLastRequestedPermission();
        // Answers with 0 for both, which is PERMISSION_GRANTED; granting them to the application
        // as well keeps later permission checks passing.
        mActivity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{0, 0});
        shadowOf(mActivity.getApplication()).grantPermissions(request.requestedPermissions);
        // Lets the activity act on the result and show the dialog.
        AppRule.idle();
        Dialog dialog = ((AttendEventDialog) mActivity.getSupportFragmentManager().findFragmentByTag("service_afisha")).getDialog();
        assertEquals("Щелкунчик", ((TextView) dialog.findViewById(R.id.schedule_title)).getText().toString());
        // Choosing add-to-calendar and then dismissing writes the event, and the toast confirms
        // it.
        click(dialog, R.id.add_to_calendar_button);
        click(dialog, R.id.dismiss_button);
        assertEquals("Событие добавлено в календарь", ShadowToast.getTextOfLatestToast());

        dialog = open();
        // Reopening reads the state back: add-to-calendar is marked active and, with no reminder
        // yet, the reminder's remove button is hidden.
        assertTrue(dialog.findViewById(R.id.add_to_calendar_button).isActivated());
        assertEquals(View.GONE, dialog.findViewById(R.id.reminder_remove_button).getVisibility());
        // Opens the reminder section; 30 minutes is set, and dismissing saves the reminder.
        click(dialog, R.id.remind_button);
        ((InforinoIncrementalField) dialog.findViewById(R.id.remind_minutes)).setValue(30);
        click(dialog, R.id.dismiss_button);
        assertEquals("Напоминание за 1 час 30 минут до начала", ShadowToast.getTextOfLatestToast());

        dialog = open();
        // The stored reminder's 30 minutes come back into the field on reopening.
        assertEquals(Integer.valueOf(30), ((InforinoIncrementalField) dialog.findViewById(R.id.remind_minutes)).getValue());
        click(dialog, R.id.remind_button);
        // Removing needs the confirmation, which deletes the reminder.
        click(dialog, R.id.reminder_remove_button);
        confirm();

        dialog = open();
        // With the reminder gone, the remind button is no longer active.
        assertFalse(dialog.findViewById(R.id.remind_button).isActivated());
        click(dialog, R.id.add_to_calendar_button);
        // Removes the calendar entry the same way, again behind a confirmation.
        click(dialog, R.id.calendar_remove_button);
        confirm();

        dialog = open();
        // Final state: no calendar entry, and its remove button hidden.
        assertFalse(dialog.findViewById(R.id.add_to_calendar_button).isActivated());
        assertEquals(View.GONE, dialog.findViewById(R.id.calendar_remove_button).getVisibility());
    }

    @Test
    @Config(qualifiers = "en")
    public void theReminderSpeaksTheStylesLanguageOnAnEnglishDevice() {
        // Granted up front, so open() finds the fragment straight away.
        shadowOf(mActivity.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        Dialog dialog = open();
        click(dialog, R.id.remind_button);
        ((InforinoIncrementalField) dialog.findViewById(R.id.remind_hours)).setValue(2);
        // The device locale is English, yet the dialog still shows the Russian text for 2 hours,
        // the language the app's style uses.
        assertNotNull(AppRule.find(dialog.getWindow().getDecorView(), "2 часа"));
    }

    /** Waits for the server's answer and closes it with OK. */
    public static void accept(String answer) throws InterruptedException {
        // Polls until the newest dialog, a MaterialDialog, shows its positive button, so the cast
        // below is made on the answer dialog.
        AppRule.await(() -> ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).isShown());
        MaterialDialog result = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The dialog's content must match the expected answer exactly.
        assertEquals(answer, result.getContentView().getText().toString());
        result.getActionButton(DialogAction.POSITIVE).performClick();
        AppRule.idle();
    }

    @Test
    public void enrolmentIsSentThenCancelled() throws Exception {
        shadowOf(mActivity.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        Dialog dialog = open();
        // The enrolment form needs phone, name, email and the privacy box before it is sent.
        click(dialog, R.id.create_appointment_button);
        ((EditText) dialog.findViewById(R.id.checkout_phone)).setText("9001234567");
        ((EditText) dialog.findViewById(R.id.checkout_name)).setText("Анна");
        ((EditText) dialog.findViewById(R.id.checkout_email)).setText("anna@example.ru");
        ((CheckBox) dialog.findViewById(R.id.checkout_privacy)).setChecked(true);
        click(dialog, R.id.dismiss_button);
        accept("Заявка принята");
        // The server now holds one enrolment, the phone number under the key "attend/1/".
        assertEquals("{attend/1/=9001234567}", StubAccess.enrolments(mApp.mServer).toString());
        // The local EnrolledTemp row for event 1 marks it as enrolled.
        assertTrue(Core.getInstance().getDaoSession().getEnrolledTempDao().load(1L).getEnrolled());

        dialog = open();
        // Once enrolled the phone can no longer be edited, and the same button now sends a
        // cancellation.
        assertFalse(dialog.findViewById(R.id.checkout_phone).isEnabled());
        click(dialog, R.id.create_appointment_button);
        ((CheckBox) dialog.findViewById(R.id.checkout_privacy)).setChecked(true);
        click(dialog, R.id.dismiss_button);
        accept("Заявка принята");
        // After the cancellation the server has no enrolments, and the local row is deleted.
        assertTrue(StubAccess.enrolments(mApp.mServer).isEmpty());
        assertNull(Core.getInstance().getDaoSession().getEnrolledTempDao().load(1L));
    }
}
