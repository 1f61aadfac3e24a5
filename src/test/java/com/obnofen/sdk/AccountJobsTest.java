package com.obnofen.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import com.obnofen.sdk.interfaces.callback.IApiCallback;
import com.obnofen.sdk.manager.ApiManager;
import com.obnofen.sdk.manager.HgAccountManager;
import com.obnofen.sdk.manager.UiManager;
import com.obnofen.sdk.models.extraData.ChannelExtraDataType;
import com.obnofen.sdk.ui.accountfaq.AccountFaqDialog;
import com.obnofen.sdk.ui.accountlogin.AccountLoginDialog;
import com.obnofen.sdk.ui.exit.ExitGameDialog;
import com.obnofen.sdk.ui.phonebinding.PhoneBindingAlertDialog;
import com.obnofen.sdk.ui.phonebinding.PhoneBindingDialog;
import com.obnofen.sdk.ui.phonelogin.PhoneLoginDialog;
import com.obnofen.sdk.ui.realname.RealNameAuthenticationDialog;
import com.obnofen.sdk.ui.treaty.TreatyDialog;
import com.zennerel.extension.common.ui.LoadingDialog;
import com.zennerel.extension.common.utils.ResourceHelper;
import com.zennerel.extension.common.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.server.AccountService;

/** The account jobs of the channel SDK, each started as the channel plug-in starts it. */
public class AccountJobsTest extends ChannelTestBase {

    private static final String VALID_ID = "110101199003071233";

    /**
     * With an ID card already stored, login goes past the real-name form. Accounts added without
     * one get that form.
     */
    private AccountService.Account realNamed(String userName, String password, String mobile) {
        AccountService.Account account = accounts.addAccount(userName, password, mobile);
        account.idCard = VALID_ID;
        return account;
    }

    /**
     * The account entry on the one-tap page leads to the account login dialog. It returns null if
     * that dialog is not showing.
     */
    private AccountLoginDialog openAccountLogin() throws InterruptedException {
        Hg6kwChannelSdk.getInstance().showLogin();
        click(authPage(), "rv_account_sign_in");
        return shown(AccountLoginDialog.class);
    }

    /**
     * The treaty checkbox is checked before typing, so the login click is not stopped by the
     * agreement check.
     */
    private void accountLogin(String userName, String password) throws InterruptedException {
        AccountLoginDialog dialog = openAccountLogin();
        ((CheckBox) view(dialog, "checkbox_treaty")).setChecked(true);
        type(dialog, "et_account_input", userName);
        type(dialog, "et_password_input", password);
        click(dialog, "tv_login");
    }

