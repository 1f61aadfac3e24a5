/*
 * An immutable value holding four channel strings, built either empty or from the marker that
 * getLogicChannel finds. The no-argument constructor puts "" in every field rather than null, so
 * callers can read any field without a null check.
 */
package com.zennerel.extension.common.models;

/**
 * The logic channel read from the channel marker: the channel id sent on requests, the marker's
 * value decrypted and as shipped, and the legacy channel. Empty strings until a marker is read.
 */
public class ChannelInfo {

    private final String channelId;
    private final String decryptionChannelId;
    private final String encryptionChannel;
    private final String u8OldChannel;

    public ChannelInfo() {
        this("", "", "", "");
    }

    public ChannelInfo(String channelId, String decryptionChannelId, String encryptionChannel, String u8OldChannel) {
        this.channelId = channelId;
        this.decryptionChannelId = decryptionChannelId;
        this.encryptionChannel = encryptionChannel;
        this.u8OldChannel = u8OldChannel;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getDecryptionChannelId() {
        return decryptionChannelId;
    }

    public String getEncryptionChannel() {
        return encryptionChannel;
    }

    public String getU8OldChannel() {
        return u8OldChannel;
    }

    @Override
    public String toString() {
        // Puts all four fields on one line for logging; a field passed in as null prints as
        // "null".
        return "ChannelInfo{channelId='" + channelId + "', decryptionChannelId='" + decryptionChannelId
                + "', encryptionChannel='" + encryptionChannel + "', u8OldChannel='" + u8OldChannel + "'}";
    }

}
