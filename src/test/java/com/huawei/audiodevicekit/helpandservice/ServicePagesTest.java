package com.huawei.audiodevicekit.helpandservice;

import static com.huawei.audiobluetooth.standin.StandInLink.idleUntil;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.huawei.audiodevicekit.helpandservice.ui.view.DevicePrivilegeDetailActivity;
import com.huawei.audiodevicekit.net.NetConfig;
import com.huawei.audiodevicekit.utils.ContextUtils;
import com.huawei.audiogenesis.host.cloud.LocalServers;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import router.core.service.api.ServiceLocator;

/**
 * The device privilege page against the local customer-service server for a serial out of warranty (the
 * headset's own serial, under warranty, runs from the start in PrivilegeFromStartTest).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServicePagesTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ContextUtils.setAppContext(app);
        NetConfig.initCerts(app);
        LocalServers.start().reset();
        ServiceLocator.init(app, "appId", true, false, true);
    }

    @AfterClass
    public static void stopServers() {
        LocalServers.stop();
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
