package com.obnofen.sdk.ui.base;

/**
 * Presenter的基类接口
 */
public interface BasePresenter {

    /**
     * Called when the view is dismissed; the presenter drops its reference to the view here.
     */
    void onDetached();
}
