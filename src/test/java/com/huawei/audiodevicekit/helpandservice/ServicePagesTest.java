package com.huawei.audiodevicekit.helpandservice;

import static com.huawei.audiobluetooth.standin.StandInLink.idleUntil;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.huawei.audiodevicekit.helpandservice.ui.view.DevicePrivilegeDetailActivity;
import com.huawei.audiodevicekit.net.LocalCloudFixture;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import router.core.service.api.ServiceLocator;

/**
 * The device privilege page against the local customer-service server for a serial out of warranty (the
 * headset's own serial, under warranty, runs from the start in PrivilegeFromStartTest).
 */
public class ServicePagesTest extends LocalCloudFixture {
    @Before
    public void setUp() {
        ServiceLocator.init(app, "appId", true, false, true);
    }

    @Test
    public void aSerialOutOfWarrantyIsShownSo() {
        // a serial the server says is out of warranty
        Activity expired = open("ZAA7SN0000120");
        TextView expiredLabel = expired.findViewById(R.id.warranty_period);
        idleUntil(() -> expired.getString(R.string.help_out_warranty).contentEquals(expiredLabel.getText()));
    }

    private Activity open(String serial) {
        Intent intent = new Intent(app, DevicePrivilegeDetailActivity.class).putExtra("device_sn", serial)
            .putExtra("device_name", "FreeBuds").putExtra("product_id", "ZAA7").putExtra("model_id", "000131")
            .putExtra("sub_model_id", "00");
        return Robolectric.buildActivity(DevicePrivilegeDetailActivity.class, intent).setup().get();
    }
}
