/*
 * Pairs an activity with a model of any type in protected fields for subclasses.
 */
package com.huawei.mvp.holder;

import android.app.Activity;

public class ActivityHolder<V extends Activity, M> {
    protected V activity;
    protected M model;

    public ActivityHolder(V activity, M model) {
        this.activity = activity;
        this.model = model;
    }
}
