/*
 * Loads one TT native express ad and hands its rendered view to the mediation native base class.
 * loadAd calls the base loadAd, destroys any ad from an earlier load, checks the ad unit id, and
 * requests one express ad sized through px2dip. The load callback keeps the first ad, attaches the
 * interaction listener and renders it. onRenderSuccess stores the view with setNativeAdView and
 * reports onAdLoaded. SDK errors, an empty list, a render failure or a null view each report
 * onAdFailedToLoad with code 1539.
 */
package com.zennerel.extension.ads;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.zennerel.extension.ads.mediation.MediationNativeAd;

import java.util.List;

public class MergeTTNativeAd extends MediationNativeAd {
    private TTNativeExpressAd mTTNativeExpressAd;
    /**
     * Set at the start of each load, after the earlier ad has been destroyed.
     */
    private Activity mActivity;
    private TTAdNative mTTAdNative;

    @Override
    public void loadAd(@NonNull Activity activity, Bundle params) {
        super.loadAd(activity, params);
        // destroy runs before mActivity is assigned, because destroy clears mActivity; in the
        // other order, the new activity would be lost.
        destroy(activity);
        mActivity = activity;
        String adUnitId = params.getString("adUnitId");
        // Width and height default to 600 by 600 and pass through px2dip with the application
        // context.
        int imageWidth = params.getInt("width", 600);
        int imageHeight = params.getInt("height", 600);

        if (TextUtils.isEmpty(adUnitId)) {
            log("TT nativeAd adUnitId为空");
            onAdFailedToLoad(1538, "TT nativeAd adUnitId为空");
            return;
        }

        // A TTAdNative is created only after the id check passes.
        mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity);

        AdSlot adSlot = new AdSlot.Builder()
                .setSupportDeepLink(true)
                .setCodeId(adUnitId)
                .setAdCount(1)
                .setExpressViewAcceptedSize(px2dip(activity.getApplicationContext(), imageWidth),
                        px2dip(activity.getApplicationContext(), imageHeight))
                .build();

        mTTAdNative.loadNativeExpressAd(adSlot, new MergeTTNativeAdLoadCallback());
    }

    @Override
    public void showAd(@NonNull Activity activity, Bundle params) {
        super.showAd(activity, params);
    }

    @RestrictTo(RestrictTo.Scope.TESTS)
    @Override
    public void showAd(@NonNull Activity activity) {
        super.showAd(activity);
    }

    @Override
    public void destroy(Activity activity) {
        // Does nothing when no ad has been loaded yet.
        if (mTTNativeExpressAd != null) {
            mTTNativeExpressAd.destroy();
            mActivity = null;
        }
    }

    class MergeTTNativeAdLoadCallback implements TTAdNative.NativeExpressAdListener {
        @Override
        public void onError(int code, String msg) {
            log(String.format("TT nativeAd 加载失败，错误码: %s, %s", code, msg));
            MergeTTNativeAd.super.onAdFailedToLoad(1539,
                    String.format("TT nativeAd 加载失败，错误码: %s, %s", code, msg));
        }

        @Override
        public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
            // A null or empty list fails with 1539 before any field changes.
            if (list == null || list.size() == 0) {
                MergeTTNativeAd.super.onAdFailedToLoad(1539,
                        "TTNativeExpressAd 列表为空");
                return;
            }
            // setAdCount(1) asked for a single ad, and only the first entry is used.
            mTTNativeExpressAd = list.get(0);

            mTTNativeExpressAd.setExpressInteractionListener(new MergeTTNativeInteractionCallback());
            // Loading finishes only when rendering reports back on the interaction callback below.
            mTTNativeExpressAd.render();
        }
    }

    class MergeTTNativeInteractionCallback implements TTNativeExpressAd.ExpressAdInteractionListener {
        @Override
        public void onAdClicked(View view, int type) {
            MergeTTNativeAd.super.onAdClicked();
        }

        @Override
        public void onAdShow(View view, int type) {
            MergeTTNativeAd.super.onAdOpened();
        }

        @Override
        public void onRenderFail(View view, String msg, int code) {
            // The SDK's msg and code are not passed on; the failure text is fixed.
            log("TT nativeAd 渲染失败");
            MergeTTNativeAd.super.onAdFailedToLoad(1539, "TT nativeAd 渲染失败");
        }

        @Override
        public void onRenderSuccess(View view, float width, float height) {
            // A null view is treated as a render failure, so setNativeAdView only ever receives a
            // non-null view.
            if (view == null) {
                log("TT nativeAd 渲染失败");
                MergeTTNativeAd.super.onAdFailedToLoad(1539, "TT nativeAd 渲染失败");
                return;
            }
            // The view is stored before onAdLoaded, so it is available to anything reacting to the
            // loaded event.
            setNativeAdView(view);
            MergeTTNativeAd.super.onAdLoaded(MergeTTNativeAd.this);
        }
    }
}
