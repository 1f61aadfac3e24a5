/*
 * Exercises the float button the SDK adds to the activity after login, and the red-bag dialog it
 * opens, tab by tab. Tests log in through ChannelTestBase, report a role with enterGame, and open
 * the dialog by clicking the float view. They then read labels, list rows built straight from the
 * adapters, toasts, the clipboard and the server's account and activity records. Server replies
 * run on the main looper, so each step that loads data waits until its dialog shows and no
 * LoadingDialog remains before reading.
 */
package com.obnofen.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.obnofen.sdk.manager.FloatWindowManager;
import com.obnofen.sdk.manager.HgAccountManager;
import com.obnofen.sdk.models.extraData.ChannelExtraDataType;
import com.obnofen.sdk.ui.accountlogin.AccountLoginDialog;
import com.obnofen.sdk.ui.phonebinding.PhoneBindingAlertDialog;
import com.obnofen.sdk.ui.phonebinding.PhoneBindingDialog;
import com.obnofen.sdk.ui.redbag.RedBagDialog;
import com.obnofen.sdk.ui.redbag.RedBagMessageAlertDialog;
import com.obnofen.sdk.ui.redbag.pagegift.RedBagExchangeGiftDialog;
import com.obnofen.sdk.ui.redbag.pageprofile.RedBagAccountCancellationAlertDialog;
import com.obnofen.sdk.ui.redbag.pageprofile.RedBagCustomerServiceWebDialog;
import com.obnofen.sdk.ui.redbag.pageprofile.RedBagDetailDialog;
import com.obnofen.sdk.ui.redbag.pageprofile.RedBagExchangeDialog;
import com.obnofen.sdk.ui.redbag.pageprofile.RedBagRealNameAuthAlertDialog;
import com.obnofen.sdk.ui.redbag.pageprofile.RedBagResetAccountPasswordDialog;
import com.obnofen.sdk.ui.redbag.pageprofile.RedBagSwitchLoginAlertDialog;
import com.obnofen.sdk.ui.redbag.pageprofile.RedBagWechatBindingAlertDialog;
import com.obnofen.sdk.ui.redbag.pageredbag.RedBagGameSharingDialog;
import com.obnofen.sdk.ui.treaty.TreatyDialog;
import com.obnofen.sdk.ui.widget.FloatHideAreaAlertDialog;
import com.obnofen.sdk.ui.widget.FloatHideAreaView;
import com.obnofen.sdk.ui.widget.FloatView;
import com.zennerel.extension.common.ui.LoadingDialog;
import com.zennerel.extension.common.utils.ResourceHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.server.ApiStandInServer;

/** The float button and the red-bag activity it opens: the red-bag, gift and profile pages. */
public class RedBagJobsTest extends ChannelTestBase {

