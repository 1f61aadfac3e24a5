/*
 * Stands in for androidx.viewpager.widget.ViewPager (AndroidX, not served here), with the members
 * the project calls. It shows the adapter's current page only; the page changes through
 * setCurrentItem (the project's one pager has paging by swipe turned off).
 */
package androidx.viewpager.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ViewPager extends FrameLayout {

    private PagerAdapter mAdapter;
    private int mCurrentItem;
    private Object mCurrentPage;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(PagerAdapter adapter) {
        if (mAdapter != null && mCurrentPage != null) {
            mAdapter.destroyItem(this, mCurrentItem, mCurrentPage);
        }
        mAdapter = adapter;
        mCurrentItem = 0;
        // One page at a time; AndroidX also keeps offscreen neighbours.
        mCurrentPage = adapter != null && adapter.getCount() > 0 ? adapter.instantiateItem(this, 0) : null;
    }

    /**
     * Shows the page at item; an item outside the adapter's range is ignored.
     */
    public void setCurrentItem(int item) {
        // Ignores out-of-range items; AndroidX clamps them to the ends.
        if (mAdapter == null || item < 0 || item >= mAdapter.getCount() || item == mCurrentItem) {
            return;
        }
        if (mCurrentPage != null) {
            mAdapter.destroyItem(this, mCurrentItem, mCurrentPage);
        }
        mCurrentItem = item;
        mCurrentPage = mAdapter.instantiateItem(this, item);
    }

}
