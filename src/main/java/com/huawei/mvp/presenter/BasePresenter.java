/*
 * Holds the single attached view for a presenter: attachView stores it, detachView runs the
 * onViewDetached hook first and then clears it, so getView returns null afterwards.
 */
package com.huawei.mvp.presenter;

import com.huawei.mvp.ui.UiView;

/**
 * Presenter基类
 *
 * @param <U> UiView子类
 */
public abstract class BasePresenter<U extends UiView> implements ViewBinder<U> {
    private U view;

    @Override
    public void detachView(U view) {
        onViewDetached(view);
        this.view = null;
    }

    @Override
    public void attachView(U view) {
        this.view = view;
    }

    @Override
    public U getView() {
        return view;
    }

    /**
     * 由ViewBinder#detachView调用，用于清空数据。
     *
     * @param view {@link U}
     */
    public void onViewDetached(U view) {
    }
}
