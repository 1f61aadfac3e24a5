/*
 * Gives the account dialogs shared helpers on top of a Normal-type BaseDialog: lookups of the back
 * and logo views by id name, underlining, a shake animation on rootView, and both a main-looper
 * Handler and runOnUiThread for posting work to the UI thread.
 */
package com.obnofen.sdk.ui.base;

import android.app.Activity;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.zennerel.extension.common.models.DialogType;
import com.zennerel.extension.common.ui.base.dialog.BaseDialog;
import com.zennerel.extension.common.utils.DimensionsUtils;

/**
 * Base of the account dialogs: a back button (iv_back), an SDK logo that can be hidden (iv_logo),
 * underlined links and a shake on error.
 */
public abstract class AccountBaseDialog extends BaseDialog {

    /**
     * Bound to the main looper, so anything posted runs on the UI thread whichever thread posts
     * it.
     */
    protected final Handler mainHandler = new Handler(Looper.getMainLooper());

    public AccountBaseDialog(Activity activity) {
        super(activity, DialogType.Normal);
    }

    protected int getBackButtonId() {
        return loadId("iv_back");
    }

    protected void setTextViewUnderLine(TextView textView) {
        // ORs the underline flag in, so paint flags already set stay.
        textView.setPaintFlags(textView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    protected void showLogo(boolean visible) {
        findViewById(loadId("iv_logo")).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Shakes the dialog sideways to mark a failed input.
     */
    protected void shakeDialog() {
        // CycleInterpolator(3) turns the single 10dp translation into three sine cycles over 400
        // ms, so the dialog swings between -10dp and +10dp and ends where it started.
        TranslateAnimation shake = new TranslateAnimation(0, DimensionsUtils.dp2px(10), 0, 0);
        shake.setDuration(400);
        shake.setInterpolator(new CycleInterpolator(3));
        rootView.startAnimation(shake);
    }

    protected void runOnUiThread(Runnable runnable) {
        mActivity.runOnUiThread(runnable);
    }
}
