/*
 * Loads one TT express banner and exposes its rendered view through the mediation banner base
 * class. loadAd checks the ad unit id, builds an AdSlot from the requested size and starts an
 * asynchronous banner load. The load callback keeps the first returned ad, sets its slide
 * interval, wires the interaction and dislike listeners, and asks the ad to render. Only
 * onRenderSuccess stores the view and reports onAdLoaded; an empty id, an SDK error, an empty list
 * or a render failure each end in onAdFailedToLoad.
 */
package com.zennerel.extension.ads;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.zennerel.extension.ads.mediation.MediationBannerAd;

import java.util.List;

public class MergeTTBannerAd extends MediationBannerAd {
    /**
     * Set from the first ad of a successful load; isAdLoaded and destroy test it for null.
     */
    private TTNativeExpressAd mTTNativeExpressAd;
    /**
     * Refresh interval in seconds, read on each load and multiplied by 1000 when it is applied to
     * the ad.
     */
    private int mRefreshInterval = 0;
    /**
     * Kept so the dislike callback set in the load callback is bound to the activity that
     * requested the ad.
     */
    private Activity mActivity;

    @Override
    public void loadAd(@NonNull Activity activity, Bundle params) {
        // The base loadAd runs before the id check, so it sees every call, including ones that
        // fail early.
        super.loadAd(activity, params);

        String adUnitId = params.getString("adUnitId");
        // The defaults are 600 by 90; both values pass through px2dip before they become the
        // accepted express view size.
        int viewWidth = params.getInt("width", 600);
        int viewHeight = params.getInt("height", 90);
        // Example: the default 30 becomes 30000 in setSlideIntervalTime, and a value of 0 passes
        // 0.
        mRefreshInterval = params.getInt("refreshInterval", 30);

        if (TextUtils.isEmpty(adUnitId)) {
            log("TT banner adUnitId 为空");
            // Code 1538 marks a missing ad unit id; SDK and render failures use 1539 instead.
            onAdFailedToLoad(1538, "TT banner adUnitId 为空");
            return;
        }
        mActivity = activity;
        // The application context is used for the loader, while the activity itself is stored for
        // the dislike callback.
        TTAdNative adNativeLoader = TTAdSdk.getAdManager().createAdNative(activity.getApplicationContext());
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adUnitId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(px2dip(activity, viewWidth), px2dip(activity, viewHeight))
                .build();
        adNativeLoader.loadBannerExpressAd(adSlot, new MergeTTBannerAdLoadCallback());
    }

    /**
     * Restricted to tests; it only delegates to the base class.
     */
    @RestrictTo(RestrictTo.Scope.TESTS)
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
    public boolean isAdLoaded() {
        // Both the SDK ad and a banner view must exist, and the view is set only in
        // onRenderSuccess, so an ad that has loaded but not yet rendered still reads as not
        // loaded.
        return mTTNativeExpressAd != null && getBannerView() != null;
    }

    @Override
    public void destroy(Activity activity) {
        // The field is nulled afterwards, so a second call finds null and does nothing; mActivity
        // is cleared only when an ad existed.
        if (null != mTTNativeExpressAd) {
            mTTNativeExpressAd.destroy();
            mTTNativeExpressAd = null;
            mActivity = null;
        }
    }

    class MergeTTBannerAdLoadCallback implements TTAdNative.NativeExpressAdListener {
        @Override
        public void onError(int code, String msg) {
            log(String.format("TT banner 加载失败，错误码：%s, %s", code, msg));
            // The SDK code and message are folded into the text, while the mediation code is
            // always 1539.
            onAdFailedToLoad(1539, String.format("TT banner 加载失败，错误码：%d, %s", code, msg));
        }

        @Override
        public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
            if (list == null || list.isEmpty()) {
                log("TT banner 加载失败，TTNativeExpressAd列表为空");
                onAdFailedToLoad(1539, "TT banner 加载失败，TTNativeExpressAd列表为空");
                return;
            }
            // setAdCount(1) asked for a single ad, and only the first entry is used.
            mTTNativeExpressAd = list.get(0);
            // 设置自动刷新间隔，传参为毫秒数。
            mTTNativeExpressAd.setSlideIntervalTime(mRefreshInterval * 1000);
            mTTNativeExpressAd.setExpressInteractionListener(new MergeTTBannerAdInteractionCallback());
            // Choosing any dislike option is reported as a close; cancel and show are ignored.
            mTTNativeExpressAd.setDislikeCallback(mActivity, new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onSelected(int position, String value, boolean enforce) {
                    onAdClosed();
                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onShow() {

                }
            });
            // The render result arrives on the interaction callback below, and onAdLoaded waits
            // for it.
            mTTNativeExpressAd.render();
        }
    }

    class MergeTTBannerAdInteractionCallback implements TTNativeExpressAd.ExpressAdInteractionListener {

        @Override
        public void onAdClicked(View view, int type) {
            // Inside this listener, an unqualified onAdClicked() would resolve against the
            // listener's own onAdClicked(View, int) and fail to compile, so the outer class's
            // super is named explicitly.
            MergeTTBannerAd.super.onAdClicked();
        }

        @Override
        public void onAdShow(View view, int type) {
            // Each time the SDK shows the banner, the mediation layer is told it was opened.
            MergeTTBannerAd.super.onAdOpened();
        }

        @Override
        public void onRenderFail(View view, String msg, int code) {
            // A render failure ends the load: it reaches the mediation layer as a load failure.
            log(String.format("TT banner 渲染失败, 错误码：%s, %s", code, msg));
            onAdFailedToLoad(1539, String.format("TT banner 渲染失败, 错误码：%s, %s", code, msg));
        }

        @Override
        public void onRenderSuccess(View view, float width, float height) {
            // The view is stored before onAdLoaded because isAdLoaded requires it.
            setBannerView(view);
            MergeTTBannerAd.super.onAdLoaded(MergeTTBannerAd.this);
        }
    }
}
