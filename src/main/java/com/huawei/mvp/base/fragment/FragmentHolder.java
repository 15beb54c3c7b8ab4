/*
 * Pairs a fragment with a model of any type in protected fields for subclasses.
 */
package com.huawei.mvp.base.fragment;

import androidx.fragment.app.Fragment;

public class FragmentHolder<V extends Fragment, M>{
    protected V fragment;
    protected M model;

    public FragmentHolder(V fragment, M model) {
        this.fragment = fragment;
        this.model = model;
    }
}
