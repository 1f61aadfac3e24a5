/*
 * Stands in for androidx.viewpager.widget.PagerAdapter (AndroidX ViewPager, not served here): the
 * members the project's adapters override. The pages come from instantiateItem and go back
 * through destroyItem.
 */
package androidx.viewpager.widget;

import android.view.View;
import android.view.ViewGroup;

public abstract class PagerAdapter {

    public abstract int getCount();

    public abstract boolean isViewFromObject(View view, Object object);

    /**
     * Abstract here; in AndroidX it has a default that throws UnsupportedOperationException.
     */
    public abstract Object instantiateItem(ViewGroup container, int position);

    public abstract void destroyItem(ViewGroup container, int position, Object object);

}