    /**
     * Waits for the condition first, so the toast read is the one that condition looked for.
     */
    private String toastAfter(BooleanSupplier done) throws InterruptedException {
        waitFor(done);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void initReportsTheConfigAndActivatesOnlyOnTheFirstRun() throws Exception {
        initSdk();
        assertEquals("onInit", lastEvent());
        // The preference defaults to true, so this waits until the first run has stored false.
        waitFor(() -> !SharedPreferencesUtils.loadCacheData(activity, "Base6kw", "isFirstActiveAppReport", true));
        assertEquals(1, accounts.activationReports());

        restartChannel();
        initSdk();
        assertEquals("onInit", lastEvent());
        // Lets the second init's reply come in before the count is checked, so a report it might
        // have sent would be counted.
        answerArrives();
        // Still 1: the stored false keeps the second init from reporting activation again.
        assertEquals(1, accounts.activationReports());

        // The report is a request of its own: sent before any other, it still goes out and answers.
        restartChannel();
        // Only ApiManager is set up, without the channel SDK's init, so this report is the first
        // request sent.
        ApiManager.getInstance().init(activity, APP_ID, APP_KEY);
        List<String> answers = new ArrayList<>();
        ApiManager.getInstance().activeAppReport(new IApiCallback() {
            public void onSuccess(String result) { answers.add("ok"); }
            public void onFailed(String message) { answers.add(message); }
        });
        waitFor(() -> !answers.isEmpty());
        assertEquals(List.of("ok"), answers);
        // Called directly, the report goes out whatever the stored flag says, which makes the
        // count 2.
        assertEquals(2, accounts.activationReports());
    }

    @Test
    public void initWithAnAppTheServiceRefusesReportsCode1() throws Exception {
        // An app id the service does not know ends init with code 1 and the service's message.
        Hg6kwChannelSdk.getInstance().initSdk(activity, "9999", APP_KEY);
        waitFor(() -> !events.isEmpty());
        assertEquals("onResult 1 应用不存在", lastEvent());
    }

    @Test
    public void oneTapPageLogsInAndItsEntriesOpenSmsAndAccountLogin() throws Exception {
        initSdk();
        realNamed("player01", "pass01", accounts.simPhoneNumber);
        Hg6kwChannelSdk.getInstance().showLogin();
        // The phone entry hides the plain auth Dialog; shown matches it by exact class, so null
        // means it is no longer showing.
        click(authPage(), "rv_phone_sign_in");
        PhoneLoginDialog phoneLogin = shown(PhoneLoginDialog.class);
        assertNotNull(phoneLogin);
        assertNull(shown(Dialog.class));
        // Back from SMS login returns to the one-tap page, which is why authPage() can be clicked
        // again.
        click(phoneLogin, "iv_back");
        click(authPage(), "rv_account_sign_in");
        click(shown(AccountLoginDialog.class), "iv_back");

        clickText(authPage(), "手机号一键登录");
        waitFor(() -> lastEvent().startsWith("onLoginResult"));
        assertTrue(lastEvent(), lastEvent().contains("\"userName\":\"player01\""));
        // The one-tap login leaves no plain auth dialog behind.
        assertNull(shown(Dialog.class));
        assertTrue(HgAccountManager.getInstance().hasLogin());
    }

    @Test
    public void smsLoginChecksAgreementNumberAndCode() throws Exception {
        initSdk();
        realNamed("smsuser", "pw", "13912345678");
        Hg6kwChannelSdk.getInstance().showLogin();
        click(authPage(), "rv_phone_sign_in");
        PhoneLoginDialog dialog = shown(PhoneLoginDialog.class);
        // A resend countdown of 0 s: it runs out at once.
        ReflectionHelpers.setField(dialog, "authCodeInterval", 0);
        type(dialog, "et_phone_number", "13912345678");
        // With the treaty box unchecked, the send click only raises a toast.
        click(dialog, "view_open_phone_auth_page");
        assertEquals("请同意服务条款", ShadowToast.getTextOfLatestToast());
        ((CheckBox) view(dialog, "checkbox_treaty")).setChecked(true);
        // A 7-digit number fails the format check before any code is requested.
        type(dialog, "et_phone_number", "1391234");
        click(dialog, "view_open_phone_auth_page");
        assertEquals("手机号格式错误", ShadowToast.getTextOfLatestToast());

        type(dialog, "et_phone_number", "13912345678");
        click(dialog, "view_open_phone_auth_page");
        waitFor(() -> view(dialog, "container_auth_code_input").getVisibility() == View.VISIBLE);
        // Once the countdown has run out, going back and on with the same number sends a new code.
        waitFor(() -> ReflectionHelpers.getField(dialog, "scheduledExecutorService") == null);
        click(dialog, "iv_back");
        // Counted first, so the wait below needs a new toast and not the earlier one.
        int toasts = ShadowToast.shownToastCount();
        click(dialog, "view_open_phone_auth_page");
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals(ResourceHelper.getString(activity, "hg6kw_toast_sms_code_sent"), ShadowToast.getTextOfLatestToast());
        String code = accounts.smsCode("13912345678");
        // Types whichever of two six-digit strings differs from the real code, so the entry is
        // always wrong. For example, if the code is 000000 it types 111111.
        type(dialog, "view_input_text_auth_code", code.equals("000000") ? "111111" : "000000");
        assertEquals("验证码错误", toastAfter(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
        // A wrong code clears the input for the next try.
        assertEquals("", ((TextView) view(dialog, "view_input_text_auth_code")).getText().toString());

        // Typing the right code completes the login with no click, so filling the field itself
        // sends the code.
        type(dialog, "view_input_text_auth_code", code);
        waitFor(() -> lastEvent().startsWith("onLoginResult"));
        assertTrue(lastEvent().contains("\"userName\":\"smsuser\""));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void accountLoginAndItsHistoryPopup() throws Exception {
        initSdk();
        realNamed("hero01", "secret1", "13700000001");
        realNamed("hero02", "secret2", "13700000002");
        // After the wrong password the same dialog stays open, and only the password is typed
        // again.
        accountLogin("hero01", "wrong");
        assertEquals("账号或密码错误", toastAfter(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast())));
        type(shown(AccountLoginDialog.class), "et_password_input", "secret1");
        click(shown(AccountLoginDialog.class), "tv_login");
        waitFor(() -> lastEvent().contains("\"userName\":\"hero01\""));
        // Logging out between the two logins lets both accounts be saved to the device history.
        Hg6kwChannelSdk.getInstance().showLogout();
        accountLogin("hero02", "secret2");
        waitFor(() -> lastEvent().contains("\"userName\":\"hero02\""));
        Hg6kwChannelSdk.getInstance().showLogout();

        // Newest first: hero02 fills the form; picking hero01 fills both fields with its own.
        AccountLoginDialog dialog = openAccountLogin();
        // The newest saved account, hero02, fills the form.
        assertEquals("hero02", ((EditText) view(dialog, "et_account_input")).getText().toString());
        click(dialog, "iv_account_history");
        // Read by reflection because the popup window is a private field of the dialog.
        ListView list = ((ListPopupWindow) field(dialog, "accountHistoryPopupWindow")).getListView();
        // Row 1 is the second entry, hero01. Picking it fills the stored password as well.
        View row = list.getAdapter().getView(1, null, list);
        row.findViewById(ResourceHelper.getViewId(activity, "tv_account")).performClick();
        assertEquals("hero01", ((EditText) view(dialog, "et_account_input")).getText().toString());
        assertEquals("secret1", ((EditText) view(dialog, "et_password_input")).getText().toString());

        // hero02 is now second; deleting it asks first, then removes it from the list and the device.
        click(dialog, "iv_account_history");
        // Picking hero01 moved it to the front, so row 1 is now hero02.
        row = list.getAdapter().getView(1, null, list);
        row.findViewById(ResourceHelper.getViewId(activity, "iv_delete")).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Two rows remain until the confirm dialog is accepted.
        assertEquals(2, list.getAdapter().getCount());
        confirm.findViewById(ResourceHelper.getViewId(activity, "tv_confirm")).performClick();
        assertEquals(1, list.getAdapter().getCount());
        // The device's saved list also loses hero02, leaving only hero01.
        assertEquals(1, HgAccountManager.getInstance().getLocalAccountList().size());
        assertEquals("hero01", HgAccountManager.getInstance().getLocalAccountList().get(0).getAccount());
    }

    /**
     * getDeclaredField searches only the owner's own class, so a field declared in a superclass is
     * not found.
     */
    private Object field(Object owner, String name) throws Exception {
        java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void afterLoginRealNameThenPhoneBindingThenTheResult() throws Exception {
        initSdk();
        // No mobile and no ID card, so login is followed by the real-name form and then the phone
        // binding offer.
        accounts.addAccount("newbie", "pw1", "");
        accountLogin("newbie", "pw1");
        waitFor(() -> shown(RealNameAuthenticationDialog.class) != null);
        RealNameAuthenticationDialog realName = shown(RealNameAuthenticationDialog.class);
        // The real-name form's back button is hidden, so it cannot be skipped.
        assertEquals(View.GONE, view(realName, "iv_back").getVisibility());
        type(realName, "et_name", "张三");
        type(realName, "et_id_number", VALID_ID);
        click(realName, "tv_verify");
        waitFor(() -> events.contains("onRealNameResult"));
        assertEquals(VALID_ID, accounts.account("newbie").idCard);
        assertFalse(realName.isShowing());

        click(shown(PhoneBindingAlertDialog.class), "tv_binding");
        PhoneBindingDialog binding = shown(PhoneBindingDialog.class);
        type(binding, "et_phone_number", "13600000001");
        click(binding, "view_open_phone_auth_page");
        waitFor(() -> accounts.smsCode("13600000001") != null);
        waitFor(() -> view(binding, "container_auth_code_input").getVisibility() == View.VISIBLE);
        // Typing the code completes the binding, after which the login result is delivered.
        type(binding, "view_input_text_auth_code", accounts.smsCode("13600000001"));
        waitFor(() -> lastEvent().startsWith("onLoginResult"));
        assertEquals("13600000001", accounts.account("newbie").mobile);
        assertFalse(binding.isShowing());
        // The loading dialog shown during binding is gone once the result is delivered.
        assertNull(shown(LoadingDialog.class));
        assertTrue(lastEvent().contains("\"userName\":\"newbie\""));

        // Cancelling the offer also ends the login.
        Hg6kwChannelSdk.getInstance().showLogout();
        // Real-named but with no phone, so login goes straight to the binding offer.
        realNamed("nophone", "pw2", "");
        accountLogin("nophone", "pw2");
        waitFor(() -> shown(PhoneBindingAlertDialog.class) != null);
        // Cancelling the offer still delivers the login result for this account.
        click(shown(PhoneBindingAlertDialog.class), "tv_binding_cancel");
        assertTrue(lastEvent(), lastEvent().contains("\"userName\":\"nophone\""));
    }

    @Test
    public void autoLoginWithASavedTokenShowsNoDialog() throws Exception {
        initSdk();
        realNamed("auto01", "pw", "13800000011");
        accountLogin("auto01", "pw");
        waitFor(() -> lastEvent().startsWith("onLoginResult"));

        // After the restart, the channel finds the saved token of the earlier login.
        restartChannel();
        initSdk();
        // Counted first, so the check below shows that auto-login opened no dialog.
        int dialogsBefore = ShadowDialog.getShownDialogs().size();
        Hg6kwChannelSdk.getInstance().showLogin();
        waitFor(() -> lastEvent().startsWith("onLoginResult"));
        assertTrue(lastEvent().contains("\"userName\":\"auto01\""));
        assertEquals(dialogsBefore, ShadowDialog.getShownDialogs().size());
        // Auto-login uses the token login request, carrying the saved user name.
        assertEquals("auto01", server.lastRequest("sdk.user.mobileTokenLogin").get("username"));
    }

    @Test
    public void treatyLinksOpenEachAgreementPage() throws Exception {
        initSdk();
        Hg6kwChannelSdk.getInstance().showLogin();
        click(authPage(), "rv_phone_sign_in");
        PhoneLoginDialog phoneLogin = shown(PhoneLoginDialog.class);
        click(phoneLogin, "view_user_treaty");
        // The user treaty URL carries its display options as query parameters, compared here in
        // full.
        assertEquals("https://h5.sdk.example/treaty/user.html?showBack=0&buoy=1&short_name=GameSdk&company=Example Games",
                loadedTreaty());
        click(shown(TreatyDialog.class), "iv_close");
        assertNull(shown(TreatyDialog.class));

        // The treaty text holds clickable spans, and span 1 opens the privacy page.
        Spanned links = (Spanned) ((TextView) view(phoneLogin, "tv_treaty")).getText();
        ClickableSpan[] spans = links.getSpans(0, links.length(), ClickableSpan.class);
        spans[1].onClick(view(phoneLogin, "tv_treaty"));
        assertTrue(loadedTreaty().startsWith("https://h5.sdk.example/treaty/privacy.html?"));
        // The two remaining treaty pages are opened through UiManager directly, not from a dialog.
        UiManager.getInstance().showUserInfoManifestTreaty();
        assertTrue(loadedTreaty().startsWith("https://h5.sdk.example/treaty/info_manifest.html?"));
        UiManager.getInstance().showDataSharingTreaty();
        assertTrue(loadedTreaty().startsWith("https://h5.sdk.example/treaty/data_sharing.html?"));
    }

    /**
     * Waits for the treaty dialog and returns the URL its WebView last loaded, as recorded by the
     * WebView shadow.
     */
    private String loadedTreaty() throws InterruptedException {
        waitFor(() -> shown(TreatyDialog.class) != null);
        WebView webView = view(shown(TreatyDialog.class), "web_view");
        return shadowOf(webView).getLastLoadedUrl();
    }

    @Test
    public void accountHelpListsDeviceAccountsFindsAnAccountAndResetsAPassword() throws Exception {
        initSdk();
        realNamed("finder", "oldpw", "13500000001");
        accountLogin("finder", "oldpw");
        waitFor(() -> lastEvent().startsWith("onLoginResult"));
        Hg6kwChannelSdk.getInstance().showLogout();

        // The help entry on the account login dialog opens the account help dialog.
        click(openAccountLogin(), "view_faq");
        AccountFaqDialog help = shown(AccountFaqDialog.class);
        ListView history = view(help, "lv_history_account");
        // The history list fills in after opening, so its count is waited for. Only finder is
        // saved on this device.
        waitFor(() -> history.getAdapter().getCount() == 1);
        // Picking a history row returns to account login with the name filled and the password
        // left empty.
        history.getAdapter().getView(0, null, history).performClick();
        AccountLoginDialog login = shown(AccountLoginDialog.class);
        assertEquals("finder", ((EditText) view(login, "et_account_input")).getText().toString());
        assertEquals("", ((EditText) view(login, "et_password_input")).getText().toString());

        click(login, "view_faq");
        help = shown(AccountFaqDialog.class);
        // Both tabs use the same form, and each result shows the user name found for the phone
        // number.
        for (String tab : new String[]{"tv_tab_find_account", "tv_tab_reset_password"}) {
            click(help, tab);
            type(help, "et_phone_number", "13500000001");
            click(help, "tv_send_code");
            waitFor(() -> accounts.smsCode("13500000001") != null);
            type(help, "et_sms_code", accounts.smsCode("13500000001"));
            type(help, "et_new_password", "newpw1");
            click(help, "tv_submit");
            TextView result = view(help, "tv_result");
            waitFor(() -> result.getText().length() > 0);
            assertTrue(result.getText().toString(), result.getText().toString().contains("finder"));
        }
        // The reset tab, run last, changed the stored password.
        assertTrue(accounts.passwordIs("finder", "newpw1"));
    }

    @Test
    public void logoutAndExit() throws Exception {
        initAndLogin();
        Hg6kwChannelSdk.getInstance().showLogout();
        // Logout gives onLogout at once, with no wait needed.
        assertEquals("onLogout", lastEvent());
        assertFalse(HgAccountManager.getInstance().hasLogin());

        Hg6kwChannelSdk.getInstance().showExitGame(activity);
        // Cancel leaves the last event unchanged; only confirm reports the exit.
        click(shown(ExitGameDialog.class), "tv_cancel");
        assertEquals("onLogout", lastEvent());
        Hg6kwChannelSdk.getInstance().showExitGame(activity);
        click(shown(ExitGameDialog.class), "tv_confirm");
        assertEquals("onExitResult", lastEvent());
        // Confirm also closes the exit dialog.
        assertNull(shown(ExitGameDialog.class));
    }

    @Test
    public void roleReportsSendTheRoleFieldsForEachType() throws Exception {
        initAndLogin();
        ChannelExtraDataType[] types = {ChannelExtraDataType.SelectServer, ChannelExtraDataType.CreateRole,
                ChannelExtraDataType.EnterGame, ChannelExtraDataType.LevelUp, ChannelExtraDataType.ExitGame};
        for (int i = 0; i < types.length; i++) {
            // Final copy of the expected count for the lambda below; each report must arrive
            // before the next is sent.
            final int count = i + 1;
            // The channel plug-in's order: server id and name, role id, name and level, VIP level, creation time, extension.
            Hg6kwChannelSdk.getInstance().submitExtraData(types[i], "s1", "Server One", "r1", "Hero", "12", "3", "1700000000", "ext");
            waitFor(() -> accounts.roleReports().size() == count);
        }
        // Index 4 is the fifth report, the ExitGame one. Its fields are joined so a single
        // assertion shows any field in the wrong place.
        Map<String, String> report = accounts.roleReports().get(4);
        assertEquals("s1|Server One|r1|Hero|12|3|1700000000|ext|player01", report.get("serverId") + "|" + report.get("serverName")
                + "|" + report.get("roleID") + "|" + report.get("roleName") + "|" + report.get("roleLevel") + "|" + report.get("payLevel")
                + "|" + report.get("roleCreateTime") + "|" + report.get("extends") + "|" + report.get("userName"));
        // The account manager also keeps the last reported role, which is checked by its role id.
        waitFor(() -> HgAccountManager.getInstance().getUserExtraData() != null);
        assertEquals("r1", HgAccountManager.getInstance().getUserExtraData().getRoleId());
    }

    @Test
    public void loginLogoutAndRoleReportBeforeInitAreRefused() throws Exception {
        // Before init each call is refused with its own code: 257 for login, 513 for logout and
        // 1025 for the role report.
        Hg6kwChannelSdk.getInstance().showLogin();
        assertEquals("onResult 257 Sdk初始化未完成", lastEvent());
        Hg6kwChannelSdk.getInstance().showLogout();
        assertEquals("onResult 513 Sdk初始化未完成", lastEvent());
        Hg6kwChannelSdk.getInstance().submitExtraData(ChannelExtraDataType.EnterGame, "s1", "S", "r1", "Hero", "1", "0", "0", "");
        assertEquals("onResult 1025 Sdk初始化未完成", lastEvent());
    }
}
