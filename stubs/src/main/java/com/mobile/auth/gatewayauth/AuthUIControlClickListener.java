// Stand-in for the Aliyun one-tap phone sign-in SDK (com.mobile.auth.gatewayauth), which no registry serves.
package com.mobile.auth.gatewayauth;

import android.content.Context;

/**
 * Told of taps on the sign-in page's own controls (700002: the login button).
 */
public interface AuthUIControlClickListener {

    void onClick(String code, Context context, String json);
}
