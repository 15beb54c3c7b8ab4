/*
 * Runs two kinds of BLE scans and turns matching advertisements into DeviceInfo reports for a
 * FoundCallback. A timed scan (startBleScan) reports each MAC at most once and ends itself after
 * SCAN_TIME through a main-looper Handler that calls stopBleScan, which empties the seen-MAC list
 * and fires onFinish. An open-ended scan (startBleScanUnstopped, ended by endUnstoppedBleScan)
 * reports a device on every sighting, but only when its signal is at least NEARBY_RSSI. Both share
 * one scanner and one ScanSettings and filter the same way: service data must mark the
 * nearby-discovery service, and an interconnect advertisement must carry a model id longer than
 * six characters whose first six name a supported model.
 */
package com.huawei.audiobluetooth.layer.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.annotation.RequiresApi;

import com.huawei.audiobluetooth.layer.data.hilink.InterconnectProtocol;
import com.huawei.audiobluetooth.layer.protocol.mbb.DeviceInfo;
import com.huawei.audiobluetooth.utils.ProductBasicInfoUtils;
import com.huawei.audiodevicekit.kitutils.utils.BluetoothUtils;
import com.huawei.audiodevicekit.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * DiscoveryHelper
 */
@RequiresApi(api = Build.VERSION_CODES.M)
public class DiscoveryHelper {
    private static final String TAG = DiscoveryHelper.class.getSimpleName();

    /**
     * Length of a timed scan in milliseconds (15 s); runnable is posted with this delay so
     * stopBleScan runs without a caller.
     */
    private static final long SCAN_TIME = 15000L;

    /**
     * RSSI floor in dBm, applied to the open-ended scan only: a result at -80 is dropped, while
     * one at -75 or -60 passes.
     */
    private static final int NEARBY_RSSI = -75;

    /**
     * volatile so the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile DiscoveryHelper instance = null;

    /**
     * True from a successful startBleScan until stopBleScan; it blocks a second timed scan and
     * makes stopBleScan do nothing when no timed scan runs.
     */
    private volatile boolean isScanning = false;

    /**
     * Bound to the main looper, so the timeout stop always runs on the main thread.
     */
    private Handler mHandler;

    /**
     * Receiver of timed-scan results; stopBleScan clears it, so results arriving after a stop
     * reach no callback.
     */
    private FoundCallback registeredCallback;

    /**
     * Receiver of open-ended scan results; each startBleScanUnstopped call replaces it and
     * endUnstoppedBleScan clears it.
     */
    private FoundCallback registeredUnstoppedCallback;

    /**
     * Call counters used only to thin out logging; nothing resets them.
     */
    private int logNum = 0;

    private int scanNum = 0;

    private ScanSettings mScanSettings;

    private BluetoothLeScanner mBleScanner;

    /**
     * MACs already reported in the current timed scan; emptied at start and at stop so each device
     * is reported once per scan.
     */
    private volatile List<String> mScannedDevices;

    /**
     * FoundCallback
     */
    public interface FoundCallback {
        /**
         * onFound
         */
        void onFound(DeviceInfo info);

        /**
         * onFinish
         */
        void onFinish();
    }

