/*
 * Stands in for the TT ad SDK (an ad service): init succeeds, loads hand back an ad, and showing an
 * ad runs its listener events in order. A test can make the next load or render fail or the next
 * video be skipped through TTAdSdk.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public class TTFullScreenVideoAd {

    private FullScreenVideoAdInteractionListener mListener;

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        mListener = listener;
    }

    /**
     * Plays the video at once: shown, then completed (or skipped), then closed.
     */
    public void showFullScreenVideoAd(Activity activity) {
        // Real SDK plays in its own screen and sends these while it runs; here all fire at once.
        mListener.onAdShow();
        if (TTAdSdk.takeSkip()) {
            mListener.onSkippedVideo();
        } else {
            mListener.onVideoComplete();
        }
        mListener.onAdClose();
    }
}
