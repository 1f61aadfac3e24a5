/*
 * Gives the payment code one shared entry point to the local order table. init creates the
 * database helper and the DAO, and every read or write passes that helper to the DAO. Until init
 * succeeds, each method logs and returns early: writes do nothing, getLastOrderId returns an empty
 * string and getLocalStoredOrderIds returns null, so callers must check for null.
 */
package com.zennerel.extension.hg6kwpay.manager;

import android.content.Context;

import com.zennerel.extension.hg6kwpay.sql.OrderInfoDao;
import com.zennerel.extension.hg6kwpay.sql.SqlDataBaseHelper;
import com.zennerel.extension.hg6kwpay.utils.Logger;

import java.util.List;

/**
 * SqlManager
 */

public class SqlManager {
    private SqlDataBaseHelper mHelper;
    private OrderInfoDao mOrderInfoDao;

    /**
     * volatile so that the double-checked creation in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile SqlManager instance;

    private SqlManager() {
    }

    public static SqlManager getInstance() {
        if (instance == null) {
            synchronized (SqlManager.class) {
                if (instance == null) {
                    instance = new SqlManager();
                }
            }
        }
        return instance;
    }

    /**
     * Repeat calls keep the existing helper and DAO, so only the first context passed in is used.
     */
    public void init(Context context) {
        try {
            if (mHelper == null) {
                mHelper = new SqlDataBaseHelper(context);
            }
            if (mOrderInfoDao == null) {
                mOrderInfoDao = new OrderInfoDao();
            }
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    public void saveOrderInfo(String orderId, String payChannelId, String createTime) {
        if (mHelper == null) {
            Logger.log("数据库-初始化失败");
            return;
        }
        mOrderInfoDao.saveOrderInfo(mHelper, orderId, payChannelId, createTime);
    }

    public void deleteOrderInfo(String orderId) {
        if (mHelper == null) {
            Logger.log("数据库-初始化失败");
            return;
        }
        mOrderInfoDao.deleteOrderInfo(mHelper, orderId);
    }

    public String getLastOrderId() {
        if (mHelper == null) {
            Logger.log("数据库-初始化失败");
            return "";
        }
        return mOrderInfoDao.getLastOrderId(mHelper);
    }

    public List<String> getLocalStoredOrderIds() {
        if (mHelper == null) {
            Logger.log("数据库-初始化失败");
            return null;
        }
        return mOrderInfoDao.getLocalStoredOrderIds(mHelper);
    }
}
