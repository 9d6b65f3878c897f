/*
 * Vertical image carousel: a ViewPager of photos above a row with a back button, a circle page
 * indicator and a forward button. setImages replaces mImages, which the inner adapter reads for
 * both the page count and the page content, and then rebinds the indicator. Each page is a
 * ProportionalImageView loaded with Picasso; it reports start and finish to an optional
 * OnImageLoadingListener and opens a PhotoPreviewDialog listener over all URLs at its own
 * position. setParentFragment and setOnLoadingListener are read when a page is built, so they must
 * be set before setImages to reach every page.
 */
package com.norradex.inforino.core.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.norradex.inforino.core.Core;
import com.norradex.inforino.core.PhotoEntry;
import com.norradex.inforino.core.PhotoPreviewDialog;
import com.norradex.inforino.core.R;
import com.norradex.inforino.core.pravzhizn.Photo;
import com.squareup.picasso.Callback;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class ProductImageSlider extends LinearLayout {
    private ViewPager mImagePager;
    private LinearLayout mSliderControlGroup;
    private CirclePageIndicator mPageIndicator;
    private ImageButton mPrev;
    private ImageButton mNext;

    private List<PhotoEntry> mImages;
    private Fragment mParentFragment;
    private ProductImageSlider.OnImageLoadingListener mOnLoadingListener;

    public ProductImageSlider(Context context) {
        this(context, null);
    }

    public ProductImageSlider(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProductImageSlider(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.setOrientation(VERTICAL);

        // Starts empty, so the adapter reports zero pages until setImages is called.
        mImages = new ArrayList<>();

        mImagePager = new ViewPager(context);
        // The pager height is a fixed dimension resource, not derived from the images.
        mImagePager.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.product_image_height)));
        mImagePager.setAdapter(new ProductImageSliderAdapter(context));
        this.addView(mImagePager);

        mSliderControlGroup = new LinearLayout(context);
        mSliderControlGroup.setOrientation(HORIZONTAL);
        mSliderControlGroup.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        mSliderControlGroup.setGravity(Gravity.CENTER_VERTICAL);
        this.addView(mSliderControlGroup);

        LinearLayout.LayoutParams buttonParams =
                new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mPrev = new ImageButton(context);

        mPrev.setLayoutParams(buttonParams);
        mPrev.setBackgroundResource(R.drawable.empty_drawable);
        mPrev.setImageResource(R.drawable.ic_slider_arrow_back);
        mPrev.setSelected(false);
        mPrev.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mPrev.setAdjustViewBounds(true);
        mPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int pos = mImagePager.getCurrentItem();
                // Stops at the first page.
                if (pos != 0)
                    mImagePager.setCurrentItem(pos - 1);
            }
        });
        mSliderControlGroup.addView(mPrev);

        final int padding = getResources().getDimensionPixelSize(R.dimen.standard_padding_quarter);
        mPageIndicator = new CirclePageIndicator(context);
        // Zero width with weight 1 makes the indicator fill all space left between the two arrow
        // buttons, which keeps the buttons at the edges.
        mPageIndicator.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        mPageIndicator.setPadding(padding, padding, padding, padding);
        mPageIndicator.setCentered(true);
        mPageIndicator.setOrientation(HORIZONTAL);
        // The dot radius is a sixth of the slider button size in whole pixels; for example, 48 px
        // gives 8 px.
        mPageIndicator.setRadius(getResources().getDimensionPixelSize(R.dimen.slider_button_size) / 6);
        mPageIndicator.setStrokeColor(getResources().getColor(R.color.dark_gray));
        mPageIndicator.setFillColor(getResources().getColor(R.color.dark_gray));
        mPageIndicator.setSnap(true);
        mSliderControlGroup.addView(mPageIndicator);

        mNext = new ImageButton(context);
        mNext.setLayoutParams(buttonParams);
        mNext.setBackgroundResource(R.drawable.empty_drawable);
        mNext.setImageResource(R.drawable.ic_slider_arrow_forward);
        mNext.setSelected(false);
        mNext.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mNext.setAdjustViewBounds(true);
        mNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int pos = mImagePager.getCurrentItem();
                // Stops at the last page; the count comes from the adapter, which is the current
                // size of mImages.
                if (pos != mImagePager.getAdapter().getCount() - 1)
                    mImagePager.setCurrentItem(pos + 1);
            }
        });
        mSliderControlGroup.addView(mNext);
    }

    public void setImages(List<PhotoEntry> images) {
        // A null or empty list becomes a single Photo entry, so after this call the pager always
        // has at least one page.
        if (images == null || images.size() == 0) {
            images = new ArrayList<>();
            images.add(new Photo("R.drawable.placeholder_gallery"));
        }
        mImages = images;

        // notifyDataSetChanged rebuilds every page (see getItemPosition), and the indicator is
        // then rebound to the updated pager.
        mImagePager.getAdapter().notifyDataSetChanged();
        mPageIndicator.setViewPager(mImagePager);

        // The row is GONE for a single image and shown for two or more.
        mSliderControlGroup.setVisibility(mImages.size() > 1 ? VISIBLE : GONE);
    }

    /**
     * Builds a fresh list in mImages order, so index i matches pager position i; each page calls
     * this when it is built.
     */
    public List<String> getUrls() {
        List<String> result = new ArrayList<>();
        for (PhotoEntry entry : mImages)
            result.add(entry.getUrl());

        return result;
    }

    public void setParentFragment(Fragment parentFragment) {
        mParentFragment = parentFragment;
    }

    public void setOnLoadingListener(ProductImageSlider.OnImageLoadingListener listener) {
        mOnLoadingListener = listener;
    }

    private class ProductImageSliderAdapter extends PagerAdapter {
        private final Context mContext;

        public ProductImageSliderAdapter(Context context) {
            mContext = context;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // A new view is made for every page and is also the key object returned to the pager,
            // which isViewFromObject compares by identity.
            ImageView imageView = new ProportionalImageView(mContext);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setAdjustViewBounds(true);

            // Started is reported for every page. Finished follows on success or error alike, or
            // at once for an empty URL.
            if (mOnLoadingListener != null)
                mOnLoadingListener.onLoadingStarted();
            if (!TextUtils.isEmpty(mImages.get(position).getUrl())) {
                Core.getPicasso()
                        .load(mImages.get(position).getUrl())
                        .placeholder(R.drawable.placeholder_gallery)
                        .error(R.drawable.placeholder_gallery)
                        .into(imageView, new Callback() {
                            @Override
                            public void onSuccess() {
                                if (mOnLoadingListener != null)
                                    mOnLoadingListener.onLoadingFinished();
                            }

                            @Override
                            public void onError(Exception e) {
                                if (mOnLoadingListener != null)
                                    mOnLoadingListener.onLoadingFinished();
                            }
                        });
            } else if (mOnLoadingListener != null)
                mOnLoadingListener.onLoadingFinished();
            // The preview listener gets the fragment and URL list current at build time, so later
            // changes reach only pages built afterwards.
            imageView.setOnClickListener(
                    PhotoPreviewDialog.GetListener(
                            mParentFragment,
                            getUrls(),
                            position));

            container.addView(imageView);

            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes exactly the view that instantiateItem returned for this position.
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // A page holds its own photo and preview URLs, so every page is rebuilt on a change.
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            // Reads mImages live, so the count includes the single entry that setImages adds for
            // an empty list.
            return mImages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * Callbacks come as a start and a finish for each built page. When several pages are built or
     * rebuilt after setImages, starts and finishes can interleave, so a listener must count
     * pending loads rather than toggle a flag.
     */
    public interface OnImageLoadingListener {
        public void onLoadingStarted();
        public void onLoadingFinished();
    }
}
