/*
 * An adapter calls get in its getView with the recycled row, fills the row through the chained
 * setters, then returns getConvertView. The holder stores itself as the row's tag, so a recycled
 * row brings back its holder together with the child views it has already looked up.
 */
package com.obnofen.sdk.ui.widget;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row holder for the list adapters: keeps the row view and the child views found by id.
 */
public class HgViewHolder {
    private final View mConvertView;
    /**
     * Child views are cached by id, so findViewById runs once per id per row.
     */
    private final SparseArray<View> mViews = new SparseArray<>();

    private HgViewHolder(View convertView) {
        mConvertView = convertView;
        // The tag is what get reads back; a convertView whose tag is not a holder would fail the
        // cast there.
        mConvertView.setTag(this);
    }

    /**
     * Reuses the holder of a recycled row, or inflates a new row from the layout.
     */
    public static HgViewHolder get(View convertView, ViewGroup parent, int layoutId) {
        if (convertView == null) {
            // attachToRoot is false: the parent supplies the layout params, and the list attaches
            // the row itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
            return new HgViewHolder(view);
        }
        return (HgViewHolder) convertView.getTag();
    }

    public View getConvertView() {
        return mConvertView;
    }

    public View getView(int viewId) {
        View view = mViews.get(viewId);
        // A missing id caches null, so the lookup is tried again on the next call.
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return view;
    }

    /**
     * The setters return the holder so calls chain; the cast to TextView, or to ImageView below,
     * throws ClassCastException when the id names another kind of view.
     */
    public HgViewHolder setText(int viewId, CharSequence text) {
        ((TextView) getView(viewId)).setText(text);
        return this;
    }

    public HgViewHolder setTextColor(int viewId, int color) {
        ((TextView) getView(viewId)).setTextColor(color);
        return this;
    }

    public HgViewHolder setImageResource(int viewId, int resId) {
        ((ImageView) getView(viewId)).setImageResource(resId);
        return this;
    }

    public HgViewHolder setBackgroundResource(int viewId, int resId) {
        getView(viewId).setBackgroundResource(resId);
        return this;
    }

    public HgViewHolder setVisibility(int viewId, int visibility) {
        getView(viewId).setVisibility(visibility);
        return this;
    }

    public int getVisibility(int viewId) {
        return getView(viewId).getVisibility();
    }
}
