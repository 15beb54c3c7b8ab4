package com.huawei.mvp.ui;

import com.huawei.mvp.presenter.Presenter;

/**
 * MvpView
 * 引到Presenter，切入UI进行界面操作
 */
public interface MvpView<P extends Presenter, U extends UiView> {
    /**
     * 创建自己的Presenter
     *
     * @return Presenter
     */
    P createPresenter();

    /**
     * 用于实例化自己对应的UI component接口的实现类
     */
    U getUiImplement();
}
