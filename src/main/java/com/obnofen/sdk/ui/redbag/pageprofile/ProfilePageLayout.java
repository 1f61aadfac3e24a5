/*
 * Profile page of the red-bag screen, which routes every tap through one onClick, opens dialogs
 * through UiManager and asks the presenter for profile data. loadProfilePageData shows a loading
 * dialog and calls the presenter. The fetchProfileInfoSuccess and fetchProfileInfoFailure
 * callbacks close that dialog, and setAccountInfo, setWechatInfo and setRedbagInfo fill the views
 * and store state. The click handlers read that shared state (the account, wechat binding flag,
 * balance and exchange config) to choose which dialog to open. setPresenter must run before
 * loadProfilePageData, because that method calls the presenter first.
 */
package com.obnofen.sdk.ui.redbag.pageprofile;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.obnofen.sdk.manager.ChannelManager;
import com.obnofen.sdk.manager.HgAccountManager;
import com.obnofen.sdk.manager.UiManager;
import com.obnofen.sdk.models.SdkConfigInfo;
import com.obnofen.sdk.models.account.UserAccount;
import com.obnofen.sdk.models.redbag.RedBagExchangeBean;
import com.obnofen.sdk.models.ui.InvokeSource;
import com.obnofen.sdk.ui.redbag.RedBagContract;
import com.zennerel.extension.common.ui.base.BaseFrameLayout;
import com.zennerel.extension.common.utils.AppUtils;
import com.zennerel.extension.common.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

public class ProfilePageLayout extends BaseFrameLayout implements RedBagContract.ProfileView {
    /**
     * Set through setPresenter and handed on to the detail, exchange, wechat binding and password
     * dialogs so they can call back through it.
     */
    private RedBagContract.Presenter mPresenter;
    private ImageView profileImageView;
    private TextView accountTextView;
    private TextView phoneBindingTextView;
    private TextView modifyPasswordTextView;
    private TextView switchLoginTextView;
    private TextView redbagDetailTextView;
    private TextView redbagBalanceTextView;
    private TextView exchangeTextView;
    // 微信账号信息
    private ImageView wechatProfileImageView;
    private TextView wechatAccountTextView;
    private TextView wechatBindingTextView;
    // 客服信息
    private View customerServiceToggleView;
    private ImageView customerServiceStatusImageView;
    private View containerCustomerService;
    private TextView customerServiceInfoTextView;
    private TextView contactCustomerServiceTextView;

    private View realNameAuthView;
    private TextView realNameAuthStatusTextView;
    private ImageView realNameAuthArrowImageView;

    // 用户协议等
    private View userTreatyView;                // 《用户协议》
    private View userPrivacyView;               // 《隐私协议》
    private View userInfoManifestView;          // 《个人信息收集清单》
    private View dataSharingView;               // 《第三方数据共享协议》
    private View accountCancellationView;       // 《账号注销申请条款》

    private SdkConfigInfo sdkConfigInfo;
    /**
     * Read again from HgAccountManager on each loadProfilePageData call. The real-name checks in
     * the click handlers use this copy.
     */
    private UserAccount userAccount;

    /**
     * Starts false and is flipped by each toggleCustomerService call. It pairs with the
     * container's visibility and the arrow icon.
     */
    private boolean containerCustomerServiceVisible;
    /**
     * True only when the latest setWechatInfo call got a non-empty nickname. exchangeRedBag reads
     * it to choose between the binding dialog and the exchange dialog.
     */
    private boolean hasWechatBound;

    // 账户红包余额
    private float redBagBalance = 0;
    /**
     * Both values are kept exactly as the strings setRedbagInfo delivered and are passed unchanged
     * to the exchange dialog.
     */
    private String exchangeTimeEveryDay;
    private String maxExchangeBalance;
    // 账户红包兑换配置
    private List<RedBagExchangeBean> redbagExchangeConfigList = new ArrayList<>();

    // 微信公众号，仅使用在「提示绑定微信账号」
    private String wechatBindingRule;               // 绑定公众号教程规则
    private String wechatCustomerServiceAccount;    // 微信客服账号

    public ProfilePageLayout(@NonNull Activity activity) {
        super(activity);
    }

    @Override
    protected int initLayoutId() {
        return loadLayout("hg6kw_layout_page_profile");
    }

