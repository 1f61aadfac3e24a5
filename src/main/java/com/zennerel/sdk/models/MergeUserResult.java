/*
 * Immutable login built by MergeManager.onLoginResult from the account JSON's uid, userName and
 * token, kept for pay and passed to the game.
 */
package com.zennerel.sdk.models;

/**
 * The login the merge SDK hands to the game, read from the channel account it received.
 */
public class MergeUserResult {

    private final String userId;
    private final String sdkUserName;
    private final String token;

    public MergeUserResult(String userId, String sdkUserName, String token) {
        this.userId = userId;
        this.sdkUserName = sdkUserName;
        this.token = token;
    }

    public String getUserId() {
        return userId;
    }

    public String getSdkUserName() {
        return sdkUserName;
    }

    public String getToken() {
        return token;
    }

    @Override
    public String toString() {
        return "MergeUserResult{userId='" + userId + "', sdkUserName='" + sdkUserName + "', token='" + token + "'}";
    }
}
