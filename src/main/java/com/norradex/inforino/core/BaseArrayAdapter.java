package com.norradex.inforino.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * List adapter for database entities that keeps its items in mObjects rather than the superclass's
 * storage. Items are swapped with setObjects and reordered with sort. Each row's id is the
 * entity's id, and getView only inflates the row layout without filling it in.
 */
public abstract class BaseArrayAdapter<T extends DatabaseEntity> extends ArrayAdapter<T> {
    protected int mLayoutId;
    protected List<T> mObjects = new ArrayList<T>();
    private static final String TAG = "BaseArrayAdapter";

	public BaseArrayAdapter(final Context context, final int layoutId) {
		super(context, layoutId);
        mLayoutId = layoutId;
	}

	public void setObjects(final List<T> objects) {
		// Compared by reference because the list is held, not copied. Refilling the same list and
		// passing it again sends no change notice, and sort reorders the caller's own list.
		if (objects != mObjects) {
			mObjects = objects;
			notifyDataSetChanged();
		}
	}

	@Override
	public long getItemId(int position) {
		return mObjects.get(position).getId();
	}

    @Override
    public T getItem(int position) {
        return mObjects.get(position);
    }

    @Override
    public int getCount() {
        return mObjects.size();
    }

    public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(this.getContext());
            // Inflated without a parent, so the layout root's layout parameters are not applied.
            convertView = inflater.inflate(mLayoutId, null);
		}
        return convertView;
	}

    @Override
    public void sort(Comparator<? super T> comparator) {
        Collections.sort(mObjects, comparator);
        notifyDataSetChanged();
    }
}
