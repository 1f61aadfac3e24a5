/*
 * Created by MergeManager from MERGE_PAY_PLUGIN; pay receives the order after MergeManager.pay has
 * filled it.
 */
package com.zennerel.sdk.interfaces.plugin;

import com.zennerel.sdk.models.MergePayParams;

/**
 * A channel's pay plug-in. The result comes back through the plug-in's callbacks.
 */
public interface IPay {

    void pay(MergePayParams params);
}
