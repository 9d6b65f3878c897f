/*
 * Wraps two MaterialDialog steps. Creating the object shows a non-cancelable spinner, and each
 * later call to success or failure dismisses it and opens a result message with an OK button. The
 * result dialog's dismiss listener reports the outcome to the host fragment, which is checked for
 * the listener interface only at that moment.
 */
package com.norradex.inforino.core.dialogs;

import androidx.fragment.app.Fragment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.norradex.inforino.core.R;

/**
 * Shows a request's progress, then its result with an OK button. When that closes, a host that
 * implements OnDialogClosedListener learns whether the request succeeded.
 */
public class RequestProgressDialog {

    public interface OnDialogClosedListener {
        void onDialogClosed(boolean success);
    }

    private final Fragment mHost;
    private final MaterialDialog mProgress;
    private final String mSuccessText;
    private final String mFailureText;

    private RequestProgressDialog(Fragment host, String progressText, String successText, String failureText) {
        mHost = host;
        mSuccessText = successText;
        mFailureText = failureText;
        // The spinner appears at once. progress(true, 0) makes it indeterminate, and
        // cancelable(false) keeps back and outside taps from closing it.
        mProgress = new MaterialDialog.Builder(host.requireContext())
                .content(progressText)
                .progress(true, 0)
                .cancelable(false)
                .show();
    }

    /**
     * Resource ids are turned into strings through the host, so the host must be attached to a
     * context.
     */
    public static RequestProgressDialog show(Fragment host, int progressText, int successText, int failureText) {
        return show(host, host.getString(progressText), host.getString(successText), host.getString(failureText));
    }

    public static RequestProgressDialog show(Fragment host, String progressText, String successText, String failureText) {
        return new RequestProgressDialog(host, progressText, successText, failureText);
    }

    public void success() {
        showResult(true, mSuccessText);
    }

    public void failure() {
        showResult(false, mFailureText);
    }

    public void failure(String text) {
        showResult(false, text);
    }

    /**
     * The spinner is dismissed first, then a new dialog is built on its context. The success flag
     * is captured here, so the close callback reports the same outcome whatever closes the dialog.
     */
    private void showResult(boolean success, String text) {
        mProgress.dismiss();
        new MaterialDialog.Builder(mProgress.getContext())
                .content(text)
                .positiveText(R.string.ok)
                .cancelable(false)
                .dismissListener(dialog -> {
                    if (mHost instanceof OnDialogClosedListener) {
                        ((OnDialogClosedListener) mHost).onDialogClosed(success);
                    }
                })
                .show();
    }
}
