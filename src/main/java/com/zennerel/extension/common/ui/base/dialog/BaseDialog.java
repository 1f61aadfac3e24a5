/*
 * Template for dialogs: a subclass names a layout and fills in initView and initData, while this
 * class owns window setup and the shared lookups by resource name through ResourceHelper. onCreate
 * fixes the order: the title is removed, the content is set, the window is styled and sized, and
 * then the subclass hooks run. rootView is therefore valid in both hooks.
 */
package com.zennerel.extension.common.ui.base.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.zennerel.extension.common.models.DialogType;
import com.zennerel.extension.common.utils.ResourceHelper;

/**
 * A dialog built from a layout named by its subclass. On the first show it inflates
 * initLayoutId() into rootView, sizes the window by its DialogType, then runs initView() and
 * initData() once, so setters called between construction and show() are seen by both. It closes
 * only through its own controls (not cancelable by back or outside touch).
 */
public abstract class BaseDialog extends Dialog implements View.OnClickListener {

    protected static final int VISIBLE = View.VISIBLE;
    protected static final int GONE = View.GONE;

    protected final Activity mActivity;
    /**
     * Null until onCreate runs on the first show; subclasses read it in initView and initData.
     */
    protected View rootView;
    private final DialogType mDialogType;

    public BaseDialog(Activity activity, DialogType dialogType) {
        super(activity);
        mActivity = activity;
        mDialogType = dialogType;
        setCancelable(false);
    }

    protected abstract int initLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because the window throws once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Inflated with no parent, so the root's own layout params are dropped and the window size
        // set below decides the size instead.
        rootView = getLayoutInflater().inflate(initLayoutId(), null);
        setContentView(rootView);
        Window window = getWindow();
        // Transparent, so the default dialog frame does not show around the layout's own
        // background.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The window size comes from the DialogType; FullScreen, for example, gives MATCH_PARENT
        // in both directions.
        window.setLayout(mDialogType.width, mDialogType.height);
        window.setGravity(mDialogType.gravity);
        initView();
        initData();
    }

    protected int loadLayout(String name) {
        return ResourceHelper.getLayoutId(mActivity, name);
    }

    protected int loadId(String name) {
        return ResourceHelper.getViewId(mActivity, name);
    }

    /**
     * The drawable's id, or -1 when no drawable has that name (an empty name included).
     */
    protected int loadDrawable(String name) {
        // Maps the 0 that ResourceHelper gives for an unknown name to -1.
        int id = ResourceHelper.getDrawableId(mActivity, name);
        return id == 0 ? -1 : id;
    }

    /**
     * The colour's resource id.
     */
    protected int loadColor(String name) {
        return ResourceHelper.getColorId(mActivity, name);
    }

    /**
     * The colour's value.
     */
    protected int getColor(String name) {
        return ResourceHelper.getColor(mActivity, name);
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
