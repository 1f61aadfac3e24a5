/*
 * onRewarded reaches mListener directly, since the field is package-private and both classes share
 * this package.
 */
package com.zennerel.extension.ads.mediation;

/**
 * A rewarded video ad: besides the common events, it reports when the view earned the reward.
 */
public abstract class MediationRewardVideoAd extends MediationAd {

    protected void onRewarded() {
        mListener.onRewarded();
    }
}
