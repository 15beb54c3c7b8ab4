/*
 * Shows paired devices as full-width list rows, each with a type icon, name, connection status and
 * a right-hand icon. That icon is either delete or settings, fixed for the whole adapter at
 * construction. Adapter positions equal list indices here, with no spacer rows. Taps on the right
 * icon go to an OnItemSettingClickListener, which is read at tap time and so may be set after rows
 * are bound.
 */
package com.huawei.audiodevicekit.dualconnect.adapter;

import android.content.res.Resources;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.audiobluetooth.layer.protocol.mbb.PairedDeviceInfo;
import com.huawei.audiodevicekit.dualconnect.R;
import com.huawei.audiodevicekit.dualconnect.pairing.DeviceTypeIcons;
import com.huawei.audiodevicekit.uikit.widget.ListItemWithIcon;
import com.huawei.audiodevicekit.uikit.widget.recycler.BaseRecyclerAdapter;
import com.huawei.audiodevicekit.uikit.widget.recycler.BaseViewHolder;
import com.huawei.audiodevicekit.utils.ContextUtils;

import java.util.List;

/**
 * 已配对设备列表 Adapter
 *
 */
public class PairedDeviceListAdapter extends BaseRecyclerAdapter {
    private List<PairedDeviceInfo> mDeviceList;
    /**
     * Chosen once at construction, so every row created gets the same right icon and accessibility
     * text.
     */
    private boolean mIsShowDeleteIcon;
    private OnItemSettingClickListener mItemSettingClickListener;

    /**
     * PairedDeviceListAdapter 构造函数
     *
     * @param deviceList 已配对设备列表
     * @param isShowDeleteIcon 是否显示删除图标
     */
    public PairedDeviceListAdapter(List<PairedDeviceInfo> deviceList, boolean isShowDeleteIcon) {
        mDeviceList = deviceList;
        mIsShowDeleteIcon = isShowDeleteIcon;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ListItemWithIcon item = new ListItemWithIcon(parent.getContext());

        item.setLayoutParams(
            new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        item.setRightIcon(mIsShowDeleteIcon ? R.drawable.ic_public_delete_gray : R.drawable.common_list_setting);
        // The spoken description matches the chosen icon: delete text with the delete icon,
        // settings text otherwise.
        item.setAccessibilityDes(mIsShowDeleteIcon ? ContextUtils.getAppContext().getResources().getString(R.string.base_delete)
            : ContextUtils.getAppContext().getResources().getString(R.string.accessory_setting));
        item.setAccessibilityClickAnnounce();
        return new ListItemViewHolder(item);
    }

    @Override
    public int getItemCount() {
        return mDeviceList == null ? 0 : mDeviceList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Guards against a null list and positions past its end, leaving such rows as created.
        if (mDeviceList != null && position < mDeviceList.size()) {
            PairedDeviceInfo pairedDeviceInfo = mDeviceList.get(position);
            if (holder instanceof ListItemViewHolder) {
                ListItemViewHolder itemHolder = ((ListItemViewHolder) holder);
                itemHolder.listItem.setLeftIcon(DeviceTypeIcons.getListIconResId(pairedDeviceInfo.getPdlDeviceType()));
                itemHolder.listItem.setPrimaryText(pairedDeviceInfo.getPdlDeviceName());
                Resources resources = itemHolder.listItem.getResources();
                // connection state: 2 connecting, 1 connected
                if (pairedDeviceInfo.getPdlDeviceConnState() == 2) {
                    itemHolder.listItem.setSecondaryText(resources.getString(R.string.accessory_connecting));
                } else if (pairedDeviceInfo.getPdlDeviceConnState() == 1) {
                    itemHolder.listItem.setSecondaryText(resources.getString(R.string.accessory_connected));
                } else {
                    itemHolder.listItem.setSecondaryText("");
                }
                // Only connected devices get the blue name; connecting ones keep the primary text
                // colour.
                int colorId = pairedDeviceInfo.getPdlDeviceConnState() == 1
                    ? R.color.audio_functional_blue : R.color.emui_text_primary;
                itemHolder.listItem.setPrimaryTextColor(resources.getColor(colorId));
                // The divider is hidden only under the last row.
                itemHolder.listItem.showDivider(position != mDeviceList.size() - 1);
                itemHolder.listItem.setRightIconClickListener(v -> {
                    if (mItemSettingClickListener != null) {
                        // Reports the holder's position at tap time rather than the position
                        // captured at bind, and reads the listener at that moment too.
                        mItemSettingClickListener.onItemSettingClicked(holder.getLayoutPosition());
                    }
                });
            }
        }
    }

    public void setOnItemSettingClickListener(OnItemSettingClickListener listener) {
        mItemSettingClickListener = listener;
    }

    public List<PairedDeviceInfo> getDeviceList() {
        return mDeviceList;
    }

    /**
     * Keeps the typed row, so binding needs no cast of itemView.
     */
    private static class ListItemViewHolder extends BaseViewHolder {
        ListItemWithIcon listItem;

        public ListItemViewHolder(ListItemWithIcon listItem) {
            super(listItem);
            this.listItem = listItem;
        }
    }

    /**
     * Receives the list position of the row whose right icon was tapped.
     */
    public interface OnItemSettingClickListener {
        void onItemSettingClicked(int position);
    }
}
