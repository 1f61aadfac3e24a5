package com.cocos.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.obnofen.sdk.manager.HgAccountManager;
import com.obnofen.sdk.models.extraData.ChannelExtraDataType;
import com.obnofen.sdk.models.extraData.Hg6kwUserExtraData;
import com.obnofen.sdk.ui.exit.ExitGameDialog;
import com.obnofen.sdk.ui.pay.ChannelPayDialog;
import com.tencent.bugly.crashreport.CrashReport;
import com.zennerel.extension.common.utils.ResourceHelper;
import com.zennerel.extension.hg6kwpay.ui.iap.InAppPayDialog;
import com.zennerel.sdk.MergeSdk;
import com.zennerel.sdk.manager.MergeManager;
import com.zennerel.sdk.models.MergePayParams;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import standin.server.AccountService;

/**
 * The game's jobs, each from its entry point (Utilities, RewardVideo, the launcher), with the API
 * stand-in server; what the game side receives is read from the Cocos bridge stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class GameJobsTest {

    /**
     * Whole scripts the bridge receives, compared by equality, so any change in quoting or
     * arguments fails the tests.
     */
    private static final String VIDEO_OK = "WuXiaGlobal.emit(\"onAndroidWatchVideoSuccess\")";
    private static final String PAY_OK = "WuXiaGlobal.emit(\"onAndroidPaySuccess\")";
    private static final String PAY_FAILED = "WuXiaGlobal.emit(\"onAndroidPayFailed\")";

    /**
     * Made anew before each test, so each test's script list starts from that test's own start.
     */
    private GameRun run;

    @Before
    public void start() throws Exception {
        run = GameRun.start();
    }

    @After
    public void stop() {
        run.stop();
    }

    /** Logs in by one tap as a real-named account with a bound phone, so no form follows. */
    private AccountService.Account login() {
        // The account's phone is the simulated SIM number, which lets the one-tap page log it in
        // without typing anything.
        AccountService.Account account = run.server.accounts.addAccount("player01", "pass01", run.server.accounts.simPhoneNumber);
        account.idCard = "110101199003071233";
        Utilities.androidLogin();
        // shown matches the exact class, so this waits for the plain one-tap Dialog and not any
        // dialog subclass already on screen.
        run.idleUntil("the one-tap page", () -> shown(Dialog.class) != null);
        click(find(shown(Dialog.class).getWindow().getDecorView(), "手机号一键登录"));
        run.awaitScript("onAndroidLoginSuccess");
        return account;
    }

    /**
     * Scans Robolectric's shown dialogs from newest to oldest and returns the newest one of
     * exactly this class that is still showing. Subclasses do not match, and it returns null when
     * there is none.
     */
    private static <T extends Dialog> T shown(Class<T> type) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).getClass() == type && dialogs.get(i).isShowing()) {
                return type.cast(dialogs.get(i));
            }
        }
        return null;
    }

    /**
     * Depth-first search for a TextView whose whole text equals the given text. Unlike a contains
     * match, "abc" does not match "abcd".
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Resolves the id name against the current launcher activity's resources and fails with the id
     * name as the message if the dialog has no such view.
     */
    private View view(Dialog dialog, String idName) {
        View view = dialog.findViewById(ResourceHelper.getViewId(run.activity, idName));
        assertNotNull(idName, view);
        return view;
    }

    private void click(View view) {
        view.performClick();
        run.idleUntil("the click", () -> true);
    }

    /** Orders 6 yuan through Utilities.pay and confirms the first channel of the dialog that opens. */
    private <T extends Dialog> void pay(Class<T> dialogType, String orderId) {
        // The dialog already on screen, if any. The wait below needs a different instance, so a
        // second pay is not satisfied by the first pay's dialog.
        T before = shown(dialogType);
        Utilities.pay("g60", "60元宝", "6", "r-1", "侠客", "12", "s-1", "一区", "vip1", "https://notify.example", orderId);
        run.idleUntil("the pay dialog", () -> shown(dialogType) != null && shown(dialogType) != before);
        click(view(shown(dialogType), "tv_pay_confirm"));
    }

    /**
     * Writes straight into MergeManager's live config map, so later reads see the value. Tests
     * call it before login, so the pay route is already switched when pay runs.
     */
    private void setConfig(String key, String value) throws Exception {
        config().put(key, value);
    }

    /**
     * Reflective access to the private mConfig map of the MergeManager singleton. It returns the
     * map object itself, not a copy.
     */
    private static Map<String, String> config() throws Exception {
        Field config = MergeManager.class.getDeclaredField("mConfig");
        config.setAccessible(true);
        return (Map<String, String>) config.get(MergeManager.getInstance());
    }

    @Test
    public void loginReachesTheGame() {
        AccountService.Account account = login();
        // The login success script is the newest one, and it carries the uid and then the user
        // name as its first arguments.
        String script = run.scripts().get(run.scripts().size() - 1);
        assertTrue(script, script.startsWith("WuXiaGlobal.emit(\"onAndroidLoginSuccess\", \"" + account.uid + "\", \"player01\", \""));
        // The last argument must not be empty; a script ending in , "") would mean it was blank.
        assertFalse(script.endsWith(", \"\")"));
    }

    @Test
    public void loginRefusedWhileTheChannelCannotStartTellsTheGameWhy() throws Exception {
        // A new start with its service unreachable: the channel never gets its configuration.
        run.stop();
        run.launch();
        Utilities.androidLogin();
        // The failure script is the only one since this run's mark, so the earlier start that
        // reached init sent the game nothing.
        assertEquals(Collections.singletonList("WuXiaGlobal.emit(\"onAndroidLoginFailed\", \"Sdk初始化未完成\")"),
                run.awaitScript("onAndroidLoginFailed"));
    }

    @Test
    public void logoutRestartsTheGame() {
        login();
        Utilities.logout();
        // Index 0 is the login success script; the restart request comes right after it.
        assertEquals("WuXiaGlobal.restartApplication();", run.awaitScript("restartApplication").get(1));
        assertFalse(HgAccountManager.getInstance().hasLogin());
    }

    @Test
    public void channelPayTellsTheGameTheWalletsAnswer() {
        login();
        pay(ChannelPayDialog.class, "order-1");
        assertEquals(PAY_FAILED, run.awaitScript("PayFailed").get(1));
        // The game's order id reaches the server as cpOrder of the order request.
        assertEquals("order-1", run.server.lastRequest("sdk.pay.getAppOrder").get("cpOrder"));

        // Only the next answer is paid, so order-2 is the one that succeeds, and its script is
        // third after login and the failure.
        PayTask.setNextAnswerPaid();
        pay(ChannelPayDialog.class, "order-2");
        assertEquals(PAY_OK, run.awaitScript("PaySuccess").get(2));
    }

    @Test
    public void switchPayGoesToThePaySdksDialog() throws Exception {
        // Set before login so the pay route is already switched when Utilities.pay runs.
        setConfig("MERGE_SWITCH_PAY", "true");
        login();
        pay(InAppPayDialog.class, "order-3");
        assertEquals(PAY_FAILED, run.awaitScript("PayFailed").get(1));
        Map<String, String> order = run.server.lastRequest("sdk.pay.getAppOrder");
        assertEquals("player01", order.get("username"));
        assertEquals("order-3", order.get("cpOrder"));
        // The switched route labels its order with merge as payCooperation and sends the logged-in
        // user name.
        assertEquals("merge", order.get("payCooperation"));

        PayTask.setNextAnswerPaid();
        pay(InAppPayDialog.class, "order-4");
        assertEquals(PAY_OK, run.awaitScript("PaySuccess").get(2));

        // Two of a 6-yuan product are charged 12, as on the channel's own pay.
        MergePayParams two = new MergePayParams();
        two.setProductId("g60");
        two.setProductName("60元宝");
        two.setPrice(6);
        two.setBuyNum(2);
        two.setServerId("s-1");
        two.setRoleId("r-1");
        two.setOrderId("order-5");
        InAppPayDialog before = shown(InAppPayDialog.class);
        // Goes past Utilities to MergeSdk directly, since Utilities.pay has no count argument.
        MergeSdk.getInstance().showPay(two, true);
        run.idleUntil("the pay dialog", () -> shown(InAppPayDialog.class) != before);
        click(view(shown(InAppPayDialog.class), "tv_pay_confirm"));
        run.idleUntil("the order", () -> "order-5".equals(run.server.lastRequest("sdk.pay.getAppOrder").get("cpOrder")));
        // 6 × 2 = 12, and the server receives the price as "12.0".
        assertEquals("12.0", run.server.lastRequest("sdk.pay.getAppOrder").get("price"));
    }

    @Test
    public void channelKeysInUpperCaseStartTheChannel() throws Exception {
        Map<String, String> keys = config();
        // Moves each value to its upper-case key. remove returns the old value, so the value
        // itself is kept unchanged.
        keys.put("APPID", keys.remove("appid"));
        keys.put("APPSECRET", keys.remove("cpLoginKey"));
        // A fresh launch reads the renamed keys; passing means init still completes with them.
        run.launch();
        run.idleUntil("the SDK init", () -> GameApplication.initialized);
    }

    @Test
    public void switchPayToAnUnknownPayChannelGives404000() throws Exception {
        setConfig("MERGE_SWITCH_PAY", "true");
        setConfig("MERGE_SDK_PAY_CHANNEL_ID", "5");
        login();
        // Channel id 5 is not a known pay channel, so the pay ends in the 404000 result and never
        // opens a dialog or queries pay state.
        Utilities.pay("g60", "60元宝", "6", "r-1", "侠客", "12", "s-1", "一区", "vip1", "", "order-5");
        run.idleUntil("the 404000 result", () -> ShadowLog.getLogs().stream()
                .anyMatch(log -> log.msg.startsWith("onResult , Code :404000")));
        assertEquals(null, run.server.lastRequest("sdk.pay.getPayState"));
        assertEquals(null, shown(InAppPayDialog.class));
    }

    @Test
    public void logReportSendsEachKindAsItsChannelType() {
        login();
        // Report codes paired by index with the channel type each is expected to become. Code 9
        // maps to None.
        String[] codes = {"1", "2", "3", "4", "5", "9"};
        ChannelExtraDataType[] types = {ChannelExtraDataType.SelectServer, ChannelExtraDataType.CreateRole,
                ChannelExtraDataType.EnterGame, ChannelExtraDataType.LevelUp, ChannelExtraDataType.ExitGame,
                ChannelExtraDataType.None};
        for (int i = 0; i < codes.length; i++) {
            // Copied into effectively final locals so the lambdas below can read this round's
            // values.
            int reports = i + 1;
            ChannelExtraDataType type = types[i];
            Utilities.logReport(codes[i], "r-1", "侠客", "12", "1700000000", "3", "s-1", "一区");
            // Each report must reach the server before the next one is sent, so the report count
            // grows by exactly one per round.
            run.idleUntil("report " + codes[i], () -> run.server.accounts.roleReports().size() == reports);
            run.idleUntil("its type", () -> {
                Hg6kwUserExtraData accepted = HgAccountManager.getInstance().getUserExtraData();
                return accepted != null && accepted.getType() == type;
            });
        }
        // Index 5 is the sixth report, the one with code 9. Its fields show how logReport's
        // arguments map to server fields, with the fifth argument becoming roleCreateTime.
        Map<String, String> report = run.server.accounts.roleReports().get(5);
        assertEquals(Arrays.asList("r-1", "侠客", "12", "s-1", "一区", "1700000000"), Arrays.asList(report.get("roleID"),
                report.get("roleName"), report.get("roleLevel"), report.get("serverId"), report.get("serverName"),
                report.get("roleCreateTime")));
    }

    @Test
    public void logReportCustomizeIsRecordedByTheEventService() {
        // Runs without login. The thirteen arguments reach the event service as named fields, for
        // example 9000 as roleBatterPower.
        Utilities.logReportCustomize("e-1", "bossKilled", "content", "r-1", "Hero", "12", "s-1", "Server 1", "3",
                "9000", "20240101", "battle", "purpose");
        run.idleUntil("the event's answer", () -> ShadowLog.getLogs().stream()
                .anyMatch(log -> "游戏自定义事件上报成功".equals(log.msg)));
        Map<String, String> event = run.server.events.events().get(0);
        assertEquals("bossKilled", event.get("eventName"));
        assertEquals("Hero", event.get("roleName"));
        assertEquals("9000", event.get("roleBatterPower"));
        assertEquals("purpose", event.get("eventPurpose"));
    }

    @Test
    public void backAsksTheChannelToExitAndConfirmEndsTheProcess() {
        // Back on the launcher asks the channel SDK for its exit dialog instead of finishing the
        // activity.
        run.activity.onBackPressed();
        ExitGameDialog dialog = shown(ExitGameDialog.class);
        assertNotNull(dialog);
        // performClick runs inside expectExit, so the refused System.exit is caught there.
        GameRun.expectExit(() -> view(dialog, "tv_confirm").performClick());
    }

    @Test
    public void rewardVideoEndsInExactlyOneResultPerShow() {
        // watchVideo returns true when the show starts, and a normal show ends in exactly one
        // success script.
        assertTrue(RewardVideo.watchVideo("slot-1"));
        assertEquals(Collections.singletonList(VIDEO_OK), run.awaitScript("WatchVideo"));

        TTAdSdk.skipNextShow();
        RewardVideo.watchVideo("slot-1");
        assertEquals(Arrays.asList(VIDEO_OK, "WuXiaGlobal.emit(\"onAndroidWatchVideoFailed\",\"视频取消\")"),
                run.awaitScript("视频取消"));

        // A load failure gives a third script whose message is built from the ad SDK's error.
        TTAdSdk.failNextLoad(20001, "no ad");
        RewardVideo.watchVideo("slot-1");
        assertEquals(3, run.awaitScript("no ad").size());
        assertTrue(run.scripts().get(2).startsWith("WuXiaGlobal.emit(\"onAndroidWatchVideoFailed\",\"TT rewardVideoAd"));
    }

    @Test
    public void deviceServices() throws Exception {
        Utilities.clipboard("invite-42");
        ClipboardManager clipboard = (ClipboardManager) run.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("invite-42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        Utilities.vibrate(500f);
        // The argument is not the duration: vibrate(500f) gives a 28 ms vibration, as recorded by
        // the Vibrator shadow.
        assertEquals(28, shadowOf((Vibrator) run.activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());

        String deviceId = Utilities.getDeviceId();
        assertFalse(deviceId.isEmpty());
        // A second call returns the same id.
        assertEquals(deviceId, Utilities.getDeviceId());

        File file = File.createTempFile("game", ".dat");
        assertTrue(Utilities.isFileExist(file.getPath()));
        assertTrue(file.delete());
        assertFalse(Utilities.isFileExist(file.getPath()));
        // A null path gives false rather than an exception.
        assertFalse(Utilities.isFileExist(null));

        Utilities.setUserId("user-7");
        Utilities.setAppVersion("2.3.4");
        Utilities.setAppChannel("channel-9");
        Utilities.setDeviceId(deviceId);
        assertEquals("user-7", CrashReport.getUserId());
        assertEquals("2.3.4", CrashReport.getAppVer());
        assertEquals("channel-9", CrashReport.getAppChannel());
        assertEquals(deviceId, CrashReport.getDeviceID(run.activity));
    }

    @Test
    public void exitAppEndsTheProcess() {
        GameRun.expectExit(Utilities::exitApp);
    }
}
