/*
 * Backs the device manager page, which shows a device list, an edit-mode flag and a set of
 * selected devices. showEmptyState registers a device-list listener under a per-instance tag, and
 * showNoDevice removes it. Each incoming list replaces deviceList unless edit mode is on.
 * setDeviceMessages unpairs the given devices and deletes their stored records on a background
 * executor. When the whole batch is accounted for, it shows a toast, clears old OTA files, and
 * then either clears the view or leaves edit mode. setAdapter handles list clicks: a plain click
 * returns the chosen device to the calling Activity with result 1001, and a checkbox change
 * toggles the device in or out of the selection.
 */
package com.huawei.audiogenesis.presenter;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;

import com.huawei.audiobluetooth.api.AudioBluetoothApi;
import com.huawei.audiobluetooth.layer.bluetooth.BluetoothManager;
import com.huawei.audiodevicekit.ota.helper.OtaHelper;
import com.huawei.audiodevicekit.storage.db.greendao.entity.DeviceMessage;
import com.huawei.audiodevicekit.storage.db.greendao.manager.DbDeviceInfoDaoManager;
import com.huawei.audiodevicekit.storage.db.greendao.manager.DbDeviceMessageDaoManager;
import com.huawei.audiodevicekit.uikit.R;
import com.huawei.audiodevicekit.uikit.utils.DialogUtils;
import com.huawei.audiodevicekit.uikit.utils.ToastUtils;
import com.huawei.audiodevicekit.utils.ContextUtils;
import com.huawei.audiodevicekit.utils.ExecutorHolder;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.NavigationUtils;
import com.huawei.audiodevicekit.utils.ViewUtils.ThreadUtils;
import com.huawei.audiogenesis.adapter.DevicesManagerAdapter;
import com.huawei.audiogenesis.anc.BaseDialogContract;
import com.huawei.audiogenesis.anc.BaseDialogPresenter;
import com.huawei.audiogenesis.api.DeviceManageApi;
import com.huawei.audiogenesis.contract.DeviceMessageView;
import com.huawei.audiogenesis.contract.DevicesManagerView;
import com.huawei.audiogenesis.ui.view.DeviceManagerActivity;
import com.huawei.mvp.presenter.ViewAwarePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter for device manager page
 */
