package com.zennerel.extension.ads.mediation;

/**
 * A full-screen video ad.
 */
public abstract class MediationFullScreenVideoAd extends MediationAd {
}
