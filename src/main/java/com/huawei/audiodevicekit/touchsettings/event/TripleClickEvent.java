/*
 * Handles the triple-tap get and set replies (command 1, data 38 and 37). It pushes the left and
 * right functions to the callback, always with false as the third argument, and keeps them for
 * analytics. The first get reply after a leave report writes entry records for both sides.
 * setLeaveReportData writes leave records from the latest values and resets mLeftFunction to -1,
 * so the next visit records a new entry.
 */
package com.huawei.audiodevicekit.touchsettings.event;

import com.huawei.audiobluetooth.layer.data.mbb.MbbAppLayer;
import com.huawei.audiobluetooth.layer.protocol.mbb.FunctionSetResult;
import com.huawei.audiobluetooth.layer.protocol.mbb.TouchSettingsBaseFunction;
import com.huawei.audiodevicekit.bigdata.operations.TripleClickOperation;
import com.huawei.audiodevicekit.touchsettings.TouchSettingUtils;
import com.huawei.audiodevicekit.touchsettings.repository.FunctionRepositoryContract;
import com.huawei.audiodevicekit.utils.LogUtils;

public class TripleClickEvent implements StatusEvent {
    private static final String TAG = "SetTripleClickEvent";

    /**
     * Records the current triple click function, so that the entry operation is reported only once.
     */
    private int mLeftFunction = -1;
    /**
     * This field has no sentinel. It is only read when mLeftFunction is not -1.
     */
    private int mRightFunction;

    @Override
    public void getEventResult(FunctionRepositoryContract.FunctionCallback callback, byte[] data, boolean isInCall) {
        TouchSettingsBaseFunction result = MbbAppLayer.parseGetTripleClickFunction(data);
        LogUtils.d(TAG, "getTripleClick left:" + result.getLeft() + ",right:" + result.getRight());
        // There is no in-call branch, so the isInCall argument is not used by this handler.
        callback.onFunctionSet(result.getLeft(), true, false,
                "touch_triple_click");
        callback.onFunctionSet(result.getRight(), false, false,
                "touch_triple_click");
        // If the entry data was already reported, the entry operation will not be recorded again.
        if (mLeftFunction == -1) {
            // Both entry records are written only on the first read of a visit, looked up in the
            // TripleClickOperation table.
            TouchSettingUtils.reportEntryBigData(TripleClickOperation.values(), result.getLeft(), true);
            TouchSettingUtils.reportEntryBigData(TripleClickOperation.values(), result.getRight(), false);
        }
        mLeftFunction = result.getLeft();
        mRightFunction = result.getRight();
    }

    @Override
    public void setEventResult(FunctionRepositoryContract.FunctionCallback callback, byte[] data, int leftFunction,
            int rightFunction, boolean isLeftSide) {
        FunctionSetResult result = MbbAppLayer.parseSetFingerClickFunction(data);
        LogUtils.d(TAG, "setTripleClick  ：" + result.isSuccess());
        // Result 0 updates the left display and stored value, and result 2 updates the right. Any
        // other code leaves both unchanged, so the leave record keeps the last values that were
        // applied.
        if (result.getResult() == 0) {
            callback.onFunctionSet(leftFunction, true, false,
                    "touch_triple_click");
            //Record the current left function for the leave event.
            mLeftFunction = leftFunction;
        }
        if (result.getResult() == 2) {
            callback.onFunctionSet(rightFunction, false, false,
                    "touch_triple_click");
            mRightFunction = rightFunction;
        }
    }

    @Override
    public void setLeaveReportData() {
        // The right value is reported alongside the left one, and only the left sentinel is
        // cleared.
        if (mLeftFunction != -1) {
            // Triple click operations of left and right bluetooth
            TouchSettingUtils.reportLeaveBigData(TripleClickOperation.values(), mLeftFunction, true);
            TouchSettingUtils.reportLeaveBigData(TripleClickOperation.values(), mRightFunction, false);
            mLeftFunction = -1;
        }
    }

    @Override
    public boolean isGetJudge(byte commandID, byte dataID) {
        return commandID == 1
                && dataID == 38;
    }

    @Override
    public boolean isSetJudge(byte commandID, byte dataID) {
        return commandID == 1
                && dataID == 37;
    }
}
