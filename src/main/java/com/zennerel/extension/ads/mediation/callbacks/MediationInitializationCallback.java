/*
 * onSuccess receives the adapter that started, so the caller can keep it; onFailure receives only
 * a message.
 */
package com.zennerel.extension.ads.mediation.callbacks;

import com.zennerel.extension.ads.mediation.MediationAdapter;

/**
 * Result of starting an ad network through its adapter.
 */
public interface MediationInitializationCallback {

    void onSuccess(MediationAdapter adapter);

    void onFailure(String msg);
}
