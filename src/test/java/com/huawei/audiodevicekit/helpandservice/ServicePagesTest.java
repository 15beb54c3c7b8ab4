package com.huawei.audiodevicekit.helpandservice;

import static com.huawei.audiobluetooth.standin.StandInLink.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.audiodevicekit.helpandservice.ui.view.DevicePrivilegeDetailActivity;
import com.huawei.audiodevicekit.helpandservice.ui.view.ThreeGuaranteesActivity;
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
 * The device privilege page against the local customer-service server: barcode, certificate, a serial out of
 * warranty.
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
    public void privilegePageShowsWarrantyAndBarcodeAndOpensTheCertificate() {
        Activity page = open("ZAA7SN0000123");
        TextView warranty = page.findViewById(R.id.warranty_period);
        idleUntil(() -> warranty.getVisibility() == View.VISIBLE
            && page.getString(R.string.help_under_warranty).contentEquals(warranty.getText()));
        ImageView barcode = page.findViewById(R.id.iv_barcode);
        assertTrue(barcode.getDrawable() instanceof BitmapDrawable);
        page.findViewById(R.id.electronic_three_guarantees_certificate_card).performClick();
        Intent certificate = shadowOf(page).getNextStartedActivity();
        assertNotNull(certificate);
        assertEquals(ThreeGuaranteesActivity.class.getName(), certificate.getComponent().getClassName());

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
