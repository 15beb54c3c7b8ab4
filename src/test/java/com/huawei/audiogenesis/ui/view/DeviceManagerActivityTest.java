package com.huawei.audiogenesis.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.audiobluetooth.standin.StandInHeadset;
import com.huawei.audiobluetooth.standin.StandInLink;
import com.huawei.audiodevicekit.devicecenter.DeviceCenterFixture;
import com.huawei.audiodevicekit.utils.SpUtils;
import com.huawei.audiogenesis.api.DeviceManageApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The device manager over the device centre's list: the stored headset is listed and a tap chooses it. */
public class DeviceManagerActivityTest extends DeviceCenterFixture {
    private StandInHeadset headset;

    private ActivityController<DeviceManagerActivity> controller;

    @Before
    public void open() throws Exception {
        // what MyApplication sets up at start
        SpUtils.init("Genesis");
        DeviceManageApi.getInstance().initDeviceCenter();
        // the stand-in headset, paired and stored as an added device
        headset = StandInHeadset.pair();
        // Stored before the page is built, so the device list loaded through getAllCloudDevices
        // can contain this headset.
        storeHeadset();

        controller = Robolectric.buildActivity(DeviceManagerActivity.class,
            new Intent(app, DeviceManagerActivity.class)).setup();
        // the device tab loads the device list (TabDevicePresenter.clearDevice)
        DeviceManageApi.getInstance().getAllCloudDevices();
    }

    @After
    public void close() {
        headset.stop();
    }

    private View row() {
        RecyclerView list = controller.get().findViewById(
            com.huawei.audiodevicekit.datarouter.adapter.R.id.audio_device_manager_list_recycler_view);
        // row() measures and lays out the list itself, 1080 wide and at most 1920 high, so rows
        // exist even if no layout pass has run.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 1920);
        // Null while the list has no rows, which keeps the idleUntil conditions in the tests
        // waiting.
        return list.getChildCount() == 0 ? null : list.getChildAt(0);
    }

    @Test
    public void tappingTheStoredHeadsetChoosesItForTheDeviceTab() {
        StandInLink.idleUntil(() -> row() != null);
        TextView name = row().findViewById(com.huawei.audiogenesis.R.id.card_view_name);
        assertEquals(StandInHeadset.NAME, name.getText().toString());

        row().performClick();

        DeviceManagerActivity activity = controller.get();
        // A single tap both sets the page's result, carrying the chosen mac as an extra, and makes
        // the headset the device API's current device.
        assertEquals(1001, shadowOf(activity).getResultCode());
        assertEquals(StandInHeadset.MAC, shadowOf(activity).getResultIntent().getStringExtra("mac"));
        assertEquals(StandInHeadset.MAC, DeviceManageApi.getInstance().getCurrentDeviceMac());
    }

    @Test
    public void aRowUncheckedInEditModeStaysUncheckedWhenTheListIsDrawnAgain() {
        StandInLink.idleUntil(() -> row() != null);
        controller.get().findViewById(com.huawei.audiodevicekit.datarouter.adapter.R.id.btn_edit).performClick();
        // edit mode checks the first row; the user unchecks it
        row().performClick();

        // the row is bound again, as when the list scrolls
        RecyclerView list = (RecyclerView) row().getParent();
        // Rebinds the rows; the row() call in the assertion lays the list out again, so the
        // checkbox read is the one from after rebinding.
        list.getAdapter().notifyDataSetChanged();
        assertFalse(((CheckBox) row().findViewById(com.huawei.audiogenesis.R.id.cb_item_edit)).isChecked());
    }
}