    @Override
    protected void initView() {
        profileImageView = findViewById(loadId("iv_profile"));
        accountTextView = findViewById(loadId("tv_account"));
        phoneBindingTextView = findViewById(loadId("tv_phone_binding"));
        modifyPasswordTextView = findViewById(loadId("tv_modify_password"));
        switchLoginTextView = findViewById(loadId("tv_switch_login"));
        redbagDetailTextView = findViewById(loadId("tv_red_bag_detail"));
        redbagBalanceTextView = findViewById(loadId("tv_red_bag_balance"));
        exchangeTextView = findViewById(loadId("tv_exchange"));

        wechatProfileImageView = findViewById(loadId("iv_wechat_profile"));
        wechatAccountTextView = findViewById(loadId("tv_wechat_account"));
        wechatBindingTextView = findViewById(loadId("tv_wechat_binding"));

        customerServiceToggleView = findViewById(loadId("view_toggle_customer_service"));
        customerServiceStatusImageView = findViewById(loadId("iv_customer_service_status"));
        containerCustomerService = findViewById(loadId("container_customer_service"));
        customerServiceInfoTextView = findViewById(loadId("tv_customer_service_info"));
        contactCustomerServiceTextView = findViewById(loadId("tv_contact_customer_service"));

        realNameAuthView = findViewById(loadId("view_real_name_auth"));
        realNameAuthStatusTextView = findViewById(loadId("tv_real_name_auth_status"));
        realNameAuthArrowImageView = findViewById(loadId("iv_real_name_auth_arrow"));

        userTreatyView = findViewById(loadId("view_user_treaty"));
        userPrivacyView = findViewById(loadId("view_user_privacy"));
        userInfoManifestView = findViewById(loadId("view_user_info_manifest"));
        dataSharingView = findViewById(loadId("view_data_sharing"));
        accountCancellationView = findViewById(loadId("view_account_cancellation"));

        // Every clickable view shares this page as its listener, and onClick tells them apart by
        // reference.
        phoneBindingTextView.setOnClickListener(this);
        modifyPasswordTextView.setOnClickListener(this);
        switchLoginTextView.setOnClickListener(this);
        redbagDetailTextView.setOnClickListener(this);
        exchangeTextView.setOnClickListener(this);

        wechatBindingTextView.setOnClickListener(this);

        customerServiceToggleView.setOnClickListener(this);
        contactCustomerServiceTextView.setOnClickListener(this);

        realNameAuthView.setOnClickListener(this);
        userTreatyView.setOnClickListener(this);
        userPrivacyView.setOnClickListener(this);
        userInfoManifestView.setOnClickListener(this);
        dataSharingView.setOnClickListener(this);
        accountCancellationView.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The config is read before loadProfilePageData because that method builds the customer
        // service text from it.
        sdkConfigInfo = ChannelManager.getInstance().getConfigInfo();
        // 获取红包信息
        loadProfilePageData();
    }

    /**
     * 刷新界面基本数据
     */
    public void loadProfilePageData() {
        // The loading dialog opened here is closed by the fetchProfileInfoSuccess or
        // fetchProfileInfoFailure callback.
        showLoading();
        mPresenter.fetchProfileInfo(this);

        userAccount = HgAccountManager.getInstance().getUserAccount();

        // 客服信息
        StringBuilder info = new StringBuilder();
        if (!TextUtils.isEmpty(sdkConfigInfo.getCustomerServiceWeChatAccount())) {
            info.append(String.format(getString("hg6kw_template_customer_service_wechat"),
                    sdkConfigInfo.getCustomerServiceWeChatAccount()));
            info.append("\n");
        }

        if (!TextUtils.isEmpty(sdkConfigInfo.getCustomerServiceQQAccount())) {
            info.append(String.format(getString("hg6kw_template_customer_service_qq"),
                    sdkConfigInfo.getCustomerServiceQQAccount()));
            info.append("\n");
        }

        if (!TextUtils.isEmpty(sdkConfigInfo.getCustomerServicePhoneNumber())) {
            info.append(String.format(getString("hg6kw_template_customer_service_phone"),
                    sdkConfigInfo.getCustomerServicePhoneNumber()));
            info.append("\n");
        }

        info.append(getString("hg6kw_template_customer_service_time"));
        customerServiceInfoTextView.setText(info);

        // 实名信息
        if (userAccount.isTrueName()) {
            realNameAuthArrowImageView.setVisibility(GONE);
            realNameAuthStatusTextView.setVisibility(VISIBLE);
        } else {
            realNameAuthArrowImageView.setVisibility(VISIBLE);
            realNameAuthStatusTextView.setVisibility(GONE);
        }
    }

    // 切换登录
    private void switchLogin() {
        UiManager.getInstance().showRedBagSwitchLoginAlertDialog();
    }

    // 重置密码
    private void modifyPassword() {
        showLoading();
        mPresenter.checkAccountPasswordExists(this);
    }

