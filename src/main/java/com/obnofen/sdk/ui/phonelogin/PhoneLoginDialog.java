/*
 * Runs a two-step SMS login in one layout: the user enters a phone number and ticks the terms box,
 * the dialog asks the presenter to send a code, and on success it switches to the code page, where
 * a complete code starts the login request. The two pages are containers in that layout, and only
 * one of them is visible at a time. phoneNumber holds the number a code was last sent to.
 * scheduledExecutorService, guarded by the dialog's monitor, holds the resend countdown. Presenter
 * results come back through the PhoneLoginContract.View callbacks, and each of them first hides
 * the loading dialog.
 */
package com.obnofen.sdk.ui.phonelogin;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obnofen.sdk.manager.ChannelManager;
import com.obnofen.sdk.manager.UiManager;
import com.obnofen.sdk.ui.base.AccountBaseDialog;
import com.obnofen.sdk.ui.widget.UnderLineInputText;
import com.zennerel.extension.common.utils.CheckUtils;
import com.zennerel.extension.common.utils.ResourceHelper;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 手机号登录界面，包括输入手机号和输入验证码页面
 */
public class PhoneLoginDialog extends AccountBaseDialog implements UnderLineInputText.OnTextChangeListener,
        PhoneLoginContract.View {
    private View mainContainerView;
    // 手机号输入框容器
    private View phoneNumberInputContainer;
    // 手机号输入框
    private EditText phoneNumberEditText;
    // 清除输入内容的按钮
    private ImageView clearPhoneNumberImageView;
    // 获取验证码按钮
    private View openPhoneAuthPageView;

    // 验证码输入框容器
    private View authCodeInputContainer;
    // 验证码描述
    private TextView phoneNumberDescTextView;
    // 验证码输入框
    private UnderLineInputText authCodeInputText;
    // 验证码倒计时
    private TextView countdownTextView;

    private View backView;
    private TextView openUserTreatyView;
    private TextView openAccountLoginView;
    // 阅读协议
    private CheckBox treatyCheckBox;
    private TextView treatyTextView;

    /**
     * phoneNumber is the number a code was last sent to successfully, and resend and login use it.
     * currentPhoneNumber is the checked input waiting for the send result. It is copied into
     * phoneNumber only in onSendCodeSuccess.
     */
    private String phoneNumber;
    private String currentPhoneNumber;

    // 获取短信验证码倒计时间120秒
    private int authCodeInterval = 120;
    /**
     * Seconds left in the running countdown, read and decremented by the timer tick under the
     * dialog's lock. It reaches -1 one tick after 0 is shown, and that ends the timer.
     */
    private int currentTime = 0;

    /**
     * Non-null only while a countdown runs. startCountdown uses it to avoid starting a second
     * timer, and a send to the same number skips the request only while it is set.
     */
    ScheduledExecutorService scheduledExecutorService;

    public PhoneLoginDialog(Activity activity) {
        super(activity);
    }

    /**
     * Read each time showPhoneNumberInputPage runs. When it is true, the number page shows the
     * back button, which leads to the one-tap login dialog. When it is false, the button is
     * INVISIBLE, so its layout space is kept.
     */
    private boolean authSdkEnable; // 是否开启一键登录

    public void setAuthSdkEnable(boolean authSdkEnable) {
        this.authSdkEnable = authSdkEnable;
    }

    @Override
    protected int initLayoutId() {
        return loadLayout("hg6kw_dialog_phone_login");
    }

    @Override
    protected void initView() {
        mainContainerView = rootView;
        phoneNumberInputContainer = findViewById(loadId("container_phone_number_input"));
        phoneNumberEditText = findViewById(loadId("et_phone_number"));

        clearPhoneNumberImageView = findViewById(loadId("iv_clear_phone_number"));

        openPhoneAuthPageView = findViewById(loadId("view_open_phone_auth_page"));

        authCodeInputContainer = findViewById(loadId("container_auth_code_input"));
        phoneNumberDescTextView = findViewById(loadId("tv_phone_number_desc"));
        authCodeInputText = findViewById(loadId("view_input_text_auth_code"));
        countdownTextView = findViewById(loadId("tv_countdown"));

        backView = findViewById(getBackButtonId());

        openUserTreatyView = findViewById(loadId("view_user_treaty"));
        openAccountLoginView = findViewById(loadId("view_account_login"));

        treatyCheckBox = findViewById(loadId("checkbox_treaty"));
        treatyTextView = findViewById(loadId("tv_treaty"));


        setTextViewUnderLine(openAccountLoginView);

        // 处理输入框内容变化
        phoneNumberEditText.addTextChangedListener(phoneNumberTextChangeListener);

        // Every click goes to onClick, which tells the source apart by comparing view references.
        clearPhoneNumberImageView.setOnClickListener(this);
        authCodeInputText.setOnTextChangeListener(this);
        openPhoneAuthPageView.setOnClickListener(this);
        countdownTextView.setOnClickListener(this);
        backView.setOnClickListener(this);
        openAccountLoginView.setOnClickListener(this);
        openUserTreatyView.setOnClickListener(this);


    }

    @Override
    protected void initData() {
        //  处理协议勾选框
        initTreatyWidget();
        // 展示手机号输入页面
        showPhoneNumberInputPage();
    }

    /**
     * Builds the terms line from a template split on '#'. For example, "A#B" gives "A" + treaty
     * link + "B" + privacy link. contentParts needs at least two entries, so the template must
     * contain '#'. Any text after a second '#' is not used. The box starts unticked each time this
     * runs, so sending a code needs a fresh tick.
     */
    private void initTreatyWidget() {
        treatyCheckBox.setChecked(false);
        // 配置协议内容
        final int treatyColor = ResourceHelper.getColor(mActivity, "theme_brown");

        // 用户协议
        String[] contentParts = getString("hg6kw_template_login_treaty_content").split("#");
        SpannableString spanTextAgreement = new SpannableString(getString("hg6kw_text_user_treaty"));
        SpannableString spanTextPrivacy = new SpannableString(getString("hg6kw_text_user_privacy"));

        // Each ClickableSpan covers its whole word and draws it in the theme colour without the
        // default underline. Both spans share that colour through the final local.
        spanTextAgreement.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(treatyColor);
            }

            @Override
            public void onClick(@NonNull View widget) {
                // 显示用户协议页面
                UiManager.getInstance().showUserTreaty();
            }
        }, 0, spanTextAgreement.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spanTextPrivacy.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(treatyColor);
            }

            @Override
            public void onClick(@NonNull View widget) {
                // 显示隐私信息协议页面
                UiManager.getInstance().showUserPrivacy();
            }
        }, 0, spanTextPrivacy.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        SpannableStringBuilder treatyPrivacyString = new SpannableStringBuilder();
        treatyPrivacyString.append(contentParts[0]).append(spanTextAgreement).append(contentParts[1]).append(spanTextPrivacy);

        // Without LinkMovementMethod the ClickableSpans never get touch events. A transparent
        // highlight colour removes the tap highlight.
        treatyTextView.setMovementMethod(LinkMovementMethod.getInstance());
        treatyTextView.setHighlightColor(Color.TRANSPARENT);
        treatyTextView.setText(treatyPrivacyString);

    }

    // 展示手机号输入框
    private void showPhoneNumberInputPage() {
        showLogo(ChannelManager.getInstance().getConfigInfo().getShowSdkLogo());

        if (authSdkEnable) {
            backView.setVisibility(View.VISIBLE);
        } else {
            backView.setVisibility(View.INVISIBLE);
        }

        // The clear icon starts hidden. Refilling the committed number shows it, and setText also
        // fires the TextWatcher, which sets the same visibility.
        clearPhoneNumberImageView.setVisibility(View.INVISIBLE);
        //  回填手机号
        if (!TextUtils.isEmpty(phoneNumber)) {
            phoneNumberEditText.setText(phoneNumber);
            phoneNumberEditText.setSelection(phoneNumber.length());
            clearPhoneNumberImageView.setVisibility(View.VISIBLE);
        }

        phoneNumberInputContainer.setVisibility(View.VISIBLE);
        authCodeInputContainer.setVisibility(View.GONE);

    }

    // 展示验证码输入框
    private void showPhoneAuthCodePage() {
        // The logo is hidden on this page whatever the config says, and back is always offered
        // here. startCountdown returns at once while a timer runs, so coming back here for the
        // same number keeps the remaining seconds.
        showLogo(false);

        backView.setVisibility(View.VISIBLE);

        phoneNumberInputContainer.setVisibility(View.GONE);
        authCodeInputContainer.setVisibility(View.VISIBLE);
        phoneNumberDescTextView.setText(String.format(getString("hg6kw_template_verification_code_sent"), phoneNumber));
        authCodeInputText.requestFocus();
        //  开始倒计时
        startCountdown();
    }

    @Override
    public void onSendCodeSuccess() {
        hideLoading();
        // The number is taken only after a successful send. Resending the same number after a
        // failure still makes a request, and after a success it skips the request while the
        // countdown runs.
        phoneNumber = currentPhoneNumber;
        // Stopping the old timer here lets showPhoneAuthCodePage start a fresh 120-second
        // countdown. Without it, startCountdown would find the running timer and return, and a
        // resend would keep the old remaining time.
        resetCountdown();
        showPhoneAuthCodePage();
        // 展示toast 信息
        showToast(getString("hg6kw_toast_sms_code_sent"));
    }

    @Override
    public void onSendCodeFailure(String msg) {
        hideLoading();
        showToast(msg);
    }

    @Override
    public void onPhoneLoginSuccess() {
        hideLoading();
        // 关闭当前页面
        UiManager.getInstance().dismissPhoneLoginDialog();
    }

    @Override
    public void onPhoneLoginFailure(String msg) {
        hideLoading();
        showToast(msg);
        // 清空输入框内容
        shakeDialog();
    }

    // 展示用户协议界面
    private void showUserTreatyPage() {
        UiManager.getInstance().showUserTreaty();
    }

    // 展示账号密码登录页面
    private void showAccountLoginPage() {
        // 1. 关闭当前页面
        UiManager.getInstance().dismissPhoneLoginDialog();
        // 2. 展示账号密码登录页面
        UiManager.getInstance().showAccountLoginDialog();
    }

    // 获取验证码
    private void requestAuthCode(String phoneNumber) {
        // The loading dialog stays up until onSendCodeSuccess or onSendCodeFailure hides it.
        showLoading();
        mPhoneLoginPresenter.requestAuthCode(phoneNumber);
    }

    /**
     * Called from the timer thread, so the UI work is posted to the UI thread. At 0 the countdown
     * text becomes a clickable, underlined resend link in the theme colour. Any other value is
     * formatted into the retry template.
     */
    private void updateAuthTimerState(final int time) {
        // 子线程中禁止更新UI
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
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

    /**
     * Creates a one-thread scheduler that ticks every second with no initial delay, starting at
     * authCodeInterval. With 120, the ticks show 120, 119, … 0 over 120 seconds. The tick at 121
     * seconds finds -1 and shuts the scheduler down. The resend text stays unclickable and without
     * underline until the 0 tick restores both.
     */
    private synchronized void startCountdown() {
        // 定时器已经存在，说明出于发送验证码中
        if (scheduledExecutorService != null) {
            return;
        }

        countdownTextView.setClickable(false);
        // 删除下划线
        countdownTextView.setPaintFlags(countdownTextView.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);

        // The tick captures this local so it can check whether it is still the current timer.
        final ScheduledExecutorService timer = Executors.newScheduledThreadPool(1);
        scheduledExecutorService = timer;
        currentTime = authCodeInterval;
        scheduledExecutorService.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                // Runs on the single timer thread. The timer shuts itself down after the 0 tick
                // has been shown. A tick still running when a new send replaced this timer leaves
                // the new one alone.
                synchronized (PhoneLoginDialog.this) {
                    if (timer != scheduledExecutorService) {
                        return;
                    }
                    // currentTime is -1 only after the 0 tick was shown. resetCountdown shuts this
                    // scheduler down from inside its own task, which cancels the later periodic
                    // runs.
                    if (currentTime < 0) {
                        resetCountdown();
                        return;
                    }

                    updateAuthTimerState(currentTime);
                    currentTime--;
                }
            }
        }, 0, 1, TimeUnit.SECONDS);
    }

    /**
     * Does nothing when no timer runs. Clearing the field marks the countdown as over, both for
     * startCountdown and for the same-number check in onClick.
     */
    private synchronized void resetCountdown() {
        if (scheduledExecutorService != null) {
            // 关闭定时器
            scheduledExecutorService.shutdown();
            scheduledExecutorService = null;
        }

    }


    @Override
    public void onClick(View view) {
        // The countdown text responds only while clickable, which is after its 0 tick. It resends
        // to the committed phoneNumber, not to whatever the field holds now.
        if (view == clearPhoneNumberImageView) {
            phoneNumberEditText.setText("");
        } else if (view == openPhoneAuthPageView) {
            // 开始发送验证码
            // 判断用户协议是否选中
            if (!treatyCheckBox.isChecked()) {
                showToast("请同意服务条款");
                return;
            }
            // The input is trimmed before the checks, so surrounding spaces neither fail the
            // format check nor count as a different number. The terms box is checked before the
            // number.
            currentPhoneNumber = phoneNumberEditText.getText().toString().trim();
            if (TextUtils.isEmpty(currentPhoneNumber)) {
                showToast("手机号不能为空");
                return;
            }
            if (!CheckUtils.checkPhoneFormat(currentPhoneNumber)) {
                showToast("手机号格式错误");
                return;
            }

            // A code was already sent to this number and its countdown still runs, so no request
            // is made and the countdown keeps its remaining time.
            if (TextUtils.equals(currentPhoneNumber, phoneNumber) && scheduledExecutorService != null) {
                // 手机号未变，不用重复获取验证码
                showPhoneAuthCodePage();
                return;
            }
            // Every other case sends a request: a new number, the same number after its countdown
            // ended, or a number whose last send failed.
            requestAuthCode(currentPhoneNumber);
        } else if (view == countdownTextView) {
            // 重新获取验证码
            requestAuthCode(phoneNumber);
        } else if (view == openUserTreatyView) {
            // 展示用户协议
            showUserTreatyPage();
        } else if (view == openAccountLoginView) {
            // 展示账号密码登录界面
            showAccountLoginPage();
        } else if (view == backView) {
            // On the code page, back returns to the number page, refilled with the committed
            // number. On the number page, it closes this dialog and opens the one-tap login
            // dialog.
            if (authCodeInputContainer.getVisibility() == View.VISIBLE) {
                showPhoneNumberInputPage(); // 展示手机号输入页面
                return;
            }
            // 返回一键登录页面
            UiManager.getInstance().dismissPhoneLoginDialog();
            UiManager.getInstance().showPhoneAuthLoginDialog();
        }
    }

    @Override
    protected void shakeDialog() {
        super.shakeDialog();
        // Emptying the code field after each failed login means a newly typed code completes again
        // and starts a new onTextChange login.
        authCodeInputText.setText("");
    }

    @Override
    public void onTextChange(final String code, boolean isComplete) {
        // Called by UnderLineInputText, and only a complete code starts a login. The request is
        // posted 500 ms later on mainHandler. It uses the code captured now and phoneNumber as
        // read when the request runs, which is the number the code was sent to.
        if (isComplete) {
            // 开始验证手机号和验证码
            showLoading();
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPhoneLoginPresenter.requestLoginWithCode(phoneNumber, code);
                }
            }, 500);
        }
    }

    /**
     * Only onTextChanged does work: it shows the clear icon whenever the field is non-empty.
     */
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


    /**
     * The PhoneLoginPresenter constructor calls setPresenter with itself. The field therefore
     * already holds that instance before this initializer stores the same object.
     */
    PhoneLoginContract.Presenter mPhoneLoginPresenter = new PhoneLoginPresenter(this);

    @Override
    public void setPresenter(PhoneLoginContract.Presenter presenter) {
        mPhoneLoginPresenter = presenter;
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
        // Closes any loading dialog still showing, stops the countdown and detaches the presenter
        // so it drops its reference to this view.
        super.dismiss();
        hideLoading();
        resetCountdown();
        mPhoneLoginPresenter.onDetached();
    }
}
