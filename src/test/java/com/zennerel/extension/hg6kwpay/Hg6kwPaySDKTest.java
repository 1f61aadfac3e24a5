/*
 * Runs Hg6kwPaySDK payments end to end under Robolectric against ApiStandInServer, driving the
 * real pay dialog through its views. setUp starts the server, initializes the SDK (which re-checks
 * stored orders) and waits until no stored order ids remain; tearDown stops the server. pay()
 * places a fixed 6.00 order and waits for a newly shown InAppPayDialog, and choose() clicks the
 * channel row tagged with a PayChannel and then confirms. Every PaymentCallback result is appended
 * to results as "ok <orderId>" or "fail <message>", and tests wait with MainLooperWait.until on
 * results.size().
 */
package com.zennerel.extension.hg6kwpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.ipaynow.plugin.api.IpaynowPlugin;
import com.zennerel.extension.common.utils.ResourceHelper;
import com.zennerel.extension.hg6kwpay.manager.PaymentManager;
import com.zennerel.extension.hg6kwpay.manager.SqlManager;
import com.zennerel.extension.hg6kwpay.opensdk.Hg6kwPaySDK;
import com.zennerel.extension.hg6kwpay.opensdk.callbacks.PaymentCallback;
import com.zennerel.extension.hg6kwpay.ui.iap.InAppPayDialog;
import com.zennerel.extension.net.MainLooperWait;
import com.zennerel.extension.payment.models.PayChannel;
import com.zennerel.extension.payment.ui.AppPayLauncherWebDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import standin.server.ApiStandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class Hg6kwPaySDKTest {

    /**
     * One entry per finished payment, in arrival order; the tests read it by index.
     */
    private final List<String> results = new ArrayList<>();
    private final PaymentCallback callback = new PaymentCallback() {
        @Override
        public void onSuccess(String orderId) {
            results.add("ok " + orderId);
        }

        @Override
        public void onFailure(String message) {
            results.add("fail " + message);
        }
    };
    private ApiStandInServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // Started before init so that init's stored-order checks reach it.
        server = new ApiStandInServer().start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Hg6kwPaySDK.getInstance().init(activity, "1001", "key");
        // Orders an earlier test left stored are re-checked (and dropped) at init.
        MainLooperWait.until(() -> SqlManager.getInstance().getLocalStoredOrderIds().isEmpty());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static <T extends Dialog> T showing(Class<T> type) {
        // Walks newest first and takes the latest dialog of the type that is still showing, so an
        // earlier dismissed dialog is skipped; returns null if none matches.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (type.isInstance(shown.get(i)) && shown.get(i).isShowing()) {
                return type.cast(shown.get(i));
            }
        }
        return null;
    }

    private <T extends View> T view(Dialog dialog, String id) {
        return dialog.findViewById(ResourceHelper.getViewId(activity, id));
    }

    /** Orders 6.00 as the channel plug-in does (its argument order) and waits for the pay dialog. */
    private InAppPayDialog pay() throws InterruptedException {
        // Remembers the dialog already on screen, so the wait ends only when a new one appears and
        // not on the previous order's dialog.
        InAppPayDialog before = showing(InAppPayDialog.class);
        // Arguments follow the plug-in's order: "user1" shows as the account, "6.00" as the price
        // "6.00元", "Gold" as the product name, and "cp1" reaches the server as cpOrder.
        Hg6kwPaySDK.getInstance().pay("coop", "user1", "6.00", "1", "S1", "r1", "Hero", "10",
                "g1", "Gold", "cp1", "ext", callback);
        MainLooperWait.until(() -> showing(InAppPayDialog.class) != null && showing(InAppPayDialog.class) != before);
        return showing(InAppPayDialog.class);
    }

    private void choose(InAppPayDialog dialog, PayChannel channel) {
        RadioGroup group = dialog.findViewById(ResourceHelper.getViewId(activity, "radio_group_pay_channels"));
        for (int i = 0; i < group.getChildCount(); i++) {
            // Tags are compared by identity with the enum constant; the matching row is clicked
            // before confirm is pressed.
            if (group.getChildAt(i).getTag() == channel) {
                group.getChildAt(i).performClick();
            }
        }
        view(dialog, "tv_pay_confirm").performClick();
    }

    @Test
    public void paysThroughTheDialogWithTheWalletStandIns() throws Exception {
        InAppPayDialog dialog = pay();
        assertEquals("user1", this.<TextView>view(dialog, "tv_pay_account").getText().toString());
        assertEquals("Gold", this.<TextView>view(dialog, "tv_product_name").getText().toString());
        assertEquals("6.00元", this.<TextView>view(dialog, "tv_price").getText().toString());
        RadioGroup group = dialog.findViewById(ResourceHelper.getViewId(activity, "radio_group_pay_channels"));
        // Six channel rows, with Alipay first.
        assertEquals(6, group.getChildCount());
        assertEquals("支付宝", ((TextView) group.getChildAt(0)).getText().toString());

        // Without a paid answer set up, Alipay ends in "fail 支付不成功"; the server's last getAppOrder
        // request carries payChannel "ali" and cpOrder "cp1", and the dialog has closed.
        choose(dialog, PayChannel.Alipay);
        MainLooperWait.until(() -> results.size() == 1);
        assertEquals("fail 支付不成功", results.get(0));
        assertEquals("ali", server.lastRequest("sdk.pay.getAppOrder").get("payChannel"));
        assertEquals("cp1", server.lastRequest("sdk.pay.getAppOrder").get("cpOrder"));
        assertFalse(dialog.isShowing());

        // With the next answer set as paid, success reports the newest order id from
        // PaymentManager.
        PayTask.setNextAnswerPaid();
        choose(pay(), PayChannel.Alipay);
        MainLooperWait.until(() -> results.size() == 2);
        assertEquals("ok " + PaymentManager.getInstance().getLastOrderId(), results.get(1));

        IpaynowPlugin.setNextAnswerPaid();
        choose(pay(), PayChannel.IPayNowAlipayApp);
        MainLooperWait.until(() -> results.size() == 3);
        assertEquals("ok " + PaymentManager.getInstance().getLastOrderId(), results.get(2));

        // Closing reports "fail 取消支付" at once, as the click itself records it without any wait.
        view(pay(), "iv_close").performClick();
        assertEquals("fail 取消支付", results.get(3));
    }

    /** H5 cashiers hand over to the wallet; its unknown result (771) is settled by sdk.pay.query. */
    @Test
    public void h5WalletResultsAreCheckedWithTheServer() throws Exception {
        // Parallel arrays: entry 0 is WeChat H5 with the weixin URL and request code 770; entry 1
        // is IPayNowAlipayH5 with the alipays URL and request code 771.
        String[] redirects = {"weixin://wap/pay?prepay=1", "alipays://platformapi/startapp?o=1"};
        PayChannel[] channels = {PayChannel.WeChat, PayChannel.IPayNowAlipayH5};
        int[] requestCodes = {770, 771};
        for (int i = 0; i < 2; i++) {
            choose(pay(), channels[i]);
            MainLooperWait.until(() -> showing(AppPayLauncherWebDialog.class) != null);
            WebView web = showing(AppPayLauncherWebDialog.class).findViewById(ResourceHelper.getViewId(activity, "web_view"));
            String orderId = PaymentManager.getInstance().getLastOrderId();
            // The cashier page URL must carry this order's id.
            assertTrue(shadowOf(web).getLastLoadedUrl().contains("order_id=" + orderId));
            // Calling the page's WebViewClient with the wallet URL makes the SDK start an activity
            // for result with that entry's request code.
            shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, redirects[i]);
            assertEquals(requestCodes[i], shadowOf(activity).getNextStartedActivityForResult().requestCode);
            if (i == 1) {
                // Only the second order is marked paid, so sdk.pay.query settles it as ok, while
                // the first ends "fail 支付失败" despite RESULT_OK.
                assertTrue(server.pay.markPaid(orderId));
            }
            Hg6kwPaySDK.getInstance().onActivityResult(requestCodes[i], Activity.RESULT_OK, null);
            // A copy is needed because the lambda requires an effectively final value.
            final int count = i + 1;
            MainLooperWait.until(() -> results.size() == count);
            assertEquals(orderId, server.lastRequest("sdk.pay.query").get("order_id"));
        }
        assertEquals("fail 支付失败", results.get(0));
        assertEquals("ok " + server.lastRequest("sdk.pay.query").get("order_id"), results.get(1));
        // Both orders leave the local store once the query has settled them.
        assertTrue(SqlManager.getInstance().getLocalStoredOrderIds().isEmpty());
    }

    @Test
    public void storedOrdersAreCheckedAtInitAndAFailedOrderIsReported() throws Exception {
        // The WeChat app is opened and the process ends before any result: the order stays stored.
        choose(pay(), PayChannel.IPayNowWeChatApp);
        MainLooperWait.until(() -> shadowOf(activity).getNextStartedActivityForResult() != null);
        String orderId = PaymentManager.getInstance().getLastOrderId();
        assertEquals(List.of(orderId), SqlManager.getInstance().getLocalStoredOrderIds());
        // A start without network keeps it for the next start.
        String baseUrl = System.getProperty(ApiStandInServer.BASE_URL_PROPERTY);
        server.stop();
        System.setProperty(ApiStandInServer.BASE_URL_PROPERTY, baseUrl);
        Hg6kwPaySDK.getInstance().init(activity, "1001", "key");
        // The sleep and idle let that failed check finish; the order must stay stored.
        Thread.sleep(300);
        MainLooperWait.until(() -> true);
        assertEquals(List.of(orderId), SqlManager.getInstance().getLocalStoredOrderIds());
        server = new ApiStandInServer().start();
        // With a new server, init queries the order and drops it; results stays empty, so these
        // checks never reach the game's callback.
        Hg6kwPaySDK.getInstance().init(activity, "1001", "key");
        MainLooperWait.until(() -> SqlManager.getInstance().getLocalStoredOrderIds().isEmpty());
        assertEquals(orderId, server.lastRequest("sdk.pay.query").get("order_id"));
        assertTrue(results.isEmpty());

        // When sdk.pay.getAppOrder fails, the game gets a failed result for the order.
        InAppPayDialog dialog = pay();
        // Stopped after the dialog is up, so getAppOrder fails on confirm; the game gets a "fail "
        // result and the dialog closes.
        server.stop();
        choose(dialog, PayChannel.Alipay);
        MainLooperWait.until(() -> results.size() == 1);
        assertTrue(results.get(0).startsWith("fail "));
        assertFalse(dialog.isShowing());
    }
}
