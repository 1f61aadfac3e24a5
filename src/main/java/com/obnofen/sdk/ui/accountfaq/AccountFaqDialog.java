/*
 * Shows a three-tab help dialog on one layout. The history tab lists accounts fetched from
 * AccountRepository into a FAQAccountListAdapter, while the find-account and reset-password tabs
 * share one phone-and-SMS form that differs only by the new-password field. showPage is the single
 * place that switches tabs, and the isResetPassword flag it sets decides which request chain
 * submit runs. Every request shows the loading dialog through UiManager first and hides it in each
 * callback; failures in the submit chain also shake the dialog through FailureCallback. Leaving by
 * back or by picking a history account both dismiss this dialog and open account login.
 */
package com.obnofen.sdk.ui.accountfaq;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obnofen.sdk.interfaces.callback.RepositoryCallback;
import com.obnofen.sdk.manager.HgAccountManager;
import com.obnofen.sdk.manager.UiManager;
import com.obnofen.sdk.models.account.LocalAccount;
import com.obnofen.sdk.repository.AccountRepository;
import com.obnofen.sdk.ui.base.AccountBaseDialog;
import com.zennerel.extension.common.utils.CheckUtils;
import com.zennerel.extension.net.models.HttpCode;

import java.util.List;

/**
 * Account help: the accounts this device logged in with (picking one opens account login with it),
 * finding an account by its phone, and resetting a password by phone.
 */
public class AccountFaqDialog extends AccountBaseDialog {
    private View backView;
    private View historyTab;
    private View findAccountTab;
    private View resetPasswordTab;
    private View historyContainer;
    private TextView historyEmptyTextView;
    private View retrieveContainer;
    private EditText phoneNumberEditText;
    private View sendCodeView;
    private EditText smsCodeEditText;
    private EditText newPasswordEditText;
    private View submitView;
    private TextView resultTextView;
    private FAQAccountListAdapter historyAdapter;
    /**
     * Set only by showPage and true exactly while the reset-password tab shows; it decides whether
     * a new password is required and which chain submit runs.
     */
    private boolean isResetPassword;

    public AccountFaqDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected int initLayoutId() {
        return loadLayout("hg6kw_dialog_account_faq");
    }

    @Override
    protected void initView() {
        backView = findViewById(getBackButtonId());
        historyTab = findViewById(loadId("tv_tab_history"));
        findAccountTab = findViewById(loadId("tv_tab_find_account"));
        resetPasswordTab = findViewById(loadId("tv_tab_reset_password"));
        historyContainer = findViewById(loadId("container_history"));
        historyEmptyTextView = findViewById(loadId("tv_history_empty"));
        retrieveContainer = findViewById(loadId("container_retrieve"));
        phoneNumberEditText = findViewById(loadId("et_phone_number"));
        sendCodeView = findViewById(loadId("tv_send_code"));
        smsCodeEditText = findViewById(loadId("et_sms_code"));
        newPasswordEditText = findViewById(loadId("et_new_password"));
        submitView = findViewById(loadId("tv_submit"));
        resultTextView = findViewById(loadId("tv_result"));
        ListView historyListView = findViewById(loadId("lv_history_account"));

        historyAdapter = new FAQAccountListAdapter(mActivity);
        // Closes this dialog first, then opens account login with the chosen account passed in.
        historyAdapter.setItemClickListener((action, view, position, localAccount) -> {
            UiManager.getInstance().dismissAccountFaqDialog();
            UiManager.getInstance().showAccountLoginDialog(localAccount);
        });
        historyListView.setAdapter(historyAdapter);

        // All six clickable views share this dialog's onClick, which tells them apart by identity.
        for (View view : new View[]{backView, historyTab, findAccountTab, resetPasswordTab, sendCodeView, submitView}) {
            view.setOnClickListener(this);
        }
    }

