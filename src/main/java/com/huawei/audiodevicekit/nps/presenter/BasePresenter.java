package com.huawei.audiodevicekit.nps.presenter;

import android.app.Activity;

/**
 * base presenter
 *
 */
public class BasePresenter<V extends Activity, M> {
    /**
     * Protected and non-final so subclasses such as NpsPresenter can clear them when detaching.
     */
    protected V view;

    protected M model;

    /**
     * constructor
     *
     * @param view view
     * @param model model
     */
    public BasePresenter(V view, M model) {
        this.view = view;
        this.model = model;
    }
}
