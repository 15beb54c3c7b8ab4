/*
 * Queries and toggles the dual-connection setting of a device identified by MAC through a
 * DoubleConnectRepository, which reports results back through onDualConnectChanged. Turning the
 * setting on writes it at once. Turning it off may send the write through a warning dialog whose
 * confirm button performs it. Before a device is named in that dialog, PairedDevicesManager is
 * asked which device is affected. Each toggle also records an analytics click key, chosen by
 * whether the manager's display list of paired devices is empty.
 */
package com.huawei.audiodevicekit.dualconnect.presenter;

import com.huawei.audiobluetooth.layer.protocol.mbb.PairedDeviceInfo;
import com.huawei.audiodevicekit.bigdata.utils.BiReportUtils;
import com.huawei.audiodevicekit.dualconnect.contract.DualConnectPresenterContract;
import com.huawei.audiodevicekit.dualconnect.contract.SwitchView;
import com.huawei.audiodevicekit.dualconnect.pairing.PairedDevicesManager;
import com.huawei.audiodevicekit.dualconnect.repository.DoubleConnectContract;
import com.huawei.audiodevicekit.dualconnect.repository.DoubleConnectRepository;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.mvp.presenter.ViewAwarePresenter;

import java.util.ArrayList;

/**
 * presenter of dual connect status
 *
 */
public class DualConnectStatusPresenter extends ViewAwarePresenter<SwitchView, DoubleConnectContract>
        implements DualConnectPresenterContract, DoubleConnectContract.DualConnectCallback {
    private static final String TAG = "h";

    /**
     * 查询设备的双连接状态
     *
     * @param macAddress device macAddress
     */
    public void queryDualConnectStatus(String macAddress) {
        getModel().queryDualConnectStatus(macAddress);
    }

    /**
     * 设置双连接状态
     *
     * @param mac         device mac
     * @param enable      true or false
     * @param mNeedDialog need dialog
     */
    public void setDualConnectStatus(String mac, boolean enable, boolean mNeedDialog) {
        LogUtils.d(TAG, enable + "==setDualConnectStatus===" + mNeedDialog);
        // The display list only decides which analytics key is recorded, and a null or empty list
        // counts as having no paired devices.
        ArrayList<PairedDeviceInfo> list = PairedDevicesManager.getInstance(mac).getDisplayList();
        if (enable) {
            if (list != null && list.size() > 0) {
                BiReportUtils.setClickDataMap("oper_key", "16301001");
            } else {
                BiReportUtils.setClickDataMap("oper_key", "12301002");
            }
            setDeviceSwitch(mac, true);
        } else {
            if (list != null && list.size() > 0) {
                BiReportUtils.setClickDataMap("oper_key", "16301002");
            } else {
                BiReportUtils.setClickDataMap("oper_key", "12301003");
            }
            // When mNeedDialog is set, the dialog gets an empty device name and the disable write
            // waits for its confirm callback. The return skips the selectDevice lookup below.
            if (mNeedDialog && !isViewAttached()) {
                getView().showWarningDialog("", (dialog, which) -> setDeviceSwitch(mac, false));
                return;
            }

            // selectDevice(true) yields the affected device or the NULL_OBJECT sentinel, which is
            // compared by identity.
            PairedDeviceInfo info = PairedDevicesManager.getInstance(mac).selectDevice(true);
            if (info == PairedDeviceInfo.NULL_OBJECT) {
                LogUtils.i(TAG, "deviceNeedDisconnect: null");
                // No device is affected, so the setting is turned off without asking.
                setDeviceSwitch(mac, false);
            } else {
                LogUtils.i(TAG, "deviceNeedDisconnect: " + info.getPdlDeviceName());
                if (!isViewAttached()) {
                    getView().showWarningDialog(info.getPdlDeviceName(),
                            (dialog, which) -> setDeviceSwitch(mac, false));
                }
            }
        }
    }

    /**
     * This is the single write path, used both by immediate toggles and by dialog confirmations.
     */
    private void setDeviceSwitch(String mac, boolean isChecked) {
        getModel().setDualConnectStatus(mac, isChecked);
    }

    @Override
    public DoubleConnectContract createModel() {
        // Passing this makes the presenter the repository's DualConnectCallback, so results arrive
        // in onDualConnectChanged.
        return new DoubleConnectRepository(this);
    }

    @Override
    public void onDualConnectChanged(boolean checked) {
        if (!isViewAttached()) {
            getView().setSwitchCheck(checked);
        }
    }
}
