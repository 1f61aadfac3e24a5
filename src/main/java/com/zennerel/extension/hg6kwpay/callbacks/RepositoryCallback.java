/*
 * Delivers one asynchronous repository result: either the data, or an HTTP code with a message.
 */
package com.zennerel.extension.hg6kwpay.callbacks;

import com.zennerel.extension.net.models.HttpCode;

public interface RepositoryCallback<T> {
    void onSuccess(T data);

    void onFailure(HttpCode code, String errorMsg);
}
