/*
 * Holds fixed values shared by the payment extension: the base URL every PaymentRepository request
 * goes to, the log tag, an sp file name, and the SQLite database name, version and order table
 * name used by SqlDataBaseHelper and OrderInfoDao.
 */
package com.zennerel.extension.hg6kwpay.models;

public class Constants {

    /**
     * http请求接口域名
     */
    public static final String API_REQUEST_URL = "https://api.payment.example";

    /**
     * 日志的 tag
     */
    public static final String LOG_TAG = "Hg6kwPay";

    /**
     * sp 使用的文件名
     */
    public static final String ShareFileName = "Hg6kwPay";

    /**
     * SQL 数据库创建的 Version
     */
    public static final int SQL_VERSION = 1;

    /**
     * SQL 数据库的名称
     */
    public static final String SQL_NAME = "Hg6kwPay.db";

    /**
     * 订单表名
     */
    public static final String SQL_TABLE_ORDER_RECORD = "t_order_record";

    /**
     * SDK 版本号
     */
    public static final String SDK_VERSION = "1.0.0";

}
