/*
 * setAccountPasswordExists and setPresenter must be called before the views are filled, because
 * initData uses the flag to pick the title and to decide whether the old-password field shows.
 * Confirm checks the inputs locally, shows the shared loading dialog and hands both passwords to
 * the presenter. Its resetPasswordSuccess or resetPasswordFailure callback hides the loading;
 * success also closes the dialog, while failure keeps it open with the message so the user can try
 * again.
 */
package com.obnofen.sdk.ui.redbag.pageprofile;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obnofen.sdk.manager.UiManager;
import com.obnofen.sdk.ui.redbag.RedBagContract;
import com.zennerel.extension.common.models.DialogType;
import com.zennerel.extension.common.ui.base.dialog.BaseDialog;

/**
 * Sets the account's password, or changes it when one exists (then the old one is asked too);
 * sent through sdk.user.updatePwd.
 */
public class RedBagResetAccountPasswordDialog extends BaseDialog implements RedBagContract.ResetPasswordView {
    private RedBagContract.Presenter mPresenter;
    /**
     * False by default, so without a call the dialog runs in set-password mode and sends an empty
     * old password.
     */
    private boolean accountPasswordExists;

    private View closeView;
    private TextView titleTextView;
    private EditText oldPasswordEditText;
    private EditText newPasswordEditText;
    private TextView confirmTextView;

    public RedBagResetAccountPasswordDialog(Activity activity) {
        super(activity, DialogType.Normal);
    }

    public void setAccountPasswordExists(boolean accountPasswordExists) {
        this.accountPasswordExists = accountPasswordExists;
    }

    @Override
    protected int initLayoutId() {
        return loadLayout("hg6kw_dialog_red_bag_reset_password");
    }

    @Override
    protected void initView() {
        closeView = findViewById(loadId("iv_close"));
        titleTextView = findViewById(loadId("tv_title"));
        oldPasswordEditText = findViewById(loadId("et_old_password"));
        newPasswordEditText = findViewById(loadId("et_new_password"));
        confirmTextView = findViewById(loadId("tv_confirm"));
        closeView.setOnClickListener(this);
        confirmTextView.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        titleTextView.setText(accountPasswordExists ? "修改密码" : "设置密码");
        // GONE rather than INVISIBLE, so the hidden field takes no space in the layout.
        oldPasswordEditText.setVisibility(accountPasswordExists ? VISIBLE : GONE);
    }

    @Override
    public void onClick(View v) {
        if (v == closeView) {
            dismiss();
        } else if (v == confirmTextView) {
            // With no existing password, the old field is never read and an empty string is sent
            // in its place.
            String oldPassword = accountPasswordExists ? oldPasswordEditText.getText().toString() : "";
            String newPassword = newPasswordEditText.getText().toString();
            // The old password is checked before the new one, so only one prompt shows at a time;
            // only empty text fails, and whitespace passes.
            if (accountPasswordExists && TextUtils.isEmpty(oldPassword)) {
                showToast("请输入原密码");
                return;
            }
            if (TextUtils.isEmpty(newPassword)) {
                showToast("请输入新密码");
                return;
            }
            showLoading();
            mPresenter.resetPassword(this, oldPassword, newPassword);
        }
    }

    @Override
    public void resetPasswordSuccess() {
        hideLoading();
        // The same success text shows in both modes.
        showToast("密码设置成功");
        dismiss();
    }

    @Override
    public void resetPasswordFailure(String message) {
        hideLoading();
        showToast(message);
    }

    @Override
    public void setPresenter(RedBagContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void showLoading() {
        UiManager.getInstance().showLoadingDialog();
    }

    @Override
    public void hideLoading() {
        UiManager.getInstance().dismissLoadingDialog();
    }
}
