/*
 * Shows the account-and-password login screen: a drop-down of saved accounts, a password
 * visibility toggle, and a terms line that must be ticked before logging in. initView binds the
 * views and creates the presenter, which registers itself back through setPresenter. initData then
 * asks the presenter for saved accounts, which come back through onAccountDataLoaded.
 * mLocalAccountList keeps the newest account last, while the history adapter shows it first, so
 * list positions are reversed before use. Login, deletion and loading results return through the
 * contract's view callbacks, and dismiss detaches the presenter.
 */
package com.obnofen.sdk.ui.accountlogin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obnofen.sdk.manager.ChannelManager;
import com.obnofen.sdk.manager.UiManager;
import com.obnofen.sdk.models.account.LocalAccount;
import com.obnofen.sdk.models.account.UserAccount;
import com.obnofen.sdk.ui.base.AccountBaseDialog;
import com.obnofen.sdk.ui.base.HgBaseListAdapter;
import com.obnofen.sdk.utils.Logger;
import com.zennerel.extension.common.ui.widget.PopupBackgroundDrawable;
import com.zennerel.extension.common.utils.DimensionsUtils;
import com.zennerel.extension.common.utils.ResourceHelper;

import java.util.ArrayList;
import java.util.List;

public class AccountLoginDialog extends AccountBaseDialog implements AccountLoginContract.View {
    private EditText accountInputEditText;
    private ImageView accountHistoryImageView;
    private EditText passwordInputEditText;
    private CheckBox passwordVisibleCheckbox;
    private TextView treatyTextView;
    private View loginView;
    private CheckBox treatyCheckBox;
    private TextView faqView;
    private View accountInputBackground;
    private View backButton;

    private ListPopupWindow accountHistoryPopupWindow;

    /**
     * Ordered oldest to newest: the last element is the one filled in on load and the one a
     * selected account is moved to.
     */
    private List<LocalAccount> mLocalAccountList = new ArrayList<>();
    private AccountLoginContract.Presenter accountLoginPresenter;
    private AccountLoginHistoryAdapter accountLoginHistoryAdapter;
    /**
     * When this has a non-empty account name, show puts that name in the account field and empties
     * the password field.
     */
    private LocalAccount specifiedLocalAccount;

    public AccountLoginDialog(Activity context, String authToken) {
        super(context);
    }

    public AccountLoginDialog(Activity context) {
        super(context);
    }

    @Override
    protected int initLayoutId() {
        return loadLayout("hg6kw_dialog_account_login");
    }

    @Override
    protected void initView() {
        Logger.debug("AccountLoginDialog initView");
        accountInputBackground = findViewById(loadId("iv_account_input_bg"));
        accountInputEditText = findViewById(loadId("et_account_input"));
        accountHistoryImageView = findViewById(loadId("iv_account_history"));
        passwordInputEditText = findViewById(loadId("et_password_input"));
        passwordVisibleCheckbox = findViewById(loadId("checkbox_password_visible"));
        treatyCheckBox = findViewById(loadId("checkbox_treaty"));
        treatyTextView = findViewById(loadId("tv_treaty"));
        loginView = findViewById(loadId("tv_login"));
        faqView = findViewById(loadId("view_faq"));
        backButton = findViewById(getBackButtonId());

        faqView.setOnClickListener(this);
        backButton.setOnClickListener(this);
        loginView.setOnClickListener(this);
        accountHistoryImageView.setOnClickListener(this);

        initAccountInputWidget();
        initPasswordInputWidget();
        initTreatyWidget();

        // The presenter's constructor already calls setPresenter with itself, so this stores the
        // same instance again; initData calls into this field, so the presenter has to exist by
        // then.
        accountLoginPresenter = new AccountLoginPresenter(this);
    }

    private void initTreatyWidget() {
        treatyCheckBox.setChecked(false);

        final int treatyColor = ResourceHelper.getColor(getContext(), "theme_brown");
        // The template must contain a '#': part 0 is the text before the terms link and part 1 is
        // the text between the two links. Anything after a second '#' is dropped, and a template
        // ending in '#' gives only one part because split drops trailing empty strings.
        String[] contentParts = getString("hg6kw_template_login_treaty_content").split("#");
        SpannableString treatyString = new SpannableString(getString("hg6kw_text_user_treaty"));
        SpannableString privacyString = new SpannableString(getString("hg6kw_text_user_privacy"));
        // Each link span keeps the theme colour without an underline and opens the matching
        // document through UiManager when tapped.
        treatyString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);

