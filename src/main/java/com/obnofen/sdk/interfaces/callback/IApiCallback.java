/*
 * Callers get plain strings either way, and parsing the success text is left to them.
 */
package com.obnofen.sdk.interfaces.callback;

/**
 * Result of an ApiManager request: the data text on success, the server's message on failure.
 */
public interface IApiCallback {
    void onSuccess(String result);

    void onFailed(String message);
}
