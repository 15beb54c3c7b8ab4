/*
 * Buffers page-enter, page-leave and click analytics events as timestamped maps in three static
 * lists, and sends them through HiAnalyticsUtils when a page change is reported. sendControlReport
 * and sendStayTimeReport first check the MAC, then reuse the cached DeviceMessage when its MAC
 * matches or else query the database. Only a found device lets reporting continue. A control
 * report sends the enter, leave and click lists in that order and then empties all three, so each
 * batch holds the events recorded since the previous control report. A separate helper maps an
 * operation code to a touch-setting label.
 */
package com.huawei.audiodevicekit.bigdata.utils;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.audiodevicekit.bigdata.config.ActivityConfig;
import com.huawei.audiodevicekit.bigdata.operations.OperationCode;
import com.huawei.audiodevicekit.kitutils.utils.BluetoothUtils;
import com.huawei.audiodevicekit.storage.db.greendao.entity.DeviceMessage;
import com.huawei.audiodevicekit.storage.db.greendao.manager.DbDeviceMessageDaoManager;
import com.huawei.audiodevicekit.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Bi report util
 *
 */

public class BiReportUtils {
    public static final String TAG = "BiReportUtils";

    /**
     * Filled by setEntryDataMap and emptied only by clearAllReportData after a control report, so
     * it keeps growing until one succeeds.
     */
    private static ArrayList<Map<String, String>> enterMapList = new ArrayList<>();
    private static ArrayList<Map<String, String>> clickMapList = new ArrayList<>();
    private static ArrayList<Map<String, String>> exitMapList = new ArrayList<>();
    /**
     * Device shared by both report paths and replaced whenever a different MAC arrives. A failed
     * lookup stores null, so the next call queries the database again.
     */
    private static DeviceMessage deviceMessage = null;

    /**
     * Runs only at the end of startControlReport, after all three lists have been sent.
     */
    private static void clearAllReportData() {
        LogUtils.d(TAG, "clearReportData");
        if (enterMapList != null) {
            enterMapList.clear();
        }
        if (exitMapList != null) {
            exitMapList.clear();
        }
        if (clickMapList != null) {
            clickMapList.clear();
        }
    }

    /**
     * get touch setting type
     * @param operationCodes operationCodes
     * @param key key
     * @param isLeft is left
     * @param isLongPress is long press
     * @return String
     */
    public static String getTouchSettingTypeFromArray(OperationCode[] operationCodes, int key, boolean isLeft,
                                                      boolean isLongPress) {
        // A null array or a key with no match gives an empty string.
        if (operationCodes == null) {
            return "";
        }
        // The codes array is read as long-left, long-right, short-left, short-right. For example,
        // a matching key with isLeft false and isLongPress true returns codes[1].
        for (OperationCode operationCode : operationCodes) {
            if (key == operationCode.getCode()) {
                String[] codes = operationCode.getCodes();
                if (codes != null && codes.length >= 4) {
                    if (isLongPress) {
                        return isLeft ? codes[0] : codes[1];
                    } else {
                        return isLeft ? codes[2] : codes[3];
                    }
                }
                // The first entry whose code matches ends the search. If its codes array is
                // missing or shorter than four, the result is empty even when a later entry has
                // the same code.
                break;
            }
        }
        return "";
    }

    /**
     * Send click control report
     * @param deviceMessage device message
     * @param reportName report name
     */
    public static void sendClickControlReport(@NonNull DeviceMessage deviceMessage, @NonNull String reportName) {
        if (deviceMessage == null) {
            LogUtils.d(TAG, "deviceMessage is null");
            return;
        }
        // The whole click list goes out as one Object array of maps; an empty list sends nothing.
        if (clickMapList != null && clickMapList.size() > 0) {
            HiAnalyticsUtils.sendControlReport(deviceMessage, reportName, clickMapList.toArray());
        } else {
            LogUtils.d(TAG, "clickMapList is null");
        }
    }

    /**
     * Send control report
     * @param mac mac
     * @param enterPageName page name
     * @param exitPageName page name
     */
    public static void sendControlReport(@NonNull String mac, @NonNull String enterPageName,
                                         @NonNull String exitPageName) {
        if (!BluetoothUtils.checkMac(mac)) {
            LogUtils.d(TAG, "sendControlReport mac is null or not regular");
            return;
        }
        // A cached device with the same MAC skips the database query.
        if (deviceMessage != null && mac.equals(deviceMessage.getDeviceMac())) {
            startControlReport(enterPageName, exitPageName);
        } else {
            // Overwrites the cache even when the query finds nothing.
            deviceMessage = DbDeviceMessageDaoManager.queryDevice(mac);
            if (deviceMessage == null) {
                LogUtils.d(TAG, "deviceMessage is null");
            } else {
                startControlReport(enterPageName, exitPageName);
            }
        }
    }

