/*
 * Drives two account screens through AppRule routes: the access-code form, shown in a
 * ModalActivity, and the privacy settings list. A refused code must show an error dialog, keep the
 * modal open and store nothing, whether the server refuses it or answers with an error status. The
 * privacy test flips the SMS switch, leaves the screen, waits until Core holds a new settings
 * object with SMS allowed, then returns and checks the switch.
 */
package com.norradex.inforino.core.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;

import com.afollestad.materialdialogs.MaterialDialog;
import com.norradex.inforino.core.AppRule;
import com.norradex.inforino.core.BaseActivity;
import com.norradex.inforino.core.Core;
import com.norradex.inforino.core.ModalActivity;
import com.norradex.inforino.core.PreferencesHelper;
import com.norradex.inforino.core.R;
import com.norradex.inforino.core.api.dto.PrivacySettingsDto;
import com.norradex.inforino.stub.StubAccess;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
    @Rule
    public final AppRule mApp = new AppRule();

    @Test
    public void theAccessCodeIsRefused() throws Exception {
        BaseActivity activity = mApp.launch();
        mApp.perform("auth", null);
        // Robolectric only records the started intent, so the modal is built from it by hand.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ModalActivity.class.getName(), intent.getComponent().getClassName());
        ModalActivity modal = Robolectric.buildActivity(ModalActivity.class, intent).setup().get();
        ((EditText) modal.findViewById(R.id.auth_code)).setText("1234");
        modal.findViewById(R.id.auth_ok).performClick();
        // Waits for the answer dialog, which comes after the server call returns.
        AppRule.await(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Неверный код доступа", dialog.getContentView().getText().toString());
        assertFalse(modal.isFinishing());
        // AUTH_CODE still reads as the default, so the refused code was not saved.
        assertEquals("", PreferencesHelper.getApplicationPreferences().getString("AUTH_CODE", ""));

        StubAccess.fail(mApp.mServer, "access/auth"); // an error status refuses it the same way
        modal.findViewById(R.id.auth_ok).performClick();
        // The new dialog must differ from the first, or the wait would end at once on the old one.
        AppRule.await(() -> ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        assertEquals("Неверный код доступа", ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString());
    }

    @Test
    public void aPrivacySwitchIsSentAndKept() throws Exception {
        BaseActivity activity = mApp.launch();
        mApp.perform("privacy_settings", null);
        // find matches visible text; this line shows the app's version and build.
        assertNotNull(mApp.find("Версия 3.0.0 (de4f02c37)"));
        PrivacySettingsDto shipped = Core.getInstance().getPrivacySettings();
        // The shipped settings start with SMS off.
        assertFalse(shipped.PrivacySMSAllowed);
        // The switch sits in the row two levels above its label.
        Switch sms = ((View) mApp.find("Получать SMS-уведомления").getParent().getParent()).findViewById(R.id.list_item_enabled);
        sms.performClick();
        // Leaves the screen, then waits until Core's settings are a different object from the
        // shipped one.
        mApp.perform("start", null);
        AppRule.await(() -> Core.getInstance().getPrivacySettings() != shipped);
        assertTrue(Core.getInstance().getPrivacySettings().PrivacySMSAllowed);
        mApp.perform("privacy_settings", null);
        sms = ((View) mApp.find("Получать SMS-уведомления").getParent().getParent()).findViewById(R.id.list_item_enabled);
        // Reopening shows the switch on, read from the new settings.
        assertTrue(sms.isChecked());
    }
}
