/*
 * Filled by MergeManager.showRewardVideo, which creates a new requestId for every show. onError
 * gets the network's own code when the load fails and 404110 otherwise.
 */
package com.zennerel.sdk.interfaces.advertise;

/**
 * Outcome of one rewarded-video show. Each show ends in exactly one of these calls: onRewarded when
 * the view earned the reward, onClose when the ad was closed without it, onError when it could not
 * be loaded or shown.
 */
public interface ICpConcernedADListener {

    void onClose();

    void onError(int code, String msg);

    /**
     * @param requestId the id of this show
     * @param extension the extension string handed to showRewardVideo
     */
    void onRewarded(String requestId, String extension);
}
