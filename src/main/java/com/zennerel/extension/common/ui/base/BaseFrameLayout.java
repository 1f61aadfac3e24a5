/*
 * Base for pages that are views rather than dialogs; it shares the name-based resource lookups of
 * BaseDialog through ResourceHelper. Construction only stores the activity and the attach policy.
 * The first onAttachedToWindow inflates the subclass layout and runs initView, then initData.
 * Later attaches either run initData again or do nothing.
 */
package com.zennerel.extension.common.ui.base;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.zennerel.extension.common.utils.ResourceHelper;

/**
 * A page built from a layout named by its subclass. Nothing is built in the constructor (the
 * subclass's fields are not set yet then): on the first attach to a window the page inflates
 * initLayoutId() into itself and runs initView(), then initData(), so what the owner sets after
 * construction (a presenter) is in place. initData() runs again on every later attach when the
 * page was built with initDataOnEveryAttach.
 */
public abstract class BaseFrameLayout extends FrameLayout implements View.OnClickListener {

    protected final Activity mActivity;
    private final boolean mInitDataOnEveryAttach;
    /**
     * Set before inflating, so a page that is detached and attached again never inflates its
     * layout a second time and never ends up with duplicate children.
     */
    private boolean mViewInitialised;

    public BaseFrameLayout(Activity activity) {
        this(activity, false);
    }

    public BaseFrameLayout(Activity activity, boolean initDataOnEveryAttach) {
        super(activity);
        mActivity = activity;
        mInitDataOnEveryAttach = initDataOnEveryAttach;
    }

    protected abstract int initLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!mViewInitialised) {
            mViewInitialised = true;
            // attachToRoot true puts the inflated views directly under this FrameLayout, so
            // findViewById on the page finds them in initView.
            LayoutInflater.from(mActivity).inflate(initLayoutId(), this, true);
            initView();
            initData();
        } else if (mInitDataOnEveryAttach) {
            initData();
        }
    }

    protected int loadLayout(String name) {
        return ResourceHelper.getLayoutId(mActivity, name);
    }

    protected int loadId(String name) {
        return ResourceHelper.getViewId(mActivity, name);
    }

    /**
     * The drawable's id, or -1 when no drawable has that name.
     */
    protected int loadDrawable(String name) {
        int id = ResourceHelper.getDrawableId(mActivity, name);
        // Maps the 0 that ResourceHelper gives for an unknown name to -1.
        return id == 0 ? -1 : id;
    }

    protected Drawable loadDrawableResource(String name) {
        // The name must exist: an unknown name gives id 0, and getDrawable(0) throws
        // Resources.NotFoundException.
        return mActivity.getDrawable(ResourceHelper.getDrawableId(mActivity, name));
    }

    protected String getString(String name) {
        return ResourceHelper.getString(mActivity, name);
    }

    /**
     * Safe from any thread: the toast is shown on the main thread.
     */
    protected void showToast(String text) {
        mActivity.runOnUiThread(() -> Toast.makeText(mActivity, text, Toast.LENGTH_SHORT).show());
    }

}
