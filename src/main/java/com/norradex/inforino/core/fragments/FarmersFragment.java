/*
 * Shows every Address whose Deleted flag is false as a list of farmers and reloads the list from
 * the DAO session on each resume. The adapter uses Address ids as stable item ids. Each view
 * holder loads the photo with Picasso and shows the title. A tap maps the holder's last bound
 * position back to its Address and performs the "farmer" action with that address id.
 */
package com.norradex.inforino.core.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.danil.recyclerbindableadapter.library.RecyclerBindableAdapter;
import com.norradex.inforino.core.BaseActivity;
import com.norradex.inforino.core.Core;
import com.norradex.inforino.core.R;
import com.norradex.inforino.core.StyleHelper;
import com.norradex.inforino.core.database.Address;
import com.norradex.inforino.core.database.AddressDao;
import com.norradex.inforino.core.ui.OverScrollRecyclerView;

public class FarmersFragment extends BaseFragment {
    private FarmersRecyclerAdapter mAdapter;
    private OverScrollRecyclerView mRecyclerView;

    private boolean mResumed;

    public FarmersFragment() {
    }

    public static FarmersFragment newInstance() {
        FarmersFragment fragment = new FarmersFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_farmers, container, false);
        StyleHelper.setBodyBackground(view);
        mRecyclerView = view.findViewById(R.id.list_recycler);

        // Lay out extra space beyond the visible area
        LinearLayoutManager llm = new LinearLayoutManager(getActivity()) {
            @Override
            protected int getExtraLayoutSpace(RecyclerView.State state) {
                return 400;
            }
        };
        mRecyclerView.setLayoutManager(llm);
        mAdapter = new FarmersRecyclerAdapter();
        // RecyclerView rejects setHasStableIds once observers are registered, so it must be called
        // before setAdapter.
        mAdapter.setHasStableIds(true);
        mRecyclerView.setAdapter(mAdapter);
        return view;
    }

    /**
     * The position comes from the holder's last bind and indexes the adapter's current list; the
     * address id is passed as a string argument.
     */
    private void onItemClicked(int position) {
        Address address = mAdapter.getItem(position);
        ((BaseActivity)getActivity()).performAction("farmer", address.getId().toString());
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is cleared and refilled on each resume, so records added, changed or flagged
        // deleted on other screens show up when the user returns.
        mAdapter.clear();
        mAdapter.addAll(Core.getInstance().getDaoSession().getAddressDao().queryBuilder()
                .where(AddressDao.Properties.Deleted.eq(false))
                .list());
    }

    protected class FarmersRecyclerAdapter extends RecyclerBindableAdapter<Address, FarmerEntryViewHolder> {
        @Override
        public long getItemId(int position) {
            // Uses the Address database id as the stable id, so an item keeps its identity across
            // reloads even if its position changes.
            return getItem(position).getId();
        }

        @Override
        protected void onBindItemViewHolder(FarmerEntryViewHolder viewHolder, int position, int itemViewType) {
            viewHolder.bindView(getItem(position), position);
        }

        @Override
        protected FarmerEntryViewHolder viewHolder(View view, int viewType) {
            return new FarmerEntryViewHolder(view);
        }

        @Override
        protected int layoutId(int viewType) {
            return R.layout.list_item_farmer;
        }
    }

    protected class FarmerEntryViewHolder extends RecyclerView.ViewHolder {
        private final View mRootView;
        private final ImageView mImageView;
        private final TextView mTitleView;
        private final TextView mSubtitleView;
        /**
         * Updated on each bind; the click listener set once in the constructor reads it, so a tap
         * uses the position the holder was last bound to.
         */
        private int mPosition;

        public FarmerEntryViewHolder(View itemView) {
            super(itemView);
            mRootView = itemView;

            mImageView = mRootView.findViewById(R.id.list_item_image);
            mTitleView = mRootView.findViewById(R.id.list_item_title);
            mSubtitleView = mRootView.findViewById(R.id.list_item_subtitle);

            mRootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemClicked(mPosition);
                }
            });
        }

        public void bindView(Address entry, int position) {
            // The dimension is in pixels and is used for both width and height, so centerCrop
            // fills a square; the placeholder image shows while loading and on error.
            int imageSize = getResources().getDimensionPixelSize(R.dimen.image_size_list);
            mPosition = position;
            Core.getPicasso().load(entry.getPhoto())
                    .resize(imageSize, imageSize)
                    .centerCrop()
                    .placeholder(R.drawable.placeholder_gallery)
                    .error(R.drawable.placeholder_gallery)
                    .into(mImageView);
            mTitleView.setText(entry.getTitle());
            // The subtitle is hidden for every row, since farmer entries show only an image and a
            // title.
            mSubtitleView.setVisibility(View.GONE);
        }
    }
}
