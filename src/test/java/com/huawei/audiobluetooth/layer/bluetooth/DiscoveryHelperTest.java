/*
 * Drives BLE headset discovery through the public search API against Robolectric's shadow scanner.
 * It feeds hand-built adverts into the scan callback the search registered, then checks which
 * adverts reach FoundCallback and when onFinish fires. A scan's end is tied to the main looper's
 * clock, so the tests advance that clock instead of waiting in real time. Before each test the
 * helper's static instance is cleared, and a last test checks the product-table lookups whose
 * results the discovery reports.
 */
package com.huawei.audiobluetooth.layer.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.huawei.audiobluetooth.api.AudioBluetoothApi;
import com.huawei.audiobluetooth.layer.protocol.mbb.DeviceInfo;
import com.huawei.audiobluetooth.standin.StandInHeadset;
import com.huawei.audiobluetooth.utils.ProductBasicInfoUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * BLE discovery of supported headsets and the product table it looks them up in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DiscoveryHelperTest {
    @Before
    public void freshProcess() throws Exception {
        // each test starts as a new app process: no helper holding an earlier test's Bluetooth adapter
        Field instance = DiscoveryHelper.class.getDeclaredField("instance");
        // The field is written by reflection, so setAccessible is needed to reach it whatever its
        // access; Field.set with a null target addresses a static field, and the null value clears
        // the stored helper.
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * Service data under 0xFDEE: business 01 with the extension bit, then model id and sub model id.
     */
    private static ScanResult advert(String mac, int businessBits, int m0, int m1, int m2) {
        byte[] record = {
            0x0E, 0x16, (byte) 0xEE, (byte) 0xFD, 0x01, 0x01, (byte) businessBits, 0x03, (byte) m0, (byte) m1,
            (byte) m2, 0x04, 0x01, 0x02, (byte) 0xC5};
        // ScanResult takes the device, the parsed record, an RSSI of -50 and a zero timestamp; the
        // device comes from the given mac, which the found info later reports as its Bluetooth
        // mac.
        return new ScanResult(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac),
            ScanRecord.parseFromBytes(record), -50, 0L);
    }

    @Test
    public void aSupportedAdvertIsReportedOthersAreIgnoredAndTheScanEnds() {
        // The headset is paired and LE is declared a system feature before initBluetooth, so the
        // phone side is set up before the Bluetooth layer starts and the search begins.
        StandInHeadset.pair();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        AudioBluetoothApi.getInstance().initBluetooth(app, null);
        List<DeviceInfo> found = new ArrayList<>();
        // A one-element array lets the anonymous callback set a flag the test reads afterwards,
        // since captured locals must be effectively final.
        boolean[] finished = {false};
        AudioBluetoothApi.getInstance().searchDevices(new DiscoveryHelper.FoundCallback() {
            @Override
            public void onFound(DeviceInfo info) {
                found.add(info);
            }

            @Override
            public void onFinish() {
                finished[0] = true;
            }
        });
        BluetoothLeScanner scanner = BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();
        // The search's own ScanCallback is taken from the shadow scanner, and results are handed
        // to it directly as the stack would on real adverts.
        ScanCallback callback = shadowOf(scanner).getScanCallbacks().iterator().next();

        // The same supported advert twice, one without the extension bit and one with model id
        // 123456, which the last test shows is unsupported; only one device comes out, so the
        // repeat and both others are dropped.
        callback.onScanResult(1, advert("11:22:33:44:55:01", 0x01, 0x00, 0x00, 0x3C));
        callback.onScanResult(1, advert("11:22:33:44:55:01", 0x01, 0x00, 0x00, 0x3C));
        callback.onScanResult(1, advert("11:22:33:44:55:02", 0x00, 0x00, 0x00, 0x3C));
        callback.onScanResult(1, advert("11:22:33:44:55:03", 0x01, 0x12, 0x34, 0x56));

        assertEquals(1, found.size());
        // The model id is the three model bytes in upper-case hex, 0x00, 0x00, 0x3C giving
        // "00003C", and the product id is looked up from it in the product table.
        assertEquals("00003C", found.get(0).getDeviceModelId());
        assertEquals("ZA07", found.get(0).getDeviceProductId());
        assertEquals("11:22:33:44:55:01", found.get(0).getDeviceBtMac());
        // The scan does not end on its own before main-looper time passes; advancing that clock by
        // 15 s reaches its end and onFinish.
        assertFalse(finished[0]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertTrue(finished[0]);
    }

    @Test
    public void aScanStartedAgainWhenTheFirstEndsReportsItsFinds() {
        StandInHeadset.pair();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        AudioBluetoothApi.getInstance().initBluetooth(app, null);
        List<DeviceInfo> found = new ArrayList<>();
        DiscoveryHelper.FoundCallback second = new DiscoveryHelper.FoundCallback() {
            @Override
            public void onFound(DeviceInfo info) {
                found.add(info);
            }

            @Override
            public void onFinish() {
            }
        };
        // The first search's onFinish starts the second, so the second begins while the first is
        // ending; no advert is fed until the first has finished.
        AudioBluetoothApi.getInstance().searchDevices(new DiscoveryHelper.FoundCallback() {
            @Override
            public void onFound(DeviceInfo info) {
            }

            @Override
            public void onFinish() {
                AudioBluetoothApi.getInstance().searchDevices(second);
            }
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        // The scanner comes from the adapter the Bluetooth layer holds; the first callback the
        // shadow scanner lists has to be the second search's, as its find lands in found.
        BluetoothLeScanner scanner = BluetoothManager.getInstance().getBluetoothAdapter().getBluetoothLeScanner();
        ScanCallback callback = shadowOf(scanner).getScanCallbacks().iterator().next();

        callback.onScanResult(1, advert("11:22:33:44:55:01", 0x01, 0x00, 0x00, 0x3C));

        // One find in the second callback's list shows that a scan started from inside onFinish is
        // live and reports to its own callback.
        assertEquals(1, found.size());
        assertEquals("11:22:33:44:55:01", found.get(0).getDeviceBtMac());
    }

    @Test
    public void theProductTableMapsModelIdsToProducts() {
        // Upper- and lower-case model ids resolve alike, an unknown id is unsupported, a null id
        // gives an empty product id rather than an exception, and checkSn accepts the 16-character
        // serial but not the 15-character one.
        assertEquals("ZA07", ProductBasicInfoUtils.getProductIdByModelId("00003C"));
        assertEquals("HUAWEI FreeBuds Pro", ProductBasicInfoUtils.getProductNameByModelId("00003c"));
        assertFalse(ProductBasicInfoUtils.isSupportDevice("123456"));
        assertEquals("", ProductBasicInfoUtils.getProductIdByModelId(null));
        assertTrue(ProductBasicInfoUtils.checkSn("0123456789ABCDEF"));
        assertFalse(ProductBasicInfoUtils.checkSn("0123456789ABCDE"));
    }
}
