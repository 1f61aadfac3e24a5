/*
 * Collects a name and ID number, checks them locally, and hands them to the real-name presenter,
 * which reports back through the View callbacks here. The invoke source, set before the dialog
 * initializes, decides whether the back view is visible in initData and whether pressing it
 * dismisses in onClick. A presenter is built when the fields are initialized and registers itself
 * through setPresenter. dismiss() hides the loading dialog and detaches the presenter so late
 * network results are ignored.
 */
package com.obnofen.sdk.ui.realname;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obnofen.sdk.manager.HgAccountManager;
import com.obnofen.sdk.manager.UiManager;
import com.obnofen.sdk.models.ui.InvokeSource;
import com.obnofen.sdk.ui.base.AccountBaseDialog;
import com.zennerel.extension.common.utils.CheckUtils;

/**
 * 实名认证弹窗
 */
public class RealNameAuthenticationDialog extends AccountBaseDialog implements RealNameAuthenticationContract.View {

    /**
     * Defaults to LoginSuccess, which hides the back view and has no back-click branch, so going
     * back cannot close the dialog unless another source is set.
     */
    private InvokeSource mInvokeSource = InvokeSource.LoginSuccess;
    public void setInvokeSource(InvokeSource invokeSource) {
        mInvokeSource = invokeSource;
    }

    public RealNameAuthenticationDialog(@NonNull Activity ctx) {
        super(ctx);
    }

    /**
     * 初始化布局文件
     */
    @Override
    protected int initLayoutId() {
        return loadLayout("hg6kw_dialog_real_name_authentication");
    }

    /**
     * 绑定布局容器
     */
    private View backView;
    private EditText nameEditText;
    private EditText idNumberEditText;
    private TextView verifyTextView;

    /**
     * 初始化视图控件
     */
    @Override
    protected void initView() {
        backView = findViewById(getBackButtonId());

        nameEditText = findViewById(loadId("et_name"));
        idNumberEditText = findViewById(loadId("et_id_number"));
        verifyTextView = findViewById(loadId("tv_verify"));

        backView.setOnClickListener(this);
        verifyTextView.setOnClickListener(this);
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        showLogo(false);

        if (mInvokeSource == InvokeSource.LoginSuccess) {
            backView.setVisibility(View.GONE);
        } else if (mInvokeSource == InvokeSource.Pay) {
            // For Pay, true name types 1 and 2 show the back view and types 3 and 4 hide it; any
            // other value keeps the visibility the layout defines.
            int trueNameType = HgAccountManager.getInstance().getUserAccount().getTrueNameType();

            if (trueNameType == 2
                    || trueNameType == 1) {
                backView.setVisibility(View.VISIBLE);
            } else if (trueNameType == 3
                    || trueNameType == 4) {
                backView.setVisibility(View.GONE);
            }
        } else if (mInvokeSource == InvokeSource.RedBagProfile) {
            backView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 处理点击事件
     */
    @Override
    public void onClick(View v) {
        // Checks run in order: empty fields, then name format, then ID format. Each stops at the
        // first failure and focuses the offending field; only when all pass is loading shown and
        // the request sent.
        if (v == verifyTextView) {
            String name = nameEditText.getText().toString().trim();
            String idNumber = idNumberEditText.getText().toString().trim();

            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(idNumber)) {
                showToast("名字或者身份证不能为空！");
                return;
            }
            if (!CheckUtils.isLegalName(name)) {
                showToast("请输入真实姓名");
                nameEditText.requestFocus();
                return;
            }
            if (!CheckUtils.isLegalId(idNumber)) {
                showToast("请输入正确的身份证号码");
                idNumberEditText.requestFocus();
                return;
            }

            showLoading();
            mPresenter.requestRealNameAuth(mInvokeSource, name, idNumber);
        } else if (v == backView) {
            // Mirrors initData: with Pay and true name type 3 or 4 the click is ignored, and with
            // LoginSuccess no branch matches, so the dialog stays open.
            if (mInvokeSource == InvokeSource.Pay) {
                int trueNameType = HgAccountManager.getInstance().getUserAccount().getTrueNameType();
                if (trueNameType == 3
                        || trueNameType == 4) {
                    return;
                }
                UiManager.getInstance().dismissRealNameAuthenticationDialog();
            } else if (mInvokeSource == InvokeSource.RedBagProfile) {
                UiManager.getInstance().dismissRealNameAuthenticationDialog();
            }
        }
    }

    /**
     * 实名认证的Presenter
     */
    private RealNameAuthenticationContract.Presenter mPresenter = new RealNameAuthenticationPresenter(this);

    /**
     * The presenter constructor calls this with itself while the mPresenter field initializer
     * runs, so the field ends up holding that same instance.
     */
    @Override
    public void setPresenter(RealNameAuthenticationContract.Presenter presenter) {
        mPresenter = presenter;
    }

    /**
     * 加载对话框
     */
    @Override
    public void showLoading() {
        UiManager.getInstance().showLoadingDialog();
    }

    /**
     * 隐藏对话框
     */
    @Override
    public void hideLoading() {
        UiManager.getInstance().dismissLoadingDialog();
    }

    /**
     * 实名认证回调
     */
    @Override
    public void onRealNameAuthSuccess() {
        // Loading is not hidden here; the overridden dismiss() hides it and detaches the
        // presenter.
        UiManager.getInstance().dismissRealNameAuthenticationDialog();
    }
    @Override
    public void onRealNameAuthFailure(String message) {
        hideLoading();
        showToast(message);

        shakeDialog();
    }
    @Override
    public void onRealNameAuthLogout(String message) {
        // Reached when the presenter gets REQUEST_CALLBACK_ERROR; the message is shown and the
        // dialog closed instead of shaken.
        showToast(message);
        UiManager.getInstance().dismissRealNameAuthenticationDialog();
    }

    @Override
    public void dismiss() {
        // Detaching clears the presenter's view reference, so responses that arrive after this are
        // dropped by its callbacks.
        super.dismiss();
        hideLoading();
        mPresenter.onDetached();
    }
}
