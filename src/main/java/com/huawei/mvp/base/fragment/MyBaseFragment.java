/*
 * Abstract MVP fragment base that inflates getLayoutId() in onCreateView and defers setup to
 * onViewCreated, where initViews, initData and setListeners run in that order.
 */
package com.huawei.mvp.base.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.mvp.presenter.Presenter;
import com.huawei.mvp.ui.UiView;

/**
 * Fragment基类.
 */
public abstract class MyBaseFragment<P extends Presenter, U extends UiView> extends com.huawei.mvp.view.support.BaseFragment<P, U> {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The container may be null here; attachToRoot is false since the fragment manager
        // attaches the view.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getView() returns the view just built in onCreateView, so initViews gets the same root
        // as the view parameter.
        initViews(getView());
        initData();
        setListeners();
    }

    protected abstract int getLayoutId();

    protected abstract void initViews(View root);

    protected void initData() {
    }

    protected void setListeners() {
    }
}
