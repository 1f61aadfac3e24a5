/*
 * Holds one withdrawal record as three strings that callers can only read; amount, time and state
 * stay as received, without parsing.
 */
package com.obnofen.sdk.models.redbag;

/**
 * One withdrawal of sdk.activity.wdDetail ("wdList"): the amount, when it was made and its state.
 */
public class RedbagDetailBean {
    private String amount;
    private String createTime;
    private String status;

    public String getAmount() {
        return amount;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getStatus() {
        return status;
    }
}
