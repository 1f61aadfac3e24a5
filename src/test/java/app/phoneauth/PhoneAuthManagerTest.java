/*
 * Robolectric test that drives PhoneAuthManager's one-tap auth page on a plain Activity. It checks
 * the page's four ways out and the callback each one fires: the login button, back, and the phone
 * and account sign-in entries. The callback appends one string per call to a shared list, so the
 * final assertion checks both which callbacks fired and their order across every page opened in
 * the test. Each page is opened through open(), which needs initAuthHelper to have run first on
 * the shared singleton.
 */
package app.phoneauth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvatix.extension.phoneauth.common.AuthSDKConfig;
import com.cyvatix.extension.phoneauth.interfaces.PhoneAuthCallback;
import com.zennerel.extension.common.utils.ResourceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PhoneAuthManagerTest {

    /**
     * Filled in callback order. Each test gets a new instance, so the list starts empty.
     */
    private final List<String> events = new ArrayList<>();
    private final PhoneAuthCallback callback = new PhoneAuthCallback() {
        @Override
        public void onTokenFailure(int code, String msg) {
            events.add("failure " + code);
        }

        @Override
        public void onTokenSuccess(String token, String msisdn) {
            // Records the token's length rather than the token itself, so "token 32 null" means a
            // 32-character token and a null number.
            events.add("token " + token.length() + " " + msisdn);
        }

        @Override
        public void onAuthCancel() {
            events.add("cancel");
        }

        @Override
        public void onSignInSwitch(int type) {
            events.add("switch " + type);
        }

        @Override
        public void onServiceNotAvailable() {
            events.add("not available");
        }
    };

    /**
     * Depth-first search for the first TextView whose text contains the given substring. It
     * returns null when nothing under the view matches.
     */
    private static TextView find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Assumes showAuthPage shows its dialog synchronously, because it takes Robolectric's latest
     * dialog right after the call and asserts that it is already showing.
     */
    private Dialog open(Activity activity) {
        PhoneAuthManager.getInstance().showAuthPage(activity, callback);
        Dialog page = ShadowDialog.getLatestDialog();
        assertTrue(page.isShowing());
        return page;
    }

    @Test
    public void pageGivesTokenCancelAndSignInSwitches() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PhoneAuthManager manager = PhoneAuthManager.getInstance();
        manager.initAuthHelper(activity, new AuthSDKConfig.Builder().withChannel(AuthSDKConfig.ALIYUN)
                .withAppSecret("secret").withLogoVisible(true)
                .withUserTreatyUrl("https://t.example").withUserPrivacyUrl("https://p.example").build());
        // The environment check is asserted only after the main looper has run everything the init
        // queued.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(manager.isEnvChecked());

        Dialog page = open(activity);
        View root = page.getWindow().getDecorView();
        assertNotNull(find(root, "本机号码登录"));
        assertNotNull(find(root, "《用户协议》《隐私协议》"));
        find(root, "手机号一键登录").performClick();
        // The login button alone produced exactly one event: a token and no number.
        assertEquals(List.of("token 32 null"), events);
        manager.dismissAuthPage();
        // Dismissal is checked only after idling, so it is allowed to take effect through the
        // looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(page.isShowing());

        page = open(activity);
        page.onBackPressed();
        // Idles 200 ms of looper time, so a dismissal posted with a delay after back also runs
        // before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertFalse(page.isShowing());

        // Each entry is tried on a freshly opened page, because clicking an entry closes the page.
        for (String entry : new String[]{"rv_phone_sign_in", "rv_account_sign_in"}) {
            page = open(activity);
            page.findViewById(ResourceHelper.getViewId(activity, entry)).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(page.isShowing());
        }
        // The whole run in order: back gives cancel, the phone entry gives switch 0, the account
        // entry gives switch 1.
        assertEquals(List.of("token 32 null", "cancel", "switch 0", "switch 1"), events);
    }
}
