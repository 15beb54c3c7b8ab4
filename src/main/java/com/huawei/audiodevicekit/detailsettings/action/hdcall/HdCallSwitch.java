/*
 * HD call switch card that queries and sets the state directly over the Bluetooth command API,
 * addressed by the "mac" entry that init reads from deviceParam. State reaches the card in two
 * ways: checkSwitchState asks once, and the notify listener registered in init pushes later
 * changes. Both treat a result of 1 as on and keep it in isOpen. setSwitchState only sends the
 * command. release unregisters the listener under the same TAG it was registered with. Analytics
 * entry, click and leave values are recorded around these calls.
 */
package com.huawei.audiodevicekit.detailsettings.action.hdcall;

import androidx.annotation.NonNull;

import com.huawei.audiobluetooth.api.AudioBluetoothApi;
import com.huawei.audiobluetooth.api.MbbCmdApi;
import com.huawei.audiobluetooth.layer.data.entity.IRspListener;
import com.huawei.audiobluetooth.layer.data.mbb.MbbAppLayer;
import com.huawei.audiobluetooth.layer.protocol.mbb.HdCallSwitchInfo;
import com.huawei.audiodevicekit.bigdata.utils.BiReportUtils;
import com.huawei.audiodevicekit.detailsettings.action.base.BaseAction;
import com.huawei.audiodevicekit.detailsettings.action.base.ISwitchAction;
import com.huawei.audiodevicekit.detailsettings.bean.ActionBean;
import com.huawei.audiodevicekit.utils.LogUtils;

import java.util.Map;

/**
 * HD Call switch
 */
public class HdCallSwitch extends BaseAction implements ISwitchAction {

    private static final String TAG = "HdCallSwitch";
    /**
     * Set in init before registerNotify runs, because the listener and every command are addressed
     * with it.
     */
    private String mDeviceMac;

    private void registerNotify() {
        AudioBluetoothApi.getInstance().registerNotifyListener(mDeviceMac, TAG,
            receiveDataEvent -> {
                // only HD call state notifications (service 43, command 70)
                if (receiveDataEvent.getServiceID() != 43
                    || receiveDataEvent.getCommandID() != 70) {

                    return;
                }
                byte[] appData = receiveDataEvent.getAppData();
                HdCallSwitchInfo hdCallDetailInfo = MbbAppLayer.parseQueryHDCallState(appData);
                int result = hdCallDetailInfo.getResult();

                LogUtils.d(TAG, " HDCall detail info === " + result);
                // Updating isOpen here keeps the value reported on pause in step with changes
                // pushed from the device.
                isOpen = result == 1;
                mActionCallback.onSwitchState(cardTag, isOpen);
            });
    }

    @Override
    public void checkSwitchState() {
        MbbCmdApi.getDefault().getHDCallState(mDeviceMac, new IRspListener<HdCallSwitchInfo>() {
            @Override
            public void onSuccess(HdCallSwitchInfo result) {
                // A null reply is ignored, which leaves both the switch and the entry analytics
                // untouched.
                if (result == null) {
                    return;
                }

                isOpen = (result.getResult() == 1);
                mActionCallback.onSwitchState(cardTag, isOpen);
                // Entry analytics are recorded only after the first successful query, so later
                // refreshes don't report the entry again.
                if (isFirstEnter) {
                    isFirstEnter = false;
                    BiReportUtils.setEntryDataMap("oper_key", isOpen ? "17109001" : "17109002");
                }
            }

            @Override
            public void onFailed(int errorCode) {
                LogUtils.d(TAG, "checkSwitchState onFailed:" + errorCode);
            }
        });
    }

    @Override
    public void init(@NonNull String cardTag, @NonNull ActionBean action,
                     Map<String, String> deviceParam) {
        super.init(cardTag, action, deviceParam);
        mDeviceMac = this.deviceParam.get("mac");
        registerNotify();
    }

    @Override
    public void setSwitchState(boolean isOn) {
        BiReportUtils.setClickDataMap("oper_key", "17309001");
        // Nothing updates the switch from this reply; only the notify listener or a later query
        // changes it.
        MbbCmdApi.getDefault().setHdCallState(mDeviceMac, (byte) (isOn ? 1 : 0), new IRspListener<Integer>() {
            @Override
            public void onSuccess(Integer rspData) {
            }

            @Override
            public void onFailed(int errorCode) {
                LogUtils.d(TAG, "setSwitchState onFailed:" + errorCode);
            }
        });
    }

    @Override
    public void release() {
        AudioBluetoothApi.getInstance().unregisterCurrentNotifyListener(mDeviceMac, TAG);
    }

    @Override
    public void onPause() {
        BiReportUtils.setLeaveDataMap("oper_key",
            isOpen ? "17209001" : "17209002");
    }

    /**
     * Last known switch state. It is false until the first query or notification, and onPause
     * reads it for the leave value.
     */
    private boolean isOpen;

    private boolean isFirstEnter = true;
}
