/*
 * Shows one offer as a page in the shared layout. newInstance passes the offer id, and onCreate
 * reloads the offer from the DAO session. onCreateView fills the upper-cased title and a shortened
 * description and hides the age field, and onResume loads the offer image. A click sends "action"
 * with the offer id to a hosting BaseActivity.
 */
package com.norradex.inforino.core.fragments.home.theater;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.norradex.inforino.core.BaseActivity;
import com.norradex.inforino.core.Core;
import com.norradex.inforino.core.R;
import com.norradex.inforino.core.database.Offer;

public class OfferPage extends Fragment {
	protected static final String ARG_ID = "ARG_ID";
	
	private Offer mOffer;
    private ImageView mImage;
	
    public static Fragment newInstance(final Offer item) {
    	final Bundle args = new Bundle();
    	args.putLong(ARG_ID, item.getId());
    	final Fragment f = new OfferPage();
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // A missing id reads as 0. The offer is read by every later step, so it must be stored
            // before the page is built.
            mOffer = Core.getInstance().getDaoSession().getOfferDao().load(getArguments().getLong(ARG_ID, 0));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View result = inflater.inflate(R.layout.fragment_afisha_page, container, false);
        result.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (getActivity() instanceof BaseActivity) {
					((BaseActivity)getActivity()).performAction("action", mOffer.getId().toString());
				}
			}
		});
		mImage = result.findViewById(R.id.item_image);
		((TextView)result.findViewById(R.id.item_title)).setText(mOffer.getTitle().toUpperCase());
		TextView subtitle = result.findViewById(R.id.item_subtitle);
		// A description longer than 80 characters is cut to 80 plus "...", so a 100-character
		// description shows 83 characters.
		subtitle.setText(mOffer.getDescription().length() > 80
                ? mOffer.getDescription().substring(0, 80) + "..."
                : mOffer.getDescription());
		// The subtitle is made visible and the age field hidden explicitly, whatever the layout
		// starts with.
		subtitle.setVisibility(View.VISIBLE);
		result.findViewById(R.id.item_age).setVisibility(View.GONE);
        return result;
    }

    @Override
	public void onResume() {
		super.onResume();
		String url = mOffer.getImageUrl();
        // An empty or null URL shows the gallery placeholder instead of loading.
        if (!TextUtils.isEmpty(url)) {
            Core.getPicasso()
                .load(url)
                .placeholder(R.drawable.black_background)
                .error(R.drawable.black_background)
                .into(mImage);
        } else {
            mImage.setImageResource(R.drawable.placeholder_gallery);
        }
	}
}