                ds.setUnderlineText(false);
                ds.setColor(treatyColor);
            }

            @Override
            public void onClick(@NonNull View widget) {
                UiManager.getInstance().showUserTreaty();
            }
        }, 0, treatyString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        privacyString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);

                ds.setUnderlineText(false);
                ds.setColor(treatyColor);
            }

            @Override
            public void onClick(@NonNull View widget) {
                UiManager.getInstance().showUserPrivacy();
            }
        }, 0, privacyString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // For a template "Read # and " the parts are "Read " and " and ", so the text reads "Read
        // " + terms + " and " + privacy.
        SpannableStringBuilder treatyPrivacyString = new SpannableStringBuilder();
        treatyPrivacyString.append(contentParts[0])
                .append(treatyString)
                .append(contentParts[1])
                .append(privacyString);

        // ClickableSpan only gets taps when the TextView uses LinkMovementMethod; the transparent
        // highlight stops a tapped link from being shaded.
        treatyTextView.setMovementMethod(LinkMovementMethod.getInstance());
        treatyTextView.setHighlightColor(Color.TRANSPARENT);
        treatyTextView.setText(treatyPrivacyString);
    }

    @Override
    protected void initData() {
        setTextViewUnderLine(faqView);
        showLogo(ChannelManager.getInstance().getConfigInfo().getShowSdkLogo());

        fetchDataForAccountWidget();
    }

    private void fetchDataForAccountWidget() {
        this.accountLoginPresenter.fetchLocalAccount();
    }

    private void initAccountInputWidget() {
        accountHistoryPopupWindow = new ListPopupWindow(getContext());

        PopupBackgroundDrawable backgroundDrawable = new PopupBackgroundDrawable();
        int inputTextHeight = ResourceHelper.getDimen(getContext(), "hg6kw_login_input_text_height");

        // The 20dp top padding balances the -20dp vertical offset set below: the popup is pulled
        // 20dp up over the anchor, and the padding keeps the first row out of that overlap.
        backgroundDrawable.setPadding(
                DimensionsUtils.dp2px(10),
                DimensionsUtils.dp2px(20),
                DimensionsUtils.dp2px(10),
                DimensionsUtils.dp2px(10));
        // A radius of half the input height makes the corners semicircular at that height; for
        // example, a 40px input gives a 20px radius.
        backgroundDrawable.setRadius(inputTextHeight / 2);

        accountHistoryPopupWindow.setBackgroundDrawable(backgroundDrawable);
        accountHistoryPopupWindow.setAnchorView(accountInputBackground);
        accountHistoryPopupWindow.setVerticalOffset(DimensionsUtils.dp2px(-20));
        accountHistoryPopupWindow.setHeight(DimensionsUtils.dp2px(200));
        
        accountLoginHistoryAdapter = new AccountLoginHistoryAdapter(getContext());
        accountLoginHistoryAdapter.setItemClickListener(new HgBaseListAdapter.OnItemClickListener<LocalAccount>() {
            @Override
            public void onItemClick(int action, View view, int position, LocalAccount item) {
                // The position passed here is the on-screen position, which is in newest-first
                // order.
                processAccountHistoryListClick(action, view, position);
            }
        });

        // getIdentifier returns 0 when the host package has no style with that name.
        int animStyleId = mActivity.getResources().getIdentifier("HgAccountPopupWindowAnim", "style", mActivity.getPackageName());
        accountHistoryPopupWindow.setAnimationStyle(animStyleId);
        accountHistoryPopupWindow.setAdapter(accountLoginHistoryAdapter);
        // Modal makes the popup take focus, so a touch outside it dismisses the popup instead of
        // reaching the dialog.
        accountHistoryPopupWindow.setModal(true);
    }

    private void processAccountHistoryListClick(int action, View v, int position) {
        // The history list is displayed newest first, so map the display position back to the list index
        int reversePosition = mLocalAccountList.size() - 1 - position;
        // With three saved accounts, display position 0 maps to index 2 (the newest) and position
        // 2 maps to index 0.
        LocalAccount localAccount = mLocalAccountList.get(reversePosition);
        // The action codes come from AccountLoginHistoryAdapter: 1 for the delete icon and 4 for
        // the account name. Any other code is ignored.
        switch (action) {
            case 1:
                processAccountHistoryListDelete(localAccount, reversePosition);
                break;
            case 4:
                processAccountHistoryListSelected(localAccount, reversePosition);
                break;
        }
    }

    private void processAccountHistoryListSelected(LocalAccount localAccount, int reversePosition) {
        // Moving the chosen account to the end makes it the newest, so it is shown first the next
        // time the popup opens.
        mLocalAccountList.remove(reversePosition);
        mLocalAccountList.add(localAccount);

        accountLoginHistoryAdapter.setData(mLocalAccountList);
        accountInputEditText.setText(localAccount.getAccount());
        passwordInputEditText.setText(localAccount.getPassword());

        accountHistoryPopupWindow.dismiss();
    }

    private void processAccountHistoryListDelete(
            final LocalAccount localAccount,
            final int reversePosition) {
        // The confirmation cannot be cancelled, so only its two buttons close it.
        final AlertDialog confirmDialog = new AlertDialog.Builder(getContext()).create();
        confirmDialog.setCancelable(false);

        View dialogContent = getLayoutInflater().inflate(
                ResourceHelper.getLayoutId(getContext(), "hg6kw_dialog_delete_local_account"),
                null);
        View yesButton = dialogContent.findViewById(ResourceHelper.getViewId(getContext(), "tv_confirm"));
        View noButton = dialogContent.findViewById(ResourceHelper.getViewId(getContext(), "tv_cancel"));

        // The dialog must be shown before its window is changed: the size and custom content set
        // below replace the AlertDialog's own layout, which is installed when it is shown.
        confirmDialog.show();

        Window window = confirmDialog.getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Fixed size of 320 x 130 dp.
        attributes.height = DimensionsUtils.dp2px(130);
        attributes.width = DimensionsUtils.dp2px(320);
        window.setAttributes(attributes);
        window.setContentView(dialogContent);

        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The presenter removes the entry from mLocalAccountList itself and reports back
                // through onAccountDeleted.
                accountLoginPresenter.deleteLocalAccount(mLocalAccountList, localAccount, reversePosition);
                confirmDialog.dismiss();
            }
        });

        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
            }
        });
    }

    private void initPasswordInputWidget() {
        passwordInputEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        passwordVisibleCheckbox.setChecked(false);
        passwordVisibleCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Changing the transformation method can reset the cursor, so the position is
                // saved first and restored after. HideReturnsTransformationMethod shows the
                // characters as typed.
                int cursorPosition = passwordInputEditText.getSelectionStart();
                if (isChecked) {
                    passwordInputEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    passwordInputEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                passwordInputEditText.setSelection(cursorPosition);
            }
        });
    }

    private void toggleAccountPopWindow() {
        if (accountHistoryPopupWindow.isShowing()) {
            accountHistoryPopupWindow.dismiss();
        } else {
            // When the list is already open, a tap on the icon just closes it; otherwise the
            // account input's keyboard is hidden before the list opens.
            InputMethodManager inputMethodManager
                    = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.showSoftInput(
                    accountInputEditText,
                    InputMethodManager.SHOW_FORCED);
            inputMethodManager.hideSoftInputFromWindow(accountInputEditText.getWindowToken(), 0);
            accountHistoryPopupWindow.show();
        }
    }

    @Override
    public void show() {
        super.show();

        // An account given through setSpecifiedLocalAccount replaces the account field with its
        // name only; the password field is emptied so the user must type it.
        if (specifiedLocalAccount != null && !TextUtils.isEmpty(specifiedLocalAccount.getAccount())) {
            accountInputEditText.setText(specifiedLocalAccount.getAccount());
            passwordInputEditText.setText("");
        }

        // The terms box is unticked every time the dialog is shown, so agreement is asked again on
        // each show; the null check covers views that are not yet bound.
        if (treatyCheckBox != null) {
            treatyCheckBox.setChecked(false);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks from the views registered in initView are told apart by identity. The FAQ and
        // back routes close this dialog through UiManager before opening the next one.
        if (v == faqView) {
            UiManager.getInstance().dismissAccountLoginDialog();
            UiManager.getInstance().showAccountFaqDialog();
        } else if (v == backButton) {
            UiManager.getInstance().dismissAccountLoginDialog();
            UiManager.getInstance().showPhoneAuthLoginDialog();
        } else if (v == loginView) {
            // The checks run in order (terms, then account, then password), and each stops at the
            // first failure with a toast. Values are not trimmed, so a name made only of spaces
            // passes.
            if (!treatyCheckBox.isChecked()) {
                showToast("请同意服务条款");
                return;
            }
            String username = accountInputEditText.getText().toString();
            String password = passwordInputEditText.getText().toString();
            if (TextUtils.isEmpty(username)) {
                showToast(getString("hg6kw_toast_account_empty"));
                return;
            }
            if (TextUtils.isEmpty(password)) {
                showToast(getString("hg6kw_toast_password_empty"));
                return;
            }

            // The loading dialog opened here is closed in both onLoginSuccess and onLoginFailure.
            showLoading();
            accountLoginPresenter.requestLogin(username, password);
        } else if (v == accountHistoryImageView) {
            toggleAccountPopWindow();
        }
    }

    public void setSpecifiedLocalAccount(LocalAccount specifiedLocalAccount) {
        this.specifiedLocalAccount = specifiedLocalAccount;
    }

    @Override
    public void onLoginSuccess(UserAccount userAccount) {
        hideLoading();

        UiManager.getInstance().dismissAccountLoginDialog();
    }

    @Override
    public void onLoginFailure(String errorDesc) {
        hideLoading();

        showToast(errorDesc);
    }

    @Override
    public void onAccountDeleted(List<LocalAccount> accountList, String deletedAccount) {
        // The input is trimmed before the comparison, so " abc" still matches a deleted "abc" and
        // both fields are cleared.
        if (TextUtils.equals(deletedAccount, accountInputEditText.getText().toString().trim())) {
            accountInputEditText.setText("");
            passwordInputEditText.setText("");
        }

        // accountList is a copy made by the presenter, so clearing mLocalAccountList first does
        // not empty the incoming data.
        mLocalAccountList.clear();
        mLocalAccountList.addAll(accountList);
        accountLoginHistoryAdapter.setData(mLocalAccountList);

        if (mLocalAccountList.isEmpty()) {
            // INVISIBLE hides the history icon but keeps its layout space, and the open popup is
            // closed because it has no rows left.
            accountHistoryImageView.setVisibility(View.INVISIBLE);
            accountHistoryPopupWindow.dismiss();
        } else {
            accountLoginHistoryAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onAccountDataLoaded(List<LocalAccount> localAccountList) {
        mLocalAccountList.clear();
        mLocalAccountList.addAll(localAccountList);
        accountLoginHistoryAdapter.setData(mLocalAccountList);

        if (mLocalAccountList != null && !mLocalAccountList.isEmpty()) {
            // The newest account is the last element; its name is filled in with the cursor after
            // the last character, and its saved password is filled in too.
            String lastAccount = mLocalAccountList.get(mLocalAccountList.size() - 1).getAccount();
            accountInputEditText.setText(lastAccount);
            accountInputEditText.setSelection(lastAccount.length());
            passwordInputEditText.setText(mLocalAccountList.get(mLocalAccountList.size() - 1).getPassword());
        } else {
            // With no saved accounts, the history icon is hidden and the fields stay as they were.
            accountHistoryImageView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setPresenter(AccountLoginContract.Presenter presenter) {
        // Called from the presenter's constructor, which passes the same instance that initView
        // also stores.
        accountLoginPresenter = presenter;
    }

    @Override
    public void showLoading() {
        UiManager.getInstance().showLoadingDialog(mActivity, "登录中...");
    }

    @Override
    public void hideLoading() {
        UiManager.getInstance().dismissLoadingDialog();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Clearing the presenter's view here means login results that arrive later are dropped
        // instead of reaching a closed dialog.
        accountLoginPresenter.onDetached();
    }
}
