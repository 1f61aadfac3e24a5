/*
 * Receives the outcome of one HttpManager request: onSuccess for reply code 0, onFailed with an
 * HttpCode for everything else.
 */
package com.zennerel.extension.net.interfaces;

import com.zennerel.extension.net.models.HttpCode;

/**
 * The answer to one HttpManager request, on the main thread.
 */
public interface IHttpCallback {

    /**
     * @param data the reply's data as JSON text ("" when it has none)
     */
    void onSuccess(HttpCode code, String msg, String data);

    /**
     * code separates network error, unreadable reply, refusal and invalid session; msg is the
     * server's msg or the exception text.
     */
    void onFailed(HttpCode code, String msg);

}
