/*
 * Keeps the channel SDK's on-device database behind one lazily created instance. init must run
 * before any other method, because every query goes through mHelper, which stays null until then.
 * Account rows live in the table the helper subclass creates, ordered by their autoincrement id so
 * that list order is save order. Order rows are handled by OrderInfoDao, which is handed the same
 * helper on every call, so both tables share one database file. A second init is ignored, so the
 * first context wins.
 */
package com.obnofen.sdk.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.obnofen.sdk.models.account.LocalAccount;
import com.obnofen.sdk.utils.Logger;
import com.zennerel.extension.hg6kwpay.sql.OrderInfoDao;
import com.zennerel.extension.hg6kwpay.sql.SqlDataBaseHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The channel SDK's database: the accounts saved on this device (oldest first) and the pay orders
 * still to be checked.
 */
public class SqlManager {
    private static final String TABLE_ACCOUNT = "t_account_record";

    /**
     * volatile so the double-checked lock in getInstance hands other threads a fully built object.
     */
    private static volatile SqlManager instance;
    /**
     * Null until init; every public method except init dereferences it, so calling one of them
     * first throws NullPointerException.
     */
    private SQLiteOpenHelper mHelper;
    /**
     * Holds no helper of its own; each delegating method below passes mHelper in.
     */
    private final OrderInfoDao mOrderInfoDao = new OrderInfoDao();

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

    public void init(Context context) {
        // Makes init idempotent: a later call with another context keeps the first helper and
        // database.
        if (mHelper != null) {
            return;
        }
        // The pay SDK's helper creates the order table OrderInfoDao works on; the account table is added here.
        mHelper = new SqlDataBaseHelper(context.getApplicationContext(), "Hg6kwChannel.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // super.onCreate must run first so that the order table exists next to the account
                // table in a fresh database; SQLiteOpenHelper runs onCreate only when the file is
                // first created.
                super.onCreate(db);
                // Every column but id is text; the autoincrement id gives the order that
                // getLocalAccountList reads back.
                db.execSQL("create table " + TABLE_ACCOUNT + " (id integer primary key autoincrement, "
                        + "account varchar(50), password varchar(50), token varchar(100), "
                        + "auto_login_state varchar(10), date varchar(20))");
            }
        };
    }

    /**
     * Replaces the account's row with a new last row, so the list stays in login order.
     */
    public void saveAccountInfo(LocalAccount localAccount) {
        SQLiteDatabase db = mHelper.getWritableDatabase();
        // Deleting first keeps at most one row per account name. With rows 1 'a' and 2 'b', saving
        // 'a' removes row 1 and inserts row 3, so the list reads b, a.
        db.delete(TABLE_ACCOUNT, "account=?", new String[]{localAccount.getAccount()});
        ContentValues values = new ContentValues();
        values.put("account", localAccount.getAccount());
        values.put("password", localAccount.getPassword());
        values.put("token", localAccount.getToken());
        values.put("auto_login_state", localAccount.getAutoLoginState());
        values.put("date", localAccount.getDate());
        // With autoincrement, SQLite gives the new row an id larger than any earlier one, which is
        // what places it last.
        db.insert(TABLE_ACCOUNT, null, values);
    }

    public void deleteAccountInfo(String account) {
        Logger.log("deleteAccountInfo , account : " + account);
        // Removes every row with that name; a name with no rows changes nothing.
        mHelper.getWritableDatabase().delete(TABLE_ACCOUNT, "account=?", new String[]{account});
    }

    public List<LocalAccount> getLocalAccountList() {
        List<LocalAccount> list = new ArrayList<>();
        // Null columns, selection and grouping read every column of every row; "id ASC" returns
        // the oldest save first.
        Cursor cursor = mHelper.getReadableDatabase().query(TABLE_ACCOUNT, null, null, null, null, null, "id ASC");
        // On an empty table the loop ends at once and an empty list is returned, never null.
        while (cursor.moveToNext()) {
            LocalAccount localAccount = new LocalAccount();
            // getColumnIndexOrThrow throws IllegalArgumentException if the column is missing,
            // rather than returning -1.
            localAccount.setAccount(cursor.getString(cursor.getColumnIndexOrThrow("account")));
            localAccount.setPassword(cursor.getString(cursor.getColumnIndexOrThrow("password")));
            localAccount.setToken(cursor.getString(cursor.getColumnIndexOrThrow("token")));
            localAccount.setAutoLoginState(cursor.getString(cursor.getColumnIndexOrThrow("auto_login_state")));
            localAccount.setDate(cursor.getString(cursor.getColumnIndexOrThrow("date")));
            list.add(localAccount);
        }
        // Closed only after the loop has copied every row into plain objects, so the returned list
        // does not depend on the cursor.
        cursor.close();
        return list;
    }

    public void saveOrderInfo(String orderId, String payChannelId, String createTime) {
        mOrderInfoDao.saveOrderInfo(mHelper, orderId, payChannelId, createTime);
    }

    public void deleteOrderInfo(String orderId) {
        mOrderInfoDao.deleteOrderInfo(mHelper, orderId);
    }

    /**
     * Reads through the shared helper; which order counts as "last" is decided inside
     * OrderInfoDao.
     */
    public String getLastOrderId() {
        return mOrderInfoDao.getLastOrderId(mHelper);
    }

    public List<String> getLocalStoredOrderIds() {
        return mOrderInfoDao.getLocalStoredOrderIds(mHelper);
    }
}
