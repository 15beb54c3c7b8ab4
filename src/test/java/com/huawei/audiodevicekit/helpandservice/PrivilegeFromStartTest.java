/*
 * Drives the app from its home screen to the device privilege page and checks what the local
 * service returned for the headset's serial. The test taps the Discovery tab, waits for the My
 * devices card's warranty text, follows it to DevicePrivilegeDetailActivity, and checks the
 * warranty label, the barcode bitmap and the page title. From that same page it opens the
 * certificate card and then the repair card, checking each screen's class, its expiry or scope
 * text and its title, and saving a PNG of each. The local servers are stopped once, after the
 * whole class.
 */
package com.huawei.audiodevicekit.helpandservice;

import static com.huawei.audiobluetooth.standin.StandInLink.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.audiodevicekit.helpandservice.ui.view.DevicePrivilegeDetailActivity;
import com.huawei.audiodevicekit.helpandservice.ui.view.PrivilegeRepairActivity;
import com.huawei.audiodevicekit.helpandservice.ui.view.ThreeGuaranteesActivity;
import com.huawei.audiogenesis.host.cloud.LocalServers;
import com.huawei.audiogenesis.start.LaunchApp;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * From the app's start: the Discovery tab's My devices card opens the headset's privilege page, which shows the
 * warranty the service gives for its serial number, the serial's barcode, and the certificate and repair pages
 * with the rights' scope.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w393dp-h851dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PrivilegeFromStartTest {
    /**
     * Runs once after every test in the class, so the local servers do not outlive it.
     */
    @AfterClass
    public static void stop() {
        LocalServers.stop();
    }

    @Test
    public void myDevicesCardOpensThePrivilegePage() throws Exception {
        Activity home = LaunchApp.openHome();
        home.findViewById(com.huawei.audiogenesis.R.id.rb_discovery).performClick();
        View root = home.getWindow().getDecorView();
        // The card's text arrives after the tab is shown, so the test waits for it; tapping
        // earlier would find no view to tap.
        idleUntil(() -> LaunchApp.findText(root, "Under warranty") != null);
        LaunchApp.tapText(home, "Under warranty");
        // The tap starts a new activity, and nextScreen hands it back so the test can check which
        // page opened.
        Activity page = LaunchApp.nextScreen();
        assertEquals(DevicePrivilegeDetailActivity.class, page.getClass());
        TextView warranty = page.findViewById(R.id.warranty_period);
        // Waits for the label to be visible and to hold the under-warranty string; contentEquals
        // is used because getText returns a CharSequence, not a String.
        idleUntil(() -> warranty.isShown() && page.getString(R.string.help_under_warranty)
            .contentEquals(warranty.getText()));
        assertEquals(page.getString(R.string.help_under_warranty), warranty.getText().toString());
        // A BitmapDrawable in the barcode view shows that a barcode was drawn for the serial.
        assertTrue(((ImageView) page.findViewById(R.id.iv_barcode)).getDrawable() instanceof BitmapDrawable);
        LaunchApp.assertShown(LaunchApp.findText(page.getWindow().getDecorView(), "Device privileges"));
        LaunchApp.writePng(page, "privilege");

        // the warranty certificate and the repair page show the rights the service gave
        Activity certificate = LaunchApp.openFrom(page.findViewById(R.id.electronic_three_guarantees_certificate_card));
        assertEquals(ThreeGuaranteesActivity.class, certificate.getClass());
        String expires = ((TextView) certificate.findViewById(R.id.warranty_expiration_date)).getText().toString();
        // The text itself is the failure message, so a wrong date shows what was displayed;
        // endsWith allows a label before the date.
        assertTrue(expires, expires.endsWith("2027-12-31"));
        LaunchApp.writePng(certificate, "warranty-certificate");
        LaunchApp.assertShown(LaunchApp.findText(certificate.findViewById(R.id.title_bar),
            certificate.getString(R.string.privilege_three_guarantees_title)), certificate.findViewById(R.id.warranty_expiration_date));
        // Opened from the privilege page again, not from the certificate screen.
        Activity repair = LaunchApp.openFrom(page.findViewById(R.id.privilege_repair_card));
        assertEquals(PrivilegeRepairActivity.class, repair.getClass());
        String scope = ((TextView) repair.findViewById(R.id.privilege_repair_scope)).getText().toString();
        // The repair scope is matched at its end, so any prefix the label carries does not matter.
        assertTrue(scope, scope.endsWith("Earbuds, charging case"));
        LaunchApp.writePng(repair, "privilege-repair");
        LaunchApp.assertShown(LaunchApp.findText(repair.findViewById(R.id.title_bar), repair.getString(R.string.privilege_repair)),
            repair.findViewById(R.id.privilege_repair_scope));
    }
}
