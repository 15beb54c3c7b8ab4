/*
 * Abstract activity base that owns a ParallelSupportApi bound to this activity. Before the
 * superclass onCreate it shows the pending transition and sets partial mode, and it passes every
 * configuration change to the API.
 */
package com.huawei.mvp.base.activity;

import android.content.res.Configuration;
import android.os.Bundle;

import com.huawei.audiodevicekit.uikit.api.ParallelSupportApi;

public abstract class ParallelActivity extends com.huawei.baseactivity.BaseActivity {
    protected ParallelSupportApi mParallelSupportApi = new ParallelSupportApi(this);

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mParallelSupportApi.resetConfigration(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        showPendingTransition();
        mParallelSupportApi.setOnlyPatrial();
        super.onCreate(savedInstanceState);
    }
}
