/*
 * Collects app and device usage events and sends them to an analytics service, all through static
 * state shared across the app. setIsSupportBigData(true) must come before init(), which builds the
 * single hiAnalytics instance once and only outside overseas regions. Every reporting method
 * passes isNeedToBigData first, so events are dropped until the support flag, the
 * experience-program opt-in, init, an app context and a domestic region all hold. Device events
 * look up the stored device by MAC, require a serial, mask it with calcUDID and send a key/value
 * map through onEvent, sometimes flushing at once with onReport. The OTA update log instead goes
 * as JSON over HTTP on a background executor.
 */
package com.huawei.audiodevicekit.bigdata.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;

import com.huawei.audiodevicekit.bigdata.bean.BiCommonInfoBean;
import com.huawei.audiodevicekit.bigdata.bean.ControlOperationBean;
import com.huawei.audiodevicekit.bigdata.bean.OtaUpdateLog;
import com.huawei.audiodevicekit.bigdata.bean.OtaUpdateReport;
import com.huawei.audiodevicekit.bigdata.bean.OtaUpgradeParamBean;
import com.huawei.audiodevicekit.bigdata.bean.StayTimeBean;
import com.huawei.audiodevicekit.bigdata.bean.TransReportBean;
import com.huawei.audiodevicekit.bigdata.bean.UploadFirmwareInfo;
import com.huawei.audiodevicekit.grs.GrsManager;
import com.huawei.audiodevicekit.grs.config.GrsAddressKey;
import com.huawei.audiodevicekit.grs.config.GrsServiceName;
import com.huawei.audiodevicekit.kitutils.utils.BluetoothUtils;
import com.huawei.audiodevicekit.net.model.ota.OtaFileListEntity;
import com.huawei.audiodevicekit.net.okhttp.OkHttpUtil;
import com.huawei.audiodevicekit.storage.db.greendao.entity.DbMainHelp;
import com.huawei.audiodevicekit.storage.db.greendao.entity.DeviceMessage;
import com.huawei.audiodevicekit.storage.db.greendao.manager.DbDeviceMessageDaoManager;
import com.huawei.audiodevicekit.storage.db.greendao.manager.DbMainHelpDaoManager;
import com.huawei.audiodevicekit.utils.StringUtils;
import com.huawei.audiodevicekit.utils.DateUtils;
import com.huawei.audiodevicekit.utils.DeviceIdUtils;
import com.huawei.audiodevicekit.utils.DeviceUtils;
import com.huawei.audiodevicekit.utils.ContextUtils;
import com.huawei.audiodevicekit.utils.ExecutorHolder;
import com.huawei.audiodevicekit.utils.LocaleUtils;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.NetworkUtils;
import com.huawei.audiodevicekit.utils.ProductInfo;
import com.huawei.audiodevicekit.utils.SpUtils;
import com.huawei.audiodevicekit.utils.VersionUtils;
import com.huawei.audiodevicekit.utils.secret.CryptoUtils;
import com.huawei.hianalytics.process.HiAnalyticsConfig;
import com.huawei.hianalytics.process.HiAnalyticsInstance;

import com.google.gson.Gson;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.IOException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;

import org.json.JSONObject;

/**
 * 大数据埋点工具类
 *
 */
public class HiAnalyticsUtils {
    private static final String TAG = "HiAnalyticsUtils";
    /**
     * Set to true only at the end of init and never reset, so it both stops init from running
     * twice and tells isNeedToBigData that hiAnalytics has been assigned.
     */
    private static boolean isHiAnalyticsInit;
    /**
     * Assigned only in init, so it stays null until init has got past the support-flag check;
     * setOtaDot and setOtaDotBean read it for the network type.
     */
    private static Context mContext;
    private static HiAnalyticsInstance hiAnalytics;
    /**
     * Starts false, which makes init and every gated call a no-op until setIsSupportBigData(true)
     * is called.
     */
    private static Boolean isSupportBigData = false;

    //对设备ID补齐或截取为16位后做哈希，然后截取字符拼接
    private static String calcUDID(String deviceId) {
        // A short id is left-padded with spaces to 16 characters and every whitespace becomes '0':
        // "ABC123" turns into "0000000000ABC123". Whitespace inside the id is replaced too.
        if (deviceId.length() < 16) {
            deviceId = String.format(Locale.ROOT, "%16s", deviceId).replaceAll("\\s", "0");
        } else if (deviceId.length() > 16) {
            // A long id keeps only its last 16 characters: a 20-character id drops its first 4.
            deviceId = deviceId.substring(deviceId.length() - 16);
        }

        String hashedId = CryptoUtils.hash(deviceId);
        // A missing hash, or one too short to cut at index 34, falls back to a fixed 16-character
        // string instead of throwing from substring.
        if (TextUtils.isEmpty(hashedId) || hashedId.length() < 34) {
            return "0000000000000000";
        }
        // Characters 31 to 33 are replaced by "***" and the rest is kept, so the masked id has the
        // same length as the hash.
        return hashedId.substring(0, 31) + "***" + hashedId.substring(34);
    }

