/*
 * Shows scanned Bluetooth audio devices in a RecyclerView, one row per DeviceInfo with a label, a
 * product image and a connect button. The list given to the constructor is held by reference and
 * edited in place by addDevice and the clear methods. When devices arrive, updateSubscripts
 * numbers each row by counting earlier rows whose device name matches its spreading name and
 * stores "(n)" as the subscript. onBindViewHolder shows that suffix, copies the spreading name
 * into the device name that later counting compares against, and forwards connect-button taps to
 * the OnDeviceClickListener. updateDeviceStatus sets one device's connection status by BT MAC and
 * rebinds a single row.
 */
package com.huawei.audiodevicekit.devicecenter.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.audiobluetooth.layer.protocol.mbb.DeviceInfo;
import com.huawei.audiodevicekit.devicecenter.R;
import com.huawei.audiodevicekit.devicecenter.helper.DeviceSyncHelper;
import com.huawei.audiodevicekit.storage.db.greendao.entity.DbMainHelp;
import com.huawei.audiodevicekit.storage.db.greendao.manager.DbMainHelpDaoManager;
import com.huawei.audiodevicekit.uikit.widget.BaseTextView;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.ViewUtils.ViewClickUtils;
import com.huawei.common.helper.ProductImageUtils;
import com.huawei.common.product.SubRoomManager;
import com.huawei.uikit.hwbutton.widget.HwButton;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * The type Scan device adapter.
 */
