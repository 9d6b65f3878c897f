/*
 * Shows a plain message dialog whose title and text come from setters, and runs a caller's action
 * once it closes. Call setTitle and setText, then show with the action; onCreateDialog reads the
 * two fields when it builds the dialog, and onDismiss runs the stored action.
 */
package com.norradex.inforino.core.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.norradex.inforino.core.R;

/**
 * Tells that no more orders are taken now; closing it runs the given action.
 */
public class KitchenClosedDialogFragment extends DialogFragment {
    private String mTitle;
    private String mText;
    private Runnable mOnClosed;

    public static KitchenClosedDialogFragment newInstance() {
        return new KitchenClosedDialogFragment();
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setText(String text) {
        mText = text;
    }

    /**
     * Stores the action before showing, so any later dismissal, by OK or otherwise, finds it in
     * place.
     */
    public void show(FragmentManager manager, Runnable onClosed) {
        mOnClosed = onClosed;
        show(manager, "kitchen_closed");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setTitle(mTitle)
                .setMessage(mText)
                .setPositiveButton(R.string.ok, null)
                .create();
    }

    /**
     * Runs the action after the fragment's own dismiss handling; with a null action nothing runs.
     */
    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mOnClosed != null) {
            mOnClosed.run();
        }
    }
}
