/*
 * MediationAd sends each adapter event to one method here; the defaults do nothing, so an
 * implementation overrides only the events it needs, and an empty anonymous class ignores them
 * all.
 */
package com.zennerel.extension.ads.mediation.callbacks;

import com.zennerel.extension.ads.mediation.MediationAd;

/**
 * Events of one mediation ad, set by whoever loads it. Each event the listener does not override is
 * ignored.
 */
public interface MediationAdListener {

    default void onAdLoaded(MediationAd ad) {
    }

    default void onAdFailedToLoad(int code, String msg) {
    }

    default void onAdOpened() {
    }

    default void onAdClicked() {
    }

    default void onAdClosed() {
    }

    default void onError(String msg) {
    }

    default void onRewarded() {
    }
}