    // 点击兑换红包
    private void exchangeRedBag() {
        // The checks run in order and stop at the first one that fails: exchange config present,
        // account real-name verified, the per-user local confirmation flag set, then wechat bound.
        // Only when all four pass does the exchange dialog open, with the balance and config from
        // setRedbagInfo.
        if (redbagExchangeConfigList.isEmpty()) {
            showToast("获取兑换红包配置失败，请重新登录账号后重试");
            return;
        }

        // 判断用户是否实名
        if (!userAccount.isTrueName()) {
            UiManager.getInstance().showRealNameAuthenticationDialog(InvokeSource.RedBagProfile);
            return;
        }

        // 本地缓存实名信息，非实名用户，需再次提示实名信息
        boolean rbExchangeRealNameConfirmed = SharedPreferencesUtils.loadCacheData(mActivity,
                "Base6kw",
                "rb_exchange_real_name_confirmed" + userAccount.getUserName(), false);
        // The flag lives in the Base6kw store under a key with the user name appended, so each
        // account on the device has its own flag. It reads false until it has been stored.
        if (!rbExchangeRealNameConfirmed) {
            UiManager.getInstance().showRedBagRealNameAuthAlertDialog(InvokeSource.RedBagProfileExchangeRedbag);
            return;
        }

        // 判断用户是否绑定微信账号，如未绑定，需先绑定微信
        if (!hasWechatBound) {
            // Gets the rule and account text stored by the latest setWechatInfo call. Both are
            // still null if that callback has not run yet.
            UiManager.getInstance().showRedBagWechatBindingAlertDialog(mPresenter,
                    wechatCustomerServiceAccount, wechatBindingRule);
            return;
        }

        UiManager.getInstance().showRedBagExchangeDialog(mPresenter, redBagBalance,
                exchangeTimeEveryDay, maxExchangeBalance, redbagExchangeConfigList);
    }

    // 绑定微信
    private void bindWechatAccount() {
        // 判断用户是否实名
        if (!userAccount.isTrueName()) {
            // Uses the same first two checks as exchangeRedBag, but with its own confirmation key
            // and invoke source, so a confirmation stored for one action does not pass the other.
            UiManager.getInstance().showRealNameAuthenticationDialog(InvokeSource.RedBagProfile);
            return;
        }

        // 本地缓存实名信息，非实名用户，需再次提示实名信息
        boolean rbWechatBindingRealNameConfirmed = SharedPreferencesUtils.loadCacheData(mActivity,
                "Base6kw",
                "rb_wechat_binding_real_name_confirmed" + userAccount.getUserName(), false);
        if (!rbWechatBindingRealNameConfirmed) {
            UiManager.getInstance().showRedBagRealNameAuthAlertDialog(InvokeSource.RedBagProfileBindingWechat);
            return;
        }
        UiManager.getInstance().showRedBagWechatBindingAlertDialog(mPresenter,
                wechatCustomerServiceAccount, wechatBindingRule);
    }

    // 展开关闭客服信息
    private void toggleCustomerService() {
        // The visibility and the arrow icon change together, then the flag flips, so the next tap
        // reverses both.
        if (containerCustomerServiceVisible) {
            containerCustomerService.setVisibility(GONE);
            customerServiceStatusImageView.setImageDrawable(loadDrawableResource("hg6kw_arrow_down_gray"));
        } else {
            containerCustomerService.setVisibility(VISIBLE);
            customerServiceStatusImageView.setImageDrawable(loadDrawableResource("hg6kw_arrow_up_gray"));
        }
        // 状态取反
        containerCustomerServiceVisible = !containerCustomerServiceVisible;
    }

    // 联系客服
    private void contactCustomerService() {
        // A null config or an empty QQ account falls back to the web dialog. Otherwise QQ is
        // opened, and any exception from that call becomes a toast.
        String qqAccount = sdkConfigInfo == null ? null : sdkConfigInfo.getCustomerServiceQQAccount();
        if (TextUtils.isEmpty(qqAccount)) {
            UiManager.getInstance().showRedbagCustomerServiceWebDialog();
        } else {
            try {
                AppUtils.jumpToQQ(mActivity, qqAccount);
            } catch (Exception e) {
                e.printStackTrace();
                showToast("请检查是否已安装QQ");
            }
        }
    }

    // 开始实名
    private void startRealNameAuth() {
        // A verified account opens the info web dialog, and an unverified one opens the
        // verification dialog.
        if (userAccount.isTrueName()) {
            UiManager.getInstance().showRedbagRealNameAuthInfoWebDialog();
        } else {
            UiManager.getInstance().showRealNameAuthenticationDialog(InvokeSource.RedBagProfile);
        }
    }