    /**
     * Send enter control report
     * @param deviceMessage device message
     * @param reportName report name
     */
    public static void sendEnterControlReport(@NonNull DeviceMessage deviceMessage, @NonNull String reportName) {
        if (deviceMessage == null) {
            LogUtils.d(TAG, "deviceMessage is null");
            return;
        }
        if (enterMapList != null && enterMapList.size() > 0) {
            HiAnalyticsUtils.sendControlReport(deviceMessage, reportName, enterMapList.toArray());
        } else {
            LogUtils.d(TAG, "exitMapList is null");
        }
    }

    /**
     * Send leave control report
     * @param deviceMessage device message
     * @param reportName report name
     */
    public static void sendLeaveControlReport(@NonNull DeviceMessage deviceMessage, @NonNull String reportName) {
        if (deviceMessage == null) {
            LogUtils.d(TAG, "deviceMessage is null");
            return;
        }
        // Reads exitMapList, which is filled by setLeaveDataMap.
        if (exitMapList != null && exitMapList.size() > 0) {
            HiAnalyticsUtils.sendControlReport(deviceMessage, reportName, exitMapList.toArray());
        } else {
            LogUtils.d(TAG, "enterMapList is null");
        }
    }

    /**
     * Send stay time report
     * @param mac mac
     * @param pageName page name
     * @param entryTime entry time
     * @param jumpPageName page name
     */
    public static void sendStayTimeReport(@NonNull String mac, @NonNull String pageName, long entryTime,
                                          @NonNull String jumpPageName) {
        if (!BluetoothUtils.checkMac(mac)) {
            LogUtils.d(TAG, "sendStayTimeReport mac is null or not regular");
            return;
        }
        // Uses the same cache rule as sendControlReport, so both paths share one looked-up device.
        if (deviceMessage != null && mac.equals(deviceMessage.getDeviceMac())) {
            startStayReport(pageName, entryTime, jumpPageName);
        } else {
            deviceMessage = DbDeviceMessageDaoManager.queryDevice(mac);
            if (deviceMessage == null) {
                LogUtils.d(TAG, "deviceMessage is null");
            } else {
                startStayReport(pageName, entryTime, jumpPageName);
            }
        }
    }

    /**
     * Set click data map
     * @param key key
     * @param value value
     */
    public static void setClickDataMap(String key, String value) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return;
        }
        // Each event is its own two-entry map. If key is "timestamp", the time overwrites the
        // given value and the map ends up with a single entry.
        Map<String, String> map = new HashMap<>(2);
        map.put(key, value);
        map.put("timestamp", String.valueOf(System.currentTimeMillis()));
        clickMapList.add(map);
    }

    /**
     * set entry data map
     * @param key key
     * @param value value
     */
    public static void setEntryDataMap(@NonNull String key, @NonNull String value) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return;
        }
        Map<String, String> map = new HashMap<>(2);
        map.put(key, value);
        map.put("timestamp", String.valueOf(System.currentTimeMillis()));
        enterMapList.add(map);
    }

    /**
     * Same as setEntryDataMap, but fills exitMapList, which the leave report sends under the
     * previous page's report name.
     */
    public static void setLeaveDataMap(String key, String value) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return;
        }
        Map<String, String> map = new HashMap<>(2);
        map.put(key, value);
        map.put("timestamp", String.valueOf(System.currentTimeMillis()));
        exitMapList.add(map);
    }

    /**
     * Enter and click events are reported under the entered page's report name, and leave events
     * under the exited page's name. Clearing comes last, so events recorded after this call start
     * a new batch.
     */
    private static void startControlReport(@NonNull String enterPageName, @NonNull String exitPageName) {
        String pageName = ActivityConfig.getReportName(enterPageName);
        String oldPageName = ActivityConfig.getReportName(exitPageName);
        // Each send only logs when its list is empty, so clearing still happens when nothing was
        // buffered.
        sendEnterControlReport(deviceMessage, pageName);
        sendLeaveControlReport(deviceMessage, oldPageName);
        sendClickControlReport(deviceMessage, pageName);
        clearAllReportData();
    }

    /**
     * Sends one stay event from the cached device with entryTime passed through unchanged; the
     * buffered lists are neither read nor cleared.
     */
    private static void startStayReport(@NonNull String pageName, long entryTime, @NonNull String jumpPageName) {
        String reportPageName = ActivityConfig.getReportName(pageName);
        String reportJumpPageName = ActivityConfig.getReportName(jumpPageName);
        HiAnalyticsUtils.sendStayReport(deviceMessage, reportPageName, entryTime, reportJumpPageName);
    }
}
