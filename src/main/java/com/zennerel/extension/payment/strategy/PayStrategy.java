/*
 * Contract that each payment strategy keeps under PayStrategyContext: init with the activity,
 * selected to claim an order, pay to run it, then onActivityResult and onDestroy, which every
 * strategy receives whether or not it paid.
 */
package com.zennerel.extension.payment.strategy;

import android.app.Activity;
import android.content.Intent;

import com.zennerel.extension.payment.callback.PayStrategyCallback;
import com.zennerel.extension.payment.models.OrderInfo;

/**
 * One way of paying an order; PayStrategyContext runs the strategy whose selected() is true.
 */
public interface PayStrategy {

    void init(Activity activity);

    void pay(Activity activity, OrderInfo orderInfo, PayStrategyCallback callback);

    /**
     * Only the first strategy in PayStrategyContext's list that returns true pays, so two may
     * return true without both running.
     */
    boolean selected(OrderInfo orderInfo);

    /**
     * @param type the order id last stored by the caller, "" when there is none
     */
    void onActivityResult(String type, int reqCode, int resCode, Intent data);

    void onDestroy();
}
