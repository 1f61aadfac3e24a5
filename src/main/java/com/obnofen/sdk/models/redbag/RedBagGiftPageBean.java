/*
 * Tracks gift-list paging between requests. The page counter starts at 1 and only moves forward
 * through increasePageNumber, while page size, page count and gift list are overwritten by each
 * response.
 */
package com.obnofen.sdk.models.redbag;

import java.util.List;

/**
 * Paging state of the gift list: the page to ask for next (from 1), the page size, the page count
 * the server reported and the gifts of the last page fetched.
 */
public class RedBagGiftPageBean {
    private int currentPageNumber = 1;
    private int maxItemInPage;
    private int maxPageNumber;
    private List<RedBagGiftBean> giftBeanList;

    public int getCurrentPageNumber() {
        return currentPageNumber;
    }

    /**
     * Nothing here compares the counter with maxPageNumber, so a caller must stop asking once that
     * count is passed.
     */
    public void increasePageNumber() {
        currentPageNumber++;
    }

    public int getMaxItemInPage() {
        return maxItemInPage;
    }

    public void setMaxItemInPage(int maxItemInPage) {
        this.maxItemInPage = maxItemInPage;
    }

    public int getMaxPageNumber() {
        return maxPageNumber;
    }

    public void setMaxPageNumber(int maxPageNumber) {
        this.maxPageNumber = maxPageNumber;
    }

    public List<RedBagGiftBean> getGiftBeanList() {
        return giftBeanList;
    }

    public void setGiftBeanList(List<RedBagGiftBean> giftBeanList) {
        this.giftBeanList = giftBeanList;
    }
}
