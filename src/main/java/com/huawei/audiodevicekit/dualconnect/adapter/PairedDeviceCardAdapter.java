/*
 * Lays out paired devices as a horizontal strip of icon cards with a spacer view at each end.
 * Adapter positions are therefore shifted by one from list indices: position 0 and the last
 * position are spacers, and positions 1..size are devices. calculateShowItemWidth sizes the device
 * cards from the parent's measured width and screen mode, caching the parent width until
 * resetParentWidth clears it. attachToRecyclerView runs it before the adapter is set, and
 * onCreateViewHolder runs it if no width is known yet. Binding compares each device's connection
 * state with the one stored on the previous bind to pick an icon animation or static look.
 */
package com.huawei.audiodevicekit.dualconnect.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.audiobluetooth.layer.protocol.mbb.PairedDeviceInfo;
import com.huawei.audiodevicekit.dualconnect.R;
import com.huawei.audiodevicekit.dualconnect.pairing.DeviceTypeIcons;
import com.huawei.audiodevicekit.dualconnect.pairing.PairedDevicesManager;
import com.huawei.audiodevicekit.dualconnect.view.DeviceIconLayout;
import com.huawei.audiodevicekit.uikit.utils.DensityUtils;
import com.huawei.audiodevicekit.uikit.widget.recycler.BaseRecyclerAdapter;
import com.huawei.audiodevicekit.uikit.widget.recycler.BaseViewHolder;
import com.huawei.audiodevicekit.utils.LogUtils;

import java.util.List;

/**
 * 已配对设备list adapter 多卡片样式
 *
 */
public class PairedDeviceCardAdapter extends BaseRecyclerAdapter {
    private static final String TAG = "PairedDeviceCardAdapter";

    private static final int VIEW_TYPE_BUTTON = 1;

    private static final int VIEW_TYPE_DEVICE = 2;

    /**
     * Fractional limits on how many cards fit. A list longer than the active limit, e.g. 4 devices
     * at 3.5, falls back to the default card width.
     */
    private static final double MAX_SHOW_COUNT_MIN = 3.5;

    private static final double MAX_SHOW_COUNT_MAX = 5.5;

    private List<PairedDeviceInfo> mDeviceList;

    private String mDeviceAddress;

    /**
     * Parent width from the first positive measurement; 0 means not yet measured. While it is
     * positive, calculateDefaultItemWidth returns without recomputing anything.
     */
    private int mParentWidth;

    private int mItemWidthDefault = -1;

    /**
     * Width applied to each new device card. It stays -1 until computed, and onCreateViewHolder
     * treats any non-positive value as a trigger to compute it.
     */
    private int mItemWidthShow = -1;

    /**
     * Width of each end spacer, loaded from R.dimen.margin_l and also subtracted in both width
     * formulas.
     */
    private int mHorizontalPaddingDefault = 0;

    private double mMaxShowCount = MAX_SHOW_COUNT_MIN;

    /**
     * PairedDeviceCardAdapter 构造函数
     *
     * @param deviceList 已配对设备列表
     * @param deviceAddress 设备地址
     */
    public PairedDeviceCardAdapter(List<PairedDeviceInfo> deviceList, String deviceAddress) {
        mDeviceList = deviceList;
        mDeviceAddress = deviceAddress;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();

        if (viewType == VIEW_TYPE_DEVICE) {
            if (mItemWidthShow <= 0) {
                calculateShowItemWidth(parent);
            }
            return new BaseViewHolder(newDeviceView(context, parent));
        } else {
            return new BaseViewHolder(createSpacerView(context));
        }
    }

