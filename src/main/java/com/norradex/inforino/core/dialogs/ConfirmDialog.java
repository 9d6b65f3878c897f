/*
 * Confirmation dialog fragment built through newInstance, which stores the four texts in the
 * arguments Bundle; onCreateDialog reads them back to build an AlertDialog.
 */
package com.norradex.inforino.core.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * A question with a negative and a positive button; the positive one runs the listener.
 */
public class ConfirmDialog extends DialogFragment {
    /**
     * Kept only in this field, not in the arguments, so a fragment recreated by the system has
     * none and its positive button just closes the dialog.
     */
    private DialogInterface.OnClickListener mPositiveListener;

    public static ConfirmDialog newInstance(String title, String message, String negativeText, String positiveText) {
        Bundle args = new Bundle();
        // Order is fixed: title, message, negative, positive, matching indexes 0 to 3 in
        // onCreateDialog.
        args.putStringArray("TEXTS", new String[]{title, message, negativeText, positiveText});
        ConfirmDialog dialog = new ConfirmDialog();
        dialog.setArguments(args);
        return dialog;
    }

    public void setPositiveOnClickListener(DialogInterface.OnClickListener listener) {
        mPositiveListener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // requireArguments throws IllegalStateException when the fragment was made without
        // newInstance.
        String[] texts = requireArguments().getStringArray("TEXTS");
        return new AlertDialog.Builder(requireContext())
                .setTitle(texts[0])
                .setMessage(texts[1])
                .setNegativeButton(texts[2], null)
                .setPositiveButton(texts[3], mPositiveListener)
                .create();
    }
}