    /**
     * 清除所有本地数据
     */
    public static void clearData() {
        if (!isNeedToBigData()) {
            LogUtils.d(TAG, "onEvent isNeedToBigData is false");
            return;
        }
        // Only the analytics SDK's local data is cleared; the shared preferences used by the daily
        // count are left alone.
        hiAnalytics.clearData();
    }

    //开启数据采集log
    private static void enableLog(Context context) {
        if (!isNeedToBigData()) {
            return;
        }
        // Nothing is switched on here: when the gate passes, the method only writes a debug line.
        LogUtils.d(TAG, "enableLog");
    }

    /**
     * 填充公共参数
     *
     * @return com.huawei.audiodevicekit.bigdata.bean.BiCommonInfoBean
     */
    private static BiCommonInfoBean fillCommonInfo() {
        // Builds the fields common to every config event; setConfigEvent puts these into the map
        // before the caller's own fields.
        BiCommonInfoBean biCommonInfoBean = new BiCommonInfoBean();

        //设置: AppSessionID
        biCommonInfoBean.setAppSessionId(getAppSessionID());
        //设置: AppVer
        String productId = ProductInfo.getInstance().getAppConfig().getName();
        // The app version string depends on the app kind: music app gives "version|HWMusic", the
        // default app the plain version, and any other app the version number, "|" and the
        // configured app name.
        if (ProductInfo.getInstance().isMusicApp()) {
            biCommonInfoBean.setAppVer(VersionUtils.getVersion() + "|HWMusic");
        } else if (ProductInfo.getInstance().isDefaultApp()) {
            biCommonInfoBean.setAppVer(VersionUtils.getVersion());
        } else {
            biCommonInfoBean.setAppVer(VersionUtils.getVersionNumber() + "|" + productId);
        }

        //设置: PhoneManufacturer
        biCommonInfoBean.setPhoneManufacturer(Build.MANUFACTURER);
        //设置: PhoneType
        biCommonInfoBean.setPhoneType(Build.MODEL);
        //设置: PhoneOSVer
        biCommonInfoBean.setPhoneOSVer(Build.VERSION.RELEASE);
        //设置: PhoneLanguage
        biCommonInfoBean.setPhoneLanguage(LocaleUtils.getLanguage());
        //设置: AppResolution
        final DisplayMetrics dm = ContextUtils.getAppContext().getResources().getDisplayMetrics();
        // Resolution is width x height in pixels, for example "1080x2340".
        biCommonInfoBean.setAppResolution(dm.widthPixels + "x" + dm.heightPixels);
        //设置: NetworkType
        biCommonInfoBean.setNetworkType(NetworkUtils.getNetworkType(ContextUtils.getAppContext()));
        //设置: UserId
        String userId = ProductInfo.getInstance().getUserId();
        // An empty or null user id is sent as an empty string; otherwise only its hash is sent,
        // never the raw id.
        if (TextUtils.isEmpty(userId)) {
            biCommonInfoBean.setUserId("");
        } else {
            biCommonInfoBean.setUserId(CryptoUtils.hash(userId));
        }
        //设置: PhoneLocation
        biCommonInfoBean.setPhoneLocation("");
        //设置: AppEventResult
        biCommonInfoBean.setAppEventResult("");
        //设置: ReportTime
        biCommonInfoBean.setReportTime(getCurrentTime());

        return biCommonInfoBean;
    }

    /**
     * 获取会话ID：随机串加当前时间
     *
     * @return java.lang.String
     */
    private static String getAppSessionID() {
        // 16 random characters followed by the 14-digit timestamp give a 30-character id, such as
        // 16 letters plus "20240101120000". A new id is made on each call, so each event gets its
        // own.
        return getRandomString(16) + getCurrentTime();
    }

    /**
     * Rolls the daily counter over first, then writes 100 as the max count on every call; it runs
     * once per process, from the end of init.
     */
    private static void getBiMaxCountConfig() {
        initBiDateAndCount();
        SpUtils.getInstance().putInt("bi_max_count", 100);
    }

    //获取当前时间 yyyyMMddHHmmss

