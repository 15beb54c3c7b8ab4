/*
 * Handles the noise-control get and set replies (command 43, data 25 and 24). A get reply pushes
 * one function value, taken from the left side if it is at least 1 and otherwise from the right
 * side. It passes false as the second argument, the call flag as the third and no key. A set reply
 * only asks the callback to refresh its view. No state is kept.
 */
package com.huawei.audiodevicekit.touchsettings.event;

import com.huawei.audiobluetooth.layer.data.mbb.MbbAppLayer;
import com.huawei.audiobluetooth.layer.protocol.mbb.ANCControlInfo;
import com.huawei.audiodevicekit.touchsettings.repository.FunctionRepositoryContract;
import com.huawei.audiodevicekit.utils.LogUtils;

public class NoiseControlEvent implements StatusEvent {
    @Override
    public void getEventResult(FunctionRepositoryContract.FunctionCallback callback, byte[] data,
            boolean isInCall) {
        ANCControlInfo leftAncControl = MbbAppLayer.parseGetNoiseControlFunction(data);
        // If the left and right devices are different, take the left device function first.
        if (leftAncControl.getLeftAncControl() >= 1) {
            // For example, left 0 and right 2 pushes 2, and left 3 and right 2 pushes 3. When both
            // sides are below 1, nothing is pushed.
            callback.onFunctionSet(leftAncControl.getLeftAncControl(),
                    false, isInCall, null);
        } else if (leftAncControl.getRightAncControl() >= 1) {
            callback.onFunctionSet(leftAncControl.getRightAncControl(),
                    false, isInCall, null);
        } else {
            // Neither side reports a function, only log the values
            LogUtils.d("left:" + leftAncControl.getLeftAncControl() + ",right:"
                    + leftAncControl.getRightAncControl());
        }
    }

    @Override
    public void setEventResult(FunctionRepositoryContract.FunctionCallback callback, byte[] data, int function,
                               int mRightSelectedPosition, boolean isLeftSide) {
        // The reply data is not parsed, so every set reply is handled alike, whether the write
        // succeeded or failed.
        callback.refreshView();
    }

    @Override
    public void setLeaveReportData() {
    }
    
    @Override
    public boolean isGetJudge(byte commandID, byte dataID) {
        return commandID == 43
                && dataID == 25;
    }

    @Override
    public boolean isSetJudge(byte commandID, byte dataID) {
        return commandID == 43
                && dataID == 24;
    }
}
