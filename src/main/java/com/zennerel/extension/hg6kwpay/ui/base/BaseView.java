/*
 * View base type, generic over its presenter, with loading and dismissal hooks.
 */
package com.zennerel.extension.hg6kwpay.ui.base;

/**
 * View的泛型基类接口
 *
 * @param <T> Presenter类型
 */
public interface BaseView<T> {

    void setPresenter(T presenter);

    void showLoading();

    void hideLoading();

    void dismiss();

}
