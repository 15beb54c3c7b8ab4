/*
 * Presenter contract for the main screen: initViews takes a Context, and the remaining no-argument
 * calls update the title, refresh the list, show empty, error or retry states, hide retry and
 * dismiss a dialog.
 */
package com.huawei.audiogenesis.contract;

import android.content.Context;

import com.huawei.mvp.presenter.Presenter;

public interface MainView extends Presenter {
    /**
     * initViews
     *
     * @param context context
     */
    void initViews(Context context);

    /**
     * updateTitle
     */
    void updateTitle();

    /**
     * refreshList
     */
    void refreshList();

    /**
     * showEmpty
     */
    void showEmpty();

    /**
     * showError
     */
    void showError();

    /**
     * showRetry
     */
    void showRetry();

    /**
     * hideRetry
     */
    void hideRetry();

    /**
     * dismissDialog
     */
    void dismissDialog();
}
