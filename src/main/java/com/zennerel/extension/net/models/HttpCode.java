/*
 * Result kinds handed to IHttpCallback and ISpecialErrorCallback, each with a short description
 * for logs.
 */
package com.zennerel.extension.net.models;

public enum HttpCode {
    SUCCESS("success"),
    /** The server answered and refused the request. */
    REQUEST_FAILED("request refused by the server"),
    /**
     * Also used when the server answers with an HTTP error status.
     */
    NETWORK_ERROR("network error"),
    /** The reply, or the data in it, could not be read. */
    DATA_ERROR("unreadable data"),
    /** The session is no longer valid: the special-error callback has been told. */
    REQUEST_CALLBACK_ERROR("session invalid");

    private final String description;

    HttpCode(String description) {
        this.description = description;
    }

    @Override
    public String toString() {
        // Example: NETWORK_ERROR prints as "NETWORK_ERROR (network error)".
        return name() + " (" + description + ")";
    }
}
