/*
 * Stands in for androidx.viewpager.widget.ViewPager (AndroidX, not served here), with the members
 * the project calls. It shows the adapter's current page only; a horizontal swipe longer than the
 * touch slop moves to the next or the previous page.
 */
package androidx.viewpager.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class ViewPager extends FrameLayout {

    private final int mTouchSlop;
    private PagerAdapter mAdapter;
    private int mCurrentItem;
    private Object mCurrentPage;
    private float mDownX;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(PagerAdapter adapter) {
        if (mAdapter != null && mCurrentPage != null) {
            mAdapter.destroyItem(this, mCurrentItem, mCurrentPage);
        }
        mAdapter = adapter;
        mCurrentItem = 0;
        mCurrentPage = adapter != null && adapter.getCount() > 0 ? adapter.instantiateItem(this, 0) : null;
    }

    /**
     * Shows the page at item; an item outside the adapter's range is ignored.
     */
    public void setCurrentItem(int item) {
        if (mAdapter == null || item < 0 || item >= mAdapter.getCount() || item == mCurrentItem) {
            return;
        }
        if (mCurrentPage != null) {
            mAdapter.destroyItem(this, mCurrentItem, mCurrentPage);
        }
        mCurrentItem = item;
        mCurrentPage = mAdapter.instantiateItem(this, item);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = event.getX();
        }
        return event.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(event.getX() - mDownX) > mTouchSlop;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = event.getX();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            float dx = event.getX() - mDownX;
            if (dx < -mTouchSlop) {
                setCurrentItem(mCurrentItem + 1);
            } else if (dx > mTouchSlop) {
                setCurrentItem(mCurrentItem - 1);
            }
        }
        return true;
    }

}
