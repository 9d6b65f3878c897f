/*
 * Gathers the data for all pages once in onCreate into a single mixed list. A state pager adapter
 * then turns each entry into a page fragment chosen by its type. The list is filled before
 * onCreateView, so the adapter's count and positions are fixed by the time the pager asks for
 * them.
 */
package com.norradex.inforino.core.fragments.home.theater;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.norradex.inforino.core.Core;
import com.norradex.inforino.core.R;
import com.norradex.inforino.core.database.AlbumPhoto;
import com.norradex.inforino.core.database.DaoSession;
import com.norradex.inforino.core.database.NewsItem;
import com.norradex.inforino.core.database.NewsItemDao;
import com.norradex.inforino.core.database.Offer;
import com.norradex.inforino.core.database.OfferDao;
import com.norradex.inforino.core.database.ScheduleEvent;
import com.norradex.inforino.core.fragments.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The theater home: one page a photo of the albums, a playbill event, a news item and an offer.
 */
public class TheaterFragment extends BaseFragment {
    /**
     * Holds entries of four types in a fixed order; getItem picks each page by the entry's class.
     */
    private final List<Object> mItems = new ArrayList<>();

    public static TheaterFragment newInstance() {
        return new TheaterFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DaoSession session = Core.getInstance().getDaoSession();
        // All album photos come first, then all playbill events, then news not marked deleted,
        // then offers that are neither deleted nor blocked. Two photos, one event, no news and
        // three offers give pages 0–1 About, 2 Afisha and 3–5 Offer.
        mItems.addAll(session.getAlbumPhotoDao().loadAll());
        mItems.addAll(session.getScheduleEventDao().loadAll());
        mItems.addAll(session.getNewsItemDao().queryBuilder().where(NewsItemDao.Properties.Deleted.eq(false)).list());
        mItems.addAll(session.getOfferDao().queryBuilder().where(OfferDao.Properties.Deleted.eq(false),
                OfferDao.Properties.Blocked.eq(false)).list());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewPager pager = (ViewPager) inflater.inflate(R.layout.fragment_theater, container, false);
        // The child fragment manager keeps the pages inside this fragment. With this behaviour
        // only the shown page is resumed, and pages beyond the pager's offscreen limit are
        // destroyed with their state saved.
        pager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager(),
                FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                Object item = mItems.get(position);
                if (item instanceof AlbumPhoto) {
                    return AboutPage.newInstance((AlbumPhoto) item);
                } else if (item instanceof ScheduleEvent) {
                    return AfishaPage.newInstance((ScheduleEvent) item);
                } else if (item instanceof NewsItem) {
                    return NewsPage.newInstance((NewsItem) item);
                }
                // Anything else is cast to Offer; this holds because only these four types are
                // added.
                return OfferPage.newInstance((Offer) item);
            }

            @Override
            public int getCount() {
                return mItems.size();
            }
        });
        return pager;
    }
}