    /**
     * 计算图标宽度并设置为recyclerView的adapter
     *
     * @param recyclerView 目标recyclerView
     */
    public void attachToRecyclerView(RecyclerView recyclerView) {
        calculateShowItemWidth(recyclerView);
        recyclerView.setAdapter(this);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        // The position is read at tap time, and only device cards report, converted to a list
        // index. With 3 devices, positions 1..3 report indices 0..2, while taps on positions 0 and
        // 4 do nothing.
        holder.setOnClickListener(view -> {
            if (mOnItemClickListener != null) {
                int itemPosition = holder.getLayoutPosition();
                if (itemPosition > 0 && itemPosition < getItemCount() - 1) {
                    mOnItemClickListener.onItemClicked(itemPosition - 1);
                }
            }
        });

        if (holder.itemView instanceof DeviceIconLayout) {
            // Spacer views are not DeviceIconLayout, so only device positions reach here; the
            // index is shifted back past the leading spacer.
            int devicePos = position - 1;
            if (mDeviceList != null && devicePos >= 0 && devicePos < mDeviceList.size()) {
                PairedDeviceInfo deviceInfo = mDeviceList.get(devicePos);
                DeviceIconLayout deviceIcon = (DeviceIconLayout) holder.itemView;

                int deviceType = deviceInfo.getPdlDeviceType();
                deviceIcon.setIconResIds(DeviceTypeIcons.getCardIconResId(deviceType),
                    DeviceTypeIcons.getCardIconSecondResId(deviceType));
                deviceIcon.setText(deviceInfo.getPdlDeviceName());
                deviceIcon.applyColors();
                // When the list holds a single device that is in business, setWorking is skipped
                // and the card keeps whatever working flag it already had.
                if (mDeviceList.size() > 1 || !deviceInfo.isInBusiness()) {
                    deviceIcon.setWorking(deviceInfo.isInBusiness());
                }
                bindDeviceState(deviceIcon, deviceInfo);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Both ends use VIEW_TYPE_BUTTON, which onCreateViewHolder turns into a spacer. The else
        // branch is reached only for positions outside 0..count-1.
        if (position == 0 || position == getItemCount() - 1) {
            return VIEW_TYPE_BUTTON;
        } else if (position > 0 && position < getItemCount() - 1) {
            return VIEW_TYPE_DEVICE;
        } else {
            return super.getItemViewType(position);
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows nothing at all, while an empty list still yields the two spacers.
        return mDeviceList == null ? 0 : mDeviceList.size() + 2;
    }

    /**
     * 获取设备列表
     *
     * @return 返回设备列表
     */
    public List<PairedDeviceInfo> getDeviceList() {
        return mDeviceList;
    }

    /**
     * 获取父view宽度
     *
     * @return 父view宽度
     */
    public int getParentWidth() {
        return mParentWidth;
    }

    /**
     * 通知设备刷新
     *
     * @param devicePos 设备位置
     */
    public void notifyDeviceChanged(int devicePos) {
        // Converts a list index to an adapter position, e.g. device 0 is position 1; only the
        // upper bound is checked.
        int position = devicePos + 1;
        if (position < getItemCount()) {
            notifyItemChanged(position);
        }
    }

    /**
     * 通知设备移动位置
     *
     * @param beforePos 移动前位置
     * @param afterPos 移动后位置
     */
    public void notifyDeviceMoved(int beforePos, int afterPos) {
        // Both indices are shifted past the leading spacer, and the move is reported only when
        // both fall inside the item count.
        int beforePosition = beforePos + 1;
        int afterPosition = afterPos + 1;

        int itemCount = getItemCount();
        if (beforePosition < itemCount && afterPosition < itemCount) {
            notifyItemMoved(beforePosition, afterPosition);
        }
    }

    /**
     * calculateShowItemWidth 计算图标展示大小
     *
     * @param parent Viewparent
     */
    public void calculateShowItemWidth(@NonNull ViewGroup parent) {
        calculateDefaultItemWidth(parent);

        LogUtils.i(TAG, "calculateShowItemWidth-mHorizontalPaddingDefault:" + mHorizontalPaddingDefault);
        LogUtils.i(TAG, "calculateShowItemWidth-mItemWidthDefault:" + mItemWidthDefault);

        int deviceCount = mDeviceList.size();
        LogUtils.i(TAG, "calculateShowItemWidth-deviceCount:" + deviceCount);

        // Worked example with a 1080 px parent and 24 px padding: 2 devices give (1080 - 48) / 2 =
        // 516 px each. 4 devices exceed 3.5, so each card takes the default floor((1080 - 24) /
        // 3.5) = 301 px.
        if (deviceCount <= 0 || deviceCount > mMaxShowCount) {
            mItemWidthShow = mItemWidthDefault;
        } else {
            // Integer division over the width left between the two spacers. A zero or negative
            // result falls back to the default width.
            int showDefault = (mParentWidth - mHorizontalPaddingDefault * 2) / deviceCount;
            if (showDefault <= 0) {
                mItemWidthShow = mItemWidthDefault;
            } else {
                mItemWidthShow = showDefault;
            }
        }
        LogUtils.i(TAG, "calculateShowItemWidth-mItemWidthShow:" + mItemWidthShow);
    }

    /**
     * 重置父view宽度
     */
    public void resetParentWidth() {
        // Clearing the cached width makes the next calculateShowItemWidth measure the parent again
        // and recompute the default width and card limit.
        mParentWidth = 0;
    }

    private void calculateDefaultItemWidth(@NonNull ViewGroup parent) {
        if (mParentWidth > 0) {
            LogUtils.i(TAG, "calculateDefaultItemWidth-mParentWidth:" + mParentWidth);
            return;
        }

        Context context = parent.getContext();

        initHorizontalPadding(context.getResources());

        // Only a positive measurement is cached, so a parent measured at width 0 is measured again
        // on the next call.
        int parentWidth = parent.getMeasuredWidth();

        LogUtils.i(TAG, "calculateDefaultItemWidth-parentWidth:" + parentWidth);

        if (parentWidth > 0) {
            mParentWidth = parentWidth;
        }
        boolean isMateXFoldSpread = DensityUtils.isMateX() && DensityUtils.isScreenSpreaded(context);
        // && binds tighter than ||, so magic-window mode alone selects the larger limit, while a
        // pad also needs its parent to fill the screen.
        boolean isFillPadMagicMode =
            DensityUtils.isPadScreen(context) && isFillScreen(context, parentWidth) || DensityUtils
            .getMagicWindowEnable();
        if (isMateXFoldSpread || isFillPadMagicMode) {
            mMaxShowCount = MAX_SHOW_COUNT_MAX;
        } else {
            mMaxShowCount = MAX_SHOW_COUNT_MIN;
        }

        LogUtils.i(TAG, "calculateDefaultItemWidth-mMaxShowCount:" + mMaxShowCount);

        // Unlike the per-device split, padding is subtracted once here; the double quotient is
        // floored before the int cast.
        mItemWidthDefault = (int) Math.floor((parentWidth - mHorizontalPaddingDefault) / mMaxShowCount);
    }

    private void initHorizontalPadding(Resources resources) {
        // Loaded only while still 0, so the resource is read once per adapter.
        if (mHorizontalPaddingDefault <= 0) {
            mHorizontalPaddingDefault = resources.getDimensionPixelSize(R.dimen.margin_l);
        }
    }

    private boolean isFillScreen(Context context, int width) {
        // True when the parent is wider than three quarters of the screen, e.g. 1600 px on a 2000
        // px screen, since 1600 > 1500.
        boolean isFillScreen = width > DensityUtils.getScreenWidthPx(context) * 0.75f;
        LogUtils.i(TAG, "isFillScreen:" + isFillScreen);
        return isFillScreen;
    }

    private View newDeviceView(Context context, ViewGroup parent) {
        // The parent width is only logged here; the card width comes from mItemWidthShow as
        // computed earlier.
        int parentWidth = parent.getWidth();
        LogUtils.d(TAG, "newDeviceView==" + parentWidth);

        DeviceIconLayout deviceIconLayout = new DeviceIconLayout(context, null);
        RecyclerView.LayoutParams params =
            new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        deviceIconLayout.setLayoutParams(params);
        deviceIconLayout.setLayoutWidth(mItemWidthShow);
        return deviceIconLayout;
    }

    private View createSpacerView(Context context) {
        View spacerView = new View(context);
        initHorizontalPadding(context.getResources());
        // Each spacer is padding-wide and 1 px tall, offsetting the first and last cards without
        // showing content.
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(mHorizontalPaddingDefault, 1);
        spacerView.setLayoutParams(params);
        return spacerView;
    }

    // connection states: 0 idle, 1 connected, 2 connecting, 3 disconnected
    private void bindDeviceState(DeviceIconLayout deviceIcon, PairedDeviceInfo pairedDeviceInfo) {
        // The last bind stored the previous state on the device info, which lets a transition be
        // told apart from a repeated bind of the same state.
        int preState = pairedDeviceInfo.getPreConnState();
        int deviceConnState = pairedDeviceInfo.getPdlDeviceConnState();

        switch (deviceConnState) {
            case 0:
                applyIdleState(deviceIcon, preState);
                break;
            case 1:
                applyConnectedState(deviceIcon, preState);
                break;
            case 2:
                applyConnectingState(deviceIcon, preState);
                break;
            case 3:
                applyDisconnectState(deviceIcon);
                break;
            default:
                break;
        }
        // Stored after the state is applied, including unknown states that leave the card
        // unchanged, so the next bind compares against this one.
        pairedDeviceInfo.setPreConnState(deviceConnState);
    }

    private void applyConnectedState(DeviceIconLayout deviceIcon, int preState) {
        // Going from connecting to connected plays the success transition; any other path just
        // shows connected.
        if (preState == 2) {
            deviceIcon.connectSuccess();
        } else {
            deviceIcon.showConnected();
        }
    }

    private void applyConnectingState(DeviceIconLayout deviceIcon, int preState) {
        // Entering connecting from another state starts the connect animation; rebinding while
        // still connecting only keeps it shown.
        if (preState != 2) {
            deviceIcon.startConnect();
        } else {
            deviceIcon.showConnecting();
        }
    }

    private void applyIdleState(DeviceIconLayout deviceIcon, int preState) {
        // Going from connecting to idle counts as a failed connection; otherwise idle shows as
        // disconnected.
        if (preState == 2) {
            deviceIcon.connectFailed();
        } else {
            deviceIcon.showDisconnected();
        }
    }

    private void applyDisconnectState(DeviceIconLayout deviceIcon) {
        // When the card finishes its disconnect, it asks the PairedDevicesManager for this device
        // address to refresh its buffered connection states.
        deviceIcon.disconnect(() -> PairedDevicesManager.getInstance(mDeviceAddress).refreshBufferedConnState());
    }
}
