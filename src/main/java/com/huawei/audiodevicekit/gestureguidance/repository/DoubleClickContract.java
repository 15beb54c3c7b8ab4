/*
 * Model contract for double-click gestures: a query and a per-ear set call, with results returned
 * asynchronously through DoubleClickListener rather than return values.
 */
package com.huawei.audiodevicekit.gestureguidance.repository;

import com.huawei.audiobluetooth.layer.protocol.mbb.DoubleClickFunction;
import com.huawei.mvp.model.MvpModel;

public interface DoubleClickContract extends MvpModel {
    void queryDoubleClickFunction(boolean isGuidence);

    void setDoubleClickFunction(int left, int right);

    interface DoubleClickListener {
        void onDoubleClickQueried(boolean success, DoubleClickFunction function);

        void onDoubleClickSet(boolean success);
    }
}
