/*
 * Handles the pinch get and set replies (command 43, data 33 and 32) without keeping any state or
 * analytics data. A get reply pushes only the parsed left function, tagged "touch_pinch". A set
 * reply pushes either the requested function or the second position, depending on the result code,
 * with no key.
 */
package com.huawei.audiodevicekit.touchsettings.event;

import com.huawei.audiobluetooth.layer.data.mbb.MbbAppLayer;
import com.huawei.audiobluetooth.layer.protocol.mbb.FunctionSetResult;
import com.huawei.audiobluetooth.layer.protocol.mbb.TouchSettingsBaseFunction;
import com.huawei.audiodevicekit.touchsettings.repository.FunctionRepositoryContract;
import com.huawei.audiodevicekit.utils.LogUtils;

public class PinchEvent implements StatusEvent {
    private static final String TAG = "SetPinchEvent";

    @Override
    public void getEventResult(FunctionRepositoryContract.FunctionCallback callback, byte[] data,
            boolean isInCall) {
        TouchSettingsBaseFunction result = MbbAppLayer.parseGetPinchFunction(data);
        LogUtils.d(TAG, "PinchFunction:" + result.getLeft());
        // The call flag passes straight through as the third argument. The get path does not
        // branch on it, unlike the double-tap and long-press handlers.
        callback.onFunctionSet(result.getLeft(), true,
                isInCall, "touch_pinch");
    }

    @Override
    public void setEventResult(FunctionRepositoryContract.FunctionCallback callback, byte[] data, int function,
                               int mRightSelectedPosition, boolean isLeftSide) {
        FunctionSetResult result = MbbAppLayer.parseSetFingerClickFunction(data);
        LogUtils.d(TAG, "setLongPressFunction  ：" + isLeftSide);
        // Result 0 pushes the requested function with true as the second argument. Result 2 pushes
        // mRightSelectedPosition with false. Any other code leaves the display unchanged.
        if (result.getResult() == 0) {
            callback.onFunctionSet(function, true, isLeftSide, null);
        }
        if (result.getResult() == 2) {
            callback.onFunctionSet(mRightSelectedPosition, false, isLeftSide, null);
        }
    }

    @Override
    public void setLeaveReportData() {
    }

    @Override
    public boolean isGetJudge(byte commandID, byte dataID) {
        return commandID == 43
                && dataID == 33;
    }

    @Override
    public boolean isSetJudge(byte commandID, byte dataID) {
        return commandID == 43
                && dataID == 32;
    }
}