    @Override
    public void onClick(View v) {
        // Matching is by view identity, so a view not listed here does nothing when tapped.
        if (v == phoneBindingTextView) {
            UiManager.getInstance().showRedbagPhoneBindingDialog();
        } else if (v == modifyPasswordTextView) {
            modifyPassword();
        } else if (v == switchLoginTextView) {
            switchLogin();
        } else if (v == redbagDetailTextView) {
            UiManager.getInstance().showRedBagDetailDialog(mPresenter);
        } else if (v == exchangeTextView) {
            exchangeRedBag();
        } else if (v == wechatBindingTextView) {
            bindWechatAccount();
        } else if (v == customerServiceToggleView) {
            toggleCustomerService();
        } else if (v == contactCustomerServiceTextView) {
            contactCustomerService();
        } else if (v == realNameAuthView) {
            startRealNameAuth();
        } else if (v == userTreatyView) {
            UiManager.getInstance().showUserTreaty();
        } else if (v == userPrivacyView) {
            UiManager.getInstance().showUserPrivacy();
        } else if (v == userInfoManifestView) {
            UiManager.getInstance().showUserInfoManifestTreaty();
        } else if (v == dataSharingView) {
            UiManager.getInstance().showDataSharingTreaty();
        } else if (v == accountCancellationView) {
            UiManager.getInstance().showRedBagAccountCancellationAlertDialog();
        }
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

    @Override
    public void setAccountInfo(String account, String phoneNumber) {
        // 账号隐藏，只展示前两位与后两位
        int accountLength = account.length();
        // An account of four or more characters keeps two characters at each end with six
        // asterisks between, whatever its length, so "player88" becomes "pl******88". A shorter
        // account keeps only its first character, so "abc" becomes "a******". An empty account
        // leaves the text view as it was.
        if (accountLength >= 4) {
            account = String.format("%s******%s",
                    account.substring(0, 2),
                    account.substring(accountLength - 2, accountLength));
            accountTextView.setText(account);
        } else if (accountLength > 0){
            // 账号过短
            accountTextView.setText(String.format("%s******", account.charAt(0)));
        }

        // With no phone number the row stays enabled so a tap opens the binding dialog. With a
        // number the row is disabled and shows that number.
        if (TextUtils.isEmpty(phoneNumber)) {
            phoneBindingTextView.setEnabled(true);
            phoneBindingTextView.setText("请点击绑定手机");
        } else {
            phoneBindingTextView.setEnabled(false);
            phoneBindingTextView.setText(phoneNumber);
        }
    }

    @Override
    public void setWechatInfo(String wechatProfileUrl, String wechatNickname,
                              String wechatBindingRule, String wechatCustomerServiceAccount) {
        // Whether wechat is bound is decided by the nickname alone. The profile URL is not
        // checked.
        hasWechatBound = !TextUtils.isEmpty(wechatNickname);

        this.wechatBindingRule = wechatBindingRule;
        this.wechatCustomerServiceAccount = wechatCustomerServiceAccount;

        if (hasWechatBound) {
            // The image is loaded with the application context, and the placeholder drawable shows
            // until the image arrives.
            Glide.with(mActivity.getApplicationContext())
                    .load(wechatProfileUrl)
                    .placeholder(loadDrawable("hg6kw_pic_wechat_pay"))
                    .into(wechatProfileImageView);
            // The two text views swap with INVISIBLE rather than GONE, so both keep their layout
            // space in either state.
            wechatBindingTextView.setVisibility(INVISIBLE);
            wechatAccountTextView.setVisibility(VISIBLE);
            wechatAccountTextView.setText(wechatNickname);
        } else {
            wechatBindingTextView.setVisibility(VISIBLE);
            wechatAccountTextView.setVisibility(INVISIBLE);
        }
    }

    @Override
    public void setRedbagInfo(String balance, String exchangeTimeEveryDay,
                              String maxExchangeBalance, List<RedBagExchangeBean> redbagExchangeConfigList) {
        try {
            // A balance that fails to parse leaves redBagBalance at its previous value, which is 0
            // before the first successful parse. The text view still shows the raw string.
            redBagBalance = Float.parseFloat(balance);
        } catch (Exception e) {
            e.printStackTrace();
        }
        redbagBalanceTextView.setText(String.format(getString("hg6kw_template_price"), balance));

        // The list object is stored as given, not copied, and it is this object that
        // exchangeRedBag later passes to the exchange dialog.
        this.redbagExchangeConfigList = redbagExchangeConfigList;

        this.exchangeTimeEveryDay = exchangeTimeEveryDay;
        this.maxExchangeBalance = maxExchangeBalance;
    }

    @Override
    public void fetchProfileInfoSuccess() {
        hideLoading();
    }

    @Override
    public void fetchProfileInfoFailure(String errorMsg) {
        hideLoading();
        showToast(errorMsg);
    }

    @Override
    public void checkAccountPasswordExistsSuccess(boolean accountPasswordExists) {
        // The boolean from the presenter is passed straight to the reset password dialog after the
        // loading dialog closes.
        hideLoading();
        UiManager.getInstance().showRedBagResetAccountPasswordDialog(mPresenter, accountPasswordExists);
    }

    @Override
    public void checkAccountPasswordExistsFailure(String errorMsg) {
        hideLoading();
        showToast(errorMsg);
    }
}
