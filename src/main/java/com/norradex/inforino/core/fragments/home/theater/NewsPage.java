/*
 * Shows one news item as a page in the shared layout. newInstance passes the item id, and onCreate
 * reloads the item from the DAO session. onCreateView fills the upper-cased title and a shortened
 * text, and onResume loads the item image. A click sends "service_news" with the item id to a
 * hosting BaseActivity.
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
import com.norradex.inforino.core.database.NewsItem;

public class NewsPage extends Fragment {
	protected static final String ARG_ID = "ARG_ID";
	
	private NewsItem mItem;
    private ImageView mImage;
	
    public static Fragment newInstance(final NewsItem item) {
    	final Bundle args = new Bundle();
    	args.putLong(ARG_ID, item.getId());
    	final Fragment f = new NewsPage();
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // A missing id reads as 0. The item is read by every later step, so it must already be
            // stored before the page is built.
            mItem = Core.getInstance().getDaoSession().getNewsItemDao().load(getArguments().getLong(ARG_ID, 0));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View result = inflater.inflate(R.layout.fragment_afisha_page, container, false);
        result.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (getActivity() instanceof BaseActivity) {
                    ((BaseActivity)getActivity()).performAction("service_news", mItem.getId().toString());
                }
			}
		});
		// Below, a text longer than 80 characters is cut to its first 80 plus "...", so a
		// 120-character text shows 83 characters, while 80 or fewer show unchanged.
		mImage = result.findViewById(R.id.item_image);
		((TextView)result.findViewById(R.id.item_title)).setText(mItem.getTitle().toUpperCase());
		((TextView)result.findViewById(R.id.item_subtitle)).setText(
                mItem.getText().length() > 80
                    ? mItem.getText().substring(0, 80) + "..."
                    : mItem.getText());
        return result;
    }

    @Override
	public void onResume() {
		super.onResume();
        final String url = mItem.getImageUrl();
        // A null or empty URL shows the gallery placeholder. Otherwise black_background shows
        // while loading and on error.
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
