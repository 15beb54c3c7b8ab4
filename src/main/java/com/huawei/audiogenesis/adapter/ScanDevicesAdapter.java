/*
 * Lists Bluetooth devices found in a scan, one name per row. A tap hands the device to a listener,
 * but only when its MAC address passes BluetoothUtils.checkMac.
 */
package com.huawei.audiogenesis.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.audiobluetooth.layer.protocol.mbb.DeviceInfo;
import com.huawei.audiodevicekit.kitutils.utils.BluetoothUtils;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.ViewUtils.ViewClickUtils;
import com.huawei.audiogenesis.R;

import java.util.List;

public class ScanDevicesAdapter extends RecyclerView.Adapter<ScanDevicesAdapter.ScanDeviceViewHolder> {

    private static final String TAG = "ScanDevicesAdapter";

    /**
     * May be null; getItemCount then reports 0.
     */
    private List<DeviceInfo> devices;

    private OnDeviceClickListener listener;

    @Override
    public void onBindViewHolder(@NonNull final ScanDeviceViewHolder holder, final int position) {
        // Builds the name from the spreading name plus any non-empty subscript. It removes each
        // occurrence of the literal prefix and leaves the text as it was when the name is null.
        if (devices.size() > position) {
            if (devices.get(position).getSpreadingName() != null) {
                StringBuilder name = new StringBuilder();
                name.append(devices.get(position).getSpreadingName());
                if (!TextUtils.isEmpty(devices.get(position).getSubscript())) {
                    name.append(devices.get(position).getSubscript());
                }
                holder.nameText.setText(name.toString().replace("HUAWEI ", ""));
            }

            ViewClickUtils.setOnClick(holder.itemView, () -> {
                LogUtils.i(TAG, "click : " + position);
                // The list is checked again at tap time, since it may have shrunk after this row
                // was bound.
                if (devices.size() > position) {
                    String mac = devices.get(position).getDeviceBtMac();
                    // The MAC is logged through convertMac rather than as it is.
                    LogUtils.i(TAG, "mac = " + BluetoothUtils.convertMac(mac));
                    String productId = devices.get(position).getDeviceProductId();
                    LogUtils.i(TAG, "productId = " + productId);
                    // The listener is called without a null check, so it must be set before any
                    // row is tapped.
                    if (BluetoothUtils.checkMac(mac)) {
                        listener.onDeviceClick(devices.get(position));
                    }
                }
            });
        }
    }

    @NonNull
    @Override
    public ScanDeviceViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        final View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_scan_device, parent, false);
        return new ScanDeviceViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return devices == null ? 0 : devices.size();
    }

    public void setOnDeviceClickListener(final OnDeviceClickListener onDeviceClickListener) {
        this.listener = onDeviceClickListener;
    }

    public interface OnDeviceClickListener {
        void onDeviceClick(DeviceInfo device);
    }

    static class ScanDeviceViewHolder extends RecyclerView.ViewHolder {
        private TextView nameText;

        public ScanDeviceViewHolder(@NonNull final View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.device_item_name);
        }
    }
}
