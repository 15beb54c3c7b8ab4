/*
 * Handles the slide get and set replies (command 43, data 31 and 30), and records one analytics
 * entry and one leave value per visit based on the left slide function. mFunction holds the left
 * value last read or successfully set. The entry is written only while mFunction is -1, and the
 * leave record reflects its latest value.
 */
package com.huawei.audiodevicekit.touchsettings.event;

import com.huawei.audiobluetooth.layer.data.mbb.MbbAppLayer;
import com.huawei.audiobluetooth.layer.protocol.mbb.FunctionSetResult;
import com.huawei.audiobluetooth.layer.protocol.mbb.TouchSettingsBaseFunction;
import com.huawei.audiodevicekit.bigdata.utils.BiReportUtils;
import com.huawei.audiodevicekit.touchsettings.repository.FunctionRepositoryContract;
import com.huawei.audiodevicekit.utils.LogUtils;

public class SlideEvent implements StatusEvent {
    private static final String TAG = "SetSlideEvent";

    /**
     * Records the current slide function, so that the entry operation is reported only once.
     */
    private int mFunction = -1;

    @Override
    public void getEventResult(FunctionRepositoryContract.FunctionCallback callback, byte[] data,
            boolean isInCall) {
        TouchSettingsBaseFunction result = MbbAppLayer.parseGetSlideFunction(data);
        LogUtils.d(TAG, " left:" + result.getLeft() + ",right:" + result.getRight());
        // A side that reports -1 is skipped, so only sides with a value reach the callback.
        if (result.getLeft() != -1) {
            callback.onFunctionSet(result.getLeft(), true, isInCall,
                    "touch_slide");
        }
        if (result.getRight() != -1) {
            callback.onFunctionSet(result.getRight(), false, isInCall,
                    "touch_slide");
        }

        // This runs before mFunction is overwritten, so a second read in the same visit records
        // nothing. For example, a left value of 255 records "06108255", and any other value,
        // including 0, records "06108000".
        if (mFunction == -1) {
            BiReportUtils.setEntryDataMap("oper_key",
                    result.getLeft() == 255 ?
                            "06108255" : "06108000");
        }
        mFunction = result.getLeft();
    }

    @Override
    public void setEventResult(FunctionRepositoryContract.FunctionCallback callback, byte[] data, int function,
                               int mRightSelectedPosition, boolean isLeftSide) {
        FunctionSetResult result = MbbAppLayer.parseSetFingerClickFunction(data);
        // Only result 0 updates mFunction. Result 2 changes only the display of the second
        // position, and no analytics track it.
        if (result.getResult() == 0) {
            callback.onFunctionSet(function, true, isLeftSide, "touch_slide");
            mFunction = function;
        } else if (result.getResult() == 2) {
            callback.onFunctionSet(mRightSelectedPosition, false, isLeftSide,
                    "touch_slide");
        } else {
            LogUtils.d(TAG, "result = " + result.getResult());
        }
    }

    @Override
    public void setLeaveReportData() {
        // If neither a get reply nor a successful write was seen, mFunction is still -1 and no
        // leave record is written. Otherwise, 255 maps to one code and every other value to the
        // other.
        if (mFunction != -1) {
            BiReportUtils.setLeaveDataMap("oper_key",
                    mFunction == 255 ?
                            "06208255" : "06208000");
        }
    }
    
    @Override
    public boolean isGetJudge(byte commandID, byte dataID) {
        return commandID == 43
                && dataID == 31;
    }

    @Override
    public boolean isSetJudge(byte commandID, byte dataID) {
        return commandID == 43
                && dataID == 30;
    }
}
