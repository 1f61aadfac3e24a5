/*
 * Opens the SQLite database named in Constants at SQL_VERSION and creates the single order-record
 * table when the file is first made.
 */
package com.zennerel.extension.hg6kwpay.sql;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.Nullable;

import com.zennerel.extension.hg6kwpay.models.Constants;

public class SqlDataBaseHelper extends SQLiteOpenHelper {

    public SqlDataBaseHelper(Context context) {
        this(context, Constants.SQL_NAME, null, Constants.SQL_VERSION);
    }

    public SqlDataBaseHelper(@Nullable Context context, @Nullable String name, @Nullable SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file doesn't exist yet. id is an integer primary key that
        // SQLite fills in itself, because OrderInfoDao never sets it. Any error is printed and not
        // rethrown.
        try {
            //订单表的建表语句
            String sql = "create table " + Constants.SQL_TABLE_ORDER_RECORD + " " +
                    "(id integer primary key, order_id varchar(50), " +
                    "pay_channel varchar(4), " +
                    "timestamp varchar(20))";
            db.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Left empty, so raising SQL_VERSION calls this but leaves the existing table unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
