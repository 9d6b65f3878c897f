/*
 * Shows one schedule event as a page. newInstance passes only the event id, and onCreate reloads
 * the event from the DAO session, together with its first params entry and the catalog record that
 * entry points to. onCreateView fills the title, genre and age, and onResume chooses the image,
 * preferring the catalog and falling back to the params or the event itself. A click sends
 * "service_afisha" with the event id to a hosting BaseActivity.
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
import com.norradex.inforino.core.ScheduleEventHelper;
import com.norradex.inforino.core.database.ScheduleEvent;
import com.norradex.inforino.core.database.ScheduleEventCatalog;
import com.norradex.inforino.core.database.ScheduleEventCatalogImage;
import com.norradex.inforino.core.database.ScheduleEventParams;

public class AfishaPage extends Fragment {
	protected static final String ARG_ID = "ARG_ID";
	
	private ScheduleEvent mEvent;
	private ScheduleEventParams mParams;
	private ScheduleEventCatalog mCatalog;
    private ImageView mImage;
	
    public static Fragment newInstance(final ScheduleEvent item) {
    	final Bundle args = new Bundle();
    	// Only the id goes into the Bundle, so the event must already be stored in the database
    	// when onCreate reloads it.
    	args.putLong(ARG_ID, item.getId());
    	final Fragment f = new AfishaPage();
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // A missing id reads as 0.
            mEvent = Core.getInstance().getDaoSession().getScheduleEventDao().load(getArguments().getLong(ARG_ID, 0));
            // Only the first params entry is used. With no params, mParams and mCatalog stay null
            // and each later step takes its fallback.
            if (mEvent.getParams().size() > 0) {
            	mParams = mEvent.getParams().get(0);
            	mCatalog = Core.getInstance().getDaoSession().getScheduleEventCatalogDao().load(mParams.getCatalogId());
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View result = inflater.inflate(R.layout.fragment_afisha_page, container, false);
        result.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (getActivity() instanceof BaseActivity) {
					((BaseActivity)getActivity()).performAction("service_afisha", mEvent.getId().toString());
				}
			}
		});
		// The title is shown in upper case, using the default locale.
		mImage = result.findViewById(R.id.item_image);
		((TextView)result.findViewById(R.id.item_title)).setText(mEvent.getTitle().toUpperCase());
		TextView subtitle = result.findViewById(R.id.item_subtitle);
		if (mCatalog != null && !TextUtils.isEmpty(mCatalog.getGenre())) {
			subtitle.setText(mCatalog.getGenre());
        } else {
        	// Without a catalog genre the subtitle is cleared rather than hidden, so it keeps its
        	// place in the layout.
        	subtitle.setText(R.string.empty_string);
        }
		TextView age = result.findViewById(R.id.item_age);
		// The age comes from the catalog first, then from the params, and with neither the view is
		// hidden altogether.
		if (mCatalog != null && !TextUtils.isEmpty(mCatalog.getAgeRestriction())) {
			age.setText(mCatalog.getAgeRestriction());
		} else if (mParams != null && !TextUtils.isEmpty(mParams.getAge())) {
			age.setText(mParams.getAge());
		} else {
			age.setVisibility(View.GONE);
        }
        return result;
    }

    @Override
	public void onResume() {
		super.onResume();
		String url = null;
		// The first catalog image is used if there is one. Otherwise the helper derives a URL from
		// the event, and an empty result shows the gallery placeholder.
		if (mCatalog != null && mCatalog.getImages().size() > 0) {
			ScheduleEventCatalogImage image = mCatalog.getImages().get(0);
			url = image.getUrl();
		} else {
			url = ScheduleEventHelper.getTitlePhotoUrl(mEvent);
		}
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
