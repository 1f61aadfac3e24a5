/*
 * Subclasses override loadAd, showAd, isAdLoaded and destroy, and call the protected on-methods
 * when the network reports an event; each on-method only forwards to mListener. The caller sets
 * its listener with setAdListener before loadAd, since events that arrive earlier reach the empty
 * default.
 */
package com.zennerel.extension.ads.mediation;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.zennerel.extension.ads.mediation.callbacks.MediationAdListener;
import com.zennerel.extension.common.utils.Logger;

/**
 * Base of every mediation ad kind: an adapter subclass loads and shows the network's ad and reports
 * its events here, and each event goes on to the listener the caller set.
 */
public abstract class MediationAd {

    /**
     * Starts as a listener whose methods all do nothing, so events before setAdListener are
     * dropped without a null check. It is package-private so that MediationRewardVideoAd, in this
     * package, can reach it.
     */
    MediationAdListener mListener = new MediationAdListener() {
    };

    public void setAdListener(MediationAdListener listener) {
        mListener = listener;
    }

    /**
     * The base versions only log the call and its bundle; an adapter overrides them to do the
     * work.
     */
    public void loadAd(@NonNull Activity activity, Bundle params) {
        log("loadAd , " + params);
    }

    public void showAd(@NonNull Activity activity, Bundle params) {
        log("showAd , " + params);
    }

    /**
     * Shows with no parameters.
     */
    public void showAd(@NonNull Activity activity) {
        showAd(activity, new Bundle());
    }

    public abstract boolean isAdLoaded();

    public void destroy(Activity activity) {
    }

    protected void log(String text) {
        Logger.log(getClass().getSimpleName() + " , " + text);
    }

    protected float px2dip(Context context, int px) {
        // For 300 px at density 2 this gives 150.0 dp; the division is done in float.
        return px / context.getResources().getDisplayMetrics().density;
    }

    protected void onAdLoaded(MediationAd ad) {
        mListener.onAdLoaded(ad);
    }

    protected void onAdFailedToLoad(int code, String msg) {
        mListener.onAdFailedToLoad(code, msg);
    }

    protected void onAdOpened() {
        mListener.onAdOpened();
    }

    protected void onAdClicked() {
        mListener.onAdClicked();
    }

    protected void onAdClosed() {
        mListener.onAdClosed();
    }

    protected void onError(String msg) {
        mListener.onError(msg);
    }
}
