/*
 * Lists stored devices as rows with an icon, a display name, connection status and battery level.
 * The user can open a device, or in edit mode tick several devices. The adapter works on the list
 * passed to the constructor, and setDevices refills that list in place. The binding code and the
 * click handler share editMode and selectedItems; setEditMode changes both and then redraws every
 * row. Clicks are reported by position through OnItemClickListener2, and nothing is reported while
 * no listener is set.
 */
package com.huawei.audiogenesis.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.audiobluetooth.api.AudioBluetoothApi;
import com.huawei.audiobluetooth.layer.bluetooth.BluetoothDeviceHelper;
import com.huawei.audiodevicekit.detailsettings.utils.AamConfigHelper;
import com.huawei.audiodevicekit.kitutils.utils.BluetoothUtils;
import com.huawei.audiodevicekit.storage.db.greendao.entity.DeviceMessage;
import com.huawei.audiodevicekit.storage.db.greendao.manager.DbDeviceMessageDaoManager;
import com.huawei.audiodevicekit.utils.ConvertUtils;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.SystemUtils;
import com.huawei.audiogenesis.R;
import com.huawei.audiogenesis.ui.widget.BatteryView;
import com.huawei.common.product.ProductHelper;

import java.util.ArrayList;
import java.util.List;

public class DevicesManagerAdapter extends RecyclerView.Adapter<DevicesManagerAdapter.DeviceViewHolder> {

    /**
     * Held by reference and never replaced, so setDevices changes the caller's list. The list must
     * not be null and must support clear and addAll.
     */
    private List<DeviceMessage> devices;
    /**
     * Holds the devices ticked in edit mode. contains and remove match entries through
     * DeviceMessage equality.
     */
    private List<DeviceMessage> selectedItems = new ArrayList<>();
    private OnItemClickListener2 listener;
    private boolean editMode;

    public DevicesManagerAdapter(List<DeviceMessage> devices) {
        this.devices = devices;
    }

    /**
     * Without a modified name, the result is the device name plus any subscript, e.g. "X" with
     * subscript "2" gives "X2". Otherwise the name is taken from the Bluetooth alias, then
     * AamConfigHelper, then the stored modified name, in that order.
     */
    private String resolveName(DeviceMessage bean) {
        String displayName = bean.getModifyName();
        if (TextUtils.isEmpty(displayName)) {
            String subScript = "";
            if (!TextUtils.isEmpty(bean.getSubscript())) {
                subScript = bean.getSubscript();
            }
            return bean.getDeviceName() + subScript;
        } else {
            String address = bean.getDeviceMac();
            String newDeviceName = AudioBluetoothApi.getInstance().getAliasName(address);
            if (TextUtils.isEmpty(newDeviceName)) {
                newDeviceName = AamConfigHelper.getDeviceConfig(address);
            }
            if (TextUtils.isEmpty(newDeviceName)) {
                newDeviceName = bean.getModifyName();
            }
            // Only a name that differs from the stored one is written back to the database. A name
            // longer than 48 UTF-8 bytes is cut to at most 48 characters, e.g. a 60-character
            // ASCII name shows its first 48.
            if (!TextUtils.equals(newDeviceName, displayName)) {
                DbDeviceMessageDaoManager.updateDeviceName(address, newDeviceName);
                if (!TextUtils.isEmpty(newDeviceName)
                    && ConvertUtils.getUtf8Length(newDeviceName) > 48) {
                    displayName = newDeviceName.substring(0, Math.min(48, newDeviceName.length()));
                } else {
                    displayName = newDeviceName;
                }
            }
            // When the SystemUtils check is false, the plain device name replaces everything
            // resolved above.
            if (!SystemUtils.isHuaweiDevice()) {
                displayName = bean.getDeviceName();
            }
            // As a last fallback, the Bluetooth alias is used, but only for an address that passes
            // checkMac.
            if (TextUtils.isEmpty(displayName) && BluetoothUtils.checkMac(address)) {
                displayName = BluetoothDeviceHelper.getAlias(address);
            }
            return displayName;
        }
    }

    public void setDevices(List<DeviceMessage> devices) {
        // The list is cleared before copying, so passing this adapter's own list empties it.
        this.devices.clear();
        this.devices.addAll(devices);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull DeviceViewHolder holder, int position) {
        // Skips a position beyond the current list.
        if (devices.size() <= position) {
            return;
        }
        DeviceMessage bean = devices.get(position);
        ProductHelper.setImageViewResId(holder.icon, bean.getProductId(), bean.getSubModelId());
        String name = resolveName(bean);
        // An empty name leaves whatever text the view already holds.
        if (!TextUtils.isEmpty(name)) {
            holder.nameView.setText(name);
        }
        // A connection state of 2 hides the status text and shows the battery view; any other
        // value does the reverse.
        boolean isConnected = bean.getConnState() == 2;
        holder.statusView.setVisibility(isConnected ? View.GONE : View.VISIBLE);
        holder.batteryView.setProductId(bean.getProductId());
        holder.batteryView.setVisibility(isConnected ? View.VISIBLE : View.GONE);
        holder.batteryView.setBattery(bean.getBattery());

        holder.checkBox.setVisibility(editMode ? View.VISIBLE : View.GONE);
        if (editMode) {
            // A rebound row takes its tick from selectedItems, so the selection survives
            // scrolling.
            holder.checkBox.setChecked(selectedItems.contains(bean));
        } else {
            holder.checkBox.setChecked(false);
        }

        // In edit mode the click flips the checkbox, records it in selectedItems and reports the
        // new state.
        holder.itemView.setOnClickListener(v -> {
            // position is the value captured when the row was last bound.
            if (listener != null) {
                if (editMode) {
                    holder.checkBox.setChecked(!holder.checkBox.isChecked());
                    if (holder.checkBox.isChecked()) {
                        if (!selectedItems.contains(bean)) {
                            selectedItems.add(bean);
                        }
                    } else {
                        selectedItems.remove(bean);
                    }
                    listener.onItemCheckChanged(position, holder.checkBox.isChecked());
                } else {
                    listener.onItemClick(position);
                }
            }
        });
    }

    @Override
    @NonNull
    public DeviceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.audiogenesis_devices_manager_item, parent, false);
        return new DeviceViewHolder(v);
    }

    public void setEditMode(boolean isEditMode){
        LogUtils.i("DevicesManagerAdapter", "setEditMode isEditMode = " + isEditMode);
        editMode = isEditMode;
        if (isEditMode) {
            // Entering edit mode preselects the first device. get(0) throws
            // IndexOutOfBoundsException on an empty list.
            selectedItems.add(devices.get(0));
        } else {
            // Leaving edit mode drops the whole selection.
            selectedItems.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Even positions report type 1 and odd positions type 2. onCreateViewHolder ignores
        // viewType, so both types inflate the same layout.
        return (position % 2 == 0) ? 1 : 2;
    }

    public void setOnItemClickEventListener(OnItemClickListener2 listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener2 {
        void onItemClick(final int position);

        void onItemCheckChanged(final int position, boolean isChecked);
    }

    static class DeviceViewHolder extends RecyclerView.ViewHolder {

        private final ImageView icon;
        private final TextView nameView;
        private final TextView statusView;
        private final CheckBox checkBox;
        private final BatteryView batteryView;

        DeviceViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.card_view_device_icon);
            nameView = itemView.findViewById(R.id.card_view_name);
            statusView = itemView.findViewById(R.id.card_view_status);
            batteryView = itemView.findViewById(R.id.battery);
            checkBox = itemView.findViewById(R.id.cb_item_edit);
        }
    }
}
