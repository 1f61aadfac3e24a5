/*
 * Loads and shows one TT interaction express ad as a mediation interstitial. loadAd checks the ad
 * unit id, builds an AdSlot and requests an express interaction ad. The load callback releases any
 * earlier ad, keeps the first new one, attaches the interaction listener and renders it;
 * onRenderSuccess then reports onAdLoaded. Dismissal and render failure both go through destroy,
 * which clears the field isAdLoaded tests, so each showing needs a fresh load.
 */
package com.zennerel.extension.ads;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTInteractionAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.zennerel.extension.ads.mediation.MediationInterstitialAd;

import java.util.List;
import java.util.Locale;

public class MergeTTInterstitialAd extends MediationInterstitialAd {
    /**
     * The field read by isAdLoaded, showAd and destroy; it is set from the first ad of a load and
     * cleared by destroy.
     */
    private TTNativeExpressAd mTTNativeExpressAd;
    private TTInteractionAd mTTInteractionAd;
    /**
     * Created anew on every loadAd call.
     */
    private TTAdNative mTTAdNative;

    @Override
    public void loadAd(@NonNull final Activity activity, Bundle params) {
        // With an empty bundle every key takes its default and adUnitId is null, so the load fails
        // with 1538.
        if (params == null) {
            params = new Bundle();
        }

        mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity);

        String adUnitId = params.getString("adUnitId");
        int orientationParam = params.getInt("orientation", 0);
        int imageWidth = params.getInt("width", 1080);
        int imageHeight = params.getInt("height", 1920);


        if (TextUtils.isEmpty(adUnitId)) {
            log("TT interstitialAd adUnitId为空");
            super.onAdFailedToLoad(1538, "TT interstitialAd adUnitId为空");
            return;
        }

        // 将 orientation 参数映射为 SDK 的方向值
        int orientation = orientationParam == 0 ? 1 : 2;
        // orientation is 1 for the default parameter 0 and 2 for anything else. Image size
        // defaults to 1080 by 1920, and the express size is fixed at 500 by 500.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adUnitId)
                .setOrientation(orientation)
                .setImageAcceptedSize(imageWidth, imageHeight)
                .setExpressViewAcceptedSize(500, 500)
                .setSupportDeepLink(true)
                .build();

        // Asynchronous; the outcome arrives on MergeTTInterstitialExpressAdLoadCallback.
        mTTAdNative.loadInteractionExpressAd(adSlot, new MergeTTInterstitialExpressAdLoadCallback());
    }

    @Override
    public boolean isAdLoaded() {
        // The field is set before rendering starts, so this already reads true between the load
        // callback and onRenderSuccess.
        return mTTNativeExpressAd != null;
    }

    @Override
    public void showAd(@NonNull Activity activity, Bundle params) {
        // With nothing loaded, the call returns with no callback at all.
        if (isAdLoaded()) {
            mTTNativeExpressAd.showInteractionExpressAd(activity);
        }
    }

    @Override
    public void destroy(Activity activity) {
        // The activity argument is not read, which is why the callbacks below can call
        // destroy(null).
        if (mTTNativeExpressAd != null) {
            mTTNativeExpressAd.destroy();
            mTTNativeExpressAd = null;
        }
    }

    class MergeTTInterstitialExpressAdLoadCallback implements TTAdNative.NativeExpressAdListener {
        @Override
        public void onError(int code, String msg) {
            // Locale.CHINA fixes how the log line formats the code; the text passed on uses the
            // default locale.
            log(String.format(Locale.CHINA, "TT interstitialAd 加载失败，错误码：%d，%s", code, msg));
            MergeTTInterstitialAd.super.onAdFailedToLoad(1539,
                    String.format("TT interstitialAd 加载失败，错误码：%d，%s", code, msg));
        }

        @Override
        public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
            if (ads == null || ads.isEmpty()) {
                // A null or empty list fails with 1539 and leaves any earlier ad in place, since
                // destroy runs only after this check.
                MergeTTInterstitialAd.super.onAdFailedToLoad(1539,
                        String.format("TT interstitialAd 加载失败，广告列表为空"));
                return;
            }

            // Only the first ad in the list is used. An ad from an earlier load is released first.
            destroy(null);
            mTTNativeExpressAd = ads.get(0);

            mTTNativeExpressAd.setExpressInteractionListener(new MergeTTInterstitialExpressAdInteractionCallback());
            // onAdLoaded fires from onRenderSuccess once a view exists; a render failure is a load
            // failure.
            mTTNativeExpressAd.render();
        }
    }


    class MergeTTInterstitialExpressAdInteractionCallback implements TTNativeExpressAd.AdInteractionListener {
        @Override
        public void onAdDismiss() {
            // Dismissal is reported as a close. The ad is used once, so it no longer counts as
            // loaded.
            destroy(null);
            // destroy runs first, so anything that checks isAdLoaded inside onAdClosed already
            // sees false.
            MergeTTInterstitialAd.super.onAdClosed();
        }

        @Override
        public void onAdClicked(View view, int type) {
            MergeTTInterstitialAd.super.onAdClicked();
        }

        @Override
        public void onAdShow(View view, int type) {
            MergeTTInterstitialAd.super.onAdOpened();
        }

        @Override
        public void onRenderFail(View view, String msg, int code) {
            log(String.format("TT interstitialAd 渲染失败，错误码：%s，%s", code, msg));
            // Clearing the ad first means isAdLoaded is already false when the failure is
            // reported.
            destroy(null);
            MergeTTInterstitialAd.super.onAdFailedToLoad(1539,
                    String.format("TT interstitialAd 渲染失败，错误码：%s，%s", code, msg));
        }

        @Override
        public void onRenderSuccess(View view, float width, float height) {
            // The field was set in the load callback, so isAdLoaded is already true here.
            MergeTTInterstitialAd.super.onAdLoaded(MergeTTInterstitialAd.this);
        }
    }

}
