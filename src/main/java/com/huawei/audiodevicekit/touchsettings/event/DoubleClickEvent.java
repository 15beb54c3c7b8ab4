/*
 * Turns the double-tap get and set replies (command 1, data 32 and 31) into callback updates for
 * each earbud, and keeps the values shown so that analytics entry and leave records stay paired.
 * getEventResult pushes either the in-call left function or the normal left and right pair.
 * setEventResult applies a write result. setLeaveReportData writes leave records from the stored
 * values. A value of -1 in mInCallFunction or mLeftFunction means nothing has been recorded since
 * the last leave report, and this is what limits entry records to one per visit.
 */
package com.huawei.audiodevicekit.touchsettings.event;

import com.huawei.audiobluetooth.layer.data.mbb.MbbAppLayer;
import com.huawei.audiobluetooth.layer.protocol.mbb.FunctionSetResult;
import com.huawei.audiobluetooth.layer.protocol.mbb.TouchSettingsBaseFunction;
import com.huawei.audiodevicekit.bigdata.operations.DoubleClickOperation;
import com.huawei.audiodevicekit.bigdata.utils.BiReportUtils;
import com.huawei.audiodevicekit.touchsettings.TouchSettingUtils;
import com.huawei.audiodevicekit.touchsettings.repository.FunctionRepositoryContract;
import com.huawei.audiodevicekit.utils.LogUtils;

public class DoubleClickEvent implements StatusEvent {
    private static final String TAG = "SetDoubleClickEvent";
    /**
     * Holds the in-call left function last read or set. It is -1 until the first in-call read, and
     * it is set back to -1 after its leave record is written.
     */
    private int mInCallFunction = -1;
    private int mLeftFunction = -1;
    /**
     * This field has no -1 sentinel. It is only reported when mLeftFunction is not -1, so it is
     * always read together with the left value.
     */
    private int mRightFunction;

    @Override
    public void getEventResult(FunctionRepositoryContract.FunctionCallback callback, byte[] data, boolean isInCall) {
        TouchSettingsBaseFunction result = MbbAppLayer.parseGetDoubleClickFunction(data);
        LogUtils.d(TAG, "left:" + result.getLeft() + ",right:" + result.getRight());
        // During a call only the in-call left value is pushed, with both flags true. Outside a
        // call both sides are pushed, with false as the third argument.
        if (isInCall) {
            callback.onFunctionSet(result.getCallLeft(), true, true,
                    "touch_double_click");
            // The entry record is written only on the first in-call read after a leave report, and
            // later reads just refresh the stored value. For example, a function of 0 records
            // "06110000", and any other value records "06110255".
            if (mInCallFunction == -1) {
                BiReportUtils.setEntryDataMap("oper_key",
                        getDoubleClickEnterValue(result.getCallLeft()));
            }
            mInCallFunction = result.getCallLeft();
        } else {
            callback.onFunctionSet(result.getLeft(), true, false,
                    "touch_double_click");
            callback.onFunctionSet(result.getRight(), false, false,
                    "touch_double_click");
            // If the entry data was already reported, the entry operation will not be recorded again.
            if (mLeftFunction == -1) {
                TouchSettingUtils.reportEntryBigData(DoubleClickOperation.values(), result.getLeft(), true);
                TouchSettingUtils.reportEntryBigData(DoubleClickOperation.values(), result.getRight(), false);
            }
            mLeftFunction = result.getLeft();
            mRightFunction = result.getRight();
        }

    }

    @Override
    public void setEventResult(FunctionRepositoryContract.FunctionCallback callback, byte[] data, int function,
                               int mRightSelectedPosition, boolean isLeftSide) {
        FunctionSetResult result = MbbAppLayer.parseSetFingerClickFunction(data);
        LogUtils.d(TAG, "setDoubleClick  ：" + isLeftSide);

        // Result 0 pushes the requested function with true as the second argument. Result 2 pushes
        // the second position with false. Because the two checks compare against different codes,
        // a single reply matches at most one of them.
        if (result.getResult() == 0) {
            callback.onFunctionSet(function, true, isLeftSide,
                    "touch_double_click");
            if (isLeftSide) {
                //Record the current in-call function for enter and leave events.
                mInCallFunction = function;
            } else {
                mLeftFunction = function;
            }
        }

        if (result.getResult() == 2) {
            callback.onFunctionSet(mRightSelectedPosition, false, isLeftSide,
                    "touch_double_click");
            if (!isLeftSide) {
                mRightFunction = mRightSelectedPosition;
            }
        }
        // Any reply that does not report success asks the callback to update the slide state for
        // the requested function.
        if (!result.isSuccess()) {
            callback.updateSlideState(function, true);
        }
    }

    @Override
    public void setLeaveReportData() {
        // Each block runs only if its value was recorded, and then it restores the -1 sentinel so
        // the next visit writes a fresh entry. mRightFunction is not reset, because it is only
        // read alongside mLeftFunction.
        if (mInCallFunction != -1) {
            // Double-tap left bluetooth call
            BiReportUtils.setLeaveDataMap("oper_key", getDoubleClickLeaveValue(mInCallFunction));
            mInCallFunction = -1;
        }
        if (mLeftFunction != -1) {
            // Double-tap left and right operations
            TouchSettingUtils.reportLeaveBigData(DoubleClickOperation.values(), mLeftFunction, true);
            TouchSettingUtils.reportLeaveBigData(DoubleClickOperation.values(), mRightFunction, false);
            mLeftFunction = -1;
        }
    }

    /**
     * Only two entry values are possible: a function of exactly 0 selects one fixed code, and
     * every other function selects the other.
     */
    private String getDoubleClickEnterValue(int callLeft) {
        String enterValue;
        if (callLeft == 0) {
            enterValue = "06110000";
        } else {
            enterValue = "06110255";
        }
        return enterValue;
    }

    /**
     * This mirrors getDoubleClickEnterValue for the leave record, using the same 0 versus non-zero
     * split.
     */
    private String getDoubleClickLeaveValue(int function) {
        String leaveValue;
        if (function == 0) {
            leaveValue = "06210000";
        } else {
            leaveValue = "06210255";
        }
        return leaveValue;
    }

    @Override
    public boolean isGetJudge(byte commandID, byte dataID) {
        return commandID == 1
                && dataID == 32;
    }

    @Override
    public boolean isSetJudge(byte commandID, byte dataID) {
        return commandID == 1
                && dataID == 31;
    }
}
