/*
 * Drives PayStrategyContext with one order per case and checks which strategy handles it, using
 * Robolectric to inspect started activities and shown dialogs. The shared callback records "768"
 * on success or the failure's pay state in results, so the tests assert the order of outcomes.
 * setUp runs init with a fresh activity before each test, and execute builds an order, runs it and
 * idles the main looper so that posted callbacks complete. The tests cover routing by channel and
 * referrer, activity results, re-init, H5 dialog loading, launch failures and PayChannel's
 * properties.
 */
package com.zennerel.extension.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.webkit.WebView;

import com.zennerel.extension.common.utils.ResourceHelper;
import com.zennerel.extension.payment.callback.PayStrategyCallback;
import com.zennerel.extension.payment.models.OrderInfo;
import com.zennerel.extension.payment.models.PayChannel;
import com.zennerel.extension.payment.ui.AppPayLauncherWebDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PayStrategyContextTest {

    /**
     * Shared by every execute call in a test, so assertions compare whole sequences.
     */
    private final List<String> results = new ArrayList<>();
    private final PayStrategyCallback callback = new PayStrategyCallback() {
        @Override
        public void onSuccess() {
            // "768" is only this test's marker for success; failures store the pay state they
            // receive.
            results.add("768");
        }

        @Override
        public void onFailure(int payState, String errorMsg) {
            results.add(String.valueOf(payState));
        }
    };
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // init must come before execute; the first test shows that a later init drops the
        // strategies and the orders they hold.
        PayStrategyContext.init(activity);
    }

    private void execute(PayChannel channel, String payUrl, String payData, String referrer) {
        OrderInfo order = new OrderInfo.Builder().withUserName("u").withPrice("6").build();
        order.setPayChannel(channel);
        order.setPayUrl(payUrl);
        order.setPayData(payData);
        order.setReferrer(referrer);
        PayStrategyContext.execute(activity, order, callback);
        // Strategies may post their callback to the main looper, so idling makes results complete
        // before any assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void picksTheStrategyByChannelAndReferrerElse769() {
        // InApp matches no strategy here and is expected to fall through to 769.
        execute(PayChannel.InApp, "", "", "");
        assertEquals(List.of("769"), results);

        // WeChat app: the wallet opens with 769; its result is unknown (771) when an order is stored.
        execute(PayChannel.IPayNowWeChatApp, "weixin://wap/pay?o=1", "", "");
        // The WeChat-app strategy starts the weixin URL for a result under request code 769.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(769, started.requestCode);
        assertEquals("weixin://wap/pay?o=1", started.intent.getDataString());
        // Per the expected list, the result for stored order "o1" reports 771, and the one with an
        // empty order id reports 769.
        PayStrategyContext.onActivityResult("o1", 769, Activity.RESULT_CANCELED, null);
        PayStrategyContext.onActivityResult("", 769, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("769", "771", "769"), results);

        // init builds new strategies: the old one's order gets no second answer.
        PayStrategyContext.init(activity);
        PayStrategyContext.onActivityResult("o1", 769, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        // Three entries means the result after init reached no callback.
        assertEquals(3, results.size());

        // WeChat with a referrer: the H5 cashier loads in the launcher dialog with that Referer.
        execute(PayChannel.WeChat, "https://cashier.example/pay?o=2", "", "https://game.example");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AppPayLauncherWebDialog);
        // The view id is looked up by name through ResourceHelper, so the dialog layout must
        // define web_view.
        WebView web = dialog.findViewById(ResourceHelper.getViewId(activity, "web_view"));
        assertEquals("https://cashier.example/pay?o=2", shadowOf(web).getLastLoadedUrl());
        assertEquals("https://game.example", shadowOf(web).getLastAdditionalHttpHeaders().get("Referer"));
    }

    @Test
    public void launchFailuresAreReportedAs769() {
        // IPayNow Alipay H5 starts the wallet once, for result 771.
        execute(PayChannel.IPayNowAlipayH5, "https://cashier.example/alipay?o=3", "", "");
        Dialog dialog = ShadowDialog.getLatestDialog();
        WebView web = dialog.findViewById(ResourceHelper.getViewId(activity, "web_view"));
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "alipays://platformapi/startapp?o=3");
        assertEquals(771, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        // One plain activity start follows the for-result one, and the null after it proves no
        // further launches.
        assertNotNull(shadowOf(activity).getNextStartedActivity());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The launcher dialog is dismissed once the wallet has been started.
        assertFalse(dialog.isShowing());

        // A WeChat app launch with no wallet, and an IPayNow plug-in error, each report 769.
        shadowOf(activity.getApplication()).checkActivities(true);
        execute(PayChannel.WeChat, "weixin://wap/pay?o=4", "", "");
        execute(PayChannel.IPayNowAlipayApp, "", "", "");
        // Only these two failures are recorded, so the Alipay H5 flow above added nothing to
        // results.
        assertEquals(List.of("769", "769"), results);
    }

    @Test
    public void channelFamiliesAndShortValues() {
        // For every channel, the value is at most four characters and the WeChat and Alipay flags
        // must match the enum name. Channels in neither family skip the display-name check.
        for (PayChannel channel : PayChannel.values()) {
            assertTrue(channel.getValue().length() <= 4);
            boolean wechat = channel.name().contains("WeChat");
            boolean alipay = channel.name().contains("Alipay");
            assertEquals(wechat, channel.isWechatChannel());
            assertEquals(alipay, channel.isAlipayChannel());
            if (wechat || alipay) {
                assertEquals(wechat ? "微信支付" : "支付宝", channel.getName());
            }
        }
    }
}
