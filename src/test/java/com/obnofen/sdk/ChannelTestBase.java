/*
 * Every channel test extends this base. Before each test it starts the server and makes a fresh
 * start of the channel: it resets the manager singletons by reflection, builds an activity, and
 * installs a listener that writes each callback into events as a string. After each test it stops
 * the server. The helpers wait on the main looper (waitFor, answerArrives), find dialogs and views
 * by resource name or text (shown, authPage, view, findText), and act on them (click, type,
 * clickText).
 */
package com.obnofen.sdk;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnofen.sdk.interfaces.listener.IChannelListener;
import com.obnofen.sdk.models.account.ResultAccount;
import com.zennerel.extension.common.utils.ResourceHelper;
import com.zennerel.extension.net.MainLooperWait;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.server.AccountService;
import standin.server.ApiStandInServer;

/**
 * Runs the channel SDK as the channel plug-in does, against the API stand-in server: fresh
 * managers for each test, the listener's calls recorded in order in events.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public abstract class ChannelTestBase {
    /**
     * These are passed to initSdk on every start.
     */
    protected static final String APP_ID = "1001";
    protected static final String APP_KEY = "channel-login-key";

    /**
     * JUnit creates a new instance for each test method, so each test gets its own server,
     * accounts and event list.
     */
    protected final ApiStandInServer server = new ApiStandInServer();
    protected final AccountService accounts = server.accounts;
    /**
     * Entries are strings in callback order, for example an onResult entry followed by the code
     * and message, or onLoginResult followed by the account's extension.
     */
    protected final List<String> events = new ArrayList<>();
    protected Activity activity;

    @Before
    public void startChannel() throws Exception {
        server.start();
        restartChannel();
    }

    /** A new start of the game on the same device: fresh managers, activity and listener. */
    protected void restartChannel() throws Exception {
        // The managers are process-wide singletons: each start creates them afresh.
        for (String name : new String[]{"ChannelManager", "ApiManager", "UiManager", "HgAccountManager", "SqlManager", "ImplManager"}) {
            // Each listed manager keeps its singleton in a static field named instance, and
            // setting it to null drops the old one. A manager without that field makes
            // getDeclaredField throw, which fails every test.
            Field instance = Class.forName("com.obnofen.sdk.manager." + name).getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // Clearing events here means lastEvent after a restart sees only what the new start
        // reports.
        events.clear();
        // setup takes the activity through create, start and resume, so dialogs and the float view
        // can attach to it.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Hg6kwChannelSdk.getInstance().setSdkListener(new IChannelListener() {
            public void onInit() { events.add("onInit"); }
            public void onResult(int code, String msg) { events.add("onResult " + code + " " + msg); }
            // A login is recorded with the account's extension, and tests match it by its prefix
            // only.
            public void onLoginResult(ResultAccount account) { events.add("onLoginResult " + account.getExtension()); }
            public void onLogout() { events.add("onLogout"); }
            public void onPayResult(String orderId) { events.add("onPayResult " + orderId); }
            public void onEnterGameResult() { events.add("onEnterGameResult"); }
            public void onRealNameResult() { events.add("onRealNameResult"); }
            public void onExitResult() { events.add("onExitResult"); }
        });
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected void initSdk() throws InterruptedException {
        int before = events.size();
        Hg6kwChannelSdk.getInstance().initSdk(activity, APP_ID, APP_KEY);
        // Returns after the first event that follows the call, whichever it is, so a failed init
        // returns on its onResult.
        waitFor(() -> events.size() > before);
    }

    /** Logs in by one tap as a real-named account with a bound phone, so no form follows. */
    protected void initAndLogin() throws InterruptedException {
        initSdk();
        // The SIM number lets the one-tap button log in this account, and the id card keeps the
        // real-name form from appearing.
        AccountService.Account account = accounts.addAccount("player01", "pass01", accounts.simPhoneNumber);
        account.idCard = "110101199003071233";
        Hg6kwChannelSdk.getInstance().showLogin();
        clickText(authPage(), "手机号一键登录");
        waitFor(() -> lastEvent().startsWith("onLoginResult"));
    }

    /** Runs the main looper until the condition holds; HttpManager's replies arrive there. */
    protected static void waitFor(BooleanSupplier done) throws InterruptedException {
        // MainLooperWait.until keeps running the main looper until done returns true.
        MainLooperWait.until(done);
    }

    /** Lets an answer already on its way arrive and run on the main looper. */
    protected static void answerArrives() throws InterruptedException {
        // The sleep gives a reply still in flight on another thread time to be posted, and one
        // waitFor pass then runs what was posted.
        Thread.sleep(300);
        waitFor(() -> true);
    }

    protected String lastEvent() {
        // Returns an empty string when nothing was recorded, so startsWith and equals checks
        // simply fail instead of throwing.
        return events.isEmpty() ? "" : events.get(events.size() - 1);
    }

    /** The last shown dialog of exactly that class that is still showing, or null. */
    @SuppressWarnings("unchecked")
    protected static <T extends Dialog> T shown(Class<T> type) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // The search starts from the newest dialog and uses exact class equality, so a subclass
        // never matches; shown(Dialog.class) therefore finds only plain Dialog instances.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).getClass() == type && dialogs.get(i).isShowing()) {
                return (T) dialogs.get(i);
            }
        }
        return null;
    }

    /** The one-tap page the auth SDK stand-in shows. */
    protected static Dialog authPage() throws InterruptedException {
        // Relies on exact matching: the one-tap page is a plain Dialog, while the SDK's own
        // dialogs are subclasses.
        waitFor(() -> shown(Dialog.class) != null);
        return shown(Dialog.class);
    }

    @SuppressWarnings("unchecked")
    protected <V extends View> V view(Dialog dialog, String idName) {
        // Ids are looked up by name through ResourceHelper; a missing view fails the assertion
        // with the id name as its message.
        V view = dialog.findViewById(ResourceHelper.getViewId(activity, idName));
        assertNotNull(idName, view);
        return view;
    }

    protected void click(Dialog dialog, String idName) throws InterruptedException {
        view(dialog, idName).performClick();
        // One looper pass makes the click's immediate effects visible, but server replies still
        // need a waitFor with a condition.
        waitFor(() -> true);
    }

    protected void type(Dialog dialog, String idName, String text) {
        ((TextView) view(dialog, idName)).setText(text);
    }

    protected static void clickText(Dialog dialog, String text) throws InterruptedException {
        // The search covers the whole window, including views without a resource id.
        View view = findText(dialog.getWindow().getDecorView(), text);
        assertNotNull(text, view);
        view.performClick();
        waitFor(() -> true);
    }

    protected static View findText(View view, String text) {
        // Depth-first, returning the first match in child order; contentEquals compares the view's
        // CharSequence text directly.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
