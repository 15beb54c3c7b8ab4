/*
 * Holds a fragment and its model for subclasses; both are stored as given.
 */
package com.huawei.audiodevicekit.hearing.base.mvp;

import androidx.fragment.app.Fragment;

public class FragmentPresenter<V extends Fragment, M> {
    protected V fragment;
    protected M model;

    public FragmentPresenter(V fragment, M model) {
        this.fragment = fragment;
        this.model = model;
    }
}
