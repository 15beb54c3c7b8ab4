/*
 * Reads a support flag from the reply to command 43, data 0x53, and sets the callback's noise
 * state to true only when the parsed result is 1. There is no set command and no leave data.
 */
package com.huawei.audiodevicekit.touchsettings.event;

import com.huawei.audiobluetooth.layer.data.mbb.MbbAppLayer;
import com.huawei.audiodevicekit.touchsettings.repository.FunctionRepositoryContract;

public class IsSupportSoundEvent implements StatusEvent {
    @Override
    public void getEventResult(FunctionRepositoryContract.FunctionCallback callback, byte[] data,
            boolean isInCall) {
        if (MbbAppLayer.parseMusicSupportResult(data).getResult() == 1) {
            // Any result other than 1, including 0 or an unexpected code, turns the noise state
            // off.
            callback.setNoiseState(true);
        } else {
            callback.setNoiseState(false);
        }
    }

    @Override
    public void setEventResult(FunctionRepositoryContract.FunctionCallback callback, byte[] data, int function,
                               int mRightSelectedPosition, boolean isLeftSide) {

    }

    @Override
    public void setLeaveReportData() {
    }
    
    @Override
    public boolean isGetJudge(byte commandID, byte dataID) {
        return commandID == 43
                && dataID == (byte) 0X53;
    }

    @Override
    public boolean isSetJudge(byte commandID, byte dataID) {
        return false;
    }
}
