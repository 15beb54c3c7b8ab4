/*
 * Parses the reply to command 43, data 0x64, into a pinch result, and passes the device name it
 * carries to the callback as a message unless the result code is 1. There is no set command, and
 * the handler keeps no state and writes no leave data.
 */
package com.huawei.audiodevicekit.touchsettings.event;

import com.huawei.audiobluetooth.layer.data.mbb.MbbAppLayer;
import com.huawei.audiobluetooth.layer.protocol.mbb.PinchDataResults;
import com.huawei.audiodevicekit.touchsettings.repository.FunctionRepositoryContract;

public class ChatDeviceNameEvent implements StatusEvent {
    @Override
    public void getEventResult(FunctionRepositoryContract.FunctionCallback callback, byte[] data, boolean isInCall) {
        PinchDataResults pinchDataResults = MbbAppLayer.parseGetPinchChatSwitchStateResult(data);
        // A result code of exactly 1 suppresses the message. Every other code shows the parsed
        // device name, including 0 and any unexpected value.
        if (pinchDataResults.getResult() != 1) {
            callback.showMessage(pinchDataResults.getDeviceName());
        }
    }

    @Override
    public void setEventResult(FunctionRepositoryContract.FunctionCallback callback, byte[] data, int function, int rightFunction, boolean isInCall) {
    }

    @Override
    public void setLeaveReportData() {
    }
    
    @Override
    public boolean isGetJudge(byte commandID, byte dataID) {
        return commandID == 43
                && dataID == (byte) 0X64;
    }

    @Override
    public boolean isSetJudge(byte commandID, byte dataID) {
        return false;
    }
}
