/*
 * Holds one exchange option as the server's amount text plus a selection flag that a list UI
 * toggles; nothing here keeps only one option selected.
 */
package com.obnofen.sdk.models.redbag;

/**
 * One amount the balance can be exchanged for (from the profile's quota list); select marks the
 * chosen one.
 */
public class RedBagExchangeBean {
    private String amount;
    private boolean select;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