public class ScanDeviceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "ScanDeviceAdapter";

    /**
     * Replaced by the constructor argument and held by reference, not copied, so adds and clears
     * here also change the caller's list.
     */
    private List<DeviceInfo> deviceList = new ArrayList<>();

    /**
     * Optional; while it is null, connect-button taps do nothing.
     */
    private OnDeviceClickListener listener;

    /**
     * Used to inflate rows, read the connected and not-connected strings and load product images.
     */
    private Context context;

    /**
     * Instantiates a new Scan device adapter.
     *
     * @param context the context
     * @param datas the datas
     */
    public ScanDeviceAdapter(Context context, List<DeviceInfo> datas) {
        this.context = context;
        this.deviceList = datas;
        // Numbers duplicates already in the initial list before any row is bound; a null list is
        // skipped here.
        updateSubscripts(this.deviceList);
    }

    /**
     * Counts rows before index whose device name is spreadingName, optionally followed by "+"
     * and/or a single-digit "(d)", and sets "(count)" as the subscript when the count is above
     * zero. Example: with earlier names "Buds" and "Buds(1)", a third row named "Buds" gets sub 2
     * and subscript "(2)"; an earlier "Buds(12)" would not be counted because the group allows
     * only one digit.
     */
    private void updateSubscript(int index, DeviceInfo deviceInfo, String spreadingName) {
        int sub = 0;
        for (int j = 0; j < index; j++) {
            String spreadingNameForJ = deviceList.get(j).getDeviceName();
            // Rows with an empty device name are not counted; onBindViewHolder fills the device
            // name from the spreading name.
            if (!TextUtils.isEmpty(spreadingNameForJ)) {
                // spreadingName is quoted, so regex characters in it match literally.
                String patternStr = Pattern.quote(spreadingName) + "[+]?(\\([0-9]\\))?";
                try {
                    if (spreadingNameForJ.matches(patternStr)) {
                        if (spreadingNameForJ.contains(spreadingName)) {
                            LogUtils.d(TAG, "spreadingNameForI==>" + spreadingName + " spreadingNameForJ:"
                                    + spreadingNameForJ);
                            sub = sub + 1;
                        }
                    }
                } catch (PatternSyntaxException pse) {
                    LogUtils.i(TAG, "PatternSyntaxException");
                }
            }
        }
        LogUtils.d(TAG, "sub:" + sub);
        // 被跳过的下标不为0，则记录
        if (sub != 0) {
            deviceInfo.setSubscript("(" + sub + ")");
        }
    }

    /**
     * Walks the list in order, so each row's number depends only on the rows before it; null or
     * empty input does nothing.
     */
    private void updateSubscripts(List<DeviceInfo> devices) {
        if (devices != null && devices.size() > 0) {
            for (int i = 0; i < devices.size(); i++) {
                DeviceInfo deviceInfo = devices.get(i);
                // Products that DeviceSyncHelper does not support never carry a subscript.
                if (!DeviceSyncHelper.isSupportedProduct(deviceInfo.getSpreadingName())) {
                    deviceInfo.setSubscript("");
                    continue;
                }
                String subscript = deviceInfo.getSubscript();
                String spreadingName = deviceInfo.getSpreadingName();
                // Rows without a spreading name keep whatever subscript they already had.
                if (TextUtils.isEmpty(spreadingName)) {
                    continue;
                }
                // Drops a previous "(n)" so that a row whose count is now zero shows no number.
                if (!TextUtils.isEmpty(subscript) && subscript.contains("(")) {
                    deviceInfo.setSubscript("");
                }
                updateSubscript(i, deviceInfo, spreadingName);
            }
        }
    }

    /**
     * add device
     *
     * @param deviceInfo device info
     */
    public void addDevice(DeviceInfo deviceInfo) {
        // Subscripts are recounted over the whole list, then every row is rebound.
        deviceList.add(deviceInfo);
        updateSubscripts(deviceList);
        notifyDataSetChanged();
    }

    /**
     * clear device
     */
    public void clearDevices() {
        if (deviceList != null) {
            deviceList.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * clear device
     */
    public void clearDevicesWithoutNotify() {
        // The RecyclerView is not told of this change; the caller has to notify the adapter before
        // the list is next read for layout.
        if (deviceList != null) {
            deviceList.clear();
        }
    }

    /**
     * get device info list
     *
     * @return device list
     */
    public List<DeviceInfo> getDeviceList() {
        // Returns the live list, so changes made through it bypass subscript numbering and change
        // notifications.
        return deviceList;
    }

    @Override
    public int getItemCount() {
        if (deviceList == null || deviceList.isEmpty()) {
            return 0;
        }
        return deviceList.size();
    }

    /**
     * set device click listener
     *
     * @param listener device click listener, @see {@link OnDeviceClickListener}
     */
    public void setOnDeviceClickListener(OnDeviceClickListener listener) {
        this.listener = listener;
    }

    /**
     * update device connected status, update only changed item
     *
     * @param btMac device bt mac
     * @param connected connected status
     */
    public void updateDeviceStatus(String btMac, boolean connected) {
        if (deviceList == null || deviceList.isEmpty()) {
            return;
        }

        int position = 0;
        // Stops at the first row whose non-empty BT MAC equals btMac; rows without a MAC, or an
        // empty btMac, are skipped.
        for (int j = 0; j < deviceList.size(); j++) {
            DeviceInfo deviceInfo = deviceList.get(j);
            if (TextUtils.isEmpty(deviceInfo.getDeviceBtMac())
                    || TextUtils.isEmpty(btMac)) {
                continue;
            }

            if (!btMac.equals(deviceInfo.getDeviceBtMac())) {
                continue;
            }

            position = j;
            // 2 marks the device as connected
            int status = connected ? 2 : 0;
            deviceInfo.setDeviceStatus(status);
            break;
        }

        // Rebinds one row so the connect button's text and enabled state follow the new status.
        notifyItemChanged(position);
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        if (deviceList == null || deviceList.size() <= position) {
            return;
        }
        final DeviceInfo deviceInfo = deviceList.get(position);
        if (!(holder instanceof DeviceViewHolder)) {
            return;
        }
        DeviceViewHolder viewHolder = (DeviceViewHolder) holder;
        // Rows with no spreading name are cleared and not bound to a device.
        if (deviceInfo == null || TextUtils.isEmpty(deviceInfo.getSpreadingName())) {
            viewHolder.contentView.setText("");
            viewHolder.connectButton.setText("");
            viewHolder.connectButton.setEnabled(false);
            viewHolder.connectButton.setOnClickListener(null);
            viewHolder.iconView.setImageDrawable(null);
            return;
        }

        // The label is the spreading name plus any subscript, for example "Buds" and "(1)" give
        // "Buds(1)".
        StringBuilder builder = new StringBuilder();
        builder.append(deviceInfo.getSpreadingName());
        if (!TextUtils.isEmpty(deviceInfo.getSubscript())) {
            builder.append(deviceInfo.getSubscript());
        }

        viewHolder.contentView.setText(builder);
        // This copied name is what updateSubscript compares earlier rows against on the next
        // recount.
        deviceInfo.setDeviceName(deviceInfo.getSpreadingName());

        // The lambda captures the position and DeviceInfo from this bind; taps are ignored while
        // no listener is set.
        ViewClickUtils.setOnClickListener(viewHolder.connectButton, () -> {
            if (listener != null) {
                listener.onDeviceClick(position, deviceInfo);
            }
        });

        String connectText;
        // Status 2 shows the connected text and disables the button, so a connected device cannot
        // be tapped again; any other status enables it.
        if (deviceInfo.getDeviceStatus() == 2) {
            connectText = context.getResources().getString(R.string.connected);
            viewHolder.connectButton.setEnabled(false);
        } else {
            connectText = context.getResources().getString(R.string.hwmusic_not_connect);
            viewHolder.connectButton.setEnabled(true);
        }
        viewHolder.connectButton.setText(connectText);

        String productId = deviceInfo.getDeviceProductId();
        String subModelId = deviceInfo.getDeviceSubModelId();
        // Reads the stored record for this product id to get its sub-product ids; with no record,
        // an empty string is passed on.
        DbMainHelp dbMainHelp = DbMainHelpDaoManager.queryDevice(productId);

        // 获取子型号对应图片
        String subProdId = "";
        if (dbMainHelp != null) {
            subProdId = dbMainHelp.getSubProdIds();
        }
        // Resolves the image to show from the sub-product ids, product id and sub-model id.
        String imgStr = SubRoomManager.getImageBitmap(subProdId, productId, subModelId);


        if (!TextUtils.isEmpty(imgStr)) {
            ProductImageUtils.getInstance().loadImage(context, productId, subModelId, imgStr, viewHolder.iconView);
        } else {
            // Clearing the icon keeps a recycled holder from showing the previous device's image.
            viewHolder.iconView.setImageDrawable(null);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself; every
        // viewType uses this one layout.
        View view = LayoutInflater.from(context)
            .inflate(R.layout.view_bluetooth_device, parent, false);
        return new DeviceViewHolder(view);
    }

    /**
     * Holds the label, icon and connect button, looked up once per inflated row.
     */
    static class DeviceViewHolder extends RecyclerView.ViewHolder {
        private BaseTextView contentView;
        private ImageView iconView;
        private HwButton connectButton;

        public DeviceViewHolder(@NonNull View itemView) {
            super(itemView);
            contentView = itemView.findViewById(R.id.content);
            iconView = itemView.findViewById(R.id.imgView_icon);
            connectButton = itemView.findViewById(R.id.bt_device_conn);
        }
    }

    /**
     * on device click listener
     */
    public interface OnDeviceClickListener {
        /**
         * on device click
         *
         * @param position device position
         * @param device device info
         */
        void onDeviceClick(int position, DeviceInfo device);
    }
}
