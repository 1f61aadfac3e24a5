/*
 * Checks how MergeManager turns a channel's login JSON into callbacks on the listener set on the
 * MergeSdk singleton before each test. The listener logs every callback as a string in heard, so
 * one assertion sees both order and content.
 */
package com.zennerel.sdk;

import static org.junit.Assert.assertEquals;

import com.zennerel.sdk.interfaces.IMergeListener;
import com.zennerel.sdk.manager.MergeManager;
import com.zennerel.sdk.models.MergeUserResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Rules of the merge layer, seen by a listener in the game's place.
 */
@RunWith(RobolectricTestRunner.class)
public class MergeRulesTest {

    private final List<String> heard = new ArrayList<>();

    @Before
    public void listen() {
        MergeSdk.getInstance().setSdkListener(new IMergeListener() {
            public void onInit() {
                heard.add("init");
            }

            public void onLoginResult(MergeUserResult r) {
                heard.add("login " + r.getUserId() + " " + r.getSdkUserName() + " " + r.getToken());
            }

            public void onSubmitRoleInfoResult(String msg) {
                heard.add("role " + msg);
            }

            public void onPayResult(String orderId) {
                heard.add("paid " + orderId);
            }

            public void onExitResult() {
                heard.add("exit");
            }

            public void onLogout() {
                heard.add("logout");
            }

            public void onResult(int code, String msg) {
                heard.add("result " + code);
            }
        });
    }

    @Test
    public void loginIsReadFromTheChannelAccountAndUnreadableJsonGives404105() {
        MergeManager manager = MergeManager.getInstance();
        // uid, userName and token become getUserId, getSdkUserName and getToken; sid does not
        // appear in the result.
        manager.onLoginResult("{\"uid\":\"100001\",\"userName\":\"player\",\"token\":\"t-1\",\"sid\":\"s\"}");
        // Unparseable text, null and JSON without a token each give onResult(404105) instead of a
        // login.
        manager.onLoginResult("not json");
        manager.onLoginResult(null);
        manager.onLoginResult("{\"uid\":\"100001\",\"userName\":\"player\"}");
        assertEquals(Arrays.asList("login 100001 player t-1", "result 404105", "result 404105", "result 404105"), heard);
    }
}
