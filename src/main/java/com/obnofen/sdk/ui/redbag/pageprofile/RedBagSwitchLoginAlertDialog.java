/*
 * Fills in the title and question of the shared alert layout and overrides its confirm step to
 * leave the current account.
 */
package com.obnofen.sdk.ui.redbag.pageprofile;

import android.app.Activity;

import com.obnofen.sdk.manager.HgAccountManager;
import com.obnofen.sdk.manager.UiManager;

/**
 * Asks before switching account: confirm closes the red bag, logs out and starts the login flow.
 */
public class RedBagSwitchLoginAlertDialog extends RedBagAlertDialog {

    public RedBagSwitchLoginAlertDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected void initData() {
        titleTextView.setText("切换登录");
        messageTextView.setText("确定退出当前账号并重新登录吗？");
    }

    @Override
    protected void onConfirm() {
        // Both dialogs close first, then logout runs before login, so the login flow starts once
        // the current account is logged out.
        dismiss();
        UiManager.getInstance().dismissRedBagDialog();
        HgAccountManager.getInstance().logout();
        HgAccountManager.getInstance().login();
    }
}
