package com.cocos.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Vibrator;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.tencent.bugly.crashreport.CrashReport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

/**
 * The game's jobs, each from its entry point (Utilities, RewardVideo, the launcher), with the API
 * stand-in server; what the game side receives is read from the Cocos bridge stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class GameJobsTest {

    private static final String VIDEO_OK = "WuXiaGlobal.emit(\"onAndroidWatchVideoSuccess\")";

    private GameRun run;

    @Before
    public void start() throws Exception {
        run = GameRun.start();
    }

    @After
    public void stop() {
        run.stop();
    }

    @Test
    public void rewardVideoEndsInExactlyOneResultPerShow() {
        assertTrue(RewardVideo.watchVideo("slot-1"));
        assertEquals(Collections.singletonList(VIDEO_OK), run.awaitScript("WatchVideo"));

        TTAdSdk.skipNextShow();
        RewardVideo.watchVideo("slot-1");
        assertEquals(Arrays.asList(VIDEO_OK, "WuXiaGlobal.emit(\"onAndroidWatchVideoFailed\",\"视频取消\")"),
                run.awaitScript("视频取消"));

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
        assertEquals(28, shadowOf((Vibrator) run.activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());

        String deviceId = Utilities.getDeviceId();
        assertFalse(deviceId.isEmpty());
        assertEquals(deviceId, Utilities.getDeviceId());

        File file = File.createTempFile("game", ".dat");
        assertTrue(Utilities.isFileExist(file.getPath()));
        assertTrue(file.delete());
        assertFalse(Utilities.isFileExist(file.getPath()));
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
    public void logReportCustomizeIsRecordedByTheEventService() {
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
    public void exitAppEndsTheProcess() {
        GameRun.expectExit(Utilities::exitApp);
    }
}
