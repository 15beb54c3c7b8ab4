/*
 * Model contract for self-detection: a support check for a model id, and a way to launch detection
 * from a context.
 */
package com.huawei.audiodevicekit.helpandservice.repository;

import android.content.Context;

import com.huawei.mvp.model.MvpModel;

public interface SelfDetectRepository extends MvpModel {

    interface SelfDetectCallback {
    }

    boolean isDetectEnabled(String str);

    void startDetectActivity(Context context);
}
