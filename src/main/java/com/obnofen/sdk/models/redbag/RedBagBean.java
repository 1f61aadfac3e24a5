/*
 * Holds one red bag entry. rewardType and status hold the int codes listed below, compared by
 * value. deadLineTime is the only field without a setter, so a bag built locally through setters
 * keeps 0 there.
 */
package com.obnofen.sdk.models.redbag;

/**
 * One red bag row of sdk.activity.userGain ("level" and "pay" lists), or the new-user bag built
 * locally. status: 0 to be finished, 1 received, 2 to receive, 3 expired, 4 out of stock.
 * rewardType: 1 new-user, 2 pay, 3 level. deadLineTime is in Unix seconds.
 */
public class RedBagBean {
    private String rewardId;
    private int rewardType;
    /**
     * Compare against the listed codes; for example, 2 marks a bag waiting to be received.
     */
    private int status;
    private String redBagDesc;
    /**
     * The award text stays as received.
     */
    private String award;
    /**
     * In seconds, not milliseconds: multiply by 1000 before comparing with
     * System.currentTimeMillis(), so 60 becomes 60000.
     */
    private long deadLineTime;

    public String getRewardId() {
        return rewardId;
    }

    public void setRewardId(String rewardId) {
        this.rewardId = rewardId;
    }

    public int getRewardType() {
        return rewardType;
    }

    public void setRewardType(int rewardType) {
        this.rewardType = rewardType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getRedBagDesc() {
        return redBagDesc;
    }

    public void setRedBagDesc(String redBagDesc) {
        this.redBagDesc = redBagDesc;
    }

    public String getAward() {
        return award;
    }

    public void setAward(String award) {
        this.award = award;
    }

    public long getDeadLineTime() {
        return deadLineTime;
    }

    @Override
    public String toString() {
        // Prints the raw int codes and the seconds value, not readable labels.
        return "RedBagBean{rewardId='" + rewardId + "', rewardType=" + rewardType + ", status=" + status
                + ", redBagDesc='" + redBagDesc + "', award='" + award + "', deadLineTime=" + deadLineTime + "}";
    }
}
