/*
 * Shows a prompt asking the user to complete real-name verification. It has two clickable views.
 * Going back only closes the prompt through UiManager. The verify action closes it and opens the
 * real-name authentication dialog with the Pay source, so that dialog's back-button rules then
 * follow its Pay branch.
 */
package com.obnofen.sdk.ui.realname;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obnofen.sdk.manager.UiManager;
import com.obnofen.sdk.models.ui.InvokeSource;
import com.obnofen.sdk.ui.base.AccountBaseDialog;

/**
 * 实名认证提醒弹窗
 */
public class RealNameAuthAlertDialog extends AccountBaseDialog {

    public RealNameAuthAlertDialog(@NonNull Activity ctx) {
        super(ctx);
    }

    /**
     * 初始化布局文件
     */
    @Override
    protected int initLayoutId() {
        return loadLayout("hg6kw_dialog_real_name_auth_alert");
    }

    /**
     * 绑定布局容器
     */
    private View backView;
    private TextView realNameAuthTextView;

    /**
     * 初始化视图控件
     */
    @Override
    protected void initView() {
        backView = findViewById(getBackButtonId());
        realNameAuthTextView = findViewById(loadId("tv_real_name_auth"));
        backView.setOnClickListener(this);
        realNameAuthTextView.setOnClickListener(this);
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {

    }

    /**
     * 处理点击事件
     */
    @Override
    public void onClick(View v) {
        // Both branches close this prompt first; only the verify branch then opens the next
        // dialog.
        if (v == backView) {
            UiManager.getInstance().dismissRealNameAuthAlertDialog();
        } else if (v == realNameAuthTextView) {
            UiManager.getInstance().dismissRealNameAuthAlertDialog();
            UiManager.getInstance().showRealNameAuthenticationDialog(InvokeSource.Pay);
        }
    }
}
