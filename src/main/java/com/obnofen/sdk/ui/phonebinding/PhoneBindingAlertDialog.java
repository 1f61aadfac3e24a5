/*
 * Asks, after a login, whether to bind a phone number. Accepting closes this alert and opens the
 * binding dialog through UiManager. Declining closes the alert and reports a cancelled binding to
 * HgAccountManager.
 */
package com.obnofen.sdk.ui.phonebinding;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obnofen.sdk.manager.HgAccountManager;
import com.obnofen.sdk.manager.UiManager;
import com.obnofen.sdk.models.ui.InvokeSource;
import com.obnofen.sdk.ui.base.AccountBaseDialog;

public class PhoneBindingAlertDialog extends AccountBaseDialog {

    private TextView bindingTextView;

    private TextView bindingCancelTextView;

    public PhoneBindingAlertDialog(@NonNull Activity activity) {
        super(activity);
    }

    @Override
    protected int initLayoutId() {
        return loadLayout("hg6kw_dialog_phone_binding_alert");
    }

    @Override
    protected void initView() {
        bindingTextView = findViewById(loadId("tv_binding"));
        bindingCancelTextView = findViewById(loadId("tv_binding_cancel"));
        // The dialog itself is the click listener, and onClick tells the two views apart by
        // identity.
        bindingTextView.setOnClickListener(this);
        bindingCancelTextView.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        //no_op
    }

    @Override
    public void onClick(View v) {
        if (v == bindingTextView) {
            UiManager.getInstance().dismissPhoneBindingAlertDialog();
            UiManager.getInstance().showLoginSuccessPhoneBindingDialog();
        } else if (v == bindingCancelTextView) {
            UiManager.getInstance().dismissPhoneBindingAlertDialog();
            // The source is fixed to LoginSuccess here, while PhoneBindingDialog reports whatever
            // source was set on it.
            HgAccountManager.getInstance().onBindingCancel(InvokeSource.LoginSuccess);
        }
    }
}
