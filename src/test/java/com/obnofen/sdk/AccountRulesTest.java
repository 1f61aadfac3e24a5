/*
 * Drives the account jobs through their dialogs and checks the rules behind them. A stored login
 * token is reused on the next start only while the server still takes it, and only until a logout.
 * The real-name form refuses bad input before any request is sent. The real-name alert's buttons
 * close it or open the form. A form closed while its request is pending still gets the late
 * answer. Each test starts from the fresh channel, server and event list that ChannelTestBase sets
 * up, and reads results from the listener events, the dialogs still showing and the requests the
 * server recorded.
 */
package com.obnofen.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListPopupWindow;

import com.obnofen.sdk.manager.UiManager;
import com.obnofen.sdk.ui.accountlogin.AccountLoginDialog;
import com.obnofen.sdk.ui.phonebinding.PhoneBindingDialog;
import com.obnofen.sdk.ui.phonelogin.PhoneLoginDialog;
import com.obnofen.sdk.ui.realname.RealNameAuthAlertDialog;
import com.obnofen.sdk.ui.realname.RealNameAuthenticationDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** Rules the account jobs rest on: when auto-login applies, the real-name checks, the real-name alert. */
public class AccountRulesTest extends ChannelTestBase {

    /** From the one-tap page, through account login. */
    private void loginAs(String userName, String password) throws InterruptedException {
        // Needs the one-tap page, so callers run showLogin first; authPage waits until that page
        // is showing.
        click(authPage(), "rv_account_sign_in");
        AccountLoginDialog dialog = shown(AccountLoginDialog.class);
        ((CheckBox) view(dialog, "checkbox_treaty")).setChecked(true);
        type(dialog, "et_account_input", userName);
        type(dialog, "et_password_input", password);
        // click only drains the main looper once, so the server's answer is not in yet; callers
        // wait for the login result themselves.
        click(dialog, "tv_login");
    }

    @Test
    public void autoLoginNeedsATokenTheServerStillTakes() throws Exception {
        initSdk();
        // The id card makes the account real-named, so this first login ends in onLoginResult
        // rather than in the real-name form that minor01 gets below.
        accounts.addAccount("auto02", "pw", "13800000022").idCard = "110101199003071233";
        Hg6kwChannelSdk.getInstance().showLogin();
        loginAs("auto02", "pw");
        waitFor(() -> lastEvent().startsWith("onLoginResult"));

        // A token the server no longer takes falls back to the one-tap page.
        accounts.account("auto02").token = "expired";
        // restartChannel drops the manager singletons and clears events, so only what the SDK kept
        // on the device carries over into this start.
        restartChannel();
        initSdk();
        Hg6kwChannelSdk.getInstance().showLogin();
        // The stored token is sent on showLogin; seeing the mobileTokenLogin request proves the
        // auto-login was tried before the page fell back.
        waitFor(() -> server.lastRequest("sdk.user.mobileTokenLogin") != null);
        assertNotNull(authPage());
        // Only onInit has been recorded since the restart, so the refused token produced neither a
        // login result nor an error event.
        assertEquals("onInit", lastEvent());

        // A logout forgets the token: the next login asks again.
        loginAs("auto02", "pw");
        waitFor(() -> lastEvent().startsWith("onLoginResult"));
        Hg6kwChannelSdk.getInstance().showLogout();
        // No token is left after the logout, so showLogin shows the one-tap page again, and
        // onLogout stays the last event.
        Hg6kwChannelSdk.getInstance().showLogin();
        assertNotNull(authPage());
        assertEquals("onLogout", lastEvent());
    }

    @Test
    public void realNameFormRefusesEmptyAndIllegalInputBeforeAnyRequest() throws Exception {
        initSdk();
        // No id card is set, so this login is followed by the real-name form instead of a finished
        // login.
        accounts.addAccount("minor01", "pw", "13800000033");
        Hg6kwChannelSdk.getInstance().showLogin();
        loginAs("minor01", "pw");
        waitFor(() -> shown(RealNameAuthenticationDialog.class) != null);
        RealNameAuthenticationDialog form = shown(RealNameAuthenticationDialog.class);

        // Each row is a name, an id number and the exact toast expected. The first row has an
        // empty name, the second a Latin name, and the third an id number that differs from the
        // accepted one only in its last digit.
        String[][] refused = {{"", "110101199003071233", "名字或者身份证不能为空！"},
                {"Tom", "110101199003071233", "请输入真实姓名"},
                {"张三", "110101199003071234", "请输入正确的身份证号码"}};
        for (String[] input : refused) {
            type(form, "et_name", input[0]);
            type(form, "et_id_number", input[1]);
            click(form, "tv_verify");
            // The toast text is compared exactly, so changing any of these messages breaks this
            // test.
            assertEquals(input[2], ShadowToast.getTextOfLatestToast());
        }
        // No realName request ever reached the server, so all three refusals happen inside the
        // form.
        assertNull(server.lastRequest("sdk.user.realName"));

        // A legal pair of a minor is accepted; the account counts as real-named from then on.
        type(form, "et_name", "李四");
        type(form, "et_id_number", "110101201501011233");
        click(form, "tv_verify");
        waitFor(() -> events.contains("onRealNameResult"));
        assertFalse(form.isShowing());
        // The server stored the accepted id number on the account, which is what makes later
        // logins count it as real-named.
        assertEquals("110101201501011233", accounts.account("minor01").idCard);
    }

