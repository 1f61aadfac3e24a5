/*
 * Holds one saved login, written and read column for column by SqlManager. Every field is a
 * string, matching the account table's text columns.
 */
package com.obnofen.sdk.models.account;

/**
 * An account saved on this device (or one the server lists for it); date is the last login time.
 */
public class LocalAccount {
    /**
     * The key SqlManager deletes by before each save, so two objects with the same account replace
     * each other's row.
     */
    private String account;
    private String password;
    private String token;
    private String autoLoginState;
    /**
     * Stored as the text it is given and never parsed here; list order comes from save order, not
     * from this value.
     */
    private String date;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAutoLoginState() {
        return autoLoginState;
    }

    public void setAutoLoginState(String autoLoginState) {
        this.autoLoginState = autoLoginState;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
