/*
 * Boots the game once through GameRun and prints the launcher class, the init flag and the
 * game-side scripts. It then checks three results of startup: init finished, SDKWrapper holds the
 * launcher activity, and the crash-report app id is set.
 */
package com.cocos.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cocos.service.SDKWrapper;
import com.tencent.bugly.crashreport.CrashReport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (mvn -q test -Dtest=StartGameTest) and the test of the Start job: boots the game
 * from the manifest with the API stand-in server on loopback, lets the SDK init finish and prints
 * what the game side received.
 */
@RunWith(RobolectricTestRunner.class)
public class StartGameTest {

    @Test
    public void start() throws Exception {
        GameRun run = GameRun.start();
        try {
            System.out.println("Launcher: " + run.activity.getClass().getName()
                    + ", GameApplication.initialized = " + GameApplication.initialized);
            System.out.println("Scripts the game side received: " + run.scripts());
            assertTrue(GameApplication.initialized);
            assertEquals(run.activity, SDKWrapper.shared().getActivity());
            assertEquals("game-bugly", CrashReport.getAppID());
        } finally {
            // Stopping in finally shuts the server down even when an assertion fails.
            run.stop();
        }
    }
}