    @Override
    protected void initData() {
        // Starts on the history tab, so the retrieve form and the new-password field are hidden
        // before the list arrives.
        showPage(historyTab);
        showLoading();
        AccountRepository.fetchDeviceHistoryAccountList(new RepositoryCallback<List<LocalAccount>>() {
            @Override
            public void onSuccess(List<LocalAccount> data) {
                hideLoading();
                historyAdapter.setData(data);
                // The empty hint shows only when the fetched list has no entries; the adapter
                // keeps the list it was handed.
                historyEmptyTextView.setVisibility(data.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(HttpCode code, String msg) {
                // On failure no list is set and the empty hint keeps its layout visibility; only
                // the server message is shown.
                hideLoading();
                showToast(msg);
            }
        });
    }

    /**
     * Switches tabs in one pass: marks the chosen tab selected, shows either history or the shared
     * retrieve form, sets isResetPassword and clears the result text so an account found on one
     * tab does not linger on another. For example, showPage(findAccountTab) shows the retrieve
     * form with the password field gone and isResetPassword false.
     */
    private void showPage(View tab) {
        historyTab.setSelected(tab == historyTab);
        findAccountTab.setSelected(tab == findAccountTab);
        resetPasswordTab.setSelected(tab == resetPasswordTab);
        historyContainer.setVisibility(tab == historyTab ? View.VISIBLE : View.GONE);
        retrieveContainer.setVisibility(tab == historyTab ? View.GONE : View.VISIBLE);
        isResetPassword = tab == resetPasswordTab;
        newPasswordEditText.setVisibility(isResetPassword ? View.VISIBLE : View.GONE);
        resultTextView.setText("");
    }

    @Override
    public void onClick(View v) {
        if (v == backView) {
            UiManager.getInstance().dismissAccountFaqDialog();
            // Back opens the plain account login dialog, with no account preselected.
            UiManager.getInstance().showAccountLoginDialog();
        } else if (v == historyTab || v == findAccountTab || v == resetPasswordTab) {
            showPage(v);
        } else if (v == sendCodeView) {
            // The phone is trimmed and format-checked before any request; a malformed number only
            // shows a toast.
            String phoneNumber = phoneNumberEditText.getText().toString().trim();
            if (!CheckUtils.checkPhoneFormat(phoneNumber)) {
                showToast("手机号格式错误");
                return;
            }
            showLoading();
            // The same SMS request serves both retrieve tabs.
            AccountRepository.sendSmsCodeForAccountRetrieval(phoneNumber, new RepositoryCallback<Void>() {
                @Override
                public void onSuccess(Void data) {
                    hideLoading();
                    showToast(getString("hg6kw_toast_sms_code_sent"));
                }

                @Override
                public void onFailure(HttpCode code, String msg) {
                    hideLoading();
                    showToast(msg);
                }
            });
        } else if (v == submitView) {
            // Unlike phone and code, the new password is not trimmed, so spaces the user typed
            // stay part of it.
            submit(phoneNumberEditText.getText().toString().trim(), smsCodeEditText.getText().toString().trim(),
                    newPasswordEditText.getText().toString());
        }
    }

    /**
     * Phone and code are required on both tabs, the new password only on the reset tab. The
     * loading dialog stays up until the last callback of the chosen chain ends.
     */
    private void submit(final String phoneNumber, String code, final String newPassword) {
        if (TextUtils.isEmpty(phoneNumber) || TextUtils.isEmpty(code)) {
            showToast("请输入手机号和验证码");
            return;
        }
        if (isResetPassword && TextUtils.isEmpty(newPassword)) {
            showToast(getString("hg6kw_toast_password_empty"));
            return;
        }
        showLoading();
        // Find-account is a single request whose result shows the account and its last login date.
        if (!isResetPassword) {
            AccountRepository.verifyAuthCodeForRetrieveAccount(phoneNumber, code, new FailureCallback<LocalAccount>() {
                @Override
                public void onSuccess(LocalAccount localAccount) {
                    hideLoading();
                    resultTextView.setText(String.format("您的账号：%s\n最后登录：%s", localAccount.getAccount(), localAccount.getDate()));
                }
            });
            return;
        }
        // Reset takes two requests in order: verifying the code yields a LocalAccount whose token
        // is passed to resetPassword, so the reset starts only after verification succeeds.
        // Loading is hidden after the second call, or by FailureCallback if either call fails.
        AccountRepository.verifyAuthCodeForRetrievePassword(phoneNumber, code, new FailureCallback<LocalAccount>() {
            @Override
            public void onSuccess(final LocalAccount localAccount) {
                AccountRepository.resetPassword(phoneNumber, newPassword, localAccount.getToken(), new FailureCallback<Void>() {
                    @Override
                    public void onSuccess(Void data) {
                        hideLoading();
                        // The password HgAccountManager keeps for this account is updated only
                        // after the server accepts the reset.
                        HgAccountManager.getInstance().updateAccountPassword(localAccount.getAccount(), newPassword);
                        resultTextView.setText(String.format("账号 %s 的密码已重置", localAccount.getAccount()));
                    }
                });
            }
        });
    }

    /**
     * Failure handling shared by the submit chain: hides loading, shows the server message and
     * shakes the dialog, so subclasses supply only onSuccess.
     */
    private abstract class FailureCallback<T> implements RepositoryCallback<T> {
        @Override
        public void onFailure(HttpCode code, String msg) {
            hideLoading();
            showToast(msg);
            shakeDialog();
        }
    }

    private void showLoading() {
        UiManager.getInstance().showLoadingDialog(mActivity, "请稍后...");
    }

    private void hideLoading() {
        UiManager.getInstance().dismissLoadingDialog();
    }
}
