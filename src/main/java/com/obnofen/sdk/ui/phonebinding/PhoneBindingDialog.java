/*
 * Binds a phone number to the signed-in account using two pages inside one dialog: number entry
 * and SMS code entry, switched by toggling the two containers' visibility. A code is sent through
 * the presenter. On success the number is remembered, a fresh resend countdown starts on a
 * one-thread scheduled executor, and the code page opens. A completed code is submitted for
 * binding after a short delay. The countdown state is shared between the UI thread and the timer
 * thread and is guarded by the dialog's monitor. Dismissing stops the timer and detaches the
 * presenter.
 */
package com.obnofen.sdk.ui.phonebinding;

import android.app.Activity;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obnofen.sdk.manager.ChannelManager;
import com.obnofen.sdk.manager.HgAccountManager;
import com.obnofen.sdk.manager.UiManager;
import com.obnofen.sdk.models.ui.InvokeSource;
import com.obnofen.sdk.ui.base.AccountBaseDialog;
import com.obnofen.sdk.ui.widget.UnderLineInputText;
import com.zennerel.extension.common.utils.CheckUtils;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class PhoneBindingDialog extends AccountBaseDialog implements UnderLineInputText.OnTextChangeListener, PhoneBindingContract.View {

    public static final int SOURCE_LOGIN_BINDING = 0;
    public static final int SOURCE_REDBAG_BINDING = 1;

    private View backView;

    private View phoneNumberInputContainer;

    private View authCodeInputContainer;

    private EditText phoneNumberEditText;

    private ImageView clearPhoneNumberImageView;

    private View openPhoneAuthPageView;

    private UnderLineInputText authCodeInputText;

    private TextView phoneNumberDescTextView;

    private TextView countdownTextView;

    /**
     * Non-null exactly while a countdown is running. onClick treats this as the sign that the last
     * sent code is still inside its resend interval.
     */
    ScheduledExecutorService scheduledExecutorService;

    /**
     * Seconds that must pass before a resend is offered.
     */
    private int authCodeInterval = 120;

    /**
     * Counts down from authCodeInterval to -1 on the timer thread. It is read and written only
     * under the dialog's lock.
     */
    private int currentTime = 0;

    /**
     * The number the last code was successfully sent to. currentPhoneNumber holds the number of
     * the pending request and is assigned here only when the send succeeds.
     */
    private String phoneNumber;

    private String currentPhoneNumber;

    /**
     * Passed to HgAccountManager on both success and cancel. It stays LoginSuccess unless
     * setInvokeSource is called.
     */
    private InvokeSource invokeSource = InvokeSource.LoginSuccess;

    public void setInvokeSource(InvokeSource invokeSource) {
        this.invokeSource = invokeSource;
    }

    public PhoneBindingDialog(@NonNull Activity activity) {
        super(activity);
    }

    @Override
    protected int initLayoutId() {
        return loadLayout("hg6kw_dialog_phone_binding");
    }

    @Override
    protected void initView() {
        phoneNumberInputContainer = findViewById(loadId("container_phone_number_input"));
        phoneNumberEditText = findViewById(loadId("et_phone_number"));
        clearPhoneNumberImageView = findViewById(loadId("iv_clear_phone_number"));
        openPhoneAuthPageView = findViewById(loadId("view_open_phone_auth_page"));
        authCodeInputContainer = findViewById(loadId("container_auth_code_input"));
        phoneNumberDescTextView = findViewById(loadId("tv_phone_number_desc"));
        authCodeInputText = findViewById(loadId("view_input_text_auth_code"));
        countdownTextView = findViewById(loadId("tv_countdown"));
        backView = findViewById(getBackButtonId());

        authCodeInputText.setOnTextChangeListener(this);
        phoneNumberEditText.addTextChangedListener(phoneNumberTextChangeListener);

        clearPhoneNumberImageView.setOnClickListener(this);
        openPhoneAuthPageView.setOnClickListener(this);
        countdownTextView.setOnClickListener(this);
        backView.setOnClickListener(this);
    }
    @Override
    protected void initData() {
        showPhoneNumberInputPage();
    }

    private void showPhoneNumberInputPage() {
        // On this page the logo follows the channel config, while the code page always hides it.
        showLogo(ChannelManager.getInstance().getConfigInfo().getShowSdkLogo());
        backView.setVisibility(View.VISIBLE);
        // The clear button stays hidden unless a remembered number is restored below. After that,
        // the text watcher keeps it in step with edits.
        clearPhoneNumberImageView.setVisibility(View.INVISIBLE);
        if (!TextUtils.isEmpty(phoneNumber)) {
            phoneNumberEditText.setText(phoneNumber);
            // Places the cursor after the restored number.
            phoneNumberEditText.setSelection(phoneNumber.length());
            clearPhoneNumberImageView.setVisibility(View.VISIBLE);
        }
        phoneNumberInputContainer.setVisibility(View.VISIBLE);
        authCodeInputContainer.setVisibility(View.GONE);
    }

    private void showPhoneAuthCodePage() {
        showLogo(false);
        backView.setVisibility(View.VISIBLE);
        phoneNumberInputContainer.setVisibility(View.GONE);
        authCodeInputContainer.setVisibility(View.VISIBLE);
        // The template is filled with the remembered number, not with the edit text's current
        // content.
        phoneNumberDescTextView.setText(String.format(getString("hg6kw_template_verification_code_sent"), phoneNumber));
        authCodeInputText.requestFocus();
        // startCountdown returns early while a countdown is running. Re-entering the page for the
        // same number during the countdown therefore keeps the remaining time.
        startCountdown();
    }

    @Override
    public void onSendCodeSuccess() {
        hideLoading();
        // The number is committed only now, so a failed send leaves the previous number and its
        // countdown untouched.
        phoneNumber = currentPhoneNumber;
        // The old timer must be stopped first. startCountdown returns early while a timer exists,
        // so without this step a fresh send would keep the old remaining time.
        resetCountdown();
        showPhoneAuthCodePage();
        showToast(getString("hg6kw_toast_sms_code_sent"));
    }

    @Override
    public void onSendCodeFailure(String message) {
        hideLoading();
        showToast(message);
    }

    @Override
    public void onPhoneBindingSuccess() {
        hideLoading();
        UiManager.getInstance().dismissPhoneBindingDialog();
        HgAccountManager.getInstance().onBindingSuccess(invokeSource, phoneNumber);
    }

    @Override
    public void onPhoneBindingFailure(String errorMsg) {
        hideLoading();
        showToast(errorMsg);
        // shakeDialog also clears the code entry so a new code can be typed.
        shakeDialog();
    }

    private void requestAuthCode(@NonNull String phoneNumber) {
        showLoading();
        mPresenter.requestAuthCode(phoneNumber);
    }

    /**
     * Called from the timer thread, so the view changes are posted to the UI thread.
     */
    private void updateAuthTimerState(int time) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // At zero the label becomes a clickable, underlined resend link. Every other value
                // shows the remaining seconds.
                if (time == 0) {
                    countdownTextView.setClickable(true);
                    countdownTextView.setText(getString("hg6kw_sms_code_resend"));
                    countdownTextView.setTextColor(getContext().getResources().getColor(loadColor("theme_brown")));
                    countdownTextView.setPaintFlags(countdownTextView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                } else {
                    countdownTextView.setText(String.format(getString("hg6kw_template_retry_interval"), time));
                }
            }
        });
    }

    private synchronized void startCountdown() {
        if (scheduledExecutorService != null) {
            return;
        }
        // Resend stays disabled and not underlined until the count reaches zero.
        countdownTextView.setClickable(false);
        countdownTextView.setPaintFlags(countdownTextView.getPaintFlags() & (~ Paint.UNDERLINE_TEXT_FLAG));
        final ScheduledExecutorService timer = Executors.newScheduledThreadPool(1);
        scheduledExecutorService = timer;
        currentTime = authCodeInterval;
        // Ticks start at once and repeat every second. With 120 seconds: the first tick shows 120,
        // the tick at 120 s shows 0 and enables resend, and the tick at 121 s sees -1 and stops
        // the timer. The same-number shortcut in onClick therefore works for about 121 seconds.
        scheduledExecutorService.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                // A tick still running when a new send replaced this timer leaves the new one
                // alone.
                synchronized (PhoneBindingDialog.this) {
                    if (timer != scheduledExecutorService) {
                        return;
                    }
                    if (currentTime < 0) {
                        // resetCountdown is synchronized on the same lock that this thread already
                        // holds. Java monitors are reentrant, so the call does not block.
                        resetCountdown();
                        return;
                    }
                    updateAuthTimerState(currentTime);
                    currentTime--;
                }
            }
        }, 0, 1, TimeUnit.SECONDS);
    }

    private synchronized void resetCountdown() {
        if (scheduledExecutorService != null) {
            // By default, shutdown stops the periodic tick from being scheduled again. Clearing
            // the reference is what lets the next startCountdown begin a new timer.
            scheduledExecutorService.shutdown();
            scheduledExecutorService = null;
        }
    }

    @Override
    public void onClick(View v) {
        if (v == clearPhoneNumberImageView) {
            phoneNumberEditText.setText("");
        } else if (v == openPhoneAuthPageView) {
            // The trimmed entry is kept as the pending number until a send for it succeeds.
            currentPhoneNumber = phoneNumberEditText.getText().toString().trim();
            if (TextUtils.isEmpty(currentPhoneNumber)) {
                showToast("手机号不能为空");
                return;
            }
            if (!CheckUtils.checkPhoneFormat(currentPhoneNumber)) {
                showToast("手机号格式错误");
                return;
            }
            // Same number as the last successful send while its countdown runs: go back to the code
            // page without sending another SMS.
            if (TextUtils.equals(currentPhoneNumber, phoneNumber) && scheduledExecutorService != null) {
                showPhoneAuthCodePage();
            } else {
                requestAuthCode(currentPhoneNumber);
            }
        } else if (v == countdownTextView) {
            // Resend uses the remembered number, not the current text of the edit field.
            requestAuthCode(phoneNumber);
        } else if (v == backView) {
            // On the code page, Back returns to number entry and leaves the countdown running. On
            // the number page it closes the dialog and reports a cancel.
            if (authCodeInputContainer.getVisibility() == View.VISIBLE) {
                showPhoneNumberInputPage();
            } else {
                UiManager.getInstance().dismissPhoneBindingDialog();
                HgAccountManager.getInstance().onBindingCancel(invokeSource);
            }
        }
    }

    @Override
    protected void shakeDialog() {
        super.shakeDialog();
        authCodeInputText.setText("");
    }

    private final TextWatcher phoneNumberTextChangeListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            clearPhoneNumberImageView.setVisibility(TextUtils.isEmpty(s) ? View.INVISIBLE : View.VISIBLE);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    public void onTextChange(final String code, boolean isInputCompleted) {
        // Only a complete code triggers binding; partial input does nothing.
        if (isInputCompleted) {
            showLoading();
            // The loading dialog appears at once, and the request follows 500 ms later on
            // mainHandler. It uses the remembered number and the code captured when the entry
            // completed.
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPresenter.requestPhoneBinding(phoneNumber, code);
                }
            }, 500);
        }
    }

    /**
     * Field initializers run after the superclass constructor returns. The presenter's constructor
     * also calls setPresenter with itself, which leaves the same object here.
     */
    PhoneBindingContract.Presenter mPresenter = new PhoneBindingPresenter(this);

    @Override
    public void setPresenter(PhoneBindingContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void showLoading() {
        UiManager.getInstance().showLoadingDialog(mActivity, "请稍后...");
    }

    @Override
    public void hideLoading() {
        UiManager.getInstance().dismissLoadingDialog();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Stops the timer so its thread does not outlive the dialog.
        resetCountdown();
        // Detaching makes the presenter drop any replies that arrive after the dialog is closed.
        mPresenter.onDetached();
    }
}
