/*
 * Supplies navigation drawer rows from its own list of DrawerButton rather than the storage inside
 * ArrayAdapter; getCount and getItem both read that list. Each row shows an icon, either remote or
 * bundled, a title and a "New" badge. The badge is shown only when the hosting BaseActivity
 * reports pending updates for the type mapped from the button's target. setObjects swaps the list
 * in, and refresh re-binds rows so badges pick up new update counts.
 */
package com.norradex.inforino.core;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norradex.inforino.core.api.dto.DrawerButton;

import java.util.ArrayList;
import java.util.List;

public class DrawerListAdapter extends ArrayAdapter<DrawerButton> {

    private static final String TAG = "DrawerListAdapter";

    /**
     * setObjects ignores a call with the same list reference, so changes made inside that list
     * need refresh to appear.
     */
    private List<DrawerButton> mItems = new ArrayList<>();
    private int mItemLayout;

    /**
     * The row layout id is kept because getView inflates rows itself instead of relying on the
     * superclass.
     */
    public DrawerListAdapter(Context context, int resource) {
        super(context, resource);
        mItemLayout = resource;
    }

    public void setObjects(List<DrawerButton> drawerButtons) {
        if (mItems != drawerButtons) {
            mItems = drawerButtons;
            notifyDataSetChanged();
        }
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public DrawerButton getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(getContext());
            // Inflated without a parent, so the root layout parameters of the row layout are not
            // applied against the list.
            convertView = layoutInflater.inflate(mItemLayout, null);
        }
        DrawerButton item = mItems.get(position);
        if (item != null) {
            ImageView imageView = convertView.findViewById(R.id.drawer_item_image);
            // A null or empty URL uses the bundled themed icon, and a load still pending for the
            // recycled row is cancelled. Otherwise the icon is loaded remotely with a placeholder
            // for loading and errors.
            if (TextUtils.isEmpty(item.getIconUrl())) {
                Core.getPicasso().cancelRequest(imageView);
                imageView.setImageResource(StyleHelper.getThemedIcon(item.getIconId()));
            } else {
                Core.getPicasso().load(item.getIconUrl())
                        .placeholder(R.drawable.placeholder_gallery)
                        .error(R.drawable.placeholder_gallery)
                        .into(imageView);
            }

            TextView textView = convertView.findViewById(R.id.drawer_item_title);
            textView.setText(item.getTitle());

            TextView newTextView = convertView.findViewById(R.id.drawer_item_new);
            // Four targets map to update types; any other target, or no target, hides the badge.
            if (item.getTarget() != null) {
                switch (item.getTarget()) {
                    case "inbox":
                        updateBadge(newTextView, UpdateType.Notifications);
                        break;
                    case "service_news":
                        updateBadge(newTextView, UpdateType.News);
                        break;
                    case "actions":
                        updateBadge(newTextView, UpdateType.Offers);
                        break;
                    case "personal_offer":
                        updateBadge(newTextView, UpdateType.PersonalOffers);
                        break;
                    default:
                        newTextView.setVisibility(View.GONE);
                        break;
                }
            } else {
                newTextView.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    /**
     * The badge is cleared and hidden unless the context is a BaseActivity reporting a count above
     * zero. This matters because recycled rows can still show the badge from the item they
     * displayed before.
     */
    private void updateBadge(TextView newTextView, UpdateType updateType) {
        boolean isNew = false;
        if (getContext() instanceof BaseActivity) {
            int updatesCount = ((BaseActivity) getContext()).getUpdates(updateType);
            if (updatesCount > 0) {
                newTextView.setText("New");
                newTextView.setVisibility(View.VISIBLE);
                isNew = true;
            }
        }
        if (!isNew) {
            newTextView.setText(null);
            newTextView.setVisibility(View.GONE);
        }
    }
}
