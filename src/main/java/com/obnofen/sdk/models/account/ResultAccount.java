/*
 * Immutable pair: both fields are final and set only by the constructor.
 */
package com.obnofen.sdk.models.account;

/**
 * Login result handed to the plug-in: the uid and the account data as the server sent it.
 */
public class ResultAccount {
    private final String uid;
    private final String extension;

    public ResultAccount(String uid, String extension) {
        this.uid = uid;
        this.extension = extension;
    }

    public String getUid() {
        return uid;
    }

    public String getExtension() {
        return extension;
    }

    @Override
    public String toString() {
        // Prints both fields, extension included as the full text received.
        return "ResultAccount{uid='" + uid + "', extension='" + extension + "'}";
    }
}