    private static String getCurrentTime() {
        // A new formatter on each call, since SimpleDateFormat is not thread-safe and events can
        // come from several threads.
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT);
        return simpleDateFormat.format(new Date(System.currentTimeMillis()));
    }

    /**
     * 是否支持大数据
     *
     * @return java.lang.Boolean
     */
    public static Boolean getIsSupportBigData() {
        return isSupportBigData;
    }

    /**
     * Combines three sources into a new log: timing, path, description and version id from the
     * caller's log, serial, model and soft version from the stored device, and phone data. The
     * caller's log is not changed.
     */
    private static OtaUpdateLog getOtaUpdateLog(@NonNull OtaUpdateLog otaUpdateLog,
        @NonNull OtaFileListEntity otaFileListEntity,
        @NonNull DeviceMessage deviceMessage) {
        OtaUpdateLog reportLog = new OtaUpdateLog();
        reportLog.setAppid("YOUR_APP_ID");
        reportLog.setDescInfo(otaUpdateLog.getDescInfo());
        // The same serial gives two ids: deviceId is the masked calcUDID value, udid is the plain
        // hash of the full serial.
        reportLog.setDeviceId(calcUDID(deviceMessage.getSn()));
        reportLog.setUdid(CryptoUtils.hash(deviceMessage.getSn()));
        reportLog.setDeviceName("Acme" + deviceMessage.getDeviceModel());
        reportLog.setDlPath(otaUpdateLog.getDlPath());
        // Interrupt is always reported as "0".
        reportLog.setInterrupt(String.valueOf(0));
        reportLog.setPackageVersionCode(deviceMessage.getDeviceSoftVersion());
        //获取手机信息
        reportLog.setPhoneSn(DeviceIdUtils.getAndroidId());
        reportLog.setPhoneBrand(DeviceUtils.getManufacturer());
        reportLog.setPhoneModel(DeviceUtils.getNormalizedModel());
        reportLog.setClientversion(VersionUtils.getVersion());
        reportLog.setStartTime(otaUpdateLog.getStartTime());
        reportLog.setEndTime(otaUpdateLog.getEndTime());
        reportLog.setTotalTime(otaUpdateLog.getTotalTime());
        reportLog.setVersionID(otaUpdateLog.getVersionID());
        reportLog.setFirmware(deviceMessage.getDeviceSoftVersion());
        // The download size comes from the firmware entry in the OTA file list, not from the
        // caller's log.
        reportLog.setDlSize(String.valueOf(otaFileListEntity.getFirmwareSize()));
        reportLog.setPackageName("com.acme." + deviceMessage.getDeviceModel());
        return reportLog;
    }

    /**
     * Each character is picked on its own from a 62-character alphabet, so a 16-character result
     * has 62^16 possible values.
     */
    private static String getRandomString(int length) {
        final String chars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        // Zero or negative length gives an empty string rather than an exception from the
        // StringBuilder capacity.
        if (length <= 0) {
            return "";
        }
        SecureRandom random = new SecureRandom();
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(chars.charAt(random.nextInt(chars.length())));
        }
        return sb.toString();
    }

    private static String getRequestUrl() {

        // The collect URL is resolved through GrsManager each time init runs; init logs it and
        // passes it to both SDK configs.
        return GrsManager.getGrsUrl(GrsServiceName.HI_ANALYTICS, GrsAddressKey.ROOT_KEY);
    }

    /**
     * 初始化数据采集类
     *
     * @param packageName
     */
    public static void init(String packageName) {
        // Checked before anything else, so mContext stays unset when the flag is off.
        if (!isSupportBigData) {
            LogUtils.d(TAG, "isSupportBigData false");
            return;
        }
        mContext = ContextUtils.getAppContext();
        // Overseas builds stop here, before the once-only guard, so a later call re-checks the
        // region.
        if (LocaleUtils.isOverseasWithContext()) {
            LogUtils.d(TAG, "isOverseaVersion true");
            return;
        }
        LogUtils.d(TAG, "init HiAnalytics");
        if (isHiAnalyticsInit) {
            LogUtils.d(TAG, "HiAnalytics has init");
            return;
        }
        enableLog(mContext);
        String url = getRequestUrl();
        LogUtils.d(TAG, "HiAnalytics:url = " + url);
        //创建HiAnalyticsInstance实例
        HiAnalyticsConfig instanceOper = new HiAnalyticsConfig.Builder().setEnableUUID(true)
            .setCollectURL(url)
            .build();
        // Oper and maint configs are built the same way and point at the same collect URL.
        HiAnalyticsConfig instanceMaint = new HiAnalyticsConfig.Builder().setEnableUUID(true)
            .setCollectURL(url)
            .build();
        String desensitivityHash = ProductInfo.getInstance().getAppConfig().getName();
        // The configured app name is passed to create() as the desensitivity hash.
        hiAnalytics = new HiAnalyticsInstance.Builder(mContext).setOperConf(instanceOper)
            .setMaintConf(instanceMaint)
            .create(desensitivityHash);
        // An empty or null package name falls back to a placeholder app id.
        hiAnalytics.setAppid(TextUtils.isEmpty(packageName)
            ? "YOUR_APP_ID"
            : packageName);
        // CryptoUtils is initialised before the flag is set, so no gated path can reach calcUDID
        // or encode before it.
        CryptoUtils.init();
        // Setting the flag after hiAnalytics is assigned keeps the gate from passing while the
        // instance is still null.
        isHiAnalyticsInit = true;
        getBiMaxCountConfig();
    }

    private static void initBiDateAndCount() {
        // The stored date is compared with today's yyyyMMdd string; the empty-string default makes
        // the first run count as a new day.
        String oldDate = SpUtils.getInstance().getString("bi_date", "");
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.ROOT);
        String todayDate = simpleDateFormat.format(new Date());
        LogUtils.d(TAG, "initBiDateAndCount oldDate = " + oldDate + ";today = " + todayDate);
        //跨天时间要更新数据
        if (!todayDate.equals(oldDate)) {
            SpUtils.getInstance().putString("bi_date", todayDate);
            SpUtils.getInstance().putInt("bi_today_count", 0);
        }
    }

    /**
     * 判断是否允许大数据上传
     *
     * @return true-允许上传
     */
    private static boolean isNeedToBigData() {
        // All five values are read before any check so the debug line below shows each of them,
        // even when the first check fails.
        final boolean isJoinExperience = SpUtils.getInstance().getBoolean("isJoinExperienceProgram", false);
        final boolean isContextIsNull = (ContextUtils.getAppContext() == null);
        final boolean isOverSea = LocaleUtils.checkOverseas(ContextUtils.getAppContext());

        LogUtils.d(TAG,
            "isJoinExperienceProgram = " + isJoinExperience + "--isSupportBigData = " + isSupportBigData
                + "--isHiAnalyticsInit = " + isHiAnalyticsInit + "--isContextIsNull = " + isContextIsNull
                + "--isOverSea = " + isOverSea);

        // Every condition must hold; the first false one returns, in the order support flag,
        // opt-in, init, context, region.
        if (!isSupportBigData) {
            return false;
        }
        if (!isJoinExperience) {
            return false;
        }
        if (!isHiAnalyticsInit) {
            return false;
        }
        if (isContextIsNull) {
            return false;
        }
        if (isOverSea) {
            return false;
        }
        return true;
    }

    /**
     * 上报自定义事件
     *
     * @param eventId
     * @param linkedHashMap
     */
    public static void onEvent(int method, @NonNull String eventId, LinkedHashMap<String, String> linkedHashMap) {
        if (!isNeedToBigData()) {
            LogUtils.d(TAG, "onEvent isNeedToBigData is false");
            return;
        }
        // The method code is passed to the SDK unchanged; in this class setConfigEvent(map, ...)
        // uses 0, and the firmware and OTA events use 1.
        hiAnalytics.onEvent(method, eventId, linkedHashMap);
    }

    /**
     * 立即上报所有事件
     */
    public static void onReport(int method) {
        if (!isNeedToBigData()) {
            LogUtils.d(TAG, "onReport isNeedToBigData is false");
            return;
        }
        LogUtils.d(TAG, "onReport---");
        // Flushes the events queued with the same method code instead of waiting for the SDK's own
        // schedule.
        hiAnalytics.onReport(method);
    }

    /**
     * 填充埋点事件上resume和pause数据
     */
    public static void onResume(Context context, LinkedHashMap<String, String> linkedHashMap) {
        if (!isNeedToBigData()) {
            LogUtils.d(TAG, "onResume isNeedToBigData is false");
            return;
        }
        // The context is passed straight to the SDK; nothing here keeps it.
        hiAnalytics.onResume(context, linkedHashMap);
    }

    /**
     * 陪伴使用
     *
     * @param deviceBean 设备模型
     * @param keyEntrance 业务事件【keyEntrance key_mgt_ecologicaldev_rst统计点名称】
     * @param serviceDataList keyEntrance 业务事件该业务下的字典表key
     */
    public static void sendControlReport(@NonNull DeviceMessage deviceBean, @NonNull String keyEntrance,
        @NonNull Object[] serviceDataList) {
        if (!isNeedToBigData()) {
            LogUtils.d(TAG, "sendControlReport isNeedToBigData is false");
            return;
        }

        String deviceSn = deviceBean.getSn();
        // Events without a serial are dropped, because calcUDID and the serial code both need it.
        if (TextUtils.isEmpty(deviceSn)) {
            LogUtils.d(TAG, "sendControlReport:deviceSn is null");
            return;
        }
        LogUtils.d(TAG, "sendControlReport:keyEntrance = " + keyEntrance);
        final String deviceProductId = deviceBean.getProductId();
        final ControlOperationBean controlOperationBean = new ControlOperationBean();
        controlOperationBean.setKeyEntrance(keyEntrance);
        // The serial code is the encoded serial, trimmed and upper-cased, then passed through
        // StringUtils.toCode. The "" prefix turns the result into a String.
        controlOperationBean.setDeviceSnCode(
            "" + StringUtils.toCode(CryptoUtils.encode(deviceSn).trim().toUpperCase()));
        // Hardware and software versions come straight from the stored device record; the hardware
        // interface version is always empty.
        controlOperationBean.setDeviceHwv(deviceBean.getDeviceVersion());
        controlOperationBean.setDeviceSwv(deviceBean.getDeviceSoftVersion());
        controlOperationBean.setDeviceHiv("");
        controlOperationBean.setDeviceProductId(deviceProductId);
        String deviceModel = deviceBean.getDeviceModel();
        // The device type is the last two characters of the model: "XYZ01" gives "01". A
        // one-character model gives an empty type, and an empty model leaves type and model empty.
        if (!TextUtils.isEmpty(deviceModel)) {
            String deviceType = "";
            if (deviceModel.length() >= 2) {
                deviceType = deviceModel.substring(deviceModel.length() - 2);
            }
            controlOperationBean.setDeviceType(deviceType);
            controlOperationBean.setDeviceModel(deviceModel);
        } else {
            controlOperationBean.setDeviceType("");
            controlOperationBean.setDeviceModel("");
        }
        controlOperationBean.setDeviceSn(calcUDID(deviceSn));
        // The caller's array is stored as passed, in the bean's service data list.
        controlOperationBean.setServiceDataMapList(serviceDataList);
        controlOperationBean.setCauseCode("");
        controlOperationBean.setFailDescription("");
        // Duration is a fixed 100 here, not a measured time.
        controlOperationBean.setDuration(100L);

        // Report is false, so this event is queued and waits for a later onReport or the SDK's own
        // upload.
        setConfigEvent(controlOperationBean.setMap(), "key_mgt_ecologicaldev_rst", false);
    }

    // 设备大数据上传处理

    public static void sendDeviceBigData(@NonNull String deviceMac, @NonNull String upLoadData) {
        LogUtils.d(TAG, "sendDeviceBigData");
        // Empty upload data is rejected before the gate check, so this case never logs the gate
        // state.
        if (TextUtils.isEmpty(upLoadData)) {
            LogUtils.d(TAG, "upLoadData is null");
            return;
        }

        if (!isNeedToBigData()) {
            LogUtils.d(TAG, "sendDeviceBigData isNeedToBigData is false");
            return;
        }

        // A MAC that fails BluetoothUtils.checkMac stops the call before any database lookup.
        if (!BluetoothUtils.checkMac(deviceMac)) {
            LogUtils.d(TAG, "sendDeviceBigData:deviceMac is null");
            return;
        }

        // Device fields come from the stored record for this MAC, so only a device already saved
        // by the app can report.
        DeviceMessage deviceBean = DbDeviceMessageDaoManager.queryDevice(deviceMac);
        if (deviceBean == null) {
            LogUtils.d(TAG, "sendDeviceBigData:deviceMessage is null");
            return;
        }
        String deviceSn = deviceBean.getSn();
        if (TextUtils.isEmpty(deviceSn)) {
            LogUtils.d(TAG, "sendDeviceBigData:deviceSn is null");
            return;
        }
        final String productId = deviceBean.getProductId();
        final TransReportBean transReportBean = new TransReportBean();
        transReportBean.setDeviceSnCode(
            "" + StringUtils.toCode(CryptoUtils.encode(deviceSn).trim().toUpperCase()));
        transReportBean.setDeviceHwv(deviceBean.getDeviceVersion());
        transReportBean.setDeviceSwv(deviceBean.getDeviceSoftVersion());
        transReportBean.setDeviceHiv("");
        transReportBean.setDeviceProductId(productId);
        String deviceModel = deviceBean.getDeviceModel();
        if (!TextUtils.isEmpty(deviceModel)) {
            String deviceType = "";
            if (deviceModel.length() >= 2) {
                deviceType = deviceModel.substring(deviceModel.length() - 2);
            }
            transReportBean.setDeviceType(deviceType);
            transReportBean.setDeviceModel(deviceModel);
        } else {
            transReportBean.setDeviceType("");
            transReportBean.setDeviceModel("");
        }

        transReportBean.setDeviceSn(calcUDID(deviceSn));
        // The caller's upload string goes into the bean as given; nothing here parses or checks
        // it.
        transReportBean.setSmartAccessoryUpload(upLoadData);
        transReportBean.setCauseCode("");
        transReportBean.setFailDescription("");
        transReportBean.setDuration(100L);

        LogUtils.d(TAG, "sendDeviceBigData:setConfigEvent");

        // Report is true, so the event is flushed right after it is queued.
        setConfigEvent(transReportBean.setMap(), "key_smartaccessory_upload", true);
    }

    /**
     * 统计使用时长
     *
     * @param deviceBean 设备模型
     * @param keyEntrance 业务事件【keyEntrance key_mgt_ecologicaldev_rst统计点名称】
     * @param startMill 毫秒
     * @param currentPage 当前页名称
     */
    public static void sendStayReport(@NonNull DeviceMessage deviceBean, @NonNull String keyEntrance, long startMill,
        @NonNull String currentPage) {
        if (!isNeedToBigData()) {
            LogUtils.d(TAG, "sendStayReport isNeedToBigData is false");
            return;
        }

        String deviceSn = deviceBean.getSn();
        if (TextUtils.isEmpty(deviceSn)) {
            LogUtils.d(TAG, "sendStayReport:deviceSn is null");
            return;
        }
        LogUtils.d(TAG, "sendStayReport:keyEntrance = " + keyEntrance + "---currentPage = " + currentPage);
        // Duration is now minus startMill: a start of 1,000 with a current time of 61,000 gives
        // 60,000 ms. A startMill later than now gives a negative value.
        long endMill = System.currentTimeMillis();
        String startTime = DateUtils.formatTimeMillis(startMill);
        String endTime = DateUtils.formatTimeMillis(endMill);
        String productId = deviceBean.getProductId();
        String deviceModel = deviceBean.getDeviceModel();
        StayTimeBean stayTimeBean = new StayTimeBean();
        stayTimeBean.setDeviceSn(calcUDID(deviceSn));
        stayTimeBean.setDeviceSnCode("" + StringUtils.toCode(CryptoUtils.encode(deviceSn).trim().toUpperCase()));
        stayTimeBean.setKeyEntrance(keyEntrance);
        stayTimeBean.setStartTime(startTime);
        stayTimeBean.setEndTime(endTime);
        stayTimeBean.setDeviceProductId(productId);
        stayTimeBean.setDuration(endMill - startMill);
        stayTimeBean.setDeviceModel(deviceModel);
        stayTimeBean.setPage(currentPage);

        // Queued only; no flush follows.
        setConfigEvent(stayTimeBean.setMap(), "key_device_statistic", false);
    }

    /**
     * 发送伴吾使用接口
     *
     * @param linkedHashMap HashMap
     */
    public static void setConfigEvent(LinkedHashMap<String, String> linkedHashMap, String eventId, boolean report) {
        // Common info is built before the gate check in onEvent, so this work runs even when the
        // event is then dropped.
        BiCommonInfoBean biCommonInfoBean = fillCommonInfo();
        LinkedHashMap<String, String> linkedHashMapCommonInfo = new LinkedHashMap<>();
        linkedHashMapCommonInfo.putAll(biCommonInfoBean.setMap());
        // The caller's map is added last, so any key it shares with the common fields overwrites
        // the common value; insertion order keeps the common fields first.
        linkedHashMapCommonInfo.putAll(linkedHashMap);
        if (!linkedHashMapCommonInfo.isEmpty()) {
            HiAnalyticsUtils.onEvent(0, eventId, linkedHashMapCommonInfo);
            // Flushing uses method 0, the same code this method's onEvent call uses.
            if (report) {
                onReport(0);
            }
        }
    }

    /**
     * 设置是否用大数据
     *
     */
    public static void setIsSupportBigData(Boolean value) {
        // Changing the flag after init turns gated reporting on or off at once, because
        // isNeedToBigData reads it on every call.
        isSupportBigData = value;
    }

    /**
     * HOTA升级打点
     *
     * @param deviceMac 升级MAC地址
     * @param targetVersion 目标固件版本
     * @param failedReason 失败码描述
     * @param updateResult 升级结果
     */
    public static void setOtaDot(@NonNull String deviceMac, @NonNull String targetVersion, @NonNull String failedReason,
        @NonNull String updateResult) {
        if (!isNeedToBigData()) {
            LogUtils.d(TAG, "setOtaDot isNeedToBigData is false");
            return;
        }
        if (!BluetoothUtils.checkMac(deviceMac)) {
            LogUtils.d(TAG, "setOtaDot:deviceMac is null");
            return;
        }
        DeviceMessage deviceBean = DbDeviceMessageDaoManager.queryDevice(deviceMac);
        if (deviceBean == null) {
            LogUtils.d(TAG, "setOtaDot:deviceMessage is null");
            return;
        }
        String deviceSn = deviceBean.getSn();
        if (TextUtils.isEmpty(deviceSn)) {
            LogUtils.d(TAG, "setOtaDot:deviceSn is null");
            return;
        }
        OtaUpgradeParamBean otaUpgradeParamBean = new OtaUpgradeParamBean();
        otaUpgradeParamBean.setFailedReason(failedReason);
        // The start time is read from shared preferences, with -1 as the default when
        // OTA_UPDATE_START_TIME was never stored.
        long startMill = SpUtils.getInstance().getLong("OTA_UPDATE_START_TIME", -1L);
        long endMill = System.currentTimeMillis();
        otaUpgradeParamBean.setTimeCost(endMill - startMill);
        otaUpgradeParamBean.setUpdateResult(updateResult);

        otaUpgradeParamBean.setCurrDevFwv(deviceBean.getDeviceSoftVersion());
        otaUpgradeParamBean.setDevId(calcUDID(deviceSn));
        otaUpgradeParamBean.setDevNet("");
        // The device type id comes from the main-help record for this device id; when there is
        // none, the fixed "082" is used.
        final DbMainHelp query = DbMainHelpDaoManager.queryDevice(deviceBean.getDevId());
        if (query != null) {
            otaUpgradeParamBean.setDevTypeId(String.valueOf(query.getDeviceTypeId()));
        } else {
            otaUpgradeParamBean.setDevTypeId("082");
        }
        // Uses mContext, which init sets, for the network type.
        otaUpgradeParamBean.setNetworkType(NetworkUtils.getNetworkType(mContext));

        otaUpgradeParamBean.setTargetDevFwv(targetVersion);

        // Goes to the overload that takes the bean and serial, which skips fillCommonInfo and
        // sends with method 1.
        setConfigEvent(otaUpgradeParamBean, deviceSn);
    }

    /**
     * Fills the same firmware, masked id, empty network, device type id and network type fields as
     * setOtaDot, but on an UploadFirmwareInfo bean.
     */
    private static void setOtaDotBean(DeviceMessage deviceBean, String deviceSn, UploadFirmwareInfo otaUpgradeParamBean) {
        otaUpgradeParamBean.setCurrDevFwv(deviceBean.getDeviceSoftVersion());
        otaUpgradeParamBean.setDevId(calcUDID(deviceSn));
        otaUpgradeParamBean.setDevNet("");
        final DbMainHelp query = DbMainHelpDaoManager.queryDevice(deviceBean.getDevId());
        if (query != null) {
            otaUpgradeParamBean.setDevTypeId(String.valueOf(query.getDeviceTypeId()));
        } else {
            otaUpgradeParamBean.setDevTypeId("082");
        }
        otaUpgradeParamBean.setNetworkType(NetworkUtils.getNetworkType(mContext));
    }

    /**
     * 上报HOTA升级后的日志
     *
     * @param deviceMac 上报升级的MAC地址
     * @param operateType 升级操作类型
     */
    @SuppressLint("HardwareIds")
    public static void startHOtaUpdateReport(@NonNull String deviceMac, @NonNull String operateType,
        @NonNull OtaUpdateLog otaUpdateLog,
        @NonNull OtaFileListEntity otaFileListEntity) {
        if (!isNeedToBigData()) {
            LogUtils.d(TAG, "startHOtaUpdateReport isNeedToBigData is false");
            return;
        }
        if (!BluetoothUtils.checkMac(deviceMac)) {
            LogUtils.d(TAG, "startHOtaUpdateReport:deviceMac is null");
            return;
        }
        DeviceMessage deviceBean = DbDeviceMessageDaoManager.queryDevice(deviceMac);
        // A MAC with no stored device returns without a log line, unlike the other checks here.
        if (deviceBean == null) {
            return;
        }
        if (TextUtils.isEmpty(deviceBean.getSn())) {
            LogUtils.d(TAG, "startHOtaUpdateReport:deviceSn is null");
            return;
        }
        OtaUpdateLog reportLog = getOtaUpdateLog(otaUpdateLog, otaFileListEntity, deviceBean);
        OtaUpdateReport otaUpdateReport = new OtaUpdateReport();
        otaUpdateReport.setOperateType(operateType);
        otaUpdateReport.setUpdateLog(reportLog);

        // The report URL is the resolved update-check base address with "UpdateReport.action"
        // added.
        String otaUpdateReportUrl = GrsManager.getGrsUrl(GrsServiceName.AUDIO_DEVICE_KIT,
                GrsAddressKey.BIG_DATA_OTA_CHECK_UPDATE)
            + "UpdateReport.action";
        // The JSON is built on the caller's thread, so the background task gets a fixed snapshot
        // of the report.
        final JSONObject jsonObject = otaUpdateReport.toJson();
        // The network call runs on the shared executor, so this method returns before the request
        // is sent.
        ExecutorHolder.getInstance().execute(() -> {
            OkHttpUtil.getInstance()
                .sendHotaCheckVersionRequest(jsonObject, otaUpdateReportUrl, new Callback() {
                    @Override
                    public void onFailure(@NonNull Call call, @NonNull IOException e) {
                        // A failed request is only logged; nothing retries it.
                        LogUtils.e(TAG, "HOTA startHOtaUpdateReport onFailure");
                    }

                    @Override
                    public void onResponse(@NonNull Call call, @NonNull Response response) {
                        // Any HTTP response, whatever its status, reaches onResponse and is logged
                        // as success.
                        LogUtils.d(TAG, "HOTA startHOtaUpdateReport success");
                        // Closing the response releases its body and connection; nothing reads the
                        // body.
                        response.close();
                    }
                });
        });
    }

    /**
     * Sends the device's current firmware state as one event, built from setOtaDotBean, and
     * flushes it at once with method 1.
     */
    public static void uploadFirmwareInfo(@NonNull String deviceMac) {
        if (!isNeedToBigData()) {
            LogUtils.d(TAG, "uploadFirmwareInfo isNeedToBigData is false");
            return;
        }
        if (!BluetoothUtils.checkMac(deviceMac)) {
            LogUtils.d(TAG, "uploadFirmwareInfo:deviceMac is null");
            return;
        }
        final DeviceMessage deviceMessage = DbDeviceMessageDaoManager.queryDevice(deviceMac);
        if (deviceMessage == null) {
            LogUtils.d(TAG, "uploadFirmwareInfo:deviceMessage is null");
            return;
        }
        String deviceSn = deviceMessage.getSn();
        if (TextUtils.isEmpty(deviceSn)) {
            LogUtils.d(TAG, "uploadFirmwareInfo:deviceSn is null");
            return;
        }
        UploadFirmwareInfo otaUpgradeParamBean = new UploadFirmwareInfo();
        setOtaDotBean(deviceMessage, deviceSn, otaUpgradeParamBean);
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        // The event id is sent both as a map entry and as the onEvent argument, and the two must
        // match.
        linkedHashMap.put("eventid", "943904104");
        linkedHashMap.put("device_sn_code",
            "" + StringUtils.toCode(CryptoUtils.encode(deviceSn).trim().toUpperCase()));
        // happentime keeps milliseconds, a 17-digit value such as "20240101120000123", unlike the
        // 14-digit ReportTime from getCurrentTime.
        linkedHashMap.put("happentime",
            new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.ROOT).format(new Date()));
        // param holds the bean as JSON from Gson.
        linkedHashMap.put("param", new Gson().toJson(otaUpgradeParamBean));

        HiAnalyticsUtils.onEvent(1, "943904104", linkedHashMap);
        // Flushes with method 1, the same code the event above was queued with.
        onReport(1);
    }

    /**
     * 发送伴吾使用接口
     *
     */
    public static void setConfigEvent(OtaUpgradeParamBean otaUpgradeParamBean, String deviceSn) {
        // Builds the OTA result map with eventid, device_sn_code, happentime and the bean as JSON
        // in param, with no common info; onEvent still applies the gate before anything is sent.
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put("eventid", "943937889");
        linkedHashMap.put("device_sn_code",
                "" + StringUtils.toCode(CryptoUtils.encode(deviceSn).trim().toUpperCase()));
        linkedHashMap.put("happentime",
                new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.ROOT).format(new Date()));
        linkedHashMap.put("param", new Gson().toJson(otaUpgradeParamBean));

        // The event id here matches the eventid entry above, and the event is flushed at once with
        // method 1.
        HiAnalyticsUtils.onEvent(1, "943937889", linkedHashMap);
        onReport(1);
    }
}
