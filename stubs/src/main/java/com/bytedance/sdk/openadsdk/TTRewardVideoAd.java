/*
 * Stands in for the TT ad SDK (an ad service): init succeeds, loads hand back an ad, and showing an
 * ad runs its listener events in order. A test can make the next load or render fail or the next
 * video be skipped through TTAdSdk.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public class TTRewardVideoAd {

    private RewardAdInteractionListener mListener;

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName);
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        mListener = listener;
    }

    /**
     * Plays the video at once: shown, then completed and rewarded (or skipped, with no reward), then
     * closed.
     */
    public void showRewardVideoAd(Activity activity) {
        mListener.onAdShow();
        if (TTAdSdk.takeSkip()) {
            mListener.onSkippedVideo();
        } else {
            mListener.onVideoComplete();
            // Always 1 of "reward" here; the real SDK reports the amount and name set for the ad.
            mListener.onRewardVerify(true, 1, "reward");
        }
        mListener.onAdClose();
    }
}
