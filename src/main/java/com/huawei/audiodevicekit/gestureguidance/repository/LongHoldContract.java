/*
 * Model contract for long-hold gestures: a query and a left/right set call, whose listener splits
 * outcomes into a result callback and an error-code callback for each operation.
 */
package com.huawei.audiodevicekit.gestureguidance.repository;

import com.huawei.audiobluetooth.layer.protocol.mbb.FunctionSetResult;
import com.huawei.audiobluetooth.layer.protocol.mbb.LongClickFunction;
import com.huawei.mvp.model.MvpModel;

public interface LongHoldContract extends MvpModel {
    void queryLongHoldFunction();

    void setLongHoldFunction(int left, int right);

    interface LongHoldListener {
        void onLongHoldQueried(LongClickFunction result);

        void onLongHoldQueryError(int err);

        void onLongHoldSet(FunctionSetResult result);

        void onLongHoldSetError(int err);
    }

}
