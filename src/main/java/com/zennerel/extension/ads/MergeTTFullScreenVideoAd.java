/*
 * Loads and shows one TT full-screen video ad through the mediation full-screen base class. loadAd
 * creates a TTAdNative from the activity, checks the ad unit id, maps orientation and image size
 * into an AdSlot, and starts an asynchronous load. The load callback stores the ad, attaches the
 * interaction listener and reports onAdLoaded at once, with no render step. showAd plays the
 * stored ad or reports onError, and onAdClose clears the stored ad, so each load serves one
 * showing.
 */
package com.zennerel.extension.ads;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.zennerel.extension.ads.mediation.MediationFullScreenVideoAd;

public class MergeTTFullScreenVideoAd extends MediationFullScreenVideoAd {
    /**
     * Non-null from a successful load until the ad is closed; isAdLoaded is just this null test.
     */
    private TTFullScreenVideoAd mTtFullScreenVideoAd;
    /**
     * Recreated on every loadAd call, before the id is checked.
     */
    private TTAdNative mTTAdNative;
    private TTAdManager mTTAdManager;

    @Override
    public void loadAd(@NonNull Activity activity, Bundle params) {
        // A null bundle is replaced by an empty one, so every key takes its default, adUnitId ends
        // up null, and the load fails at the check below with 1538.
        if (params == null) {
            params = new Bundle();
        }
        mTTAdManager = TTAdSdk.getAdManager();
        mTTAdNative = mTTAdManager.createAdNative(activity);

        String adUnitId = params.getString("adUnitId");

        // Width and height default to 1080 by 1920 and go to setImageAcceptedSize.
        int orientationParam = params.getInt("orientation", 0);
        int imageWidth = params.getInt("width", 1080);
        int imageHeight = params.getInt("height", 1920);

        if (TextUtils.isEmpty(adUnitId)) {
            log("TT fullScreenVideoAd adUnitId为空");
            super.onAdFailedToLoad(1538, "TT fullScreenVideoAd adUnitId为空");
            return;
        }

        // 将 orientation 参数映射为 SDK 的方向值
        int orientation = orientationParam == 0 ? 1 : 2;
        // orientation is 1 only when the parameter is 0, which is the default; any other value,
        // such as 1, gives 2. The express view size stays fixed at 500 by 500 whatever width and
        // height say.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adUnitId)
                .setExpressViewAcceptedSize(500, 500)
                .setOrientation(orientation)
                .setImageAcceptedSize(imageWidth, imageHeight)
                .setSupportDeepLink(true)
                .build();

        // The result comes back on the load callback after loadAd has returned.
        mTTAdNative.loadFullScreenVideoAd(adSlot, new MergeTTFullScreenVideoAdLoadCallback());
    }

    @Override
    public boolean isAdLoaded() {
        return mTtFullScreenVideoAd != null;
    }

    @Override
    public void showAd(@NonNull Activity activity, Bundle params) {
        // Showing before a load completes, or after a close, ends in onError rather than an
        // exception.
        if (isAdLoaded()) {
            log("TT fullScreenVideoAd 穿山甲全屏广告开始展示");
            mTtFullScreenVideoAd.showFullScreenVideoAd(activity);
        } else {
            log("TT fullScreenVideoAd 穿山甲全屏广告未加载成功");
            super.onError("穿山甲全屏广告未加载成功");
        }
    }

    /**
     * Restricted to tests; it defers to the base class.
     */
    @RestrictTo(RestrictTo.Scope.TESTS)
    @Override
    public void showAd(@NonNull Activity activity) {
        super.showAd(activity);
    }

    class MergeTTFullScreenVideoAdLoadCallback implements TTAdNative.FullScreenVideoAdListener {
        @Override
        public void onError(int code, String msg) {
            log(String.format("TT fullScreenVideoAd 加载失败，错误码：%s，%s", code, msg));
            MergeTTFullScreenVideoAd.super.onAdFailedToLoad(1539,
                    String.format("TT fullScreenVideoAd 加载失败，错误码：%s，%s", code, msg));
        }

        @Override
        public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
            // A null ad from the SDK is treated like a load error, with code 1539.
            if (ttFullScreenVideoAd == null) {
                log("TT fullScreenVideoAd 加载失败，ttFullScreenVideoAd == null");
                MergeTTFullScreenVideoAd.super.onAdFailedToLoad(1539,
                        "TT fullScreenVideoAd 加载失败，ttFullScreenVideoAd == null");
                return;
            }
            mTtFullScreenVideoAd = ttFullScreenVideoAd;

            // The listener is attached before onAdLoaded, so it is already in place if showAd is
            // called in reaction to that event.
            mTtFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new MergeTTFullScreenVideoAdInteractionCallback());

            MergeTTFullScreenVideoAd.super.onAdLoaded(MergeTTFullScreenVideoAd.this);
        }

        /**
         * Caching events are ignored: the ad counts as loaded as soon as the load callback
         * delivers it.
         */
        @Override
        public void onFullScreenVideoCached() {

        }

        @Override
        public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {

        }
    }

    class MergeTTFullScreenVideoAdInteractionCallback implements TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {

        @Override
        public void onAdShow() {
            MergeTTFullScreenVideoAd.super.onAdOpened();
        }

        /**
         * A tap on the video bar is the only click that is forwarded.
         */
        @Override
        public void onAdVideoBarClick() {
            MergeTTFullScreenVideoAd.super.onAdClicked();
        }

        @Override
        public void onAdClose() {
            // The ad is used once, so it no longer counts as loaded.
            mTtFullScreenVideoAd = null;
            MergeTTFullScreenVideoAd.super.onAdClosed();
        }

        /**
         * Completion and skip are not forwarded; only show, click and close reach the mediation
         * layer.
         */
        @Override
        public void onVideoComplete() {

        }

        @Override
        public void onSkippedVideo() {

        }
    }
}
