package com.huawei.audiodevicekit.hearing.base.mvp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Base of the hearing test pages: inflates the page's layout, then runs its hooks in order (presenter,
 * views, data, click handlers). Pages name the hooks in one of two ways (getLayoutResId/initViews/setOnclick
 * or getLayoutId/initView/bindListeners); each pair leads to the same step.
 */
public abstract class BaseFragment extends Fragment {
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        initPresenter();
        initView(view);
        initData();
        bindListeners();
        return view;
    }

    protected int getLayoutId() {
        return getLayoutResId();
    }

    protected int getLayoutResId() {
        return 0;
    }

    protected void initPresenter() {
    }

    protected void initView(View view) {
        initViews(view);
    }

    protected void initViews(View view) {
    }

    protected void initData() {
    }

    protected void bindListeners() {
        setOnclick();
    }

    protected void setOnclick() {
    }
}
