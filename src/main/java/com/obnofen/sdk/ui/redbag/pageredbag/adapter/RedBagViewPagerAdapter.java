/*
 * Pages a fixed list of prebuilt views. Each page's key object is the view itself, so
 * isViewFromObject compares identity, instantiateItem attaches the view at that position to the
 * container, and destroyItem detaches the same view again.
 */
package com.obnofen.sdk.ui.redbag.pageredbag.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class RedBagViewPagerAdapter extends PagerAdapter {
    /**
     * The caller's list is stored, not copied, so the same views are reattached whenever their
     * page is instantiated.
     */
    private final List<View> views;

    public RedBagViewPagerAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    @NonNull
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = views.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView(views.get(position));
    }
}
