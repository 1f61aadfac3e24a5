/*
 * Holds no state: each pay call passes its MergePayParams unchanged to Hg6kwSdk.getInstance(), so
 * results are reported from there.
 */
package com.zennerel.channel.hg6kw;

import com.zennerel.sdk.interfaces.plugin.IPay;
import com.zennerel.sdk.models.MergePayParams;

/**
 * IPay facade: orders go to the Hg6kwSdk singleton, which routes them to the channel or to the
 * third-party pay SDK.
 */
public class Hg6kwPay implements IPay {

    @Override
    public void pay(MergePayParams params) {
        Hg6kwSdk.getInstance().pay(params);
    }
}
