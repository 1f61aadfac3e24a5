package com.cocos.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.cocos.lib.CocosHelper;
import com.cocos.lib.CocosJavascriptJavaBridge;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import standin.server.ApiStandInServer;

/**
 * The game under Robolectric, for the tests and the start command: the API stand-in server on
 * loopback, the launcher activity taken from the manifest, the main looper idled until a condition
 * holds, and the scripts the Cocos bridge stand-in received since the start.
 */
final class GameRun {

    /**
     * Started by start() and stopped only by stop(). Tests read its services to see what the SDK
     * sent.
     */
    final ApiStandInServer server;
    /**
     * Replaced on each launch, so helpers that resolve resources through it always use the newest
     * launcher.
     */
    Activity activity;
    /**
     * Index into the bridge's static script list where this run begins. Earlier tests' scripts in
     * the same JVM fall before it.
     */
    private final int mark = CocosJavascriptJavaBridge.getScripts().size();

    private GameRun(ApiStandInServer server) {
        this.server = server;
    }

    /**
     * Starts the server and the launcher (GameApplication is already made from the manifest) and
     * waits until the SDK's init has reached the game.
     */
    static GameRun start() throws Exception {
        // The server is started before launch so the SDK init finds it on loopback.
        GameRun run = new GameRun(new ApiStandInServer().start());
        run.launch();
        run.idleUntil("the SDK init", () -> GameApplication.initialized);
        return run;
    }

    /**
     * A new start of the game on this device: the channel's managers, process-wide singletons, are
     * made afresh, and the launcher from the manifest is created; the SDK init is under way.
     */
    void launch() throws Exception {
        // Clears each manager's static instance field so the next getInstance builds a new one, as
        // a process restart would. A missing class or field throws out of launch.
        for (String name : new String[]{"ChannelManager", "ApiManager", "UiManager", "HgAccountManager", "SqlManager", "ImplManager"}) {
            Field instance = Class.forName("com.obnofen.sdk.manager." + name).getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // Reset before the launcher is built, so waiting on the flag waits for this launch's init
        // and not an earlier one.
        GameApplication.initialized = false;
        Context app = RuntimeEnvironment.getApplication();
        // The launcher is taken from the manifest's launch intent, so these tests follow whatever
        // activity the app declares.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup drives the activity through create, start and resume, which is where the SDK init
        // is set off.
        activity = Robolectric.buildActivity(launcher, launch).setup().get();
    }

    void stop() {
        server.stop();
    }

    /**
     * Runs the main looper (HttpManager's and the ads' callbacks) until the condition holds.
     */
    void idleUntil(String what, BooleanSupplier condition) {
        // A 15-second wall-clock deadline, not looper time, because server replies arrive on real
        // threads.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what + "; scripts: " + scripts());
            }
            // Also runs what was posted with a short delay.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                // A real sleep gives background threads, such as the server and HTTP clients, time
                // to answer between looper passes.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Waits until a script containing the text has arrived, then lets the game thread finish what
     * was queued with it, and returns every script since the start.
     */
    List<String> awaitScript(String text) {
        // Matches by substring, so the same text occurring in an earlier script ends the wait at
        // once.
        idleUntil("a script with " + text, () -> scripts().stream().anyMatch(s -> s.contains(text)));
        // Runs what the main looper still holds, so work posted together with the script is
        // finished first.
        shadowOf(Looper.getMainLooper()).idle();
        CountDownLatch drained = new CountDownLatch(1);
        // A countdown queued on the game thread; once it runs, the tasks queued there before it
        // have run. The wait gives up silently after 5 s.
        CocosHelper.runOnGameThread(drained::countDown);
        try {
            drained.await(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        return scripts();
    }

    List<String> scripts() {
        List<String> all = CocosJavascriptJavaBridge.getScripts();
        // A subList view backed by the bridge's list, so it reflects the list at the moment it is
        // read.
        return all.subList(mark, all.size());
    }

    /**
     * Runs the action with System.exit refused (the caller may catch the refusal), and checks that
     * it asked to exit with 0.
     */
    static void expectExit(Runnable action) {
        List<Integer> exits = new ArrayList<>();
        SecurityManager previous = System.getSecurityManager();
        // Permits everything except exit, so only System.exit is refused and the rest of the test
        // runs as usual.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exits.add(status);
                // Recording then throwing keeps the JVM alive while noting the requested status.
                throw new SecurityException("exit " + status);
            }
        });
        try {
            action.run();
        } catch (SecurityException e) {
            // The refused exit, thrown back out of the call.
        } finally {
            // Restored in finally, so later tests run under the previous manager even if the
            // action throws something else.
            System.setSecurityManager(previous);
        }
        // Exactly one exit request with status 0; none, two, or a non-zero status fails.
        assertEquals(Collections.singletonList(0), exits);
    }
}
