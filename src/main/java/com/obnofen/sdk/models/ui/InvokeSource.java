/*
 * Passed into flows such as requestRealNameAuth so they know which screen started them.
 */
package com.obnofen.sdk.models.ui;

/**
 * Where a binding or real-name dialog was opened from.
 */
public enum InvokeSource {
    LoginSuccess,
    Pay,
    RedBagProfile,
    RedBagProfileExchangeRedbag,
    RedBagProfileBindingWechat
}