    @Test
    public void realNameAlertButtonsCloseItOrOpenTheForm() throws Exception {
        initAndLogin();
        // The alert is opened directly through UiManager, with no login flow in front of it.
        UiManager.getInstance().showRealNameAuthAlertDialog();
        RealNameAuthAlertDialog alert = shown(RealNameAuthAlertDialog.class);
        click(alert, "iv_back");
        assertFalse(alert.isShowing());

        UiManager.getInstance().showRealNameAuthAlertDialog();
        click(shown(RealNameAuthAlertDialog.class), "tv_real_name_auth");
        // The form replaces the alert rather than stacking on top of it.
        assertNull(shown(RealNameAuthAlertDialog.class));
        RealNameAuthenticationDialog form = shown(RealNameAuthenticationDialog.class);
        // Opened from the alert, the form shows its back arrow, and pressing it closes the form.
        assertEquals(View.VISIBLE, view(form, "iv_back").getVisibility());
        click(form, "iv_back");
        assertFalse(form.isShowing());
    }

    /** Each form closed while its request is pending: the late answer still lands, without the form. */
    @Test
    public void formsClosedWhileTheirRequestIsPendingTakeTheLateAnswer() throws Exception {
        initSdk();
        // The phone is the SIM number, so the one-tap login logs in this account.
        accounts.addAccount("late01", "pw", accounts.simPhoneNumber).idCard = "110101199003071233";

        // One-tap login, then a switch to account login before the token is verified.
        Hg6kwChannelSdk.getInstance().showLogin();
        Dialog page = authPage();
        // The one-tap click starts token verification, and the switch to account login leaves the
        // page before the answer comes back; onLoginResult must still arrive.
        findText(page.getWindow().getDecorView(), "手机号一键登录").performClick();
        view(page, "rv_account_sign_in").performClick();
        waitFor(() -> lastEvent().startsWith("onLoginResult"));

        // Phone binding, closed while the code is being sent.
        UiManager.getInstance().showRedbagPhoneBindingDialog();
        PhoneBindingDialog binding = shown(PhoneBindingDialog.class);
        type(binding, "et_phone_number", "13800000066");
        // Send-code is pressed and the form is closed at once. The SMS code appearing on the
        // account service shows the request went out, and answerArrives lets its reply run against
        // the closed form.
        view(binding, "view_open_phone_auth_page").performClick();
        view(binding, "iv_back").performClick();
        waitFor(() -> accounts.smsCode("13800000066") != null);
        answerArrives();

        // Real-name form, closed while it is verified.
        UiManager.getInstance().showRealNameAuthAlertDialog();
        click(shown(RealNameAuthAlertDialog.class), "tv_real_name_auth");
        RealNameAuthenticationDialog form = shown(RealNameAuthenticationDialog.class);
        type(form, "et_name", "张三");
        type(form, "et_id_number", "110101199003071233");
        // Verify and back are pressed with no looper pass between them, so the realName request is
        // still pending when the form closes.
        view(form, "tv_verify").performClick();
        view(form, "iv_back").performClick();
        waitFor(() -> server.lastRequest("sdk.user.realName") != null);
        answerArrives();

        // Account login, closed before the server answers.
        Hg6kwChannelSdk.getInstance().showLogout();
        Hg6kwChannelSdk.getInstance().showLogin();
        click(authPage(), "rv_account_sign_in");
        AccountLoginDialog login = shown(AccountLoginDialog.class);
        ((CheckBox) view(login, "checkbox_treaty")).setChecked(true);
        type(login, "et_account_input", "late01");
        type(login, "et_password_input", "pw");
        // Login and back are pressed together, and the login result must still be reported.
        view(login, "tv_login").performClick();
        view(login, "iv_back").performClick();
        waitFor(() -> lastEvent().startsWith("onLoginResult"));

        // SMS login, left for account login while the code is being sent.
        Hg6kwChannelSdk.getInstance().showLogout();
        Hg6kwChannelSdk.getInstance().showLogin();
        click(authPage(), "rv_phone_sign_in");
        PhoneLoginDialog phone = shown(PhoneLoginDialog.class);
        ((CheckBox) view(phone, "checkbox_treaty")).setChecked(true);
        type(phone, "et_phone_number", "13800000077");
        view(phone, "view_open_phone_auth_page").performClick();
        // Leaves the phone form for account login while the SMS request is still in flight.
        view(phone, "view_account_login").performClick();
        waitFor(() -> accounts.smsCode("13800000077") != null);
        answerArrives();
        // After the late SMS answer runs, the account login dialog that took over is still
        // showing.
        assertNotNull(shown(AccountLoginDialog.class));
    }

    @Test
    public void accountHistoryPopupAnimatesWithItsStyle() throws Exception {
        initSdk();
        Hg6kwChannelSdk.getInstance().showLogin();
        click(authPage(), "rv_account_sign_in");
        AccountLoginDialog dialog = shown(AccountLoginDialog.class);
        // The popup is a private field read by reflection, so renaming it breaks this test.
        Field popup = AccountLoginDialog.class.getDeclaredField("accountHistoryPopupWindow");
        popup.setAccessible(true);
        // getIdentifier returns 0 when no such style exists, which is why that case is checked
        // before the comparison.
        int style = activity.getResources().getIdentifier("HgAccountPopupWindowAnim", "style", activity.getPackageName());
        assertTrue(style != 0);
        assertEquals(style, ((ListPopupWindow) popup.get(dialog)).getAnimationStyle());
    }
}
