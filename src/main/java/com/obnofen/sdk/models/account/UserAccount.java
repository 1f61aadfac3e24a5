/*
 * Holds the signed-in user's state. Most fields have only getters and come from the parsed login
 * data. The binding flag, mobile, the real-name flag, the server list and extension have setters,
 * so they can change after construction. Everything not boolean or int stays as the string
 * received.
 */
package com.obnofen.sdk.models.account;

import java.util.List;

/**
 * The logged-in account, read from the login data; extension holds that data as received.
 */
public class UserAccount {
    private String uid;
    private String userName;
    private String token;
    private String autoLoginState;
    private String sid;
    /**
     * isPhoneReg, buoyState and redBagStatus stay as the strings received; nothing here turns them
     * into booleans.
     */
    private String isPhoneReg;
    private String buoyState;
    private String redBagStatus;
    private boolean isBindMobile;
    private String mobile;
    /**
     * Has no setter, unlike isTrueName, so a change through setTrueName leaves this value as first
     * read.
     */
    private int trueNameType;
    private boolean isTrueName;
    /**
     * Setter only, with no getter, so outside code sees it only through toString.
     */
    private List<String> activityServerIdList;
    private String extension;

    public String getUid() {
        return uid;
    }

    public String getUserName() {
        return userName;
    }

    public String getToken() {
        return token;
    }

    public String getAutoLoginState() {
        return autoLoginState;
    }

    public String getSid() {
        return sid;
    }

    public String getIsPhoneReg() {
        return isPhoneReg;
    }

    public String getBuoyState() {
        return buoyState;
    }

    public String getRedBagStatus() {
        return redBagStatus;
    }

    public boolean getIsBindMobile() {
        return isBindMobile;
    }

    public void setIsBindMobile(boolean isBindMobile) {
        this.isBindMobile = isBindMobile;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getTrueNameType() {
        return trueNameType;
    }

    public boolean isTrueName() {
        return isTrueName;
    }

    public void setTrueName(boolean isTrueName) {
        this.isTrueName = isTrueName;
    }

    public void setActivityServerIdList(List<String> activityServerIdList) {
        this.activityServerIdList = activityServerIdList;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    /**
     * Leaves out token, autoLoginState, sid, mobile and extension, and prints the server list with
     * List's own toString.
     */
    @Override
    public String toString() {
        return "UserAccount{uid='" + uid + "', userName='" + userName + "', isPhoneReg='" + isPhoneReg
                + "', buoyState='" + buoyState + "', redBagStatus='" + redBagStatus + "', isBindMobile=" + isBindMobile
                + ", trueNameType=" + trueNameType + ", isTrueName=" + isTrueName
                + ", activityServerIdList=" + activityServerIdList + "}";
    }
}
