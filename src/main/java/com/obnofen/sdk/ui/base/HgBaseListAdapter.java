/*
 * Wraps a plain list for ListView: count and items come straight from that list, rows are built
 * through HgViewHolder, and item clicks from subclasses go to one optional listener with an action
 * code the subclass chooses.
 */
package com.obnofen.sdk.ui.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obnofen.sdk.ui.widget.HgViewHolder;

import java.util.List;

/**
 * List adapter base: rows come from getItemLayoutId and are bound by processConvertView with
 * getItem(position), so a subclass that reorders getItem shows its own order.
 */
public abstract class HgBaseListAdapter<T> extends BaseAdapter {
    private final Context mContext;
    private List<T> mData;
    private OnItemClickListener<T> mItemClickListener;

    public HgBaseListAdapter(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public List<T> getData() {
        return mData;
    }

    /**
     * Keeps the list itself, so a caller's later changes to it show after notifyDataSetChanged.
     */
    public void setData(List<T> data) {
        mData = data;
        notifyDataSetChanged();
    }

    public void setItemClickListener(OnItemClickListener<T> listener) {
        mItemClickListener = listener;
    }

    /**
     * Subclasses call this from their row views; with no listener set, the click is dropped.
     */
    protected void onItemClick(int action, View view, int position, T item) {
        if (mItemClickListener != null) {
            mItemClickListener.onItemClick(action, view, position, item);
        }
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView shows no rows before setData.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public T getItem(int position) {
        // Returns null when no list is set; with a list, an out-of-range position throws as
        // List.get does.
        return mData == null ? null : mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an item's id changes when it moves.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // HgViewHolder.get is given the recycled convertView and this position's layout id, and
        // returns the holder whose row is bound and returned.
        HgViewHolder holder = HgViewHolder.get(convertView, parent, getItemLayoutId(position));
        processConvertView(holder, position, getItem(position));
        return holder.getConvertView();
    }

    protected abstract void processConvertView(HgViewHolder holder, int position, T item);

    protected abstract int getItemLayoutId(int position);

    public interface OnItemClickListener<T> {
        void onItemClick(int action, View view, int position, T item);
    }
}
