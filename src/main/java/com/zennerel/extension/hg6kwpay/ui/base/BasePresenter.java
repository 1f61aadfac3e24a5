/*
 * Presenter base type; onDetached tells it to release its view.
 */
package com.zennerel.extension.hg6kwpay.ui.base;

/**
 * Presenter的基类接口
 */
public interface BasePresenter {

    void onDetached();

}
