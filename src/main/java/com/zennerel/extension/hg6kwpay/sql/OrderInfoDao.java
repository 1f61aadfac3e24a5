/*
 * Keeps a local record of payment orders, one row per order id with its pay channel and timestamp
 * stored as text. saveOrderInfo inserts or updates by order id, and deleteOrderInfo removes a row.
 * getLocalStoredOrderIds lists the ids newest first, and getLastOrderId takes the first of them.
 * Each method takes the SQLiteOpenHelper from its caller. A null helper makes each method log and
 * do nothing, returning an empty list or an empty string where a value is due.
 */
package com.zennerel.extension.hg6kwpay.sql;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zennerel.extension.hg6kwpay.models.Constants;
import com.zennerel.extension.hg6kwpay.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class OrderInfoDao {

    /**
     * These column names must match the table created in SqlDataBaseHelper.onCreate.
     */
    public static final String KEY_ORDER_ID = "order_id";
    public static final String KEY_PAY_CHANNEL = "pay_channel";
    public static final String KEY_TIMESTAMP = "timestamp";

    public void saveOrderInfo(SQLiteOpenHelper sqLiteOpenHelper, String orderId, String payChannel, String timestamp) {
        Logger.log(String.format("OrderInfoDao#saveOrderInfo ---> orderId=%s, payChannel=%s, timeStamp=%s",
                orderId, payChannel, timestamp));
        if (sqLiteOpenHelper == null) {
            Logger.log("数据库初始化失败");
            return;
        }

        ContentValues values = new ContentValues();
        values.put(KEY_ORDER_ID, orderId);
        values.put(KEY_PAY_CHANNEL, payChannel);
        values.put(KEY_TIMESTAMP, timestamp);

        // This one handle serves both the lookup and the write below, and it is closed at the end.
        SQLiteDatabase readableDatabase = sqLiteOpenHelper.getReadableDatabase();

        Cursor cursor = readableDatabase.query(Constants.SQL_TABLE_ORDER_RECORD,
                null, "order_id=?", new String[]{orderId}, null, null, null);
        // Upsert by lookup: an existing order id keeps its row and only gets the new channel and
        // timestamp, so repeated saves of one id keep a single row.
        if (cursor.getCount() > 0) {
            Logger.log("数据库已存在当前orderId，更新数据");

            readableDatabase.update(Constants.SQL_TABLE_ORDER_RECORD, values,
                    "order_id=?", new String[]{orderId});
        } else {
            readableDatabase.insert(Constants.SQL_TABLE_ORDER_RECORD, null, values);
        }
        cursor.close();
        readableDatabase.close();
    }

    public void deleteOrderInfo(SQLiteOpenHelper sqLiteOpenHelper, String orderId) {
        Logger.log(String.format("OrderInfoDao#deleteOrderInfo ---> orderId=%s", orderId));
        if (sqLiteOpenHelper == null) {
            Logger.log("数据库初始化失败");
            return;
        }
        SQLiteDatabase writableDatabase = sqLiteOpenHelper.getWritableDatabase();

        Cursor cursor = writableDatabase.query(Constants.SQL_TABLE_ORDER_RECORD,
                null, "order_id=?", new String[]{orderId}, null, null, null, null);
        // When the id is absent, the delete is skipped and nothing is reported to the caller.
        if (cursor.getCount() > 0) {
            writableDatabase.delete(Constants.SQL_TABLE_ORDER_RECORD,
                    "order_id=?", new String[]{orderId});
        }
        cursor.close();
        writableDatabase.close();
    }

    public String getLastOrderId(SQLiteOpenHelper sqLiteOpenHelper) {
        Logger.log("OrderInfoDao#deleteAccountInfo");
        List<String> orderIdList = getLocalStoredOrderIds(sqLiteOpenHelper);

        // Returns an empty string when nothing is stored or the helper is null.
        if (orderIdList == null || orderIdList.isEmpty()) {
            return "";
        }

        return orderIdList.get(0);
    }

    public List<String> getLocalStoredOrderIds(SQLiteOpenHelper sqLiteOpenHelper) {

        List<String> list = new ArrayList<>();

        if (sqLiteOpenHelper == null) {
            Logger.log("数据库初始化失败");
            return list;
        }
        SQLiteDatabase readableDatabase = sqLiteOpenHelper.getReadableDatabase();
        // Sorting is done on the timestamp text, so newest-first holds only when timestamps have
        // equal length. For example, "999999999" sorts ahead of "1700000000".
        Cursor query = readableDatabase.query(Constants.SQL_TABLE_ORDER_RECORD,
                null, null, null, null, null, "timestamp DESC", null);
        if (query.getCount() <= 0) {
            query.close();
            return list;
        }

        while (query.moveToNext()) {
            //通过字段拿到字段对应下标
            String orderId = query.getString(query.getColumnIndex(KEY_ORDER_ID));
            query.getString(query.getColumnIndex(KEY_PAY_CHANNEL));
            query.getString(query.getColumnIndex(KEY_TIMESTAMP));

            // Rows are appended in query order, so index 0 is the latest by timestamp text.
            list.add(orderId);
        }
        query.close();
        return list;
    }
}
