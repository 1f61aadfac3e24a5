/*
 * Stands in for the TT ad SDK (an ad service): init succeeds, loads hand back an ad, and showing an
 * ad runs its listener events in order. A test can make the next load or render fail or the next
 * video be skipped through TTAdSdk.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.List;

/**
 * Each load answers on the main looper: the pending test error, or one ad for the slot.
 */
public class TTAdNative {

    private final Context mContext;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    TTAdNative(Context context) {
        mContext = context;
    }

    public interface NativeExpressAdListener {
        void onError(int code, String msg);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String msg);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();

        void onFullScreenVideoCached(TTFullScreenVideoAd ad);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);
    }

    /**
     * Every load here ignores its slot and, with no network, answers on the main thread with the
     * pending test error or one new ad; the real SDK requests ads for the slot's code id and can
     * fail on its own.
     */
    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(listener);
    }

    public void loadInteractionExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(listener);
    }

    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(listener);
    }

    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
        Object[] error = TTAdSdk.takeLoadError();
        mMainHandler.post(() -> {
            if (error != null) {
                listener.onError((Integer) error[0], (String) error[1]);
                return;
            }
            TTFullScreenVideoAd ad = new TTFullScreenVideoAd();
            listener.onFullScreenVideoAdLoad(ad);
            listener.onFullScreenVideoCached();
            listener.onFullScreenVideoCached(ad);
        });
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        Object[] error = TTAdSdk.takeLoadError();
        mMainHandler.post(() -> {
            if (error != null) {
                listener.onError((Integer) error[0], (String) error[1]);
            } else {
                listener.onRewardVideoAdLoad(new TTRewardVideoAd());
            }
        });
    }

    private void loadExpress(NativeExpressAdListener listener) {
        Object[] error = TTAdSdk.takeLoadError();
        mMainHandler.post(() -> {
            if (error != null) {
                listener.onError((Integer) error[0], (String) error[1]);
            } else {
                listener.onNativeExpressAdLoad(Collections.singletonList(new TTNativeExpressAd(mContext)));
            }
        });
    }
}
