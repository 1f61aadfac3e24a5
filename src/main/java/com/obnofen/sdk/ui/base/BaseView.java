/*
 * Each dialog view implements this so its presenter can attach itself and switch the view's
 * loading state.
 */
package com.obnofen.sdk.ui.base;

/**
 * View side of the dialogs' MVP pairs.
 *
 * @param <T> Presenter类型
 */
public interface BaseView<T> {

    /**
     * The presenter's constructor calls this to register itself with its view.
     */
    void setPresenter(T presenter);

    void showLoading();

    void hideLoading();
}
