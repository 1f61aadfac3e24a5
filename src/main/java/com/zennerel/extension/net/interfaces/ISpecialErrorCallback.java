/*
 * One shared listener, set on an HttpManager, that hears of invalid sessions from every request
 * that instance sends.
 */
package com.zennerel.extension.net.interfaces;

import com.zennerel.extension.net.models.HttpCode;

/**
 * Told of a reply every request must react to in the same way (the session is no longer valid),
 * before the request's own onFailed. On the main thread.
 */
public interface ISpecialErrorCallback {

    /**
     * data is the reply's data as JSON text, "" when it is absent or null.
     */
    void onError(HttpCode code, String msg, String data);

}
