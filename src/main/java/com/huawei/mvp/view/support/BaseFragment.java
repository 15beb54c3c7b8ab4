/*
 * Fragment base that wires its presenter to its UI: create in onCreate, restore once the host
 * activity is created, and detach when the view is destroyed, so a re-created view is re-attached
 * by the next restore.
 */
package com.huawei.mvp.view.support;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.huawei.mvp.presenter.Presenter;
import com.huawei.mvp.ui.PresenterUiAdapter;
import com.huawei.mvp.ui.UiAdapter;
import com.huawei.mvp.ui.MvpView;
import com.huawei.mvp.ui.UiView;

/**
 * 界面基类
 */
public abstract class BaseFragment<P extends Presenter, U extends UiView> extends Fragment implements MvpView<P, U> {
    /**
     * These initializers run during construction, before any subclass field is set, so
     * createPresenter and getUiImplement must not rely on subclass state.
     */
    private P presenter = createPresenter();

    protected UiAdapter<U> uiAdapter = new PresenterUiAdapter<>(presenter, getUiImplement());

    protected BaseFragment() {
    }

    public P getPresenter() {
        return presenter;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        uiAdapter.restore();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        uiAdapter.create();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        uiAdapter.destroy();
    }
}
