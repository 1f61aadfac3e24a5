/*
 * Carries one gift's id, name and detail as received, with giftCode null until a later code fetch
 * sets it through the only setter.
 */
package com.obnofen.sdk.models.redbag;

/**
 * One gift of sdk.activity.getGiftList; giftCode is filled from sdk.activity.getCdk.
 */
public class RedBagGiftBean {
    private String giftId;
    private String giftName;
    private String giftDetail;
    private String giftCode;

    public String getGiftId() {
        return giftId;
    }

    public String getGiftName() {
        return giftName;
    }

    public String getGiftDetail() {
        return giftDetail;
    }

    public String getGiftCode() {
        return giftCode;
    }

    public void setGiftCode(String giftCode) {
        this.giftCode = giftCode;
    }

    /**
     * Prints every field, including giftCode, which reads "null" before a code has been set.
     */
    @Override
    public String toString() {
        return "RedBagGiftBean{giftId='" + giftId + "', giftName='" + giftName + "', giftDetail='" + giftDetail
                + "', giftCode='" + giftCode + "'}";
    }
}