    /**
     * Only the decor view's direct children are searched, which is where the float view and the
     * hide area are found; returns null when none of that type is attached.
     */
    private <V extends View> V child(Class<V> type) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (type.isInstance(decor.getChildAt(i))) {
                return type.cast(decor.getChildAt(i));
            }
        }
        return null;
    }

    private static void touch(View view, int action, float x, float y) {
        // Builds a single-pointer event at the given view coordinates, with the down time set to
        // now, dispatches it straight to the view and recycles it.
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** The dialog once it shows with its data loaded. */
    private static <T extends Dialog> T opened(Class<T> type) throws InterruptedException {
        // Also waiting for the LoadingDialog to go means the dialog's request has answered before
        // anything is read.
        waitFor(() -> shown(type) != null && shown(LoadingDialog.class) == null);
        return shown(type);
    }

    private RedBagDialog openRedBag() throws InterruptedException {
        child(FloatView.class).performClick();
        return opened(RedBagDialog.class);
    }

    /** The profile tab; its data loads when it is first shown. */
    private void showProfile(RedBagDialog dialog) throws InterruptedException {
        click(dialog, "view_profile");
        // The balance label stays empty until the profile reply is bound, so its length shows that
        // the data has arrived.
        waitFor(() -> shown(LoadingDialog.class) == null && text(dialog, "tv_red_bag_balance").length() > 0);
    }

    private String text(Dialog dialog, String idName) {
        return ((TextView) view(dialog, idName)).getText().toString();
    }

    /** The list the red-bag page's pager shows. */
    private ListView shownList(Dialog dialog) {
        // The pager's first child is read on every call, so after a tab switch this returns the
        // new list while earlier references still point to the old one.
        return (ListView) ((ViewGroup) view(dialog, "redBagViewPager")).getChildAt(0);
    }

    private static TextView rowView(ListView list, int position, String idName) {
        // Rows are built fresh from the adapter with no convertView instead of being taken from
        // laid-out children, so clicks on them run the adapter's own listeners.
        View row = list.getAdapter().getView(position, null, list);
        return row.findViewById(ResourceHelper.getViewId(list.getContext(), idName));
    }

    /** Reports the role (Hg6kwSdk's order: server id and name, role id and name, level, vip, creation). */
    private void enterGame(String serverId, String level) throws InterruptedException {
        // The level and the creation time are passed as strings exactly as the channel plug-in
        // would pass them.
        Hg6kwChannelSdk.getInstance().submitExtraData(ChannelExtraDataType.EnterGame, serverId, "一区", "r1", "侠客",
                level, "0", "1700000000", "");
        // The wait ends only when the stored extra data carries this server id, so a role reported
        // earlier for another server does not count.
        waitFor(() -> HgAccountManager.getInstance().getUserExtraData() != null
                && serverId.equals(HgAccountManager.getInstance().getUserExtraData().getServerId()));
    }

    @Test
    public void floatButtonShowsAfterLoginOpensTheRedBagAndHidesInTheHideArea() throws Exception {
        initAndLogin();
        FloatView floatView = child(FloatView.class);
        assertNotNull(floatView);
        waitFor(() -> floatView.getWidth() > 0);
        // A down followed by an up at the same point acts as a click and opens the red-bag dialog.
        touch(floatView, MotionEvent.ACTION_DOWN, 10, 110);
        touch(floatView, MotionEvent.ACTION_UP, 10, 110);
        waitFor(() -> shown(RedBagDialog.class) != null);
        shown(RedBagDialog.class).dismiss();

        View decor = activity.getWindow().getDecorView();
        float bottom = decor.getHeight() - 20;
        // Left alone, it fades and half-hides.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNotNull(floatView.getChildAt(0).getAnimation());
        touch(floatView, MotionEvent.ACTION_DOWN, 10, 110);
        // Dragging to 20 px above the window's bottom brings up the hide area.
        touch(floatView, MotionEvent.ACTION_MOVE, 100, bottom);
        assertNotNull(child(FloatHideAreaView.class));
        // Releasing there removes the hide area and asks for confirmation in an alert.
        touch(floatView, MotionEvent.ACTION_UP, 100, bottom);
        assertNull(child(FloatHideAreaView.class));
        FloatHideAreaAlertDialog alert = shown(FloatHideAreaAlertDialog.class);
        ((CheckBox) view(alert, "notAlertAnymoreCheckbox")).setChecked(true);
        // With the box ticked, the hide button removes the float view and closes the alert.
        click(alert, "hideTextView");
        assertNull(child(FloatView.class));
        assertNull(shown(FloatHideAreaAlertDialog.class));

        // Once "don't ask again" is ticked, dropping it there hides it at once.
        FloatWindowManager.getInstance().showFloatView(activity);
        touch(floatView, MotionEvent.ACTION_DOWN, 10, 110);
        touch(floatView, MotionEvent.ACTION_MOVE, 300, 200);
        touch(floatView, MotionEvent.ACTION_UP, 300, 200);
        // Released at x 300, the button snaps to the right edge: its x equals the window width
        // minus its own width, within half a pixel.
        assertEquals(decor.getWidth() - floatView.getWidth(), floatView.getX(), 0.5f);
        touch(floatView, MotionEvent.ACTION_DOWN, 300, 200);
        touch(floatView, MotionEvent.ACTION_MOVE, 100, bottom);
        touch(floatView, MotionEvent.ACTION_UP, 100, bottom);
        // Because the earlier tick is remembered, this drop hides the button without showing the
        // alert.
        assertNull(child(FloatView.class));
        assertNull(shown(FloatHideAreaAlertDialog.class));
    }

    @Test
    public void redBagPageShowsTheRoleAndItsBagsAndClaimsOne() throws Exception {
        initAndLogin();
        RedBagDialog dialog = openRedBag();
        // Before any role is reported, the page shows only its empty-content text.
        assertEquals("请先进入游戏创建角色后再参与红包活动", text(dialog, "emptyContentTextView"));
        click(dialog, "view_close");

        enterGame("1", "30");
        dialog = openRedBag();
        assertEquals("侠客", text(dialog, "roleNameTextView"));
        assertEquals("等级：30 区服：一区", text(dialog, "roleInfoTextView"));
        assertEquals("0", text(dialog, "bonusRemainTextView"));
        ListView levels = shownList(dialog);
        // A level-30 role sees four level bags. Row 0 is the new-player bag, row 2 is claimable,
        // and row 3 is unfinished with a countdown.
        assertEquals(4, levels.getAdapter().getCount());
        assertEquals("新手即送，奖励0.3元（新手专享）", rowView(levels, 0, "redBagDescTextView").getText().toString());
        assertEquals("领取", rowView(levels, 2, "redBagStatusTextView").getText().toString());
        assertEquals("未完成", rowView(levels, 3, "redBagStatusTextView").getText().toString());
        // The countdown must read as hours 10 to 12 followed by two-digit minutes and seconds.
        assertTrue(rowView(levels, 3, "deadLineTextTextView").getText().toString().matches("1[0-2]:\\d\\d:\\d\\d"));

        rowView(levels, 0, "redBagStatusTextView").performClick();
        // A claim flips the row to its claimed text, shows a toast, and credits 0.3 on the server.
        waitFor(() -> "已领取".contentEquals(rowView(levels, 0, "redBagStatusTextView").getText()));
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
        assertEquals("0.3", server.activity.balance("player01"));
        // A row recycled from a claimable bag to the claimed one claims nothing.
        View recycled = levels.getAdapter().getView(2, null, levels);
        levels.getAdapter().getView(0, recycled, levels);
        recycled.findViewById(ResourceHelper.getViewId(activity, "redBagStatusTextView")).performClick();
        waitFor(() -> shown(LoadingDialog.class) == null);
        assertEquals("0.3", server.activity.balance("player01"));

        click(dialog, "activityRuleTextView");
        // The rules alert must be closed before the share dialog opens.
        assertTrue(text(shown(RedBagMessageAlertDialog.class), "tv_message").startsWith("1. 角色达到指定等级"));
        click(shown(RedBagMessageAlertDialog.class), "iv_close");
        click(dialog, "shareGameTextView");
        RedBagGameSharingDialog sharing = shown(RedBagGameSharingDialog.class);
        assertEquals("https://game.example/share?from=100001", text(sharing, "gameSharingUrlTextView"));
        // The QR image cannot be fetched here, so it is hidden with its caption.
        waitFor(() -> view(sharing, "qrCodeImageView").getVisibility() == View.GONE);
    }

    @Test
    public void giftPageLoadsMorePagesOnScrollAndCopiesTheCode() throws Exception {
        initAndLogin();
        RedBagDialog dialog = openRedBag();
        click(dialog, "view_gift");
        ListView gifts = view(dialog, "giftListView");
        // The first page brings ten gifts.
        waitFor(() -> gifts.getAdapter().getCount() == 10);
        AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(gifts, "mOnScrollListener");
        // The total goes 10, 20, then 23, so the loop runs twice, scrolling with the last row
        // visible at totals 10 and 20; after that, min stops it at 23.
        for (int shown = 10; shown < 23; shown = Math.min(shown + 10, 23)) {
            int total = shown;
            // Scroll callbacks repeat while a page is pending; the page is asked for once.
            scroll.onScroll(gifts, 0, total, total);
            scroll.onScroll(gifts, 0, total, total);
            waitFor(() -> gifts.getAdapter().getCount() > total);
        }
        // Lets any duplicate page request answer; the count staying at 23 shows each page was
        // fetched once.
        answerArrives();
        assertEquals(23, gifts.getAdapter().getCount());
        // Scrolling at the end asks for nothing more, so the last request is still page 3.
        scroll.onScroll(gifts, 0, 23, 23);
        assertEquals("3", server.lastRequest("sdk.activity.getGiftList").get("page"));

        // Row 22 is the 23rd gift, the one from the last page.
        rowView(gifts, 22, "getGiftTextView").performClick();
        waitFor(() -> shown(RedBagExchangeGiftDialog.class) != null);
        RedBagExchangeGiftDialog gift = shown(RedBagExchangeGiftDialog.class);
        assertEquals("礼包23：元宝x230", text(gift, "giftContentTextView"));
        String code = text(gift, "giftCodeTextView");
        assertTrue(code.length() > 4);
        click(gift, "copyCodeTextView");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copying puts the code on the clipboard and closes the gift dialog.
        assertEquals(code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertNull(shown(RedBagExchangeGiftDialog.class));
    }

    /** A claimed pay bag is marked in the pay list; the divider is 1dp on dense screens. */
    @Test
    @Config(qualifiers = "xxhdpi")
    public void claimingAPayBagMarksThePayListAndServersOutsideTheActivityGetThePlaceholder() throws Exception {
        // The xxhdpi qualifier exists for the divider check further down.
        initAndLogin();
        // Server 3 is outside the activity, so the page shows the placeholder text.
        enterGame("3", "30");
        RedBagDialog dialog = openRedBag();
        assertEquals("当前区服未开启红包活动", text(dialog, "emptyContentTextView"));
        click(dialog, "view_close");
        // A reply without its config gets the same placeholder.
        server.register("sdk.activity.userGain", p -> ApiStandInServer.Reply.ok(new JSONObject().put("balanceMoney", "0")));
        enterGame("2", "30");
        dialog = openRedBag();
        assertEquals("当前区服未开启红包活动", text(dialog, "emptyContentTextView"));
        click(dialog, "view_close");
        server.activity.install(server);

        // A recharge of 6 makes the first pay bag claimable.
        server.activity.recharge("player01", "6");
        enterGame("1", "30");
        dialog = openRedBag();
        ListView levels = shownList(dialog);
        // The divider is 3 px, which is 1dp at xxhdpi's density factor of 3.
        assertEquals(3, levels.getDividerHeight());
        click(dialog, "payRedBagTextView");
        ListView pays = shownList(dialog);
        assertEquals("领取", rowView(pays, 0, "redBagStatusTextView").getText().toString());
        rowView(pays, 0, "redBagStatusTextView").performClick();
        waitFor(() -> "已领取".contentEquals(rowView(pays, 0, "redBagStatusTextView").getText()));
        // Claiming the pay bag leaves the level list's row 0 claimable, and the balance is then
        // 0.5.
        assertEquals("领取", rowView(levels, 0, "redBagStatusTextView").getText().toString());
        assertEquals("0.5", server.activity.balance("player01"));
    }

    @Test
    public void profilePageShowsTheAccountAndOpensItsPages() throws Exception {
        initAndLogin();
        RedBagDialog dialog = openRedBag();
        showProfile(dialog);
        // The account name is masked, keeping its first two and last two characters.
        assertEquals("pl******01", text(dialog, "tv_account"));
        assertEquals(accounts.simPhoneNumber, text(dialog, "tv_phone_binding"));
        // A bound phone is shown, and its row is disabled so it cannot be bound again.
        assertFalse(view(dialog, "tv_phone_binding").isEnabled());
        assertEquals("0元", text(dialog, "tv_red_bag_balance"));

        click(dialog, "tv_modify_password");
        RedBagResetAccountPasswordDialog password = opened(RedBagResetAccountPasswordDialog.class);
        // The old-password field shows because this account has a password.
        assertEquals(View.VISIBLE, view(password, "et_old_password").getVisibility());
        type(password, "et_old_password", "pass01");
        type(password, "et_new_password", "pass02");
        click(password, "tv_confirm");
        waitFor(() -> shown(RedBagResetAccountPasswordDialog.class) == null);
        // The server now accepts the new password for the account.
        assertTrue(accounts.passwordIs("player01", "pass02"));

        click(dialog, "tv_red_bag_detail");
        RedBagDetailDialog detail = opened(RedBagDetailDialog.class);
        // With no exchanges yet, the detail dialog shows its empty view.
        assertEquals(View.VISIBLE, view(detail, "tv_empty").getVisibility());
        click(detail, "iv_close");

        click(dialog, "view_toggle_customer_service");
        assertEquals(View.VISIBLE, view(dialog, "container_customer_service").getVisibility());
        assertTrue(text(dialog, "tv_customer_service_info").startsWith("微信客服：game_service\nQQ客服：800800800"));
        // The account is real-named: its real-name information page opens.
        click(dialog, "view_real_name_auth");
        RedBagCustomerServiceWebDialog web = opened(RedBagCustomerServiceWebDialog.class);
        assertEquals("https://h5.sdk.example/redbag/real_name_info.html?username=player01",
                shadowOf((WebView) view(web, "web_view")).getLastLoadedUrl());
        click(web, "iv_close");
        // Each legal row opens a TreatyDialog, which is dismissed before the next row.
        for (String row : new String[]{"view_user_treaty", "view_user_privacy", "view_user_info_manifest", "view_data_sharing"}) {
            click(dialog, row);
            opened(TreatyDialog.class).dismiss();
        }
        click(dialog, "view_account_cancellation");
        assertTrue(text(opened(RedBagAccountCancellationAlertDialog.class), "tv_content").contains("GameSdk"));
        click(shown(RedBagAccountCancellationAlertDialog.class), "tv_confirm");

        click(dialog, "tv_switch_login");
        // Confirming the switch logs out and closes the red-bag dialog, and a one-tap login then
        // succeeds.
        click(opened(RedBagSwitchLoginAlertDialog.class), "tv_confirm");
        assertNull(shown(RedBagDialog.class));
        assertTrue(events.contains("onLogout"));
        clickText(authPage(), "手机号一键登录");
        waitFor(() -> lastEvent().startsWith("onLoginResult"));
    }

    /** An account with no phone and no password: the profile binds a phone and sets a password. */
    @Test
    public void profilePageBindsAPhoneAndSetsAPassword() throws Exception {
        initSdk();
        // The empty phone makes the phone-binding alert follow the login.
        accounts.addAccount("nophone", "pw2", "").idCard = "110101199003071233";
        Hg6kwChannelSdk.getInstance().showLogin();
        click(authPage(), "rv_account_sign_in");
        AccountLoginDialog login = shown(AccountLoginDialog.class);
        ((CheckBox) view(login, "checkbox_treaty")).setChecked(true);
        type(login, "et_account_input", "nophone");
        type(login, "et_password_input", "pw2");
        click(login, "tv_login");
        waitFor(() -> shown(PhoneBindingAlertDialog.class) != null);
        click(shown(PhoneBindingAlertDialog.class), "tv_binding_cancel");
        // Clearing the password on the server after login makes the profile treat the account as
        // having none.
        accounts.account("nophone").passwordMd5 = "";
        RedBagDialog dialog = openRedBag();
        showProfile(dialog);

        click(dialog, "tv_phone_binding");
        PhoneBindingDialog binding = opened(PhoneBindingDialog.class);
        type(binding, "et_phone_number", "13600000002");
        click(binding, "view_open_phone_auth_page");
        waitFor(() -> view(binding, "container_auth_code_input").getVisibility() == View.VISIBLE);
        // Typing the code that was issued completes the binding with no further click.
        type(binding, "view_input_text_auth_code", accounts.smsCode("13600000002"));
        waitFor(() -> "13600000002".equals(accounts.account("nophone").mobile) && !binding.isShowing());
        waitFor(() -> "13600000002".equals(text(dialog, "tv_phone_binding")));
        // The profile row shows the new phone and is disabled from then on.
        assertFalse(view(dialog, "tv_phone_binding").isEnabled());

        click(dialog, "tv_modify_password");
        RedBagResetAccountPasswordDialog password = opened(RedBagResetAccountPasswordDialog.class);
        // Without a password, the reset dialog hides the old-password field and needs only the new
        // one.
        assertEquals(View.GONE, view(password, "et_old_password").getVisibility());
        type(password, "et_new_password", "pass03");
        click(password, "tv_confirm");
        waitFor(() -> shown(RedBagResetAccountPasswordDialog.class) == null);
        assertTrue(accounts.passwordIs("nophone", "pass03"));
    }

    /** Exchange asks, in order: the real-name confirmation, a WeChat binding, then the amount. */
    @Test
    public void exchangePassesItsGatesInOrderAndRefreshesTheProfile() throws Exception {
        initAndLogin();
        enterGame("1", "10");
        RedBagDialog dialog = openRedBag();
        // Row 1, at level 10, credits a balance of 1.
        rowView(shownList(dialog), 1, "redBagStatusTextView").performClick();
        waitFor(() -> "1".equals(server.activity.balance("player01")));
        showProfile(dialog);
        assertEquals("1元", text(dialog, "tv_red_bag_balance"));

        click(dialog, "tv_exchange");
        // The first exchange click stops at the real-name confirmation; after it is confirmed, the
        // next click goes on to the binding step.
        click(opened(RedBagRealNameAuthAlertDialog.class), "tv_confirm");
        click(dialog, "tv_exchange");
        RedBagWechatBindingAlertDialog binding = opened(RedBagWechatBindingAlertDialog.class);
        waitFor(() -> text(binding, "tv_message").contains("绑定码"));
        // The six-digit code in the message is handed to the server helper, which binds the
        // nickname that then appears on the profile.
        Matcher code = Pattern.compile("绑定码：(\\d{6})").matcher(text(binding, "tv_message"));
        assertTrue(code.find());
        assertTrue(text(binding, "tv_message").contains("游戏福利号"));
        assertTrue(server.activity.sendCodeToOfficialAccount(code.group(1), "小侠"));
        click(binding, "tv_cancel");
        waitFor(() -> "小侠".equals(text(dialog, "tv_wechat_account")));

        click(dialog, "tv_exchange");
        RedBagExchangeDialog exchange = opened(RedBagExchangeDialog.class);
        RadioGroup amounts = view(exchange, "radio_group_amount");
        // Three amounts are offered. The second exceeds the balance of 1 and is refused with a
        // toast, while the first goes through and leaves the balance at 0.
        assertEquals(3, amounts.getChildCount());
        ((RadioButton) amounts.getChildAt(1)).setChecked(true);
        click(exchange, "tv_confirm");
        waitFor(() -> "红包余额不足".equals(ShadowToast.getTextOfLatestToast()));
        ((RadioButton) amounts.getChildAt(0)).setChecked(true);
        click(exchange, "tv_confirm");
        waitFor(() -> shown(RedBagExchangeDialog.class) == null);
        waitFor(() -> "0元".equals(text(dialog, "tv_red_bag_balance")));

        click(dialog, "tv_red_bag_detail");
        RedBagDetailDialog detail = opened(RedBagDetailDialog.class);
        ListView list = view(detail, "lv_detail");
        assertEquals(1, list.getAdapter().getCount());
        // The detail row reads as the amount, a date starting with a four-digit year, and the
        // status text.
        assertTrue(list.getAdapter().getItem(0).toString().matches("1元 +\\d{4}-.* +审核中"));
    }
}
