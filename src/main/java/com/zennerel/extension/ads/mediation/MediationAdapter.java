/*
 * A subclass implements initialize for its network and calls the callback's onSuccess with itself,
 * or onFailure with a message; log tags each line with the subclass's simple name.
 */
package com.zennerel.extension.ads.mediation;

import android.content.Context;
import android.os.Bundle;

import com.zennerel.extension.ads.mediation.callbacks.MediationInitializationCallback;
import com.zennerel.extension.common.utils.Logger;

/**
 * Starts one ad network from a parameter bundle and reports the result through the callback.
 */
public abstract class MediationAdapter {

    public abstract void initialize(Context context, Bundle params, MediationInitializationCallback callback);

    protected void log(String text) {
        Logger.log(getClass().getSimpleName() + " , " + text);
    }
}
