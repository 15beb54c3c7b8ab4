/*
 * Shows paired devices as a single-select list, inflating each row from a shared layout. It checks
 * each row whose device has priority 1 and hides the divider under the last row. Adapter positions
 * equal list indices. The checked state is only read from the device data; this adapter never
 * changes it.
 */
package com.huawei.audiodevicekit.dualconnect.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.huawei.audiobluetooth.layer.protocol.mbb.PairedDeviceInfo;
import com.huawei.audiodevicekit.dualconnect.R;
import com.huawei.audiodevicekit.dualconnect.viewholder.SingleSelectViewHolder;
import com.huawei.audiodevicekit.uikit.widget.recycler.BaseRecyclerAdapter;
import com.huawei.audiodevicekit.uikit.widget.recycler.BaseViewHolder;

import java.util.List;

/**
 * 第一选择设备单选列表 adapter
 *
 */
public class PrimaryDeviceAdapter extends BaseRecyclerAdapter {
    private List<PairedDeviceInfo> mDeviceList;

    /**
     * PrimaryDeviceAdapter 构造函数
     *
     * @param deviceList 已配对设备列表
     */
    public PrimaryDeviceAdapter(List<PairedDeviceInfo> deviceList) {
        mDeviceList = deviceList;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View contentView =
                LayoutInflater.from(parent.getContext()).inflate(R.layout.common_item_single_select, parent, false);
        return new SingleSelectViewHolder(contentView);
    }

    @Override
    public int getItemCount() {
        return mDeviceList == null ? 0 : mDeviceList.size();
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // A null list or an out-of-range position leaves the row unbound.
        if (mDeviceList == null || position >= mDeviceList.size()) {
            return;
        }

        PairedDeviceInfo pairedDeviceInfo = mDeviceList.get(position);
        // Every holder this adapter creates is a SingleSelectViewHolder, so the cast holds for its
        // own rows.
        SingleSelectViewHolder viewHolder = (SingleSelectViewHolder) holder;
        viewHolder.getSelectView().setPrimacyTextView(pairedDeviceInfo.getPdlDeviceName());
        // priority 1 marks the primary device
        viewHolder.getSelectView().setCheckedState(pairedDeviceInfo.getPdlDevicePri() == 1);
        // For example, with 3 devices, rows 0 and 1 show a divider and row 2 hides it.
        viewHolder.getDividerView().setVisibility(position == mDeviceList.size() - 1 ? View.GONE : View.VISIBLE);
    }
}
