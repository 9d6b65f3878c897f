package com.norradex.inforino.core;

import androidx.fragment.app.Fragment;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * A text with a title and an OK button, such as terms or an error.
 */
public class BaseDialog {

    public static MaterialDialog show(Fragment host, String title, String text) {
        return new MaterialDialog.Builder(host.requireContext())
                .title(title)
                .content(text)
                .positiveText(R.string.ok)
                .show();
    }
}
