package com.norradex.inforino.core;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The layout manager passed in must be the one attached to the observed RecyclerView.
 */
public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {

    public static String TAG = EndlessRecyclerOnScrollListener.class.getSimpleName();

    private int previousTotal = 0; // The total number of items in the dataset after the last load
    /**
     * Starts true so nothing is requested until the first batch arrives. It clears only when the
     * item count grows past previousTotal, so an empty load blocks further requests.
     */
    private boolean loading = true; // True if we are still waiting for the last set of data to load.
    private int visibleThreshold = 5; // The minimum amount of items to have below your current scroll position before loading more.
    int firstVisibleItem, visibleItemCount, totalLoadedItemCount;

    private int current_page = 1;
    private int totalItemCount = -1;
    private LinearLayoutManager mLinearLayoutManager;

    public EndlessRecyclerOnScrollListener(LinearLayoutManager linearLayoutManager) {
        this.mLinearLayoutManager = linearLayoutManager;
    }

    public void setVisibleThreshold(int threshold) {
        visibleThreshold = threshold;
    }

    /**
     * null maps to -1, an unknown total, which stops any further page loads.
     */
    public void setTotalItemCount(Integer totalCount) {
        if (totalCount == null) {
            this.totalItemCount = -1;
        } else {
            this.totalItemCount = totalCount;
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        visibleItemCount = recyclerView.getChildCount();
        totalLoadedItemCount = mLinearLayoutManager.getItemCount();
        firstVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition();

        if (loading) {
            if (totalLoadedItemCount > previousTotal) {
                loading = false;
                previousTotal = totalLoadedItemCount;
            }
        }
        // With 20 loaded, 6 visible, first visible 10 and threshold 5: 14 <= 15, so the next page
        // is requested.
        if (!loading && (totalLoadedItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
            // End has been reached

            if (totalItemCount != -1 && totalLoadedItemCount < totalItemCount) {
                // Page numbering starts at 1, so the first call asks for page 2.
                current_page++;

                onLoadMore(current_page);

                loading = true;
            }
        }
    }

    public abstract void onLoadMore(int currentPage);
}
