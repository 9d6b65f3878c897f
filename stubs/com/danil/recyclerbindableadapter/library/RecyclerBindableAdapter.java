// Stand-in for the RecyclerBindableAdapter library (com.danil.recyclerbindableadapter), which no
// registry here serves: a RecyclerView adapter over a list of items, with the members the app calls.
package com.danil.recyclerbindableadapter.library;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Holds items in a private list; subclasses give each view type's layout, holder and binding, and
 * add refreshes one row while addAll and clear refresh all.
 */
public abstract class RecyclerBindableAdapter<T, VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<VH> {

    private final List<T> mItems = new ArrayList<>();

    protected abstract int layoutId(int type);

    protected abstract VH viewHolder(View view, int type);

    protected abstract void onBindItemViewHolder(VH viewHolder, int position, int type);

    public T getItem(int position) {
        return mItems.get(position);
    }

    public void add(T item) {
        mItems.add(item);
        notifyItemInserted(mItems.size() - 1);
    }

    public void addAll(Collection<? extends T> items) {
        mItems.addAll(items);
        notifyDataSetChanged();
    }

    public void clear() {
        mItems.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId(viewType), parent, false);
        return viewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        onBindItemViewHolder(holder, position, getItemViewType(position));
    }
}
