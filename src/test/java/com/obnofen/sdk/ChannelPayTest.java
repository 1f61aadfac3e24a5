/*
 * Checks the pay job from Hg6kwChannelSdk.showPay through to the listener. It covers the refusals
 * before init and before login, the pay sheet's channel list and default choice, the event
 * reported for each wallet answer, and the recheck of stored orders at the next start. showPay and
 * choose drive the ChannelPayDialog. Wallet answers come from PayTask.setNextAnswerPaid, or from
 * the started activity's intent followed by onChannelActivityResult. The server's recorded
 * requests and SqlManager's stored order ids show what the SDK asked and what it kept.
 */
package com.obnofen.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alipay.sdk.app.PayTask;
import com.obnofen.sdk.manager.SqlManager;
import com.obnofen.sdk.ui.pay.ChannelPayDialog;
import com.zennerel.extension.payment.models.PayChannel;

import org.junit.Test;

import standin.server.ApiStandInServer;

/** The channel's pay job, from Hg6kwChannelSdk.showPay as the channel plug-in calls it. */
public class ChannelPayTest extends ChannelTestBase {

    /** The argument order of Hg6kwSdk.pay: price, server name and id, role name and id, level, goods, order. */
    private ChannelPayDialog showPay(String cpOrder) throws InterruptedException {
        // The wait ends on either the sheet or a new event, because a refused pay shows no sheet
        // and only reports onResult; the method then returns null.
        int before = events.size();
        Hg6kwChannelSdk.getInstance().showPay("6", "一区", "1", "侠客", "r1", "10", "60元宝", "g60", cpOrder, "ext");
        waitFor(() -> shown(ChannelPayDialog.class) != null || events.size() > before);
        return shown(ChannelPayDialog.class);
    }

    private void choose(ChannelPayDialog dialog, PayChannel channel) {
        RadioGroup group = view(dialog, "radio_group_pay_channels");
        for (int i = 0; i < group.getChildCount(); i++) {
            // Buttons are matched by the PayChannel held in their tag, compared by identity; if no
            // button carries that channel, nothing gets checked.
            if (group.getChildAt(i).getTag() == channel) {
                ((RadioButton) group.getChildAt(i)).setChecked(true);
            }
        }
    }

    @Test
    public void payListsTheOfferedChannelsAndReportsTheWalletsAnswer() throws Exception {
        // Before init, no sheet is shown and the refusal is reported as onResult with code 769.
        assertNull(showPay("cp-0"));
        assertEquals("onResult 769 Sdk初始化未完成", lastEvent());
        initSdk();
        assertNull(showPay("cp-0"));
        assertEquals("onResult 769 账号未登录", lastEvent());

        initAndLogin();
        ChannelPayDialog dialog = showPay("cp-1");
        RadioGroup group = view(dialog, "radio_group_pay_channels");
        // Six channels are listed, and the first one is checked by default, so a confirm with no
        // choice pays through it.
        assertEquals(6, group.getChildCount());
        RadioButton first = (RadioButton) group.getChildAt(0);
        assertEquals(PayChannel.Alipay, first.getTag());
        assertEquals("支付宝", first.getText().toString());
        assertEquals(true, first.isChecked());
        // Opening the sheet asks the server for the pay state under the logged-in username.
        assertEquals("player01", server.lastRequest("sdk.pay.getPayState").get("username"));

        click(dialog, "tv_pay_confirm");
        waitFor(() -> lastEvent().startsWith("onResult"));
        // With no paid answer queued, the wallet's answer is reported as a failure and the sheet
        // closes; the order request carried the cp order id.
        assertEquals("onResult 769 支付不成功", lastEvent());
        assertNull(shown(ChannelPayDialog.class));
        assertEquals("cp-1", server.lastRequest("sdk.pay.getAppOrder").get("cpOrder"));

        // Queues a paid answer for the next pay, which is then reported as onPayResult with its cp
        // order id.
        PayTask.setNextAnswerPaid();
        click(showPay("cp-2"), "tv_pay_confirm");
        waitFor(() -> lastEvent().startsWith("onPayResult"));
        assertEquals("onPayResult cp-2", lastEvent());
    }

    /** An unknown result (771, WeChat app) is asked of the server; closing the sheet cancels. */
    @Test
    public void unknownResultIsAskedOfTheServerAndStoredOrdersAreRecheckedAtInit() throws Exception {
        initAndLogin();
        ChannelPayDialog dialog = showPay("cp-3");
        choose(dialog, PayChannel.IPayNowWeChatApp);
        click(dialog, "tv_pay_confirm");
        // This channel starts an activity for result, and the order id is read from the query of
        // that activity's data URI.
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent wallet = shadowOf(activity).getNextStartedActivityForResult().intent;
        String orderId = wallet.getData().getQueryParameter("order_id");
        // When the activity result comes back, the SDK asks the server's pay query about that
        // order; the server has not marked it paid, so the failure is reported.
        Hg6kwChannelSdk.getInstance().onChannelActivityResult(769, Activity.RESULT_OK, null);
        waitFor(() -> lastEvent().startsWith("onResult"));
        assertEquals("onResult 769 支付失败", lastEvent());
        assertEquals(orderId, server.lastRequest("sdk.pay.query").get("order_id"));

        dialog = showPay("cp-4");
        choose(dialog, PayChannel.IPayNowWeChatApp);
        click(dialog, "tv_pay_confirm");
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        orderId = shadowOf(activity).getNextStartedActivityForResult().intent.getData().getQueryParameter("order_id");
        // Marking the order paid on the server turns the same query into onPayResult.
        server.pay.markPaid(orderId);
        Hg6kwChannelSdk.getInstance().onChannelActivityResult(769, Activity.RESULT_OK, null);
        waitFor(() -> lastEvent().startsWith("onPayResult"));
        assertEquals("onPayResult cp-4", lastEvent());

        // Closing the sheet reports the cancel at once, without any server round trip.
        click(showPay("cp-5"), "iv_close");
        assertEquals("onResult 769 取消支付", lastEvent());

        // A refused Alipay order stays stored; the next start asks the server about it and clears it.
        click(showPay("cp-6"), "tv_pay_confirm");
        waitFor(() -> lastEvent().equals("onResult 769 支付不成功"));
        // The refused order's id is read from local storage so that the checks below can follow
        // it.
        String refused = SqlManager.getInstance().getLastOrderId();
        // A start without network keeps it stored.
        String baseUrl = System.getProperty(ApiStandInServer.BASE_URL_PROPERTY);
        server.stop();
        System.setProperty(ApiStandInServer.BASE_URL_PROPERTY, baseUrl);
        restartChannel();
        initSdk();
        answerArrives();
        // With the query unanswered, the order stays stored.
        assertTrue(SqlManager.getInstance().getLocalStoredOrderIds().contains(refused));
        server.start();
        restartChannel();
        initSdk();
        // Once the server is back, the start queries that exact order id and then empties the
        // stored list.
        waitFor(() -> server.lastRequest("sdk.pay.query") != null
                && refused.equals(server.lastRequest("sdk.pay.query").get("order_id")));
        waitFor(() -> SqlManager.getInstance().getLocalStoredOrderIds().isEmpty());
    }
}
