package com.huawei.audionearby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.huawei.audiobluetooth.standin.StandInHeadset;
import com.huawei.audiobluetooth.standin.StandInLink;
import com.huawei.audiodevicekit.detailsettings.action.laboratory.LaboratoryAction;
import com.huawei.audiogenesis.host.cloud.LocalServers;
import com.huawei.audiogenesis.start.LaunchApp;
import com.huawei.audionearby.control.NearbyDeviceManager;
import com.huawei.audionearby.control.NearbyDialogManager;
import com.huawei.audionearby.ui.NearbyActivity;
import com.huawei.libresource.CloudResourceSupport;
import com.huawei.libresource.bean.NearbyBean;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowBluetoothLeScanner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.List;

/**
 * With the connect pop-up switch on and location allowed, the nearby scan finds the advertising headset
 * (DiscoveryHelper -> NearbyDeviceManager, event 102) and the found pop-up offers to connect it: CANCEL closes
 * it, CONNECT connects the headset and shows its battery, and a headset that does not answer gets the failure view.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w393dp-h851dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NearbyFoundFromStartTest {
    @AfterClass
    public static void stop() {
        LocalServers.stop();
    }

    @Test
    public void headsetAdvertisingNearbyShowsTheFoundPopUpThatConnectsIt() throws Exception {
        LaunchApp.openHome();
        CloudResourceSupport.setNetwork(true);
        StandInLink.idleUntil(() -> !NearbyBean.getNearByBeanList().isEmpty());
        Application app = RuntimeEnvironment.getApplication();
        // a phone with Bluetooth LE
        Shadows.shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        // the connect pop-up switch, as in the reconnect test
        new LaboratoryAction().clickCard(null);
        StandInLink.idleUntil(() -> Shadows.shadowOf(app).peekNextStartedActivity() != null);
        LaunchApp.tapText(LaunchApp.nextScreen(), "Connection pop-up");
        while (Shadows.shadowOf(app).getNextStartedActivity() != null) {
            continue;
        }
        // the user allows location: the app starts its nearby scan
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ShadowBluetoothLeScanner scanner =
            Shadows.shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner());
        showPopUp(scanner);
        assertTrue(NearbyFromStartTest.popUpShows("CONNECT"));
        View popUp = NearbyDialogManager.getInstance().getDialog().getWindow().getDecorView();
        LaunchApp.writePng(popUp, new File("target/nearby-found.png"));
        for (int id : new int[] {R.id.nearbyTitle, R.id.dialogConnectView, R.id.dialogConcelView}) {
            assertTrue(LaunchApp.readsOnWhite(((TextView) popUp.findViewById(id)).getCurrentTextColor()));
        }
        tapInPopUp("CANCEL");
        assertNull(NearbyDialogManager.getInstance().getDialog());

        // the headset seen again: CONNECT connects its audio and data link, reads its battery and shows it
        showPopUp(scanner);
        StandInHeadset headset = StandInHeadset.current();
        tapInPopUp("CONNECT");
        long connected = SystemClock.uptimeMillis();
        List<String> battery = List.of(headset.get("battery.left") + "%", headset.get("battery.right") + "%",
            headset.get("battery.case") + "%");
        StandInLink.idleUntil(() -> battery.stream().allMatch(NearbyFromStartTest::popUpShows));
        assertTrue(NearbyFromStartTest.popUpShows(StandInHeadset.NAME + " connected"));
        tapInPopUp("OK");
        assertNull(NearbyDialogManager.getInstance().getDialog());

        // a headset that does not answer: after 40 s the pop-up shows the failure, OK closes it
        headset.setSilent(true);
        showPopUp(scanner);
        tapInPopUp("CONNECT");
        // the 40 s timeout of the connect that succeeded does not end this one
        long untilFirstTimeout = connected + 40_000L - SystemClock.uptimeMillis();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(0, untilFirstTimeout)));
        assertEquals(NearbyDialogManager.DialogStep.CONNECTING, NearbyDialogManager.getInstance().getStep());
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(40));
        StandInLink.idleUntil(() -> NearbyFromStartTest.popUpShows("Connection failed"));
        LaunchApp.writePng(NearbyDialogManager.getInstance().getDialog().getWindow().getDecorView(),
            new File("target/nearby-failed.png"));
        tapInPopUp("OK");
        assertNull(NearbyDialogManager.getInstance().getDialog());
    }

    /**
     * Once the headset was out of sight for the app's once-a-second check (no pop-up shown per headset
     * before), its advertisement opens the found pop-up.
     */
    private static void showPopUp(ShadowBluetoothLeScanner scanner) {
        Application app = RuntimeEnvironment.getApplication();
        StandInLink.idleUntil(() -> ReflectionHelpers.<List<?>>getField(NearbyDeviceManager.getInstance(),
            "foundMacs").isEmpty());
        StandInLink.idleUntil(() -> advertise(scanner) && Shadows.shadowOf(app).peekNextStartedActivity() != null);
        assertTrue(LaunchApp.nextScreen() instanceof NearbyActivity);
        StandInLink.idleUntil(() -> advertise(scanner) && NearbyFromStartTest.popUpShows(StandInHeadset.NAME));
    }

    private static void tapInPopUp(String text) {
        // the pop-up's buttons are the clickable texts themselves
        View view = LaunchApp.findText(NearbyDialogManager.getInstance().getDialog().getWindow().getDecorView(), text);
        assertNotNull(text, view);
        view.performClick();
        StandInLink.idle(1);
    }

    /**
     * The headset keeps advertising the nearby service data (business 01 01, model 000131, sub-model 00);
     * each running scan receives it. True once a scan runs.
     */
    private static boolean advertise(ShadowBluetoothLeScanner scanner) {
        byte[] advertisement = {12, 0x16, (byte) 0xEE, (byte) 0xFD, 1, 1, 1, 3, 0x00, 0x01, 0x31, 4, 0x00};
        ScanRecord record = ReflectionHelpers.callStaticMethod(ScanRecord.class, "parseFromBytes",
            ReflectionHelpers.ClassParameter.from(byte[].class, advertisement));
        ScanResult result = new ScanResult(StandInHeadset.current().getDevice(), record, -50, 0);
        for (ScanCallback callback : scanner.getScanCallbacks()) {
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
        }
        return !scanner.getScanCallbacks().isEmpty();
    }

}
