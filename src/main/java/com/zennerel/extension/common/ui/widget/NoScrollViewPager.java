/*
 * While scrolling is disabled, the pager neither intercepts touches from its children nor handles
 * them itself. Swipes therefore reach the page content, and only setCurrentItem moves between
 * pages.
 */
package com.zennerel.extension.common.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager whose paging by swipe can be turned off, so only setCurrentItem changes the page.
 */
public class NoScrollViewPager extends ViewPager {

    private boolean mPageScrollEnabled = true;

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPageScrollEnabled(boolean enabled) {
        mPageScrollEnabled = enabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The && short-circuits, so when scrolling is disabled ViewPager never sees the event and
        // starts no drag.
        return mPageScrollEnabled && super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return mPageScrollEnabled && super.onInterceptTouchEvent(event);
    }

}
