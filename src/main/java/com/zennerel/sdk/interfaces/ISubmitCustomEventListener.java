/*
 * MergeManager maps the HTTP layer's success and failure onto these, passing on its message.
 */
package com.zennerel.sdk.interfaces;

/**
 * Result of one custom event report.
 */
public interface ISubmitCustomEventListener {

    void onFailed(String msg);

    void onSuccess();
}
