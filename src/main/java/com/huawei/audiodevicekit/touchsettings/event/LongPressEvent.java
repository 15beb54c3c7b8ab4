/*
 * Handles the long-press get and set replies (command 43, data 23 and 22), pushes the left and
 * right functions to the callback, and keeps them for paired analytics records. A get reply pushes
 * the in-call left function during a call and both sides otherwise. The first get reply after a
 * leave report also writes the entry record. setLeaveReportData writes leave records from the
 * latest stored values and resets the -1 sentinels, so the next visit starts a new entry. Unlike
 * the double-tap handler, a failed write causes no extra callback.
 */
package com.huawei.audiodevicekit.touchsettings.event;

import com.huawei.audiobluetooth.layer.data.mbb.MbbAppLayer;
import com.huawei.audiobluetooth.layer.protocol.mbb.FunctionSetResult;
import com.huawei.audiobluetooth.layer.protocol.mbb.TouchSettingsBaseFunction;
import com.huawei.audiodevicekit.bigdata.operations.LongHoldOperation;
import com.huawei.audiodevicekit.bigdata.utils.BiReportUtils;
import com.huawei.audiodevicekit.touchsettings.TouchSettingUtils;
import com.huawei.audiodevicekit.touchsettings.repository.FunctionRepositoryContract;
import com.huawei.audiodevicekit.utils.LogUtils;

public class LongPressEvent implements StatusEvent {
    private static final String TAG = "SetLongPressEvent";

    /**
     * The left bluetooth function when entering the call.
     */
    private int mInCallFunction = -1;

    /**
     * -1 means the normal left and right entry records have not been written since the last leave
     * report.
     */
    private int mLeftFunction = -1;
    /**
     * This field has no sentinel of its own. It is only reported while mLeftFunction is not -1.
     */
    private int mRightFunction;

    @Override
    public void getEventResult(FunctionRepositoryContract.FunctionCallback callback, byte[] data,
            boolean isInCall) {
        TouchSettingsBaseFunction result = MbbAppLayer.parseGetLongClickFunction(data);
        LogUtils.d(TAG, "left:" + result.getLeft() + ",right:" + result.getRight());
        // The in-call path pushes a single value and leaves the normal left and right fields
        // untouched, so in-call and normal analytics are tracked independently.
        if (isInCall) {
            callback.onFunctionSet(result.getCallLeft(), true,
                    true, "touch_long_hold");
            // The entry is recorded before the stored value is overwritten, which keeps a repeated
            // read from adding a second entry. For example, a left call function of 0 records
            // "06111000", and 255 records "06111255".
            if (mInCallFunction == -1) {
                BiReportUtils.setEntryDataMap("oper_key",
                        getLongHoldEnterValue(result.getCallLeft()));
            }
            mInCallFunction = result.getCallLeft();
        } else {
            callback.onFunctionSet(result.getLeft(), true,
                    false, "touch_long_hold");
            callback.onFunctionSet(result.getRight(), false,
                    false, "touch_long_hold");
            // If the entry data was already reported, the entry operation will not be recorded again.
            if (mLeftFunction == -1) {
                TouchSettingUtils.reportEntryBigData(LongHoldOperation.values(), result.getLeft(), true);
                TouchSettingUtils.reportEntryBigData(LongHoldOperation.values(), result.getRight(), false);
            }
            mLeftFunction = result.getLeft();
            mRightFunction = result.getRight();
        }
    }

    @Override
    public void setEventResult(FunctionRepositoryContract.FunctionCallback callback, byte[] data,
            int function, int mRightSelectedPosition, boolean isLeftSide) {
        FunctionSetResult result = MbbAppLayer.parseSetFingerClickFunction(data);
        LogUtils.d(TAG, "setLongPressFunction ：" + result.getResult());
        // Result 0 applies the requested function, and result 2 applies the second position with
        // false as the second argument. Any other code changes neither the display nor the stored
        // values.
        if (result.getResult() == 0) {
            callback.onFunctionSet(function, true, isLeftSide,
                    "touch_long_hold");
            if (isLeftSide) {
                //Record the current in-call function for enter and leave events.
                mInCallFunction = function;
            } else {
                mLeftFunction = function;
            }
        }
        if (result.getResult() == 2) {
            callback.onFunctionSet(mRightSelectedPosition, false, isLeftSide,
                    "touch_long_hold");
            if (!isLeftSide) {
                mRightFunction = mRightSelectedPosition;
            }
        }
    }

    @Override
    public void setLeaveReportData() {
        // The in-call leave record is written only if an in-call value was seen or set during the
        // visit.
        if (mInCallFunction != -1) {
            // Long-press left bluetooth call
            BiReportUtils.setLeaveDataMap("oper_key", getLongHoldLeaveValue(mInCallFunction));
            mInCallFunction = -1;
        }
        // The left and right leave records are written together, and only the left sentinel is
        // reset.
        if (mLeftFunction != -1) {
            // Long-press left and right operations
            TouchSettingUtils.reportLeaveBigData(LongHoldOperation.values(), mLeftFunction, true);
            TouchSettingUtils.reportLeaveBigData(LongHoldOperation.values(), mRightFunction, false);
            mLeftFunction = -1;
        }
    }

    /**
     * A value of 0 selects one fixed entry code, and every other value selects the other.
     */
    private String getLongHoldEnterValue(int callLeft) {
        String enterValue;
        if (callLeft == 0) {
            enterValue = "06111000";
        } else {
            enterValue = "06111255";
        }
        return enterValue;
    }

    private String getLongHoldLeaveValue(int function) {
        String leaveValue;
        if (function == 0) {
            leaveValue = "06211000";
        } else {
            leaveValue = "06211255";
        }
        return leaveValue;
    }

    @Override
    public boolean isGetJudge(byte commandID, byte dataID) {
        return commandID == 43
                && dataID == 23;
    }

    @Override
    public boolean isSetJudge(byte commandID, byte dataID) {
        return commandID == 43
                && dataID == 22;
    }
}
