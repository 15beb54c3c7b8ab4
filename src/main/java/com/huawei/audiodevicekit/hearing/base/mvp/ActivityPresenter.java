/*
 * Holds an activity and its model for subclasses; both are stored as given.
 */
package com.huawei.audiodevicekit.hearing.base.mvp;

import android.app.Activity;

public class ActivityPresenter<V extends Activity, M> {
    protected V activity;
    protected M model;

    public ActivityPresenter(V activity, M model) {
        this.activity = activity;
        this.model = model;
    }
}
