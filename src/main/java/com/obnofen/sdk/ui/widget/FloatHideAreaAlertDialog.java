/*
 * Asks the user to confirm before the floating view is hidden, using a full-screen dialog. Cancel
 * only dismisses the dialog. Hide can save a "don't ask again" flag, then hides the floating view
 * through FloatWindowManager and dismisses the dialog through UiManager.
 */
package com.obnofen.sdk.ui.widget;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.obnofen.sdk.manager.FloatWindowManager;
import com.obnofen.sdk.manager.UiManager;
import com.zennerel.extension.common.models.DialogType;
import com.zennerel.extension.common.ui.base.dialog.BaseDialog;
import com.zennerel.extension.common.utils.SharedPreferencesUtils;

public class FloatHideAreaAlertDialog extends BaseDialog {

    private TextView cancelTextView;
    private TextView hideTextView;
    private CheckBox notAlertAnymoreCheckbox;

    public FloatHideAreaAlertDialog(Activity activity) {
        super(activity, DialogType.FullScreen);
    }

    @Override
    protected int initLayoutId() {
        return loadLayout("hg6kw_dialog_hide_float_area_alert");
    }

    @Override
    protected void initView() {

        cancelTextView = findViewById(loadId("cancelTextView"));
        hideTextView = findViewById(loadId("hideTextView"));
        // The checkbox gets no listener; its state is read only when hide is clicked.
        notAlertAnymoreCheckbox = findViewById(loadId("notAlertAnymoreCheckbox"));

        cancelTextView.setOnClickListener(this);
        hideTextView.setOnClickListener(this);

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        if (v == cancelTextView) {
            UiManager.getInstance().dismissFloatHideAreaAlertDialog();
        } else if (v == hideTextView) {
            // The flag is written only when the box is checked, so an unchecked box never clears a
            // true value saved earlier.
            if (notAlertAnymoreCheckbox.isChecked()) {
                SharedPreferencesUtils.saveCacheData(mActivity, "Base6kw", "not_show_float_hide_area_anymore", true);
            }
            // The float view is hidden before the dialog is dismissed, and both use the same
            // activity.
            FloatWindowManager.getInstance().hideFloatView(mActivity);
            UiManager.getInstance().dismissFloatHideAreaAlertDialog();
        }
    }
}
