/*
 * Keeps at most one loading dialog and one in-app payment dialog over the activity given to init.
 * Each show method closes the previous dialog of its kind before showing a new one. The dismiss
 * methods accept a missing or already hidden dialog and swallow exceptions, so PaymentManager can
 * call them in any state. Dialogs are built on the stored activity, so init must run before
 * showInAppPayDialog or the overloads that take no activity.
 */
package com.zennerel.extension.hg6kwpay.manager;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;

import com.zennerel.extension.common.ui.LoadingDialog;
import com.zennerel.extension.hg6kwpay.ui.iap.InAppPayDialog;
import com.zennerel.extension.hg6kwpay.utils.Logger;
import com.zennerel.extension.payment.models.OrderInfo;

/**
 * UiManager
 */

public class UiManager {
    /**
     * Handler bound to the main looper, used to post UI work onto the main thread.
     */
    public static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    private static final UiManager instance = new UiManager();

    private Activity mActivity;
    private Dialog mLoadingDialog;
    private Dialog mInAppPayDialog;

    public static UiManager getInstance() {
        return instance;
    }

    public void init(Activity activity) {
        try {
            mActivity = activity;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示App内支付对话框
     *
     * @param info 订单信息
     */
    public void showInAppPayDialog(OrderInfo info) {
        // The new dialog is built and filled in before the old one is dismissed; the field then
        // holds only the new one.
        InAppPayDialog inAppPayDialog = new InAppPayDialog(mActivity);
        inAppPayDialog.setOrderInfo(info);
        dismissInAppDialog();
        mInAppPayDialog = inAppPayDialog;
        mInAppPayDialog.show();
    }

    public void dismissInAppDialog() {
        try {
            if (mInAppPayDialog != null && mInAppPayDialog.isShowing()) {
                mInAppPayDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Cleared even if dismiss threw, so a stale dialog is never kept.
        mInAppPayDialog = null;
    }

    public void showLoadingDialog() {
        showLoadingDialog(mActivity);
    }

    public void showLoadingDialog(String message) {
        showLoadingDialog(mActivity, message);
    }

    public void showLoadingDialog(Activity activity) {
        // Overloads without a message pass an empty one; overloads without an activity use the one
        // stored by init.
        showLoadingDialog(activity, "");
    }

    public void showLoadingDialog(Activity activity, String message) {
        Logger.log("Show Loading Dialog , " + message);
        try {
            if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
            mLoadingDialog = new LoadingDialog(activity, message);
            mLoadingDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dismissLoadingDialog() {
        Logger.log("Dismiss Loading Dialog");
        try {
            // Unlike the in-app dialog, this field is not cleared; the next showLoadingDialog
            // replaces it.
            if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
