/*
 * The subclass calls setBannerView once its banner is rendered, and the caller reads it back with
 * getBannerView; isAdLoaded is left for the subclass to implement.
 */
package com.zennerel.extension.ads.mediation;

import android.view.View;

/**
 * A banner ad: the adapter hands over the rendered banner view.
 */
public abstract class MediationBannerAd extends MediationAd {

    private View mBannerView;

    protected void setBannerView(View view) {
        mBannerView = view;
    }

    public View getBannerView() {
        return mBannerView;
    }
}
