/*
 * The subclass calls setNativeAdView when its view is rendered; isAdLoaded is true from then on,
 * and getNativeAdView returns null until then.
 */
package com.zennerel.extension.ads.mediation;

import android.view.View;

/**
 * A native ad: loaded once the adapter hands over the rendered view.
 */
public abstract class MediationNativeAd extends MediationAd {

    private View mNativeAdView;

    protected void setNativeAdView(View view) {
        mNativeAdView = view;
    }

    public View getNativeAdView() {
        return mNativeAdView;
    }

    @Override
    public boolean isAdLoaded() {
        return mNativeAdView != null;
    }
}