public class DeviceManagerPresenter extends ViewAwarePresenter<DeviceMessageView, BaseDialogContract>
        implements DevicesManagerView, BaseDialogContract.BaseDialogView {
    /**
     * The one Bluetooth API instance used for both removeBond and unregisterDevice.
     */
    private final AudioBluetoothApi bluetoothApi = AudioBluetoothApi.getInstance();
    /**
     * The edit-mode selection: onItemCheckChanged adds a device only when it is absent, and
     * setRefreshing(false) empties the list.
     */
    private final List<DeviceMessage> selectedDevices = new ArrayList<>();
    /**
     * Adding hashCode gives each presenter instance its own key, so register and unregister calls
     * from different instances use different tags.
     */
    private final String tag = "DeviceManagerPresenter" + hashCode();
    /**
     * Not final, because the list listener replaces it with each new list; successful unpairs
     * remove entries from it in place.
     */
    private List<DeviceMessage> deviceList = new ArrayList<>();
    /**
     * While this is true, the list listener drops incoming lists, so row positions used by
     * onItemCheckChanged stay aligned with the list on screen.
     */
    private boolean editMode;
    /**
     * Counts devices from the current setDeviceMessages call whose bond reached BOND_NONE or
     * whose removal did not start;
     * compared against that call's list size.
     */
    private int deleteCount = 0;

    @Override
    public void showNoDevice() {
        // Removes the listener that showEmptyState registered under the same tag.
        DeviceManageApi.getInstance().unregisterDeviceListChangeListener(tag);
    }

    @Override
    public boolean isEditing() {
        return editMode;
    }

    @Override
    public void exitEdit() {
        // Asks DeviceManageApi to rebuild the list; the new list reaches this page through the
        // listener registered in showEmptyState.
        DeviceManageApi.getInstance().refreshAudioDeviceList();
    }

    @Override
    public void openDetail(Activity activity) {
        // Result code 1010 is set only when no devices remain; otherwise the activity finishes
        // with whatever result it already had.
        if (getDeviceMessages().size() == 0) {
            activity.setResult(1010);
        }
        activity.finish();
    }

    @Override
    public List<DeviceMessage> getDeviceMessages() {
        return deviceList;
    }

    @Override
    public void setDeviceMessages(List<DeviceMessage> deviceMessages) {
        // With Bluetooth off, only a dialog is shown: nothing is unpaired and deleteCount keeps
        // its previous value.
        if (!BluetoothManager.getInstance().isBtAdapterEnable()) {
            DialogUtils dialogUtils = new DialogUtils();
            dialogUtils.showOpenBluetoothDialogForRemoveDevice((Activity) getView().getContext());
            return;
        }
        // Reset for each batch so the count is compared only against this call's list size.
        deleteCount = 0;
        for (DeviceMessage deviceMessage : deviceMessages) {
            // A false return from removeBond sends the device to the branch below; a true return
            // leaves the counting to this state callback.
            if (!bluetoothApi.removeBond(deviceMessage.getDeviceMac(), state -> {
                LogUtils.i("DeviceManagerPresenter", "deleteDevices state = " + state);
                // Only BOND_NONE counts toward the batch; any other reported state is logged and
                // otherwise ignored.
                if (state == BluetoothDevice.BOND_NONE) {
                    bluetoothApi.unregisterDevice(deviceMessage.getDeviceMac());
                    // Both database deletions run on the background executor, so they may still be
                    // running when the success toast appears.
                    ExecutorHolder.getInstance().execute(() -> {
                        DbDeviceInfoDaoManager.deleteByMac(deviceMessage.getDeviceMac());
                        DbDeviceMessageDaoManager.deleteDevice(deviceMessage.getDeviceMac());
                    });
                    deleteCount++;
                    // deviceList is the same list that getDeviceMessages returns, so the emptiness
                    // check below sees this removal.
                    deviceList.remove(deviceMessage);
                    // Success handling runs only once every device in the batch reached BOND_NONE
                    // or was skipped.
                    // Example: 3 selected, 2 unpaired gives deleteCount 2, so no toast and no
                    // refresh.
                    if (!isViewAttached() && deleteCount == deviceMessages.size()) {
                        LogUtils.i("DeviceManagerPresenter", "deleteDevices success!");
                        ToastUtils.showShortToast(R.string.delete_successfully);
                        List<DeviceMessage> deviceMessageList = getDeviceMessages();
                        syncDeviceState();
                        // If every device was removed, the view is cleared; otherwise
                        // setRefreshing(false) leaves edit mode and sends the remaining list to
                        // the view. For example, deleting both of 2 devices clears the view, while
                        // deleting 1 of 3 leaves 2 rows.
                        if (deviceMessageList != null && deviceMessageList.isEmpty()) {
                            getView().clearList();
                        } else {
                            setRefreshing(false);
                        }
                    }
                }
            })) {
                // When removal did not start and the navigation utility's device check is true,
                // the user is offered a jump to the system Bluetooth screen, edit mode ends, and
                // the loop stops, so later devices in the batch are not attempted.
                if (NavigationUtils.getInstance().isXiaomiDevice()) {
                    DialogUtils dialogUtils = new DialogUtils();
                    dialogUtils.jumpToBluetoothForModifyDevice((Activity) getView().getContext(),
                            R.string.jump_bluetooth_for_remove_title,
                            R.string.jump_bluetooth_for_remove_content,
                            R.string.goto_remove);
                    setRefreshing(false);
                    break;
                }
                // A device whose removal did not start still counts, so the success check in the
                // state callback can still reach the batch size. For example, with 3 devices where
                // 1 is skipped, the count reaches 3 once the other 2 report BOND_NONE.
                deleteCount++;
            }
        }
    }

    @Override
    public void setAdapter(DevicesManagerAdapter adapter) {
        adapter.setOnItemClickEventListener(new DevicesManagerAdapter.OnItemClickListener2() {
            @Override
            public void onItemClick(int position) {
                LogUtils.i("DeviceManagerPresenter", "click position = " + position);
                // A position past the end of the list is ignored, which covers clicks on rows that
                // were already removed.
                if (getDeviceMessages().size() <= position) {
                    return;
                }
                Intent intent = new Intent();
                DeviceMessage deviceMessage = getDeviceMessages().get(position);
                // The chosen MAC is stored as the current device before the page returns its
                // result.
                DeviceManageApi.getInstance().setCurrentDeviceMac(deviceMessage.getDeviceMac());
                intent.putExtra("deviceName", deviceMessage.getDeviceName());
                intent.putExtra("subscript", deviceMessage.getSubscript());
                intent.putExtra("mac", deviceMessage.getDeviceMac());
                intent.putExtra("productId", deviceMessage.getProductId());
                intent.putExtra("subModelId", deviceMessage.getSubModelId());
                // The view must be a DeviceManagerActivity. The caller receives result 1001 with
                // deviceName, subscript, mac, productId, subModelId and modelId.
                intent.putExtra("modelId", deviceMessage.getModelId());
                ((DeviceManagerActivity) getView()).setResult(1001, intent);
                ((DeviceManagerActivity) getView()).finish();
            }

            @Override
            public void onItemCheckChanged(int position, boolean selected) {
                if (position >= getDeviceMessages().size() || position < 0) {
                    return;
                }
                DeviceMessage deviceMessage = getDeviceMessages().get(position);
                // Checking a device that is already selected changes nothing, and unchecking
                // removes it, so the selection holds no duplicates from this path.
                if (selected && !selectedDevices.contains(deviceMessage)) {
                    selectedDevices.add(deviceMessage);
                } else if (!selected) {
                    selectedDevices.remove(deviceMessage);
                }
                if (!isViewAttached()) {
                    // Reports edit state together with the selection size; for example, checking
                    // two different rows passes 2.
                    getView().updateState(true, selectedDevices.size());
                }
            }
        });
    }

    @Override
    public void setRefreshing(boolean editable) {
        // Entering edit mode preselects the first device, if one exists; leaving it clears the
        // whole selection.
        editMode = editable;
        if (editable) {
            if (deviceList.size() > 0) {
                selectedDevices.add(deviceList.get(0));
            }
        } else {
            selectedDevices.clear();
        }
        // For example, with 4 devices, entering edit mode reports 1, matching the preselected
        // first device, while leaving edit mode reports 4.
        int deviceCount = editable ? 1 : deviceList.size();

        if (!isViewAttached()) {
            getView().appendDevices(deviceList);
            getView().setStatus(editable, deviceCount);
        }
    }

    @Override
    public void notifyDataChanged() {
        // Passes the live selection list, not a copy made here.
        getView().showDeviceList(selectedDevices);
    }

    public void syncDeviceState() {
        // Old OTA files are cleared with the application context on the background executor, with
        // null as the second argument.
        ExecutorHolder.getInstance().execute(() -> OtaHelper.clearOldFiles(ContextUtils.getAppContext(), null));
    }

    @Override
    public BaseDialogContract getModel() {
        // Each call builds a new BaseDialogPresenter that is bound to this presenter.
        return new BaseDialogPresenter(this);
    }

    @Override
    public void showEmptyState() {
        LogUtils.d("DeviceManagerPresenter", "registerDeviceListChangeListener tag:" + tag);
        DeviceManageApi.getInstance().registerDeviceListChangeListener(tag, (changed, list) -> {
            // A list that arrives during edit mode is dropped, not queued, so after editing the
            // page shows the old list until the next change or an exitEdit refresh.
            if (isEditing()) {
                LogUtils.w("DeviceManagerPresenter", "You are in edit mode. Do not refresh the device list.");
                return;
            }
            // The field is assigned on the callback's thread; the UI-thread task reads the field
            // when it runs, not a captured copy of the list.
            deviceList = list;
            LogUtils.i("DeviceManagerPresenter", "getAudioDeviceList count: " + deviceList.size());
            ThreadUtils.runOnUiThread(() -> {
                if (!isViewAttached()) {
                    getView().appendDevices(deviceList);
                }
            });

        });
    }
}
