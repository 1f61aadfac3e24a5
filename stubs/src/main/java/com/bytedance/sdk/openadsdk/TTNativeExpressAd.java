/*
 * Stands in for the TT ad SDK (an ad service): init succeeds, loads hand back an ad, and showing an
 * ad runs its listener events in order. A test can make the next load or render fail or the next
 * video be skipped through TTAdSdk.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public class TTNativeExpressAd {

    private final Context mContext;
    private ExpressAdInteractionListener mListener;
    private View mView;

    TTNativeExpressAd(Context context) {
        mContext = context;
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }

    /**
     * Ignored here, as is the dislike callback; the real SDK rotates banners at this interval.
     */
    public void setSlideIntervalTime(int intervalMillis) {
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        mListener = listener;
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
    }

    /**
     * Renders the ad into a plain view and reports it, or reports the pending test render error.
     */
    public void render() {
        Object[] error = TTAdSdk.takeRenderError();
        if (error != null) {
            mListener.onRenderFail(null, (String) error[1], (Integer) error[0]);
            return;
        }
        // The real SDK renders the ad's own view and size; here both are blank.
        mView = new View(mContext);
        mListener.onRenderSuccess(mView, 0, 0);
    }

    /**
     * Shows the interstitial at once: shown, then dismissed.
     */
    public void showInteractionExpressAd(Activity activity) {
        mListener.onAdShow(mView, 1);
        if (mListener instanceof AdInteractionListener) {
            ((AdInteractionListener) mListener).onAdDismiss();
        }
    }

    public void destroy() {
        mView = null;
    }
}
