/*
 * Keeps the cart total button in step with the cart while the list is resumed. It binds price-list
 * products into rows through a bindable adapter that uses a single row layout. onTotalChange reads
 * mResumed, which onPause clears. Each holder keeps the product it last bound, and its tap handler
 * sends that product's id to the activity as the "pricelist_item" action.
 */
package com.norradex.inforino.core.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.danil.recyclerbindableadapter.library.RecyclerBindableAdapter;
import com.norradex.inforino.core.BaseActivity;
import com.norradex.inforino.core.Cart;
import com.norradex.inforino.core.Core;
import com.norradex.inforino.core.PhotoEntry;
import com.norradex.inforino.core.R;
import com.norradex.inforino.core.StyleHelper;
import com.norradex.inforino.core.database.PriceProduct;
import com.norradex.inforino.core.ui.BreadCrumbs;
import com.norradex.inforino.core.ui.InforinoButton;
import com.norradex.inforino.core.ui.OverScrollRecyclerView;

import java.util.List;

/**
 * A list of price-list products under the breadcrumbs, with the cart total button below. A
 * subclass builds the view and fills the adapter; a row tap opens the product card.
 */
public abstract class PriceListFragment extends BaseFragment implements Cart.OnTotalChangeListener {
    protected BreadCrumbs mBreadCrumbs;
    protected OverScrollRecyclerView mRecyclerView;
    protected PriceListRecyclerAdapter mAdapter;
    protected InforinoButton mCartTotalView;
    // Cart changes reach the button only while the list is shown (a list left behind may be
    // detached); onResume syncs what it missed.
    protected boolean mResumed;

    @Override
    public void onPause() {
        // Cleared before the base pause, so cart updates stop reaching the button from this point.
        mResumed = false;
        super.onPause();
    }

    @Override
    public void onTotalChange(int totalNumber, float totalPrice) {
        if (!mResumed) {
            return;
        }
        // Zero items hide the button; three items show it, with the total price formatted into the
        // text.
        mCartTotalView.setText(getString(R.string.price_list_cart_total, StyleHelper.getFormattedPrice(totalPrice)));
        mCartTotalView.setVisibility(totalNumber > 0 ? View.VISIBLE : View.GONE);
    }

    public class PriceListRecyclerAdapter extends RecyclerBindableAdapter<PriceProduct, ProductViewHolder> {
        @Override
        public long getItemId(int position) {
            // Each row's id is its product's id, not its position.
            return getItem(position).getId();
        }

        @Override
        protected void onBindItemViewHolder(ProductViewHolder viewHolder, int position, int itemViewType) {
            viewHolder.bindView(getItem(position));
        }

        @Override
        protected ProductViewHolder viewHolder(View view, int viewType) {
            return new ProductViewHolder(view);
        }

        @Override
        protected int layoutId(int viewType) {
            return R.layout.list_item_price_product;
        }
    }

    protected class ProductViewHolder extends RecyclerView.ViewHolder {
        private final ImageView mImageView;
        private final TextView mTitleView;
        private final TextView mPriceView;
        /**
         * The product last bound; the tap handler reads it, so a tap opens what the row shows at
         * that moment.
         */
        private PriceProduct mProduct;

        public ProductViewHolder(View itemView) {
            super(itemView);
            mImageView = itemView.findViewById(R.id.list_item_image);
            mTitleView = itemView.findViewById(R.id.list_item_title);
            mPriceView = itemView.findViewById(R.id.list_item_subtitle);
            // The price colour is set once per holder, and the holder keeps it as it is reused
            // across rows.
            mPriceView.setTextColor(Core.getInstance().getApplicationStyle().getColor2());
            // The cast expects the host activity to be a BaseActivity.
            itemView.setOnClickListener(v -> ((BaseActivity) getActivity())
                    .performAction("pricelist_item", mProduct.getId().toString()));
        }

        public void bindView(PriceProduct product) {
            mProduct = product;
            mTitleView.setText(product.getTitle());
            mPriceView.setText(StyleHelper.getFormattedPrice(product.getPrice()));
            List<PhotoEntry> images = product.getImages();
            // A product with no photos shows the placeholder directly, which also replaces a
            // recycled row's earlier image.
            if (images.isEmpty()) {
                mImageView.setImageResource(R.drawable.placeholder_gallery);
            } else {
                // Otherwise the first photo is loaded square at the list size and cropped to its
                // centre; the placeholder shows while loading and on failure.
                int imageSize = getResources().getDimensionPixelSize(R.dimen.image_size_list);
                Core.getPicasso().load(images.get(0).getUrl())
                        .resize(imageSize, imageSize)
                        .centerCrop()
                        .placeholder(R.drawable.placeholder_gallery)
                        .error(R.drawable.placeholder_gallery)
                        .into(mImageView);
            }
        }
    }
}
