/*
 * Shows one photo from a list full screen. The listener built by GetListener puts the chosen URL
 * into the arguments and shows a new dialog through the fragment's child fragment manager.
 * onCreateView reads that argument back and loads the image into a plain ImageView that closes the
 * dialog on tap.
 */
package com.norradex.inforino.core;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import java.util.List;

/**
 * A full-screen preview of one photo; a tap closes it.
 */
public class PhotoPreviewDialog extends DialogFragment {
    private static final String ARG_URL = "ARG_URL";

    /**
     * Opens the photo at position of urls over the fragment.
     */
    public static View.OnClickListener GetListener(final Fragment fragment, final List<String> urls, final int position) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle args = new Bundle();
                // The list is read when the click happens, not when the listener is built, so the
                // URL is whatever sits at that position then; a position outside the list throws.
                args.putString(ARG_URL, urls.get(position));
                PhotoPreviewDialog dialog = new PhotoPreviewDialog();
                dialog.setArguments(args);
                dialog.show(fragment.getChildFragmentManager(), null);
            }
        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set here in onCreate, before the dialog builds its window, or it has
        // no effect.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView view = new ImageView(getContext());
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Arguments exist only when the dialog was made through GetListener; a dialog shown any
        // other way gets null here and fails.
        String url = getArguments().getString(ARG_URL);
        // Picasso refuses an empty path; null shows the placeholder.
        Core.getPicasso()
                .load(TextUtils.isEmpty(url) ? null : url)
                .placeholder(R.drawable.placeholder_gallery)
                .error(R.drawable.placeholder_gallery)
                .into(view);
        return view;
    }
}
