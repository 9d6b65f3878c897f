/*
 * Runs a real RecyclerView with a LinearLayoutManager inside a plain activity, with an adapter of
 * fixed-height rows whose count grows by 20 on each onLoadMore. The listener under test is
 * subclassed only to record page numbers and grow the data. Measure and layout are forced at 400 ×
 * 1000 px, so ten 100 px rows fill the screen, and scrollToEnd jumps to the last row and lays out
 * again so the listener sees the scroll. The total passed to setTotalItemCount decides when
 * loading stops.
 */
package com.norradex.inforino.core;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EndlessRecyclerOnScrollListenerTest {
    /**
     * Page numbers in the order onLoadMore received them.
     */
    private final List<Integer> mPages = new ArrayList<>();
    private RecyclerView mRecycler;
    /**
     * The adapter's item count, shared with getItemCount and raised by onLoadMore.
     */
    private int mCount = 20;

    private void start(Integer total) {
        Activity activity = Robolectric.setupActivity(Activity.class);
        mRecycler = new RecyclerView(activity);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        mRecycler.setLayoutManager(layoutManager);
        mRecycler.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView view = new TextView(parent.getContext());
                // Rows are 100 px high in a 1000 px viewport, so the first 20 rows do not reach
                // the end and no page is asked for at start.
                view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return new RecyclerView.ViewHolder(view) {};
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText("row " + position);
            }

            @Override
            public int getItemCount() {
                return mCount;
            }
        });
        EndlessRecyclerOnScrollListener listener = new EndlessRecyclerOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int currentPage) {
                mPages.add(currentPage);
                // The count grows before notifyDataSetChanged, so the next layout already sees the
                // 20 new rows.
                mCount += 20;
                mRecycler.getAdapter().notifyDataSetChanged();
            }
        };
        // The total is an Integer and may be null, for a list whose size is not known.
        listener.setTotalItemCount(total);
        mRecycler.addOnScrollListener(listener);
        activity.setContentView(mRecycler);
        layout();
    }

    private void layout() {
        // Exact measure specs and an explicit layout pass; RecyclerView reports a scroll to its
        // listeners after a layout, and that report drives the listener.
        mRecycler.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        mRecycler.layout(0, 0, 400, 1000);
    }

    private void scrollToEnd() {
        mRecycler.scrollToPosition(mCount - 1);
        layout();
    }

    @Test
    public void asksForNextPagesUntilTotalIsLoaded() {
        // With a total of 50: 20 rows ask for page 2 (40 rows), then page 3 (60 rows); 60 ≥ 50, so
        // later scrolls ask for nothing and the count stays 60. Paging starts at 2 because the
        // first 20 rows count as page 1.
        start(50);
        assertEquals(Arrays.asList(), mPages);
        scrollToEnd();
        assertEquals(Arrays.asList(2), mPages);
        scrollToEnd();
        assertEquals(Arrays.asList(2, 3), mPages);
        scrollToEnd();
        scrollToEnd();
        assertEquals(Arrays.asList(2, 3), mPages);
        assertEquals(60, mCount);
    }

    @Test
    public void unknownTotalLoadsNothing() {
        // Without a known total, no page is ever asked for, however often the list reaches its
        // end.
        start(null);
        scrollToEnd();
        scrollToEnd();
        assertEquals(Arrays.asList(), mPages);
    }
}
