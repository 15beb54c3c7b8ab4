/*
 * Builds the presenter and its UI adapter after the base activity's onCreate, and detaches the UI
 * after the base onDestroy.
 */
package com.huawei.mvp.view.support;

import android.os.Bundle;

import com.huawei.baseactivity.BaseActivity;
import com.huawei.mvp.presenter.Presenter;
import com.huawei.mvp.ui.PresenterUiAdapter;
import com.huawei.mvp.ui.UiAdapter;
import com.huawei.mvp.ui.MvpView;
import com.huawei.mvp.ui.UiView;

/**
 * MVP Activity基类
 */
public abstract class BaseAppCompatActivity<P extends Presenter, U extends UiView> extends BaseActivity
        implements MvpView<P, U> {
    protected UiAdapter<U> mUiAdapter;
    private P mPresenter;

    public P getPresenter() {
        return mPresenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // createPresenter and getUiImplement run only after super.onCreate, so mUiAdapter is null
        // until then.
        mPresenter = createPresenter();
        mUiAdapter = new PresenterUiAdapter<>(mPresenter, getUiImplement());
        mUiAdapter.create();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mUiAdapter.destroy();
    }
}
