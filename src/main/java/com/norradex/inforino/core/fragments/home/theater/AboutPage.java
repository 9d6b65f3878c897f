/*
 * Shows one photo as a clickable page in the shared page layout. newInstance packs the photo URL
 * into the arguments, plus an action and the album id when the photo is an album photo. onCreate
 * reads them back, onCreateView hides the text block, and onResume loads the image. A click passes
 * either the stored action pair or a fallback "about" action to a hosting BaseActivity.
 */
package com.norradex.inforino.core.fragments.home.theater;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.norradex.inforino.core.BaseActivity;
import com.norradex.inforino.core.Core;
import com.norradex.inforino.core.PhotoEntry;
import com.norradex.inforino.core.R;
import com.norradex.inforino.core.database.AlbumPhoto;

public class AboutPage extends Fragment {
	/**
	 * These keys are shared by newInstance and onCreate, and they must match for the values to
	 * survive the Bundle round trip.
	 */
	protected static final String ARG = "ARG";
	protected static final String ACTION = "ACTION";
	protected static final String ACTION_ARGUMENT = "ACTION_ARGUMENT";
	
	private String mUrl;
	private String mAction;
	private String mArgument;
    private ImageView mImage;
    private View mContainer;
	
    public static Fragment newInstance(final PhotoEntry entry) {
    	final Bundle args = new Bundle();
    	args.putString(ARG, entry.getUrl());
    	// Only album photos get an action, so for any other entry onCreate reads null for both
    	// action fields.
    	if (entry instanceof AlbumPhoto) {
    		args.putString(ACTION, "show_album");
    		args.putString(ACTION_ARGUMENT, ((AlbumPhoto)entry).getAlbumId().toString());
    	}
    	final Fragment f = new AboutPage();
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // A missing URL becomes an empty string, which onResume shows as the gallery
            // placeholder.
            mUrl = getArguments().getString(ARG, "");
            mAction = getArguments().getString(ACTION, null);
            mArgument = getArguments().getString(ACTION_ARGUMENT, null);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View result = inflater.inflate(R.layout.fragment_afisha_page, container, false);
        result.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (getActivity() instanceof BaseActivity) {
					BaseActivity activity = (BaseActivity)getActivity();
					// Both parts are needed, so if either is null or empty the click falls back to
					// the one-argument "about" action.
					if (TextUtils.isEmpty(mAction) || TextUtils.isEmpty(mArgument)) {
						activity.performAction("about");
					} else {
						activity.performAction(mAction, mArgument);
					}
				}
			}
		});
        mImage = result.findViewById(R.id.item_image);
        mContainer = result.findViewById(R.id.text_container);
        // A bare photo has no title or subtitle, so the whole text container is removed from the
        // layout.
        mContainer.setVisibility(View.GONE);
        return result;
    }

    @Override
	public void onResume() {
		super.onResume();
        // The image is loaded on each resume, and black_background covers both the wait and a
        // failed load.
        if (!TextUtils.isEmpty(mUrl)) {
        	Core.getPicasso()
                .load(mUrl)
                .placeholder(R.drawable.black_background)
                .error(R.drawable.black_background)
                .into(mImage);
        } else {
        	mImage.setImageResource(R.drawable.placeholder_gallery);
        }
	}
}
