/*
 * Holds the red bag activity settings. newUserBonus, payRedBagStatus, the rule text and both
 * sharing links have only getters, so they keep what parsing put in. bonusBalance and the level
 * and pay lists have setters, so they can be replaced after parsing.
 */
package com.obnofen.sdk.models.redbag;

import java.util.List;

/**
 * The "config" object of sdk.activity.userGain; the balance and both lists are filled by
 * FloatWindowRepository from the rest of the answer. payRedBagStatus 0 turns the pay list off.
 */
public class RedBagConfigBean {
    /**
     * The balance text stays as received and is never parsed here.
     */
    private String bonusBalance;
    private String newUserBonus;
    /**
     * Java's default 0 is the off value, so a config that never sets it leaves the pay list off.
     */
    private int payRedBagStatus;
    private String activityRule;
    /**
     * Both sharing links are the ones that UiManager.showRedBagGameSharingDialog takes.
     */
    private String gameSharingQRCodeUrl;
    private String gameSharingUrl;
    /**
     * Null until set; callers should expect null when no list was filled.
     */
    private List<RedBagBean> levelRedBagList;
    /**
     * Read together with payRedBagStatus, which decides whether this list is used.
     */
    private List<RedBagBean> payRedBagList;

    public String getBonusBalance() {
        return bonusBalance;
    }

    public void setBonusBalance(String bonusBalance) {
        this.bonusBalance = bonusBalance;
    }

    public String getNewUserBonus() {
        return newUserBonus;
    }

    public int getPayRedBagStatus() {
        return payRedBagStatus;
    }

    public String getActivityRule() {
        return activityRule;
    }

    public String getGameSharingQRCodeUrl() {
        return gameSharingQRCodeUrl;
    }

    public String getGameSharingUrl() {
        return gameSharingUrl;
    }

    public List<RedBagBean> getLevelRedBagList() {
        return levelRedBagList;
    }

    public void setLevelRedBagList(List<RedBagBean> levelRedBagList) {
        this.levelRedBagList = levelRedBagList;
    }

    public List<RedBagBean> getPayRedBagList() {
        return payRedBagList;
    }

    public void setPayRedBagList(List<RedBagBean> payRedBagList) {
        this.payRedBagList = payRedBagList;
    }
}
