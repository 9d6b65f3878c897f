/*
 * Robolectric tests drive three enrolment forms (an offer enrolment, an event enrolment and a
 * service-station registration) through AppRule.perform. Each test fills or ticks the fields,
 * presses submit and then checks three things: what the stub server recorded in
 * StubAccess.enrolments, which fragment the navigation manager shows, and what the contact
 * preferences now hold. Every test starts from the contacts written in launch, so the forms open
 * already filled. Failures are injected per endpoint with StubAccess.fail or by stopping the
 * server, and those tests check that the form stays open and nothing is recorded.
 */
package com.norradex.inforino.core.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.norradex.inforino.core.AppRule;
import com.norradex.inforino.core.BaseActivity;
import com.norradex.inforino.core.PreferencesHelper;
import com.norradex.inforino.core.R;
import com.norradex.inforino.core.dialogs.AttendEventDialogTest;
import com.norradex.inforino.stub.StubAccess;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class EnrolmentTest {
    @Rule
    public final AppRule mApp = new AppRule();
    private BaseActivity mActivity;

    /**
     * The contacts must be committed before mApp.launch so the app can read them when it starts;
     * commit writes synchronously, unlike apply.
     */
    @Before
    public void launch() {
        PreferencesHelper.getContactPreferences().edit().putString("phone", "9001234567").putString("name", "Анна").putString("name_last", "Петрова")
                .putString("email", "anna@example.ru").commit();
        mActivity = mApp.launch();
    }

    /**
     * Clicks the button and then runs AppRule.idle so that the work the click queued has finished
     * before the caller asserts anything.
     */
    private void submit(int button) {
        mActivity.findViewById(button).performClick();
        AppRule.idle();
    }

    @Test
    public void offerEnrolmentSendsTheContactsAndReturnsHome() throws Exception {
        mApp.perform("enroll_offer", "1");
        assertTrue(mApp.find("Второй морс в подарок") != null);
        ((EditText) mActivity.findViewById(R.id.checkout_name)).setText("Мария");
        // Ticking the privacy box opens a terms dialog. It is dismissed and the looper idled
        // before submitting, so the next dialog the test handles is the result dialog.
        mActivity.findViewById(R.id.checkout_privacy).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).dismiss(); // the privacy terms
        AppRule.idle();
        submit(R.id.checkout_button);
        AttendEventDialogTest.accept("Заявка принята");
        // The record maps a key built from the kind and id to the phone. The offer form sends the
        // phone as stored, while the event test expects a +7 prefix, so the two forms format the
        // phone differently.
        assertEquals("{offer/1/=9001234567}", StubAccess.enrolments(mApp.mServer).toString());
        // Submitting writes the name edited on the form back into the contact preferences,
        // replacing the one set in launch.
        assertEquals("Мария", PreferencesHelper.getContactPreferences().getString("name", ""));
        assertTrue(mActivity.getNavigationManager().getCurrentFragment() instanceof Home2021Fragment);
    }

    @Test
    public void eventEnrolmentSendsTheClientFieldsAndReturnsHome() throws Exception {
        mApp.perform("event_enroll", "events_1/2");
        mActivity.findViewById(R.id.checkout_privacy).performClick();
        submit(R.id.checkout_button);
        AttendEventDialogTest.accept("Заявка принята");
        assertEquals("{events_1/2/=+79001234567}", StubAccess.enrolments(mApp.mServer).toString());
        assertTrue(mActivity.getNavigationManager().getCurrentFragment() instanceof Home2021Fragment);
    }

    @Test
    public void stoRegistrationSendsTheSavedCarAndOwnerAndReturnsHome() throws Exception {
        mApp.perform("sto_registration", "1");
        // The VIN is already in the field before anything is typed, so this form fills itself from
        // car data the app holds.
        assertEquals("XTA219110M0123456", ((EditText) mActivity.findViewById(R.id.vin)).getText().toString());
        ((CheckBox) mActivity.findViewById(R.id.card_item_law_checkbox)).setChecked(true);
        submit(R.id.send);
        // This form returns home without the accept dialog used by the other forms, so the test
        // waits for the navigation instead.
        AppRule.await(() -> mActivity.getNavigationManager().getCurrentFragment() instanceof Home2021Fragment);
        // The plate, the second code and the phone format all differ from the contacts written in
        // launch, so they come from the app's stored car and owner data.
        assertEquals("{sto/А123ВС55/A-1024=913 123-45-67}", StubAccess.enrolments(mApp.mServer).toString());
    }

    @Test
    public void aFailedEnrolmentIsShownAndKeepsTheForm() throws Exception {
        // From here the stub answers the events/enroll path with an error.
        StubAccess.fail(mApp.mServer, "events/enroll");
        mApp.perform("event_enroll", "events_1/2");
        mActivity.findViewById(R.id.checkout_privacy).performClick();
        submit(R.id.checkout_button);
        AttendEventDialogTest.accept("Не удалось отправить заявку");
        // After the failure the event form is still current, so the user can retry without
        // re-entering anything.
        assertTrue(mActivity.getNavigationManager().getCurrentFragment() instanceof EventEnrollFragment);

        mApp.perform("sto_registration", "1");
        // The first send has the consent box unticked, so validation stops it on the device with a
        // field error and no request is made.
        submit(R.id.send);
        CheckBox consent = mActivity.findViewById(R.id.card_item_law_checkbox);
        assertEquals("Обязательное поле", consent.getError().toString());
        consent.setChecked(true);
        // The next two sends fail in different ways: first a server error, then no server at all.
        // Both show the same message and leave the form open.
        StubAccess.fail(mApp.mServer, "sto/register");
        submit(R.id.send);
        AttendEventDialogTest.accept("Не удалось отправить заявку");
        mApp.mServer.stop(); // no connection
        submit(R.id.send);
        AttendEventDialogTest.accept("Не удалось отправить заявку");
        assertTrue(mActivity.getNavigationManager().getCurrentFragment() instanceof StoRegistrationFragment);
        // Across every attempt above, nothing reached the stub's record.
        assertTrue(StubAccess.enrolments(mApp.mServer).isEmpty());
    }

    @Test
    public void leavingTheStoFormBeforeItsAnswerIsSafe() throws Exception {
        mApp.perform("sto_registration", "1");
        ((CheckBox) mActivity.findViewById(R.id.card_item_law_checkbox)).setChecked(true);
        // The send is clicked without idling, so the request is still pending. The dialog is
        // closed with its neutral button and the screen is left with back before any answer
        // arrives.
        mActivity.findViewById(R.id.send).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEUTRAL).performClick();
        mActivity.onBackPressed();
        // The test first waits until the server has recorded the enrolment, then lets the
        // outstanding calls finish. It then checks that the late answer leaves the app on the home
        // screen.
        AppRule.await(() -> !StubAccess.enrolments(mApp.mServer).isEmpty());
        AppRule.awaitCalls();
        assertTrue(mActivity.getNavigationManager().getCurrentFragment() instanceof Home2021Fragment);
    }

    @Test
    public void eachFormStopsOnAnEmptyField() {
        mApp.perform("enroll_offer", "2");
        EditText email = mActivity.findViewById(R.id.checkout_email);
        // The email is cleared after the form opened filled, so validation has an empty field to
        // report.
        email.setText("");
        submit(R.id.checkout_button);
        assertEquals("Обязательное поле", email.getError().toString());
        // One submit marks both the empty email and the unticked privacy box, and focus moves to
        // the email field.
        assertEquals("Обязательное поле", ((CheckBox) mActivity.findViewById(R.id.checkout_privacy)).getError().toString());
        assertTrue(email.hasFocus());

        // Clearing the stored last name before the event form opens leaves that field empty. The
        // test finds it as the focused field inside the personal group.
        PreferencesHelper.getContactPreferences().edit().putString("name_last", "").commit();
        mApp.perform("event_enroll", "1");
        mActivity.findViewById(R.id.checkout_privacy).performClick();
        submit(R.id.checkout_button);
        assertEquals("Обязательное поле", ((EditText) mActivity.findViewById(R.id.personal_group).findFocus()).getError().toString());

        // A null id opens an empty service-station form, and the number field is the one that gets
        // the error and the focus.
        mApp.perform("sto_registration", null);
        submit(R.id.send);
        EditText number = mActivity.findViewById(R.id.number);
        assertEquals("Обязательное поле", number.getError().toString());
        assertTrue(number.hasFocus());
        // None of the three forms opened a dialog or sent an enrolment.
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(StubAccess.enrolments(mApp.mServer).isEmpty());
    }
}
