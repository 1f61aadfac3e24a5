/*
 * Shows a two-button exit confirmation; both buttons close it, and only confirm tells
 * ChannelManager through onExitResult.
 */
package com.obnofen.sdk.ui.exit;

import android.app.Activity;
import android.view.View;

import com.obnofen.sdk.manager.ChannelManager;
import com.zennerel.extension.common.models.DialogType;
import com.zennerel.extension.common.ui.base.dialog.BaseDialog;

/**
 * Asks before leaving the game: confirm reports the exit, cancel stays in the game.
 */
public class ExitGameDialog extends BaseDialog {
    private View confirmView;
    private View cancelView;

    public ExitGameDialog(Activity activity) {
        super(activity, DialogType.Normal);
    }

    @Override
    protected int initLayoutId() {
        return loadLayout("hg6kw_dialog_exit_game");
    }

    @Override
    protected void initView() {
        confirmView = findViewById(loadId("tv_confirm"));
        cancelView = findViewById(loadId("tv_cancel"));
        confirmView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        // Dismisses first for either button, so the dialog is gone before onExitResult runs and
        // cancel needs no branch of its own.
        dismiss();
        if (v == confirmView) {
            ChannelManager.getInstance().onExitResult();
        }
    }
}
