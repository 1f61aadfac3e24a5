/*
 * Runs each MergeTT ad kind (banner, native, interstitial, full-screen video) through a load and
 * then a show under Robolectric. Every listener and initialization callback is written as a short
 * string into events, so each test can assert the exact order of calls. Before each test,
 * MergeTTAdapter is initialized with an appId. loadAndShow attaches the shared listener, loads
 * with an adUnitId, drains the main looper and then shows. TTAdSdk.failNextLoad and failNextRender
 * set up a failure for what follows them.
 */
package com.zennerel.extension.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.zennerel.extension.ads.mediation.MediationAd;
import com.zennerel.extension.ads.mediation.MediationAdapter;
import com.zennerel.extension.ads.mediation.callbacks.MediationAdListener;
import com.zennerel.extension.ads.mediation.callbacks.MediationInitializationCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MergeTTAdsTest {

    private final List<String> events = new ArrayList<>();
    private final MediationAdListener listener = new MediationAdListener() {
        @Override
        public void onAdLoaded(MediationAd ad) {
            events.add("loaded");
        }

        @Override
        public void onAdFailedToLoad(int code, String msg) {
            // Only the code reaches the list, so tests check which code the listener receives,
            // e.g. "failed 1539" rather than the SDK's own code.
            events.add("failed " + code);
        }

        @Override
        public void onAdOpened() {
            events.add("opened");
        }

        @Override
        public void onAdClosed() {
            events.add("closed");
        }
    };
    private Activity activity;

    @Before
    public void initializeAdapter() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle params = new Bundle();
        params.putString("appId", "5001");
        // The success callback records "init", which is why every expected list in this class
        // begins with it.
        new MergeTTAdapter().initialize(activity, params, new MediationInitializationCallback() {
            @Override
            public void onSuccess(MediationAdapter adapter) {
                events.add("init");
            }

            @Override
            public void onFailure(String msg) {
                events.add("init failed");
            }
        });
    }

    private <T extends MediationAd> T loadAndShow(T ad) {
        ad.setAdListener(listener);
        Bundle params = new Bundle();
        params.putString("adUnitId", "unit-1");
        ad.loadAd(activity, params);
        // Draining the main looper lets results posted there reach the listener before showAd
        // runs; otherwise show would act on an ad not yet reported as loaded.
        shadowOf(Looper.getMainLooper()).idle();
        ad.showAd(activity);
        return ad;
    }

    /**
     * Banner and native hand over their view when loaded; interstitial and full-screen open, then
     * close, and are used up.
     */
    @Test
    public void eachKindLoadsAndShowsThroughTheTTSdk() {
        assertNotNull(loadAndShow(new MergeTTBannerAd()).getBannerView());
        assertNotNull(loadAndShow(new MergeTTNativeAd()).getNativeAdView());
        assertFalse(loadAndShow(new MergeTTInterstitialAd()).isAdLoaded());
        assertFalse(loadAndShow(new MergeTTFullScreenVideoAd()).isAdLoaded());
        // Traced: init, then banner loaded, native loaded, interstitial loaded/opened/closed,
        // full-screen loaded/opened/closed; showing banner and native adds no opened or closed.
        assertEquals(List.of("init", "loaded", "loaded", "loaded", "opened", "closed", "loaded", "opened", "closed"),
                events);
    }

    @Test
    public void aFailedLoadIsReportedAs1539() {
        // The SDK fails with 20001, yet the listener gets 1539, and the following showAd records
        // nothing more.
        TTAdSdk.failNextLoad(20001, "no ad");
        loadAndShow(new MergeTTBannerAd());
        assertEquals(List.of("init", "failed 1539"), events);
    }

    /** An express ad that fails to render is a failed load, and is not shown. */
    @Test
    public void aFailedRenderIsAFailedLoad() {
        TTAdSdk.failNextRender(40001, "render failed");
        assertFalse(loadAndShow(new MergeTTBannerAd()).isAdLoaded());
        // Set up again before the second ad, because each call arms one render failure; both ads
        // then end as "failed 1539".
        TTAdSdk.failNextRender(40001, "render failed");
        assertFalse(loadAndShow(new MergeTTInterstitialAd()).isAdLoaded());
        assertEquals(List.of("init", "failed 1539", "failed 1539"), events);
    }
}
