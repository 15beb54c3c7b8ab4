package com.huawei.audiogenesis.contract;

import android.app.Activity;

import com.huawei.audiodevicekit.storage.db.greendao.entity.DeviceMessage;
import com.huawei.audiogenesis.adapter.DevicesManagerAdapter;
import com.huawei.mvp.presenter.Presenter;

import java.util.List;

/**
 * Device list contract. Lists pass through get/setDeviceMessages and the adapter through
 * setAdapter. openDetail takes an Activity despite its parameter name. showNoDevice and
 * showEmptyState are separate calls.
 */
public interface DevicesManagerView extends Presenter {
    /**
     * openDetail
     *
     * @param tempLayout activity
     */
    void openDetail(Activity tempLayout);

    /**
     * isEditing
     *
     * @return is editing
     */
    boolean isEditing();

    /**
     * exitEdit
     */
    void exitEdit();

    /**
     * getDeviceMessages
     *
     * @return device messages
     */
    List<DeviceMessage> getDeviceMessages();

    /**
     * setDeviceMessages
     *
     * @param devices devices
     */
    void setDeviceMessages(List<DeviceMessage> devices);

    /**
     * setAdapter
     *
     * @param adapter adapter
     */
    void setAdapter(DevicesManagerAdapter adapter);

    /**
     * setRefreshing
     *
     * @param refreshing refreshing
     */
    void setRefreshing(boolean refreshing);

    /**
     * notifyDataChanged
     */
    void notifyDataChanged();

    /**
     * show no device
     */
    void showNoDevice();

    /**
     * show blank
     */
    void showEmptyState();
}
