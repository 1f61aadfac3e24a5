/*
 * loadAd builds an AdSlot from the parameter bundle and asks the ad SDK for a rewarded video. The
 * load callback stores the returned ad, attaches the interaction callback and reports onAdLoaded,
 * or else reports onAdFailedToLoad. showAd plays the stored ad, and the interaction callback turns
 * the SDK's show, click, close and reward events into MediationAd events. Close clears the stored
 * ad, so a new loadAd is needed before the next show.
 */
package com.zennerel.extension.ads;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.zennerel.extension.ads.mediation.MediationRewardVideoAd;

/**
 * Rewarded video ad. It counts as loaded as soon as the SDK hands over an ad object; the reward is
 * reported when the SDK says the view earned it.
 */
public class MergeTTRewardVideoAd extends MediationRewardVideoAd {
    /**
     * The one loaded ad: non-null means loaded; it is set by the load callback and cleared on
     * close.
     */
    private TTRewardVideoAd mTtRewardVideoAd;

    @Override
    public void loadAd(@NonNull Activity activity, Bundle params) {
        // A null bundle is replaced so the getters below fall back to their defaults.
        if (params == null) {
            params = new Bundle();
        }
        // A new TTAdNative is made for each load, from the activity passed in.
        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(activity);

        // The keys read are adUnitId with no default, plus orientation, width and height, which
        // default to 0, 1080 and 1920 when absent.
        String adUnitId = params.getString("adUnitId");
        int orientationParam = params.getInt("orientation", 0);
        int imageWidth = params.getInt("width", 1080);
        int imageHeight = params.getInt("height", 1920);

        // Without a unit id no request is made, and the failure is reported at once with code
        // 1538.
        if (TextUtils.isEmpty(adUnitId)) {
            log("TT rewardVideoAd adUnitId为空");
            super.onAdFailedToLoad(1538, "TT rewardVideoAd adUnitId为空");
            return;
        }

        // Orientation 0 becomes 1, and any other value becomes 2, as for the full-screen video.
        int orientation = orientationParam == 0 ? 1 : 2;
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adUnitId)
                .setOrientation(orientation)
                .setImageAcceptedSize(imageWidth, imageHeight)
                .setSupportDeepLink(true)
                .build();

        // The result arrives later in MergeTTRewardVideoAdLoadCallback; a load that succeeds
        // replaces any ad still stored.
        ttAdNative.loadRewardVideoAd(adSlot, new MergeTTRewardVideoAdLoadCallback());
    }

    @Override
    public boolean isAdLoaded() {
        return mTtRewardVideoAd != null;
    }

    @Override
    public void showAd(@NonNull Activity activity, Bundle params) {
        // With no ad loaded, onError is reported instead of showing anything.
        if (isAdLoaded()) {
            log("TT rewardVideoAd 激励视频开始展示");
            // Events from this show reach the listener set in onRewardVideoAdLoad.
            mTtRewardVideoAd.showRewardVideoAd(activity);
        } else {
            log("TT rewardVideoAd 激励视频未加载成功");
            super.onError("激励视频未加载成功");
        }
    }

    class MergeTTRewardVideoAdLoadCallback implements TTAdNative.RewardVideoAdListener {
        @Override
        public void onError(int code, String msg) {
            // The SDK's own code and message go into the text, while the code reported to the
            // listener is 1539.
            log(String.format("TT rewardVideoAd 加载失败，错误码：%s，%s", code, msg));
            MergeTTRewardVideoAd.super.onAdFailedToLoad(1539,
                    String.format("TT rewardVideoAd 加载失败，错误码：%s，%s", code, msg));
        }

        @Override
        public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
            // A null ad is reported as a failure with the same code 1539, and mTtRewardVideoAd
            // keeps its earlier value.
            if (ttRewardVideoAd == null) {
                log("TT rewardVideoAd 加载失败，ttRewardVideoAd == null");
                MergeTTRewardVideoAd.super.onAdFailedToLoad(1539,
                        "TT rewardVideoAd 加载失败，ttRewardVideoAd == null");
                return;
            }
            mTtRewardVideoAd = ttRewardVideoAd;

            // The listener is set before onAdLoaded so that a show started from within onAdLoaded
            // still sends its events here.
            mTtRewardVideoAd.setRewardAdInteractionListener(new MergeTTRewardVideoAdInteractionCallback());

            // The adapter itself is passed, so the caller receives the object it will later call
            // showAd on.
            MergeTTRewardVideoAd.super.onAdLoaded(MergeTTRewardVideoAd.this);
        }
    }

    /**
     * Maps SDK events one to one: show to onAdOpened, bar click to onAdClicked, close to
     * onAdClosed and a verified reward to onRewarded.
     */
    class MergeTTRewardVideoAdInteractionCallback implements TTRewardVideoAd.RewardAdInteractionListener {

        @Override
        public void onAdShow() {
            MergeTTRewardVideoAd.super.onAdOpened();
        }

        @Override
        public void onAdVideoBarClick() {
            MergeTTRewardVideoAd.super.onAdClicked();
        }

        @Override
        public void onAdClose() {
            // The ad is used once, so it no longer counts as loaded.
            mTtRewardVideoAd = null;
            MergeTTRewardVideoAd.super.onAdClosed();
        }

        @Override
        public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
            // An unverified reward sends nothing, and the amount and name are not passed on.
            if (rewardVerify) {
                MergeTTRewardVideoAd.super.onRewarded();
            }
        }

        /**
         * Completion and skip are not forwarded; the reward and the close carry the outcome.
         */
        @Override
        public void onVideoComplete() {

        }

        @Override
        public void onSkippedVideo() {

        }
    }
}
