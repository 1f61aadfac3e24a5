/*
 * onFailure carries an HttpCode beside the message, so callers can tell a network error from a
 * refused request.
 */
package com.obnofen.sdk.interfaces.callback;

import com.zennerel.extension.net.models.HttpCode;

/**
 * Result of a repository request; T is the payload type, e.g. UserAccount or Void.
 */
public interface RepositoryCallback<T> {
    void onSuccess(T data);

    void onFailure(HttpCode code, String msg);
}
