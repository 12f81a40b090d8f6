/*
 * Pairs with AsyncData's three statuses: one show method each for LOADING, ERROR and SUCCESS.
 */
package com.baidu.box.archframework;

/**
 * A view controller that shows the loading, error and success states of its data.
 */
public interface ViewControllerWithLoadingErrorSuccess extends ViewController {

    void showLoading();

    void showError();

    void showSuccess();
}
