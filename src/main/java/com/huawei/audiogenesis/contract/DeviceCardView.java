package com.huawei.audiogenesis.contract;

import android.content.DialogInterface;

import com.huawei.audiobluetooth.layer.protocol.mbb.BatteryPercent;
import com.huawei.audiobluetooth.layer.protocol.mbb.PairedDeviceInfo;
import com.huawei.audiodevicekit.core.ota.entity.VersionCheckEntity;
import com.huawei.audiogenesis.ui.widget.FuncGroupWidget;
import com.huawei.audiogenesis.ui.widget.callback.AnimationCallback;
import com.huawei.audiogenesis.ui.widget.status.ConnectionState;
import com.huawei.mvp.presenter.ContextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Card contract. Several methods take same-typed arguments whose order only the names fix:
 * showToast(message, name), showUpgradeDialog(entity, target, version, current) and
 * showDialog(status, state). setDeviceOnline takes the device before the flag. setDevices accepts
 * any List, while setPairedDevices requires an ArrayList.
 */
public interface DeviceCardView extends ContextView {
    /**
     * setDevices
     *
     * @param devices device enumeration
     */
    void setDevices(List<PairedDeviceInfo> devices);

    /**
     * showToast
     *
     * @param message message
     * @param name    name
     */
    void showToast(String message, String name);

    /**
     * resetCards
     */
    void resetCards();

    /**
     * hideAllCards
     */
    void hideAllCards();

    /**
     * showStatus
     *
     * @param status status
     */
    void showStatus(String status);

    /**
     * setTab
     *
     * @param stringId id
     */
    void setTab(int stringId);

    /**
     * showName
     *
     * @param name name
     */
    void showName(String name);

    /**
     * setEnabled
     *
     * @param connecting is connecting
     */
    void setEnabled(boolean connecting);

    /**
     * setGestureEnabled
     *
     * @param hasConnectedDevice has connected device
     * @param enabled            is enabled
     */
    void setGestureEnabled(boolean hasConnectedDevice, boolean enabled);

    /**
     * showAddress
     *
     * @param address address
     */
    void showDeviceImage(String address);

    /**
     * showBatteryPercent
     *
     * @param batteryPercent battery percent
     */
    void showBatteryPercent(BatteryPercent batteryPercent);

    /**
     * refreshCards
     */
    void refreshCards();

    /**
     * bind card
     *
     * @param state          state
     * @param callback       callback
     * @param supportUpgrade support upgrade
     */
    void bindCard(ConnectionState state, AnimationCallback callback, boolean supportUpgrade);

    /**
     * showUpgradeDialog
     *
     * @param entity  check entity
     * @param target  target
     * @param version version
     * @param current current
    */
    void showUpgradeDialog(VersionCheckEntity entity, String target, String version, String current);

    /**
     * setNpsState
     *
     * @param npsFlag result
     * @param text text
     */
    void setNpsState(int npsFlag, String text);

    /**
     * addFuncGroup
     *
     * @param itemData item data
     */
    void addFuncGroup(FuncGroupWidget.ItemData itemData);

    /**
     * setFuncGroup
     *
     * @param itemData item data
     */
    void setFuncGroup(FuncGroupWidget.ItemData itemData);

    /**
     * setCheckState
     *
     * @param newVersion newVersion
     * @param checked    checked
     */
    void setCheckState(boolean newVersion, boolean checked);

    /**
     * updateDevice
     *
     * @param deviceInfo device state
     * @param battery    battery
     */
    void updateDevice(PairedDeviceInfo deviceInfo, int battery);

    /**
     * clearCards
     */
    void clearCards();

    /**
     * setPairedDevices
     *
     * @param device device enumeration
     */
    void setPairedDevices(ArrayList<PairedDeviceInfo> device);

    /**
     * showDialog
     *
     * @param status status
     * @param state  state
     */
    void showDialog(String status, ConnectionState state);

    /**
     * showConfirm
     *
     * @param title title
     * @param msg msg
     * @param listener listener
     */
    void showConfirm(String title, String msg, DialogInterface.OnClickListener listener);

    /**
     * setDeviceOnline
     *
     * @param state state
     * @param deviceInfo device info
     */
    void setDeviceOnline(PairedDeviceInfo deviceInfo, boolean state);

    /**
     * showMessage
     *
     * @param message message
     */
    void setDeviceLogo(String message);
}