    /**
     * Callback for the timed scan; only single results are processed and failures are only logged,
     * so a scan that fails to start still ends when the timeout fires.
     */
    private ScanCallback mScanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            super.onScanResult(callbackType, result);
            executeScanResult(result);
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            super.onBatchScanResults(results);
        }

        @Override
        public void onScanFailed(int errorCode) {
            super.onScanFailed(errorCode);
            LogUtils.i(TAG, "Ble Scan failed " + errorCode);
        }
    };

    /**
     * Callback for the open-ended scan; batched results and failures are not handled here.
     */
    private ScanCallback mUnstoppedScanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            super.onScanResult(callbackType, result);
            logScanResult(result);
            executeUnstoppedScanResult(result);
        }
    };

    /**
     * Kept in a field so the same instance can be both posted to and removed from mHandler.
     */
    private Runnable runnable = this::stopBleScan;

    /**
     * The LE scanner read here can be null, for example with the adapter off, so both start
     * methods fetch it again when it is null.
     */
    private DiscoveryHelper() {
        mScannedDevices = new ArrayList<>();
        mHandler = new Handler(Looper.getMainLooper());
        mBleScanner = BluetoothManager.getInstance().getBluetoothAdapter().getBluetoothLeScanner();
        setScanSettings();
    }

    public static DiscoveryHelper getInstance() {
        if (instance == null) {
            synchronized (DiscoveryHelper.class) {
                    if (instance == null) {
                            instance = new DiscoveryHelper();
                        }
                 }
           }

        return instance;
    }

    /**
     * end Unstopped Ble Scan
     */
    public void endUnstoppedBleScan() {
        LogUtils.i(TAG, "End Unstopped BLE search...");
        // The scanner is stopped only while the adapter is on, but the callback is finished either
        // way.
        if (BluetoothManager.getInstance().isBtAdapterEnable() && mBleScanner != null) {
            mBleScanner.stopScan(mUnstoppedScanCallback);
        }

        // The field is cleared before onFinish runs, so onFinish fires at most once per
        // registration even if this is called twice, and an open-ended scan started inside
        // onFinish keeps its new callback.
        FoundCallback finishedCallback = registeredUnstoppedCallback;
        registeredUnstoppedCallback = null;
        if (finishedCallback != null) {
            finishedCallback.onFinish();
        }
    }

    /**
     * Filters one timed-scan result: it rejects null parts, service data that is not the
     * nearby-discovery service, and already-reported MACs. The new-format model id wins; the old
     * one is used only when the new one is empty, and a result with neither is ignored.
     */
    private void executeScanResult(ScanResult result) {
        if (result == null) {
            LogUtils.w(TAG, "Ble result is null");
            return;
        }

        BluetoothDevice device = result.getDevice();
        if (device == null) {
            LogUtils.w(TAG, "Scanned bt device is null");
            return;
        }

        ScanRecord record = result.getScanRecord();
        if (record == null) {
            LogUtils.d(TAG, "Scanned record is null");
            return;
        }

        SparseArray<byte[]> serviceDataSparesArray = InterconnectProtocol.getServiceDataSparesArray(result);
        if (serviceDataSparesArray.size() <= 0) {
            return;
        }

        if (!InterconnectProtocol.isNearByDiscoverService(serviceDataSparesArray)) {
            return;
        }

        String deviceName = getDeviceName(device, record);
        // Duplicate check by MAC, so a device that advertises many times during one 15 s scan
        // produces a single onFound.
        if (isBleDeviceReported(device.getAddress())) {
            return;
        }

        if (InterconnectProtocol.isInterconnectAdvertisement(result)) {
            String newModelId = InterconnectProtocol.getNewModelId(serviceDataSparesArray);
            if (TextUtils.isEmpty(newModelId)) {
                String oldModelId = InterconnectProtocol.getOldModelId(serviceDataSparesArray);
                if (TextUtils.isEmpty(oldModelId)) {
                    return;
                }

                handleBleFoundAudioDevice(result.getDevice(), oldModelId, deviceName);
            } else {
                handleBleFoundAudioDevice(result.getDevice(), newModelId, deviceName);
            }
        }
    }

    /**
     * Same filtering as executeScanResult plus the RSSI floor, but with no duplicate check, so a
     * nearby device is reported on every advertisement it sends.
     */
    private void executeUnstoppedScanResult(ScanResult result) {
        if (result == null) {
            LogUtils.e(TAG, "Ble result is null");
            return;
        }

        BluetoothDevice device = result.getDevice();
        if (device == null) {
            LogUtils.e(TAG, "Scanned bt device is null");
            return;
        }

        ScanRecord record = result.getScanRecord();
        if (record == null) {
            LogUtils.e(TAG, "Scanned record is null");
            return;
        }

        int rssi = result.getRssi();
        if (rssi < NEARBY_RSSI) {
            return;
        }

        SparseArray<byte[]> serviceDataSparesArray = InterconnectProtocol.getServiceDataSparesArray(result);
        if (serviceDataSparesArray.size() <= 0) {
            return;
        }

        if (!InterconnectProtocol.isNearByDiscoverService(serviceDataSparesArray)) {
            return;
        }

        String deviceName = getDeviceName(device, record);
        // Logs only one sighting in twenty.
        logRssi(device.getAddress(), rssi);

        if (InterconnectProtocol.isInterconnectAdvertisement(result)) {
            String newModelId = InterconnectProtocol.getNewModelId(serviceDataSparesArray);
            if (TextUtils.isEmpty(newModelId)) {
                String oldModelId = InterconnectProtocol.getOldModelId(serviceDataSparesArray);
                if (TextUtils.isEmpty(oldModelId)) {
                    return;
                }

                handleUnstoppedBleFoundAudioDevice(result.getDevice(), oldModelId, deviceName);
            } else {
                handleUnstoppedBleFoundAudioDevice(result.getDevice(), newModelId, deviceName);
            }
        }
    }

    /**
     * Prefers the alias stored for the MAC and falls back to the advertised name; the result can
     * still be empty, and the handlers then fill it from the model id.
     */
    private String getDeviceName(BluetoothDevice device, ScanRecord record) {
        String deviceName = BluetoothDeviceHelper.getAlias(device.getAddress());
        if (TextUtils.isEmpty(deviceName)) {
            deviceName = record.getDeviceName();
        }
        return deviceName;
    }

    /**
     * Splits the full id into a six-character model id and the rest as sub-model id: for a
     * nine-character id the model is characters 0 to 5 and the sub-model is 6 to 8. An id of six
     * or fewer characters has no sub-model part and is rejected.
     */
    private void handleBleFoundAudioDevice(BluetoothDevice device, String fullModelId, String deviceName) {
        if (fullModelId == null || fullModelId.length() <= 6) {
            LogUtils.e(TAG, "fullModelId length less than 6");
            return;
        }

        String modelId = fullModelId.substring(0, 6);
        String subModelId = fullModelId.substring(6);
        if (!ProductBasicInfoUtils.isSupportDevice(modelId)) {
            return;
        }

        if (mScannedDevices == null) {
            return;
        }

        String mac = device.getAddress();
        if (!BluetoothUtils.checkMac(mac)) {
            LogUtils.d(TAG, "mac is null or not regular");
            return;
        }

        // The MAC is recorded before the callback check, so the device counts as reported even
        // when no callback is registered.
        mScannedDevices.add(mac);

        // Name fallback order: alias, then advertised name, then the product name looked up by
        // model id.
        if (TextUtils.isEmpty(deviceName)) {
            LogUtils.d(TAG, "deviceName is null");
            if (BluetoothUtils.checkMac(mac)) {
                deviceName = BluetoothDeviceHelper.getAlias(mac);
            }

            if (TextUtils.isEmpty(deviceName)) {
                deviceName = ProductBasicInfoUtils.getProductNameByModelId(modelId);
            }
        }

        LogUtils.i(TAG, " FOUND [" + BluetoothUtils.convertMac(device.getAddress()) + "] " + deviceName);

        if (TextUtils.isEmpty(deviceName)) {
            deviceName = ProductBasicInfoUtils.getProductNameByModelId(modelId);
        }

        LogUtils.i(TAG, " ModelId(full) = " + fullModelId);

        // A DeviceInfo is built only when a callback is registered.
        if (registeredCallback != null) {
            DeviceInfo deviceInfo = new DeviceInfo();
            deviceInfo.setDeviceModelId(modelId);
            deviceInfo.setDeviceSubModelId(subModelId);
            deviceInfo.setDeviceBtMac(device.getAddress());
            deviceInfo.setSpreadingName(deviceName);
            deviceInfo.setDeviceProductId(ProductBasicInfoUtils.getProductIdByModelId(modelId));

            registeredCallback.onFound(deviceInfo);
        }
    }

    /**
     * Synchronized on this helper; a missing list counts as not reported.
     */
    private synchronized boolean isBleDeviceReported(String deviceMAC) {
        if (mScannedDevices == null) {
            return false;
        }

        return mScannedDevices.contains(deviceMAC);
    }

    /**
     * Logs on calls 0, 20, 40 and so on.
     */
    private void logRssi(String deviceMAC, int rssi) {
        if (logNum % 20 == 0) {
            LogUtils.i(TAG, BluetoothUtils.convertMac(deviceMAC) + " rssi: " + rssi);
        }

        logNum++;
    }

    /**
     * Works like handleBleFoundAudioDevice but records no reported MACs, and it checks the
     * callback before looking up a fallback name.
     */
    private void handleUnstoppedBleFoundAudioDevice(BluetoothDevice device, String fullModelId, String deviceName) {
        if (fullModelId == null || fullModelId.length() <= 6) {
            LogUtils.e(TAG, "fullModelId length less than 6");
            return;
        }

        String modelId = fullModelId.substring(0, 6);
        if (!ProductBasicInfoUtils.isSupportDevice(modelId)) {
            return;
        }

        if (registeredUnstoppedCallback != null) {
            DeviceInfo deviceInfo = new DeviceInfo();
            deviceInfo.setDeviceModelId(modelId);
            deviceInfo.setDeviceSubModelId(fullModelId.substring(6));
            deviceInfo.setDeviceBtMac(device.getAddress());

            if (TextUtils.isEmpty(deviceName)) {
                deviceName = ProductBasicInfoUtils.getProductNameByModelId(fullModelId.substring(0, 6));
            }

            deviceInfo.setSpreadingName(deviceName);
            deviceInfo.setDeviceProductId(ProductBasicInfoUtils.getProductIdByModelId(modelId));

            registeredUnstoppedCallback.onFound(deviceInfo);
        }
    }

    /**
     * Logs only every 5000th open-ended result: calls 0, 5000, 10000 and so on.
     */
    private void logScanResult(ScanResult result) {
        if (scanNum % 5000 == 0) {
            LogUtils.i(TAG, "onScanResult: " + result.getRssi());
        }

        scanNum++;
    }

    /**
     * Low-latency mode with all-matches callbacks and sticky matching; a report delay of 0 asks
     * for each result to be delivered at once rather than batched.
     */
    private void setScanSettings() {
        ScanSettings.Builder builder = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            builder.setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES);
            builder.setMatchMode(ScanSettings.MATCH_MODE_STICKY);
        }

        BluetoothAdapter adapter = BluetoothManager.getInstance().getBluetoothAdapter();
        if (adapter.isOffloadedScanBatchingSupported()) {
            // only available when chip-supported
            builder.setReportDelay(0L);
        }

        mScanSettings = builder.build();
    }

    /**
     * start BLE scan
     */
    public boolean startBleScan(Context context, FoundCallback callback) {
        // Returns false when BLE is unsupported or a timed scan is already running. Otherwise it
        // marks scanning and posts the timeout even if the adapter is off or there is no scanner,
        // so the caller still gets onFinish after SCAN_TIME.
        if (!BluetoothManager.getInstance().isSupportBle(context) || isScanning) {
            return false;
        }

        isScanning = true;
        this.registeredCallback = callback;
        if (mBleScanner == null) {
            mBleScanner = BluetoothManager.getInstance().getBluetoothAdapter().getBluetoothLeScanner();
        }

        // A new list is made only when the old one is null or non-empty; an empty list is reused.
        if (mScannedDevices == null || !mScannedDevices.isEmpty()) {
            mScannedDevices = new ArrayList<>();
        }

        LogUtils.i(TAG, "Start BLE search...");
        if (BluetoothManager.getInstance().isBtAdapterEnable() && mBleScanner != null) {
            // A null filter list lets every advertisement reach the callback; all filtering
            // happens in executeScanResult.
            mBleScanner.startScan(null, mScanSettings, mScanCallback);
        }

        mHandler.postDelayed(runnable, SCAN_TIME);

        return true;
    }

    /**
     * start Ble Scan Unstopped
     */
    public void startBleScanUnstopped(Context context, FoundCallback callback) {
        // Has no running-scan guard and no timeout; it runs until endUnstoppedBleScan. Calling it
        // again replaces the callback and calls startScan again with the same ScanCallback.
        if (!BluetoothManager.getInstance().isSupportBle(context)) {
            return;
        }

        this.registeredUnstoppedCallback = callback;
        if (mBleScanner == null) {
            mBleScanner = BluetoothManager.getInstance().getBluetoothAdapter().getBluetoothLeScanner();
        }

        LogUtils.i(TAG, "Start Unstopped BLE search ...");
        if (BluetoothManager.getInstance().isBtAdapterEnable() && mBleScanner != null) {
            mBleScanner.startScan(null, mScanSettings, mUnstoppedScanCallback);
        }
    }

    /**
     * stop BLE scan
     */
    public void stopBleScan() {
        // Both a manual call and the timeout end here; removing the runnable drops the pending
        // timeout after a manual stop.
        if (!isScanning) {
            return;
        }

        LogUtils.i(TAG, "Stop BLE search...");
        isScanning = false;
        mHandler.removeCallbacks(runnable);
        if (BluetoothManager.getInstance().isBtAdapterEnable() && mBleScanner != null) {
            mBleScanner.stopScan(mScanCallback);
        }

        // The callback is captured before the field is cleared so onFinish still reaches it.
        FoundCallback finishedCallback = registeredCallback;
        if (mScannedDevices != null) {
            mScannedDevices.clear();
        }

        // Cleared before onFinish, so a scan started again from the callback keeps its own state.
        this.registeredCallback = null;
        if (finishedCallback != null) {
            finishedCallback.onFinish();
        }
    }
}
