package com.huawei.mvp.presenter;

import com.huawei.mvp.ui.UiView;

/**
 * 定义View的绑定机制
 */
public interface ViewBinder<U extends UiView> {
    /**
     * 在onCreate()时调用，用于建立View和Presenter的联系
     *
     * @param view {@link U}
     */
    void attachView(U view);

    /**
     * 在onDestroy()时调用，用于清除View和Presenter的联系
     *
     * @param view {@link U}
     */
    void detachView(U view);

    /**
     * View引用
     *
     * @return {@link U}
     */
    U getView();
}
