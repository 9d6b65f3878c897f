/*
 * One test of ModalActivity, started with the "auth" action and extras for the title and for
 * confirming exit. The action picks the root fragment, and the title goes to the toolbar. The
 * close button and back both open the same MaterialDialog: its negative button keeps the activity
 * open, and its positive button finishes it with RESULT_CANCELED.
 */
package com.norradex.inforino.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.norradex.inforino.core.fragments.AuthFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ModalActivityTest {

    @Test
    public void showsTheRootForItsActionAndAsksBeforeClosing() {
        // The intent's action, here "auth", decides which root fragment goes into
        // fragment_container.
        ModalActivity activity = Robolectric.buildActivity(ModalActivity.class,
                new Intent("auth").putExtra("TITLE", "Код доступа").putExtra("CONFIRM_EXIT", true)).setup().get();
        AppRule.idle();
        assertEquals("Код доступа", ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof AuthFragment);

        activity.findViewById(R.id.button_close).performClick();
        // The confirmation is the most recent dialog the shadow recorded; its content is the
        // should_close string.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.should_close), dialog.getContentView().getText().toString());
        // The negative button dismisses the dialog and keeps the activity open.
        dialog.getActionButton(DialogAction.NEGATIVE).performClick();
        assertFalse(activity.isFinishing());

        // Back goes through the same confirmation as the close button instead of finishing at
        // once.
        activity.onBackPressed();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(activity.isFinishing());
        // No result is set before finishing, so the caller gets RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
