/*
 * Reports how one payment strategy run ended; PayStrategyContext posts both methods to the main
 * thread.
 */
package com.zennerel.extension.payment.callback;

/**
 * Result of one payment strategy run. payState: 769 failure, 770 cancelled by the user, 771 result
 * unknown (the caller checks it with the server).
 */
public interface PayStrategyCallback {

    void onSuccess();

    void onFailure(int payState, String errorMsg);
}
