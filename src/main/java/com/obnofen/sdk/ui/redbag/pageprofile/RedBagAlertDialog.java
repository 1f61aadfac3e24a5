/*
 * Gives the profile alerts one layout and click routing: initView finds the four text views and
 * makes this dialog their click listener, and subclasses fill in title and message and supply
 * onConfirm.
 */
package com.obnofen.sdk.ui.redbag.pageprofile;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.zennerel.extension.common.models.DialogType;
import com.zennerel.extension.common.ui.base.dialog.BaseDialog;

/**
 * A title, a message and two buttons, for the profile page's alerts. Cancel closes it; confirm
 * runs onConfirm, which closes it unless the subclass keeps it open.
 */
public abstract class RedBagAlertDialog extends BaseDialog {
    protected TextView titleTextView;
    protected TextView messageTextView;
    protected TextView cancelTextView;
    protected TextView confirmTextView;

    public RedBagAlertDialog(Activity activity) {
        super(activity, DialogType.Normal);
    }

    @Override
    protected int initLayoutId() {
        return loadLayout("hg6kw_dialog_red_bag_alert");
    }

    @Override
    protected void initView() {
        titleTextView = findViewById(loadId("tv_title"));
        messageTextView = findViewById(loadId("tv_message"));
        cancelTextView = findViewById(loadId("tv_cancel"));
        confirmTextView = findViewById(loadId("tv_confirm"));
        cancelTextView.setOnClickListener(this);
        confirmTextView.setOnClickListener(this);
    }

    /**
     * Called only on confirm; this class never dismisses on confirm, so an implementation must
     * call dismiss itself to close.
     */
    protected abstract void onConfirm();

    @Override
    public void onClick(View v) {
        if (v == cancelTextView) {
            // Cancel only closes; nothing is reported to the subclass.
            dismiss();
        } else if (v == confirmTextView) {
            onConfirm();
        }
    }
}
