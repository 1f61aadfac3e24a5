/*
 * Shows a title and a scrollable message in a normal dialog with a close icon. Callers must set
 * the title and message before the dialog initializes. initData is the only place that copies them
 * into the text views. The close icon asks UiManager to dismiss the dialog.
 */
package com.obnofen.sdk.ui.redbag;

import android.app.Activity;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.obnofen.sdk.manager.UiManager;
import com.zennerel.extension.common.models.DialogType;
import com.zennerel.extension.common.ui.base.dialog.BaseDialog;

/**
 * 显示消息内容弹窗
 */
public class RedBagMessageAlertDialog extends BaseDialog {

    public RedBagMessageAlertDialog(Activity mActivity) {
        super(mActivity, DialogType.Normal);
    }

    private String mTitle;
    private String mMessage;
    public void setMessage(String message) {
        mMessage = message;
    }
    @Override
    public void setTitle(@Nullable CharSequence title) {
        // String.valueOf stores a null title as the text "null" rather than leaving it empty.
        mTitle = String.valueOf(title);
    }

    /**
     * 初始化布局文件
     */
    @Override
    protected int initLayoutId() {
        return loadLayout("hg6kw_dialog_red_bag_message_alert");
    }

    /**
     * 绑定布局容器
     */
    private TextView titleTextView;
    private TextView messageTextView;
    private ImageView closeImageView;
    /**
     * 初始化视图控件
     */
    @Override
    protected void initView() {
        titleTextView = findViewById(loadId("tv_title"));
        messageTextView = findViewById(loadId("tv_message"));
        closeImageView = findViewById(loadId("iv_close"));

        closeImageView.setOnClickListener(this);
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        titleTextView.setText(mTitle);
        messageTextView.setText(mMessage);

        // Lets the message text scroll inside its TextView when it is longer than the space the
        // layout gives it.
        messageTextView.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    /**
     * 处理点击事件
     */
    @Override
    public void onClick(View v) {
        if (v == closeImageView) {
            UiManager.getInstance().dismissRedBagMessageAlertDialog();
        }
    }
}
