/*
 * Checks for, downloads and prepares firmware updates for audio devices, and keeps the local OTA
 * cache and related database rows in order. startUpgradeFlow asks the version server whether a
 * newer build exists. If one does, it downloads filelist.xml, then changelog.xml and, when listed,
 * notify_custom.xml into a per-version folder under the app's private ota_files directory. It can
 * then download the firmware package, check its digest and unzip it. Static fields carry state
 * between these asynchronous steps: the parsed file list, the shared XML download listener, the
 * server and mode flags, and the MACs with a report in flight. Separate entry points send a
 * once-a-day security report per device and prune version folders, stale device rows and surplus
 * files.
 */
package com.huawei.audiodevicekit.ota.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.text.format.Formatter;

import androidx.annotation.Nullable;

import com.huawei.audiobluetooth.layer.protocol.mbb.promptlanguage.LanguageQueryResult;
import com.huawei.audiobluetooth.utils.ProductBasicInfoUtils;
import com.huawei.audiodevicekit.bigdata.utils.BiReportUtils;
import com.huawei.audiodevicekit.bigdata.utils.HiAnalyticsUtils;
import com.huawei.audiodevicekit.core.ota.callback.OtaCheckListener;
import com.huawei.audiodevicekit.core.ota.callback.OtaCheckLogger;
import com.huawei.audiodevicekit.core.ota.entity.OtaFileEntity;
import com.huawei.audiodevicekit.core.ota.entity.VersionCheckEntity;
import com.huawei.audiodevicekit.core.promptlanguage.manager.PromptLanguageManager;
import com.huawei.audiodevicekit.grs.GrsManager;
import com.huawei.audiodevicekit.grs.config.GrsAddressKey;
import com.huawei.audiodevicekit.grs.config.GrsServiceName;
import com.huawei.audiodevicekit.kitutils.utils.BluetoothUtils;
import com.huawei.audiodevicekit.net.model.ota.OtaFileListEntity;
import com.huawei.audiodevicekit.net.model.ota.PsiReportEntity;
import com.huawei.audiodevicekit.net.model.ota.RequestBodyEntity;
import com.huawei.audiodevicekit.net.model.ota.RequestRules;
import com.huawei.audiodevicekit.net.model.ota.VersionCheckResult;
import com.huawei.audiodevicekit.net.retrofit.ApiHelper;
import com.huawei.audiodevicekit.net.retrofit.listener.CommonCallback;
import com.huawei.audiodevicekit.net.retrofit.listener.DownloadListener;
import com.huawei.audiodevicekit.net.retrofit.listener.DownloadListenerAdapter;
import com.huawei.audiodevicekit.ota.entity.OtaFileListXml;
import com.huawei.audiodevicekit.ota.entity.XmlChangeLogFile;
import com.huawei.audiodevicekit.ota.entity.XmlNotifyCustom;
import com.huawei.audiodevicekit.ota.ui.listener.FileUnzipListener;
import com.huawei.audiodevicekit.ota.ui.listener.FileUnzipListenerAdapter;
import com.huawei.audiodevicekit.ota.ui.listener.XmlFileParseListener;
import com.huawei.audiodevicekit.ota.xmlparser.XmlParsingMethods;
import com.huawei.audiodevicekit.storage.db.greendao.entity.DbDeviceInfo;
import com.huawei.audiodevicekit.storage.db.greendao.entity.DbSilentUpgradeRecord;
import com.huawei.audiodevicekit.storage.db.greendao.entity.DbVersionInfo;
import com.huawei.audiodevicekit.storage.db.greendao.manager.DbDeviceInfoDaoManager;
import com.huawei.audiodevicekit.storage.db.greendao.manager.DbSilentUpgradeRecordDaoManager;
import com.huawei.audiodevicekit.storage.db.greendao.manager.DbVersionInfoDaoManager;
import com.huawei.audiodevicekit.utils.DateUtils;
import com.huawei.audiodevicekit.utils.DeviceIdUtils;
import com.huawei.audiodevicekit.utils.DeviceUtils;
import com.huawei.audiodevicekit.utils.LocaleUtils;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.ProductInfo;
import com.huawei.audiodevicekit.utils.SpUtils;
import com.huawei.audiodevicekit.utils.TypeUtils;
import com.huawei.audiodevicekit.utils.VersionUtils;
import com.huawei.audiodevicekit.utils.ZipUtils;
import com.huawei.audiodevicekit.utils.secret.CryptoUtils;
import com.huawei.audiodevicekit.utils.storage.FileUtils;
import com.huawei.common.helper.OtaVersionStatusCodeUtil;
import com.huawei.common.ota.OtaErrorCode;
import com.huawei.common.ota.VersionStatusCode;

import io.reactivex.rxjava3.core.Observable;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * OTA 工具帮助类
 */
public class OtaHelper {
    /**
     * Built from the file entries of the most recently parsed filelist.xml in parseFileList and
     * returned by getUpgradeInfo; it stays null until a file list has been parsed.
     */
    private static PromptLanguageManager upgradeInfo;

    private static final String TAG = "OtaHelper";

    /**
     * filelist.xml解析结果
     */
    private static OtaFileListEntity otaFileList;

    /**
     * xml文件下载监听
     */
    private static DownloadListenerAdapter xmlDownloadListener;

    /**
     * 工作模式是否在前台
     */
    private static boolean workModeOnFront;

    /**
     * 是否使用自定义服务器
     */
    private static boolean useCustomServer;

    private static LanguageQueryResult languageResult;

    /**
     * Only stored by setAutoUpgradeEnabled and read back by isAutoUpgradeEnabled; no other code in
     * this class consults it.
     */
    private static boolean autoUpgradeEnabled;

    /**
     * MAC addresses whose security report request is in flight. reportPsiIfNeeded adds a MAC
     * before sending, and both of its callbacks remove it, so a second request for the same MAC is
     * dropped until the first completes. As a copy-on-write list it can be read and changed from
     * different threads without extra locking.
     */
    private static CopyOnWriteArrayList<String> reportingMacs = new CopyOnWriteArrayList<>();

    /**
     * 判断在线的版本是否是新版本
     *
     * @param status 状态码
     */
    public static boolean isNewVersion(String status) {
        // Any status that maps to a different code, or to none, counts as no new version.
        VersionStatusCode statusCode = OtaVersionStatusCodeUtil.getCodeByStatus(status);
        return statusCode == VersionStatusCode.STATUS_HAS_NEW_VERSION;
    }

    /**
     * 保存服务器获取到的版本信息
     *
     * @param component 需要保存的版本信息
     */
    public static void saveVersionInfo(VersionCheckResult.Components component) {
        long version_id = component.getVersionID();
        // Insert-only: when a row for this version id already exists it is left untouched, so
        // repeated checks of the same version keep its stored description and download flag.
        DbVersionInfo dbVersionInfo = DbVersionInfoDaoManager.findVersionInfoByVersionId(version_id);
        if (dbVersionInfo == null) {
            dbVersionInfo = new DbVersionInfo();
            dbVersionInfo.setVersionId(version_id);
            dbVersionInfo.setVersion(component.getVersion());
            dbVersionInfo.setReMark(component.getDescription());
            // New rows start as not downloaded (0).
            dbVersionInfo.setIsDownload(0);
            DbVersionInfoDaoManager.insertVersionInfo(dbVersionInfo);
        }
    }

    /**
     * 获取OTA自动检测升级 是否打开
     *
     * @return boolean
     */
    public static boolean isAutoUpgradeEnabled() {
        return autoUpgradeEnabled;
    }

    /**
     * 获取OTA工作模式是否在前台
     *
     * @return boolean
     */
    public static boolean isWorkModeOnFront() {
        return workModeOnFront;
    }

    /**
     * 音效设备静默升级是否支持(不支持,就不调用OTA了)
     *
     * @return boolean
     */
    public static boolean isSilentUpgradeSupported() {
        // Delegates entirely to the enabled flag of the current product type.
        return ProductInfo.getInstance().getProductType().isEnabled();
    }

    /**
     * Returns the entries of dir ordered oldest first by last-modified time, or an empty array
     * when dir is missing or is not a directory; if listFiles itself yields null, that null is
     * returned.
     */
    private static File[] listFilesSortedByTime(File dir) {
        if (FileUtils.isFileExists(dir) && FileUtils.isDir(dir)) {
            File[] files = dir.listFiles();
            if (files != null) {
                Arrays.sort(files, new Comparator<File>() {
                    @Override
                    public int compare(File f1, File f2) {
                        // The sign of the difference is compared instead of casting it to int, so
                        // a large gap cannot wrap around; for example, a gap of 2^32 ms would cast
                        // to 0 and wrongly compare as equal.
                        long diff = f1.lastModified() - f2.lastModified();
                        if (diff > 0) {
                            return 1;
                        } else if (diff == 0) {
                            return 0;
                        } else {
                            return -1;
                        }
                    }

                    @Override
                    public boolean equals(@Nullable Object obj) {
                        return true;
                    }
                });
            }
            return files;
        }
        return new File[0];
    }

    /**
     * 若不使用自定义服务器，将域名地址修改为https， 若使用自定义服务器，使用原自定义URL
     *
     * @param url 传入的url
     * @return 不使用自定义服务器且url为http时，返回新url添加"s"修改为https,
     *         否则返回原url；两种情况都去除 :8180
     */
    public static String normalizeUrl(String url) {
        // 自定义服务器不转换URL
        if (!useCustomServer && url.startsWith("http") && !url.startsWith("https")) {
            url = url.replace("http", "https");
        }
        // 去除 :8180
        return url.contains(":8180") ? url.replace(":8180", "") : url;
    }

    /**
     * 解析changelog.xml文件
     *
     * @param changeLog changelog.xml文件
     */
    public static void parseChangeLog(File changeLog, XmlFileParseListener<XmlChangeLogFile> listener) {
        // With no listener the result has nowhere to go, so the file is not parsed at all.
        if (listener == null) {
            LogUtils.i(TAG, "listener is null");
            return;
        }
        // Parses every language section; the first one whose language equals getLocalLanguage,
        // ignoring case, is delivered, e.g. a ZH-CN system locale picks the ZH-CN section.
        List<XmlChangeLogFile> forXmlChangeLogList = XmlParsingMethods.parseChangeLogs(changeLog);
        if (forXmlChangeLogList != null && forXmlChangeLogList.size() > 0) {
            // 获取当前系统的语言;
            String locCountry = getLocalLanguage();
            XmlChangeLogFile mXmlChangeLog = null;
            for (XmlChangeLogFile tempChangeLogFile : forXmlChangeLogList) {
                // There is no fallback language: if no section matches, the listener gets
                // onParseFail even though the file parsed.
                if (locCountry.equalsIgnoreCase(tempChangeLogFile.getLanguage())) {
                    mXmlChangeLog = tempChangeLogFile;
                    break;
                }
            }
            if (mXmlChangeLog != null) {
                listener.onParseSuccess(mXmlChangeLog);
            } else {
                listener.onParseFail("load changelog fail!");
            }
        } else {
            // A null or empty parse result reports the same failure message as a missing language.
            listener.onParseFail("load changelog fail!");
        }
    }

    /**
     * 解析filelist.xml文件
     *
     * @param context 上下文
     * @param source  版本下载地址
     */
    public static OtaFileListEntity parseFileList(Context context, long version_id, String source) {
        // Reads filelist.xml from the version folder, where downloadXmlFile put it, and turns its
        // entries into download URLs rooted at source.
        LogUtils.i(TAG, "parseFileList versionId = " + version_id);
        String parentPath = getVersionDirPath(context, version_id);
        File fileListFile = new File(parentPath, "filelist.xml");
        // Null is returned when the file is absent or cannot be parsed; startUpgradeFlow treats
        // null as the end of the check.
        if (!FileUtils.isFileExists(fileListFile)) {
            LogUtils.e(TAG, "parseFileList file not exist!");
            return null;
        }
        OtaFileListXml otaFileListXml = XmlParsingMethods.parseOtaFileList(fileListFile);
        if (otaFileListXml == null) {
            LogUtils.e(TAG, "parseFileList otaFileListXml == null");
            return null;
        }
        List<OtaFileEntity> listFiles = otaFileListXml.getFiles();
        // Replaced on every successful parse, before any URL is built, even when the list is
        // empty.
        upgradeInfo = new PromptLanguageManager(listFiles);
        OtaFileListEntity otaFileListEntity = new OtaFileListEntity();
        otaFileListEntity.setVoiceNeedMinVersion(otaFileListXml.getVoiceNeedMinVersion());
        // Each entry is classified by its spath. If several end in .zip, the last one wins, since
        // each overwrites the firmware fields.
        if (listFiles != null && listFiles.size() > 0) {
            for (OtaFileEntity fileInfoXml : listFiles) {
                String spath = fileInfoXml.getSpath();
                String url = buildFullUrl(source, spath);
                if ("changelog.xml".equals(spath)) {
                    otaFileListEntity.setChangelogName(spath);
                    otaFileListEntity.setChangelogUrl(url);
                } else if ("notify_custom.xml".equals(spath)) {
                    otaFileListEntity.setNotifyCustomName(spath);
                    otaFileListEntity.setNotifyCustomUrl(url);
                } else if (spath.endsWith(".zip")) {
                    otaFileListEntity.setFirmwareName(spath);
                    otaFileListEntity.setFirmwareUrl(url);
                    // The size text is trimmed and parsed as an int; text that is not a number
                    // throws NumberFormatException out of this method.
                    otaFileListEntity.setFirmwareSize(Integer.parseInt(fileInfoXml.getSize().trim()));
                    otaFileListEntity.setFirmwareMd5(fileInfoXml.getMd5());
                    otaFileListEntity.setFirmwareSha256(fileInfoXml.getSha256());
                } else {
                    // Other entries are only logged; this helper does not download them.
                    LogUtils.i(TAG, "spath = " + spath);
                }
            }
        }
        return otaFileListEntity;
    }

    /**
     * 解析notify_custom.xml文件
     *
     * @param notifyCustomFile notify_custom.xml文件
     */
    public static void parseNotifyCustom(File notifyCustomFile, XmlFileParseListener<XmlNotifyCustom> listener) {
        // Same contract as parseChangeLog: no listener means no parse, and the first
        // case-insensitive match on the system language code wins.
        if (listener == null) {
            LogUtils.e(TAG, "listener is null");
            return;
        }
        List<XmlNotifyCustom> notifyCustoms = XmlParsingMethods.parseNotifyCustoms(notifyCustomFile);
        if (notifyCustoms != null && notifyCustoms.size() > 0) {
            // 获取当前系统的语言;
            String locCountry = getLocalLanguage();
            XmlNotifyCustom xmlNotifyCustom = null;
            for (XmlNotifyCustom temp : notifyCustoms) {
                if (locCountry.equalsIgnoreCase(temp.getLanguage())) {
                    xmlNotifyCustom = temp;
                    break;
                }
            }
            if (xmlNotifyCustom != null) {
                listener.onParseSuccess(xmlNotifyCustom);
            } else {
                listener.onParseFail("load notify custom fail!");
            }
        } else {
            listener.onParseFail("load notify custom fail!");
        }
    }

    /**
     * 上报产品安全信息PSI
     *
     * @param productModel 设备model
     * @param sn           设备sn号
     * @param firmware     设备软件版本
     * @param mac          设备mac地址
     */
    private static void sendPsiReport(String productModel, String sn, String firmware, String mac,
        final CommonCallback<VersionCheckResult> commonCallback) {
        // SN, MAC and firmware are all required; an early onFail here still runs the caller's
        // callback, which removes the MAC from reportingMacs.
        if (TextUtils.isEmpty(sn) || TextUtils.isEmpty(mac) || TextUtils.isEmpty(firmware)) {
            LogUtils.e(TAG, "PSI:" + "Parameter error.");
            commonCallback.onFail("Parameter error.");
            return;
        }
        PsiReportEntity body = new PsiReportEntity();
        if (!TextUtils.isEmpty(productModel)) {
            // A model containing a hyphen keeps only the part before the first hyphen, e.g.
            // ABC-W09 becomes ABC; a model without a hyphen is kept whole.
            String[] strings = productModel.split("-");
            if (strings.length > 1) {
                productModel = strings[0];
            }
        }
        // The device name is a fixed brand prefix joined to the model with no separator.
        body.setDeviceName("Huawei" + productModel);
        body.setDeviceId(sn);
        body.setPackageType("full");
        body.setFirmware(firmware);
        body.setOs(OtaHelper.getAudioOsName());
        LogUtils.d(TAG, "PSI:" + "OS = " + body.getOs());
        String android_id = DeviceIdUtils.getAndroidId();

        // SN and MAC are joined in upper case with the colons stripped, e.g. sn ab12 and mac
        // aa:bb:cc:dd:ee:ff give AB12AABBCCDDEEFF; only the hashed form goes into the request.
        String macSn = sn.toUpperCase(Locale.ROOT) + mac.replace(":", "").trim().toUpperCase(Locale.ROOT);
        String shaValue = CryptoUtils.hashIdentifier(macSn);
        boolean isJoinExperience = SpUtils.getInstance().getBoolean("isJoinExperienceProgram", false);
        // app 版本信息
        String versionNumber = VersionUtils.getVersionNumber();

        boolean isOpenSilentUpgrade = SilentFlagSyncHelper.getInstance().getSwitchStateByMac(mac, null);
        LogUtils.d(TAG, "PSI:" + "isOpenSilentUpgrade = " + isOpenSilentUpgrade);
        // 是否加入体验计划|是否开启静默升级|是否支持BI数据上报|Android ID|设备生产商|设备型号|SN/MAC摘要|原固件版本|app版本
        String extra = isJoinExperience + "|" + isOpenSilentUpgrade + "|" + 1 + "|" + android_id + "|"
            + DeviceUtils.getManufacturer() + "|" + DeviceUtils.getNormalizedModel() + "|" + shaValue + "||"
            + versionNumber;

        // The original-firmware slot is left empty, which is why shaValue is followed by two
        // separators before the app version.
        body.setExtraInfo(extra);
        RequestRules<PsiReportEntity> requestRules = new RequestRules<>();
        requestRules.setRules(body);
        // Same endpoint and query as checkVersion; getServerUrl picks the base from the
        // custom-server flag and the product id stored for this SN.
        String url = getServerUrl(sn) + "Check.action?latest=true&defenceHijack=true";
        ApiHelper.reportPsi(url, requestRules, commonCallback);
    }

    /**
     * 如果本地文件存在，直接使用本地文件回调下载完成
     *
     * @param fileName 下载的文件名
     * @param listener 下载的结果回调
     */
    private static boolean useLocalFileIfExists(String fileName, DownloadListener listener, String parentPath) {
        // When the file already exists in parentPath, the listener's onFinish is called
        // synchronously with its canonical path and no download happens. If the canonical path
        // cannot be read, false is returned so the caller downloads the file again.
        boolean isExists = false;
        File localXmlFile = new File(parentPath, fileName);
        if (FileUtils.isFileExists(localXmlFile)) {
            try {
                String absolutePath = localXmlFile.getCanonicalPath();
                // Because onFinish runs inside this call, the XML chain in startUpgradeFlow can
                // start the next file's download before this method returns.
                listener.onFinish(absolutePath, fileName);
                isExists = true;
            } catch (IOException e) {
                LogUtils.e(TAG, "get file path fail!");
            }
        }
        return isExists;
    }

    /**
     * 设置是否使用自定义服务器
     *
     * @param WorkModeOnFront boolean
     */
    public static void setUseCustomServer(boolean WorkModeOnFront) {
        // The flag affects two places: getServerUrl then returns the locally configured address,
        // and normalizeUrl stops turning http into https.
        OtaHelper.useCustomServer = WorkModeOnFront;
    }

    /**
     * 设置OTA自动检测升级是否打开
     */
    public static void setAutoUpgradeEnabled(boolean autoUpgradeEnabled) {
        OtaHelper.autoUpgradeEnabled = autoUpgradeEnabled;
    }

    /**
     * 设置OTA工作模式是否在前台
     *
     * @param workModeOnFront boolean
     */
    public static void setWorkModeOnFront(boolean workModeOnFront) {
        LogUtils.i(TAG, "setOtaWorkModeOnFront -> " + workModeOnFront);
        OtaHelper.workModeOnFront = workModeOnFront;
    }

    private static void clearStaleDevices(ArrayList<String> devices) {
        // 仅 SmartLife 中清理失效设备记录
        if (!ProductInfo.getInstance().isSmartLife()) {
            return;
        }
        if (devices == null) {
            return;
        }
        //1.获取所有的设备信息
        List<DbDeviceInfo> dbDeviceInfos = DbDeviceInfoDaoManager.findAll();
        // This only logs how many silent-upgrade records exist; none are deleted here.
        LogUtils.i(TAG, "clearFileOrDB records = " + DbSilentUpgradeRecordDaoManager.findAll().size());

        //2.通过传入的mac/sn比对得出已经失效的设备列表
        List<DbDeviceInfo> hasDeleteDevices = new ArrayList<>();
        for (DbDeviceInfo deviceInfo : dbDeviceInfos) {
            LogUtils.i(TAG, "clearFileOrDB deviceInfo");
            String deviceMac = deviceInfo.getMac();
            String deviceSn = deviceInfo.getDeviceId();
            // A row is stale only if it has a non-empty SN and neither its MAC nor its SN is in
            // devices; a row with an empty SN is never removed. Example: a list holding only
            // AA:BB:CC:DD:EE:FF keeps the row with that MAC whatever its SN.
            if (!TextUtils.isEmpty(deviceSn) && !devices.contains(deviceMac) && !devices.contains(deviceSn)) {
                hasDeleteDevices.add(deviceInfo);
            }
        }
        LogUtils.i(TAG, "clearFileOrDB hasDeleteDevices");
        if (hasDeleteDevices.isEmpty()) {
            // 列表为空表示没有删除的设备
            return;
        }
        //3.删除db中失效的数据
        for (DbDeviceInfo dbDeviceInfo : hasDeleteDevices) {
            DbDeviceInfoDaoManager.deleteByMac(dbDeviceInfo.getMac());
        }
    }

    /**
     * 下载完成之后解压文件
     *
     * @param zipPath     zip包文件路径
     * @param versionName 版本名称
     * @param listener    解压回调
     */
    public static void unzipFirmwarePackage(String zipPath, String versionName, FileUnzipListener listener) {
        LogUtils.i(TAG, "unzipFirmwarePackage path = " + zipPath + ",versionName = " + versionName);
        // With no listener, nothing is unzipped.
        if (listener == null) {
            LogUtils.e(TAG, "listener can not null");
            return;
        }
        File zipFile = new File(zipPath);
        // A missing zip returns without calling onStart or onError, so the listener hears nothing.
        if (!FileUtils.isFileExists(zipFile)) {
            return;
        }
        // onStart runs before unzipping; unzipFile reports success through onFinish.
        listener.onStart();
        try {
            unzipFile(versionName, listener, zipFile);
        } catch (IOException e) {
            LogUtils.e(TAG, "unzipFirmwarePackage unzip fail -> " + e);
            // The zip is deleted on an IO failure, so the next attempt downloads it again instead
            // of reusing the broken copy through useLocalFileIfExists.
            if (FileUtils.delete(zipPath)) {
                LogUtils.i(TAG, "delete zip file success");
            }
            listener.onError(OtaErrorCode.UNZIP_FAILED);
        }
    }

    /**
     * Writes a check result back to storage: the version row gets a readable firmware size, the
     * firmware file name and the changelog URL, and the silent-upgrade record for deviceSn gets
     * the new version string. The component in body must be non-null, because it is read even when
     * there is no file list.
     */
    public static void updateSilentUpgradeRecord(Context context, VersionCheckEntity body, String deviceSn) {
        if (body == null) {
            return;
        }

        // ##4 获取版本信息
        final OtaFileListEntity otaFileList = body.getOtaFileListEntity();
        final VersionCheckResult.Components newComponents = body.getComponent();
        if (otaFileList != null) {
            final int firmwareSize = otaFileList.getFirmwareSize();
            final String firmwareName = otaFileList.getFirmwareName();
            // The size is stored as localized display text, not as a number of bytes.
            final String firmwareSizeColumn = Formatter.formatFileSize(context, firmwareSize);

            DbVersionInfoDaoManager
                    .updateFileSizeByVersionId(newComponents.getVersionID(), firmwareSizeColumn, firmwareName,
                        otaFileList
                            .getChangelogUrl());
        }

        // ##5 最新版本设置
        LogUtils.i(TAG, "update slientDb new version : " + newComponents.getVersion());
        DbSilentUpgradeRecordDaoManager.updateNewVersionByDeviceSn(deviceSn, newComponents.getVersion());
    }

    /**
     * 解压zip包，把其中的bin文件复制为<版本名>.bin，并删除解压目录
     *
     * @param versionName 版本信息
     * @param listener    监听器
     * @param zipFile     zip文件
     * @throws IOException 抛出IO异常
     */
    private static void unzipFile(String versionName, FileUnzipListener listener, File zipFile) throws IOException {
        // ##2.2/zip 创建一个文件夹，使用完成后删除
        File zipUnzipDir = new File(zipFile.getParentFile(), "zip");
        // Extraction uses a scratch folder named zip beside the package, which is removed again
        // after the copy.
        if (!FileUtils.isFileExists(zipUnzipDir)) {
            zipUnzipDir.mkdir();
        }
        // ##3 解压文件
        List<File> unzip = ZipUtils.unzipMatching(zipFile, zipUnzipDir, ".bin");
        // Only .bin entries are extracted, and the first one is taken as the firmware image.
        File bin = null;
        if (unzip.size() > 0) {
            // 复制解压出的bin文件到zip包所在目录
            File binFile = unzip.get(0);
            if (binFile != null) {
                bin = new File(zipFile.getParent(), versionName + ".bin");
                FileUtils.copy(binFile, bin);
                // ##5 删除解压用的zip文件夹
                if (FileUtils.deleteAllInDir(zipUnzipDir)) {
                    boolean isSuccess = zipUnzipDir.delete();
                    LogUtils.d(TAG, "delete unzip directory " + (isSuccess ? "success" : "fail"));
                }
            }
        } else {
            LogUtils.e(TAG, "unzipFirmwarePackage firmware package is error!");
            // A package with no .bin is reported as an unzip failure; bin stays null, so onFinish
            // is not called.
            listener.onError(OtaErrorCode.UNZIP_FAILED);
        }
        // ##6 正常完成解压流程
        if (bin != null) {
            LogUtils.i(TAG, "destFile = " + bin);
            listener.onFinish(bin);
        }
    }

    /**
     * 清理过期的 OTA 固件包的方法。
     *
     * @param root 固件存储的根目录。
     */
    private static void deleteExpiredFirmware(File root) {
        // Works on the direct children of root, i.e. whole version folders and files, not on the
        // files inside those folders.
        List<File> filesInDir = FileUtils.listFilesInDir(root);
        if (filesInDir.size() <= 0) {
            return;
        }
        for (File targetFile : filesInDir) {
            // 用当前时间减去文件的最后修改时间
            long lastTime = targetFile.lastModified();
            // 604800000 ms is 7 × 24 × 3600 × 1000, i.e. seven days; an entry last modified
            // exactly seven days ago is already deleted.
            if (System.currentTimeMillis() - lastTime >= 604800000L) {
                LogUtils.i(TAG, "固件包文件夹时间间隔超过7天，删除掉");
                FileUtils.delete(targetFile);
            }
        }
    }

    /**
     * 版本检测
     *
     * @param sn       需要检测的设备sn。
     * @param firmware 设备固件版本号。
     */
    @SuppressLint("HardwareIds")
    private static void checkVersion(String sn, String firmware, String productName, CommonCallback<VersionCheckResult>
            commonCallback) {
        // The current firmware string is sent both as the package version code and as the
        // firmware.
        RequestBodyEntity body = new RequestBodyEntity();
        // Device name and package name both append productName to fixed prefixes, so the server
        // identifies the product by that name.
        String strPlatform = "Huawei" + productName;
        body.setDeviceName(strPlatform);
        body.setPackageName("com.huawei." + productName);
        body.setDeviceId(sn);
        body.setPackageType("full");
        body.setPackageVersionCode(firmware);
        body.setFirmware(firmware);
        body.setOs(OtaHelper.getAudioOsName());
        String android_id = DeviceIdUtils.getAndroidId();
        // Extra info is attached only when big-data reporting is supported. It has the same
        // leading layout as the one in sendPsiReport, but with fixed false|false|0 flags and no
        // hash or app version.
        if (HiAnalyticsUtils.getIsSupportBigData()) {
            String extra = "false|false|0|" + android_id + "|"
                    + DeviceUtils.getManufacturer() + "|" + DeviceUtils.getNormalizedModel();
            body.setExtraInfo(extra);
        }
        RequestRules<RequestBodyEntity> requestRules = new RequestRules<>();
        requestRules.setRules(body);
        String url = getServerUrl(sn) + "Check.action?latest=true&defenceHijack=true";
        ApiHelper.checkVersion(url, requestRules, commonCallback);
    }

    /**
     * 上报PSI信息
     *
     * @param productModel 产品model
     * @param sn           设备sn
     * @param firmware     设备版本信息
     * @param mac          设备mac
     */
    public static void reportPsiIfNeeded(String productModel, String sn, String firmware, String mac) {
        // 判断mac地址是否合法
        if (!BluetoothUtils.checkMac(mac)) {
            LogUtils.e(TAG, "PSI:" + "mac is invalid");
            return;
        }
        if (!ProductBasicInfoUtils.checkSn(sn)) {
            LogUtils.e(TAG, "PSI:" + "sn is invalid");
            return;
        }
        // The hashed MAC is the preference key that holds the time of the last successful report;
        // an empty hash stops the report.
        final String macKey = CryptoUtils.hashMacKey(mac);
        if (TextUtils.isEmpty(macKey)) {
            return;
        }
        // Skips a MAC whose report is still in flight.
        if (reportingMacs.contains(mac)) {
            LogUtils.w(TAG, "PSI:" + BluetoothUtils.convertMac(mac) + " is reporting psi!");
            return;
        }
        long lastReportTime = SpUtils.getInstance().getLong(macKey, 0L);
        long intervalTime = DateUtils.getDaysBetween(System.currentTimeMillis(), lastReportTime);
        LogUtils.i(TAG, "PSI:" + "lastReportTime: " + lastReportTime + " intervalTime: " + intervalTime);
        // A stored 0 means never reported, so it always sends; otherwise it sends only when
        // getDaysBetween reports at least one day since the last success.
        if (lastReportTime != 0L && intervalTime < 1) {
            LogUtils.w(TAG, "PSI:" + BluetoothUtils.convertMac(mac) + " has been reported today!");
            return;
        }
        // Marked in flight before sending; both callbacks remove it, so a failure allows an
        // immediate retry.
        reportingMacs.add(mac);
        sendPsiReport(productModel, sn, firmware, mac, new CommonCallback<VersionCheckResult>() {
            @Override
            public void onSuccess(VersionCheckResult data) {
                BiReportUtils.setClickDataMap("oper_key", "11403001");
                reportingMacs.remove(mac);
                LogUtils.i(TAG, "PSI:" + BluetoothUtils.convertMac(mac) + " reportPSI success");
                // The time is stored only on success, so the one-day limit counts from the last
                // successful report.
                SpUtils.getInstance().putLong(macKey, System.currentTimeMillis());
            }

            @Override
            public void onFail(String errorInfo) {
                BiReportUtils.setClickDataMap("11403002", "OtaHelper|checkReportPSI|" + errorInfo);
                reportingMacs.remove(mac);
                LogUtils.e(TAG, "PSI:" + BluetoothUtils.convertMac(mac) + " reportPSI fail msg---> "
                    + errorInfo);
            }
        });
    }

    /**
     * 检测并下载 OTA 更新。
     *
     * @param context          上下文。
     * @param sn               设备sn。
     * @param firmware         固件版本号。
     * @param productName      产品名称。
     * @param onOtaCheckListener 下载监听器。
     */
    public static void checkAndDownload(Context context, String sn, String firmware, String productName,
        final OtaCheckListener onOtaCheckListener) {
        // Runs the flow with XML download on and firmware download off, so it ends after the
        // XML-complete callback and the storage update.
        startUpgradeFlow(context, sn, firmware, productName, true, false, onOtaCheckListener,
            null);
    }

    /**
     * 检测并下载 OTA 更新(解压固件包)。
     *
     * @param context              上下文。
     * @param sn                   设备sn。
     * @param firmware             固件版本号。
     * @param productName          产品名称。
     * @param onOtaCheckListener     下载监听器。
     * @param onFileUnzipListener 文件解压器。
     */
    public static void checkAndDownloadWithUnzip(Context context, String sn, String firmware, String productName,
        boolean autoDownloadPack,
        @Nullable final OtaCheckListener onOtaCheckListener,
        @Nullable final FileUnzipListener onFileUnzipListener) {
        // A null check listener is replaced by a logging one, because startUpgradeFlow calls it
        // without null checks; the unzip listener may stay null.
        startUpgradeFlow(context, sn, firmware, productName, true, autoDownloadPack,
            onOtaCheckListener != null ? onOtaCheckListener : new OtaCheckLogger(), onFileUnzipListener);
    }

    /**
     * Runs the check chain. The version check comes first. Then filelist.xml, changelog.xml and,
     * when listed, notify_custom.xml download in sequence, each started from the previous file's
     * onFinish. Then come onDownloadXmlComplete and the storage update, and, if autoDownloadPack
     * is set, the firmware download, digest check and unzip. The outer Observable emits the server
     * result, and its doOnNext builds and subscribes an inner Observable that emits once when the
     * XML files are done. Stopping paths call onEndCheck, and onOtaCheckListener must be non-null.
     */
    private static void startUpgradeFlow(Context context, String sn, String oldVersion, String productName,
        boolean autoDownloadXml, boolean autoDownloadPack,
        @Nullable final OtaCheckListener onOtaCheckListener,
        @Nullable final FileUnzipListener onFileUnzipListener) {
        // Shared by the inner stages; it collects the status, the component and the parsed file
        // list as the chain advances.
        VersionCheckEntity versionCheckEntity = new VersionCheckEntity();
        onOtaCheckListener.onStartCheck();
        // ##1 检测新固件版本，如果是新固件版本则下载升级说明文件，以及 ota 相关三个 xml 文件 ###############################
        // 从服务器获取信息
        Observable.<VersionCheckResult>create(
            emitter -> checkVersion(sn, oldVersion, productName, new CommonCallback<VersionCheckResult>() {
                    @Override
                    public void onSuccess(VersionCheckResult data) {
                        // The code may be null for an unknown status; it is only used for logging
                        // here.
                        VersionStatusCode code = OtaVersionStatusCodeUtil.getCodeByStatus(data.getStatus());
                        if (code != null) {
                            LogUtils.i(TAG, "固件版本检测成功 ---> " + code.getDesc()
                                + System.lineSeparator() + "老版本：" + oldVersion + ",开始下一步 data = " + data);
                        }
                        // Every successful response is passed on, including one with no new
                        // version; the next stage decides what to do.
                        emitter.onNext(data);
                    }

                    @Override
                    public void onFail(String errorInfo) {
                        // Nothing is emitted on failure, so the later stages never run.
                        onOtaCheckListener.onCheckFail(errorInfo);
                        LogUtils.e(TAG, "固件版本检测失败 msg---> " + errorInfo);
                        onOtaCheckListener.onEndCheck();
                    }
                }))
            .doOnNext(versionCheckResult ->
                //##2.1 检测到固件升级包##################### 下载配置文件########################
                Observable.<VersionCheckEntity>create(emitter -> {
                    if (versionCheckResult != null) {
                        LogUtils.i(TAG, "app onPsiReportFinish " + versionCheckResult.getStatus());
                        final String status = versionCheckResult.getStatus();
                        versionCheckEntity.setStatus(status);
                        if (isNewVersion(status)) {
                            List<VersionCheckResult.Components> components = versionCheckResult
                                .getComponents();
                            if (components != null && components.size() > 0) {
                                // Only the first component is used.
                                VersionCheckResult.Components newComponents = components.get(0);
                                final String versionSource = newComponents.getUrl();
                                final long versionId = newComponents.getVersionID();
                                versionCheckEntity.setComponent(newComponents);
                                // 每次检测需要重新赋值
                                otaFileList = null;
                                // One listener serves all three XML downloads and dispatches on
                                // the file name, which chains them: filelist.xml, then
                                // changelog.xml, then notify_custom.xml.
                                xmlDownloadListener = new DownloadListenerAdapter() {
                                    @Override
                                    public void onFail(String errorInfo) {
                                        super.onFail(errorInfo);
                                        onOtaCheckListener.onCheckFail(errorInfo);
                                        onOtaCheckListener.onEndCheck();
                                        LogUtils.e(TAG, "download xml fail ！errorInfo =  " + errorInfo);
                                    }

                                    @Override
                                    public void onFinish(String absolutePath, String downloadFileName) {
                                        super.onFinish(absolutePath, downloadFileName);
                                        switch (downloadFileName) {
                                            case "filelist.xml": {
                                                if (!TextUtils.isEmpty(absolutePath)) {
                                                    OtaFileListEntity parseFileList = parseFileList(
                                                        context, versionId, versionSource);
                                                    if (parseFileList != null) {
                                                        // Kept in the shared field because the changelog.xml
                                                        // case, fired by a later callback, reads the
                                                        // notify_custom URL from it.
                                                        otaFileList = parseFileList;
                                                        String changelogUrl = parseFileList
                                                            .getChangelogUrl();
                                                        // 下载changelog.xml文件
                                                        if (!TextUtils.isEmpty(changelogUrl)) {
                                                            String changelogName = parseFileList
                                                                .getChangelogName();
                                                            LogUtils.i(TAG, "开始下载changelog.xml文件");
                                                            downloadXmlFile(
                                                                context, changelogUrl,
                                                                changelogName, versionId,
                                                                xmlDownloadListener);
                                                        } else {
                                                            onOtaCheckListener.onEndCheck();
                                                            LogUtils.e(TAG, "changelog.xml not configured!");
                                                        }
                                                    } else {
                                                        onOtaCheckListener.onEndCheck();
                                                        LogUtils.e(TAG, "parse filelist.xml file fail!");
                                                    }
                                                }
                                                break;
                                            }
                                            case "changelog.xml": {
                                                // A null here means filelist.xml was not parsed in
                                                // this check, so the flow ends.
                                                if (otaFileList != null) {
                                                    // 下载notify_custom.xml文件
                                                    String notifyCustomUrl = otaFileList.getNotifyCustomUrl();
                                                    if (!TextUtils.isEmpty(notifyCustomUrl)) {
                                                        String notifyCustomName = otaFileList.getNotifyCustomName();
                                                        LogUtils.i(TAG, "开始下载notify_custom.xml文件");
                                                        downloadXmlFile(context, notifyCustomUrl, notifyCustomName,
                                                            versionId, xmlDownloadListener);
                                                    } else {
                                                        // Without notify_custom.xml, the chain completes
                                                        // after the changelog.
                                                        LogUtils.i(TAG, "OTA相关两个xml文件下载完成");
                                                        versionCheckEntity.setOtaFileListEntity(otaFileList);
                                                        emitter.onNext(versionCheckEntity);
                                                    }
                                                } else {
                                                    onOtaCheckListener.onEndCheck();
                                                    LogUtils.e(TAG, "parse filelist.xml file fail!");
                                                }
                                                break;
                                            }
                                            case "notify_custom.xml": {
                                                LogUtils.i(TAG, "OTA相关三个xml文件全部下载完成");
                                                // The last file in the chain completes the inner
                                                // Observable's single emission.
                                                versionCheckEntity.setOtaFileListEntity(otaFileList);
                                                emitter.onNext(versionCheckEntity);
                                                break;
                                            }
                                            default:
                                        }
                                    }
                                };
                                // filelist.xml is always fetched from <url>full/filelist.xml, the
                                // same layout that buildFullUrl uses for the files it lists.
                                String filelistPath = versionSource + "full" + File.separator
                                    + "filelist.xml";
                                // With autoDownloadXml off, the check ends right after the version
                                // result, without calling onCheckSuccess.
                                if (autoDownloadXml) {
                                    LogUtils.i(TAG, "开始下载filelist.xml文件");
                                    downloadXmlFile(context, filelistPath, "filelist.xml", versionId,
                                        xmlDownloadListener);
                                } else {
                                    onOtaCheckListener.onEndCheck();
                                }
                            } else {
                                // A new-version status without components is reported the same way
                                // as no new version.
                                onOtaCheckListener.onCheckSuccess(null, false, false);
                                onOtaCheckListener.onEndCheck();
                            }
                        } else {
                            onOtaCheckListener.onCheckSuccess(null, false, false);
                            onOtaCheckListener.onEndCheck();
                            LogUtils.i(TAG, "No new version");
                        }
                    }
                })
            .doOnNext(entityObservable -> {
                // #### 回调下载完成######################三个配置文件下载完成########################
                LogUtils.i(TAG, "xml文件全部下载完成");
                // Runs once the inner Observable emits, i.e. after the last XML file has finished.
                onOtaCheckListener.onDownloadXmlComplete(entityObservable);
                // onCheckSuccess with the component is called here only when voice_need_minver is
                // empty; when it is set, this stage does not call it.
                if (TextUtils.isEmpty(versionCheckEntity.getOtaFileListEntity().getVoiceNeedMinVersion())) {
                    LogUtils.i(TAG, "If the voice_need_minver field is not configured in the filelist.xml file, the new version is displayed and the voice package is not upgraded.");
                    onOtaCheckListener.onCheckSuccess(entityObservable.getComponent(), true,
                        true);
                }

                updateSilentUpgradeRecord(context, entityObservable, sn);
                // ##4 下载固件包 ######################下载固件包 ########################
                if (autoDownloadPack) {
                    VersionCheckResult.Components component = entityObservable.getComponent();
                    // The firmware details come from the shared otaFileList that the XML stage
                    // filled in.
                    final String firmwareName = otaFileList.getFirmwareName();
                    final String firmwareUrl = otaFileList.getFirmwareUrl();
                    final String firmwareMd5 = otaFileList.getFirmwareMd5();
                    final String firmwareSha256 = otaFileList.getFirmwareSha256();
                    LogUtils.i(TAG, "开始下载固件 firmwareUrl = " + firmwareUrl);
                    downloadFirmware(context, firmwareUrl, firmwareName, component.getVersionID(),
                        new DownloadListenerAdapter() {
                            @Override
                            public void onFinish(String absolutePath, String downloadFileName) {
                                super.onFinish(absolutePath, downloadFileName);
                                // A file with a mismatched digest is deleted, so the next attempt
                                // downloads it again instead of reusing it.
                                if (!isFirmwareDigestMatched(absolutePath, firmwareMd5, firmwareSha256)) {
                                    LogUtils.e(TAG, "firmware digest mismatch");
                                    FileUtils.delete(absolutePath);
                                    onOtaCheckListener.onEndCheck();
                                    return;
                                }
                                LogUtils.i(TAG, "固件下载成功，开始解压");
                                // Unzipped under the component's version string, so the image
                                // becomes <version>.bin.
                                unzipFirmwarePackage(absolutePath,
                                    component.getVersion(), new FileUnzipListenerAdapter() {
                                        @Override
                                        public void onError(OtaErrorCode errorCode) {
                                            onOtaCheckListener.onEndCheck();
                                            if (onFileUnzipListener != null) {
                                                onFileUnzipListener.onError(errorCode);
                                            }
                                        }

                                        @Override
                                        public void onFinish(File file) {
                                            super.onFinish(file);
                                            try {
                                                // The canonical path is what onFirmwareDownloaded
                                                // receives; if it cannot be read, the check ends
                                                // without that callback.
                                                String destFile = file.getCanonicalPath();
                                                LogUtils.i(TAG, "固件解压成功 destFile = " + destFile);
                                                onOtaCheckListener.onFirmwareDownloaded(destFile);
                                                onOtaCheckListener.onEndCheck();
                                                if (onFileUnzipListener != null) {
                                                    onFileUnzipListener.onFinish(file);
                                                }
                                            } catch (IOException e) {
                                                LogUtils.e(TAG, "get file path fail!");
                                                onOtaCheckListener.onEndCheck();
                                            }
                                        }
                                    });
                            }

                            @Override
                            public void onFail(String errorInfo) {
                                super.onFail(errorInfo);
                                // 下载结果处理
                                onOtaCheckListener.onEndCheck();
                            }
                        });
                } else {
                    onOtaCheckListener.onEndCheck();
                }
            })
            .doOnError(throwable -> {
                // An error thrown inside the inner stages ends the check.
                onOtaCheckListener.onEndCheck();
            })
            .subscribe()
        )
            .doOnError(throwable -> {
                // An error in the outer version-check stage ends the check as well.
                onOtaCheckListener.onEndCheck();
            }).subscribe();
    }

    /**
     * Prefers SHA-256 over MD5 when both are listed; when neither is listed, the file is accepted
     * without a digest check.
     */
    private static boolean isFirmwareDigestMatched(String filePath, String md5, String sha256) {
        String algorithm;
        String expected;
        if (!TextUtils.isEmpty(sha256)) {
            algorithm = "SHA-256";
            expected = sha256;
        } else if (!TextUtils.isEmpty(md5)) {
            algorithm = "MD5";
            expected = md5;
        } else {
            LogUtils.w(TAG, "firmware digest not configured");
            return true;
        }
        // Streams the file in 8 KB chunks, so a large package is never loaded whole into memory.
        try (InputStream in = new FileInputStream(filePath)) {
            MessageDigest digest = MessageDigest.getInstance(algorithm);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                // Two lower-case hex digits per byte, e.g. byte 0x0A gives 0a; the comparison
                // ignores case and trims the expected value, so upper-case digests in filelist.xml
                // still match.
                sb.append(String.format(Locale.ROOT, "%02x", b));
            }
            return sb.toString().equalsIgnoreCase(expected.trim());
        } catch (IOException | NoSuchAlgorithmException e) {
            LogUtils.e(TAG, "compute firmware digest fail!");
            // A read failure or an unknown algorithm counts as a mismatch, so the caller deletes
            // the file.
            return false;
        }
    }

    /**
     * 清理OTA缓存：删除失效设备记录和无用的版本目录，ota 根路径下最多保留 10 个文件，按修改时间先删除旧的
     */
    public static void clearOldFiles(Context context, ArrayList<String> devices) {
        LogUtils.i(TAG, "clearFileOrDB");
        // 从文件夹开始清理
        File otaRootDir = OtaHelper.getOtaRootDir(context);
        // Nothing is cleaned, database rows included, when the OTA root is not a directory.
        if (!FileUtils.isDir(otaRootDir)) {
            return;
        }

        // 清理掉已经删除的设备的数据库记录
        clearStaleDevices(devices);
        // 清理版本记录和文件
        cleanOldVersionDirs(context, otaRootDir);
        // 清理超出保留个数的文件
        File[] files = listFilesSortedByTime(otaRootDir);

        // Keeps the 10 newest entries; for example, 13 entries sorted oldest first lose indices 0
        // to 2.
        if (files != null && files.length > 10) {
            for (int i = 0; i < files.length - 10; i++) {
                FileUtils.delete(files[i]);
            }
        }
    }

    /**
     * Keeps only version folders named after a current or new version id in the device table.
     * Folders of current versions are trimmed to changelog.xml. Any other numeric folder is
     * deleted along with its version row, and a folder with a non-numeric name is deleted.
     * Finally, entries older than seven days are removed.
     */
    private static void cleanOldVersionDirs(Context context, File root) {
        List<String> oldVersions = new ArrayList<>();
        List<String> newVersions = new ArrayList<>();
        List<DbDeviceInfo> dbDeviceNewsInfos = DbDeviceInfoDaoManager.findAll();
        for (DbDeviceInfo dbDeviceInfo : dbDeviceNewsInfos) {
            // Ids are compared as decimal strings, matching the folder names that
            // getVersionDirPath creates.
            oldVersions.add(String.valueOf(dbDeviceInfo.getCurrentVersionId()));
            newVersions.add(String.valueOf(dbDeviceInfo.getNewVersionId()));
        }
        // ##2 文件夹和表不匹配的都 从列表和文件夹删除掉
        List<File> filesInDir = FileUtils.listFilesInDir(root);
        for (File file : filesInDir) {
            if (!FileUtils.isDir(file)) {
                continue;
            }
            final String name = file.getName();
            if (TextUtils.isEmpty(name)) {
                continue;
            }
            int folderVersion = -1;
            try {
                // A folder name that is not an integer, e.g. tmp, is deleted and skipped.
                folderVersion = Integer.parseInt(name);
            } catch (NumberFormatException e) {
                LogUtils.e(TAG, "file ");
                // 解析出现异常的情况，删除掉这个文件夹
                FileUtils.delete(file);
                continue;
            }
            if (oldVersions.contains(name) || newVersions.contains(name)) {
                // 当前版本目录只保留changelog.xml
                if (oldVersions.contains(name)) {
                    // A folder that holds both a current and a new version is treated as current
                    // and trimmed.
                    deleteFilesExceptChangelog(context, Integer.parseInt(name));
                } else {
                    LogUtils.i(TAG, "clearFileOrDB name = " + name);
                }
            } else {
                // Removes the database row along with the folder, so the version info and the
                // cache stay in step.
                FileUtils.delete(file);
                DbVersionInfoDaoManager.deleteByVersionId(folderVersion);
            }
        }

        // 删除修改时间超过7天的文件
        deleteExpiredFirmware(root);
    }

    /**
     * 删除指定版本号的目录下除changelog.xml外的所有文件
     *
     * @param context   上下文
     * @param versionId 需要删除的文件目录号
     */
    public static void deleteFilesExceptChangelog(Context context, long versionId) {
        LogUtils.i(TAG, "deleteAllExceptChangelog versionId = " + versionId);
        // Ids of zero or less are ignored, because getVersionDirPath gives no folder for them.
        if (versionId > 0) {
            String parentPath = getVersionDirPath(context, versionId);
            // Only files are deleted; subfolders and changelog.xml stay.
            FileUtils.deleteFilesInDirWithFilter(parentPath,
                file -> file.isFile() && !("changelog.xml".equals(file.getName())));
        }
    }

    /**
     * OTA服务端获取固件
     *
     * @param context     上下文
     * @param fileUrl     文件的url
     * @param downloadFileName   下载的文件名
     * @param versionId   文件的版本号
     * @param fileListener 文件监听
     */
    public static void downloadFirmware(Context context, String fileUrl, String downloadFileName, long versionId,
        DownloadListener fileListener) {
        LogUtils.i(TAG, "downloadFirmware url = " + fileUrl + System.lineSeparator()
            + "fileName = " + downloadFileName + System.lineSeparator()
            + "versionID = " + versionId);
        // A package already present in the version folder is reported finished without a download;
        // the digest check in startUpgradeFlow still runs on it.
        String otaParentPath = getVersionDirPath(context, versionId);
        if (useLocalFileIfExists(downloadFileName, fileListener, otaParentPath)) {
            return;
        }
        // Firmware goes through the zip download, unlike the plain file download used for the XML
        // files.
        ApiHelper.downloadZipFile(normalizeUrl(fileUrl), otaParentPath, downloadFileName, fileListener);
    }

    /**
     * 固件更新功能中获取filelist.xml，changelog.xml，notify_custom.xml
     *
     * @param context     上下文
     * @param fileUrl     文件的url
     * @param downloadFileName   下载的文件名
     * @param versionId   文件的版本号
     * @param fileListener 文件监听
     */
    private static void downloadXmlFile(Context context, String fileUrl, String downloadFileName, long versionId,
        DownloadListener fileListener) {
        LogUtils.i(TAG, "downloadXmlFile url = " + fileUrl + System.lineSeparator()
                + "fileName = " + downloadFileName + System.lineSeparator()
                + "versionID = " + versionId);
        String otaParentPath = getVersionDirPath(context, versionId);
        // Cached XML files are reused, so a repeated check of the same version can run the whole
        // XML chain from disk.
        if (useLocalFileIfExists(downloadFileName, fileListener, otaParentPath)) {
            return;
        }
        ApiHelper.downloadFile(normalizeUrl(fileUrl), otaParentPath, downloadFileName, fileListener);
    }

    /**
     * 封装下载地址
     *
     * @param source 服务
     * @param spath  文件路径
     * @return String 返回下载的url
     */
    public static String buildFullUrl(String source, String spath) {
        return source + "full" + File.separator + spath;
    }

    /**
     * 根据不同产品 获取os
     *
     * @return String 返回os名称
     */
    private static String getAudioOsName() {
        // The first matching product check wins; any other app falls back to a default OS name and
        // logs it.
        String os;
        if (ProductInfo.getInstance().isHuaweiMusic()) {
            os = "huaweimusic";
        } else if (ProductInfo.getInstance().isHimalaya()) {
            os = "himalayan";
        } else if (ProductInfo.getInstance().isAudioAssistant()) {
            os = "AudioAssistant";
        } else if (ProductInfo.getInstance().isAudioGenesis()) {
            os = "audioapp";
        } else if (ProductInfo.getInstance().isHealth()) {
            os = "audiosporthealth";
        } else {
            os = "smarthome";
            LogUtils.i(TAG, "getAudioOs getApp fail");
        }
        return os;
    }

    public static LanguageQueryResult getLanguageResult() {
        return languageResult;
    }

    /**
     * Builds the language code that parseChangeLog and parseNotifyCustom match against each
     * section's language; it is empty when no system locale is available.
     */
    public static String getLocalLanguage() {
        String localLanguage = "";
        Locale locale = LocaleUtils.getSystemLocale();
        if (locale == null) {
            return localLanguage;
        }
        String country = locale.getCountry();
        // The language is upper-cased, e.g. fr_FR gives FR, and the prefix checks below use that
        // form.
        String lowerCase = locale.getLanguage().toUpperCase();
        if (lowerCase.startsWith("ZH")) {
            String scriptCode = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                scriptCode = locale.getScript();
            }
            // A traditional script, or no script with a TW or HK region, counts as traditional
            // Chinese.
            if ("Hant".equals(scriptCode) || (TextUtils.isEmpty(scriptCode)
                && ("TW".equals(country) || "HK".equals(country)))) {
                // Within that branch only an HK region gives ZH-HK; TW, any other region or none
                // gives ZH-TW, e.g. zh-Hant-MO gives ZH-TW.
                if ("TW".equals(country) || !"HK".equals(country)) {
                    localLanguage = "ZH-TW";
                } else {
                    localLanguage = "ZH-HK";
                }
            } else {
                // All other Chinese locales give ZH-CN, e.g. zh-Hans-HK.
                localLanguage = "ZH-CN";
            }
        } else if (lowerCase.startsWith("PT")) {
            // pt_PT gives PT-PT, while pt_BR or a bare pt gives PT.
            localLanguage = "PT".equals(country) ? "PT-PT" : "PT";
        } else if ("ES".equals(lowerCase)) {
            // es_ES gives ES-ES, while es_MX gives ES.
            localLanguage = "ES".equals(country) ? "ES-ES" : "ES";
        } else {
            // Other languages drop the region, e.g. en_GB gives EN.
            localLanguage = lowerCase;
            LogUtils.i(TAG, "localLanguage = " + localLanguage);
        }
        return localLanguage;
    }

    /**
     * 获取Ota的根目录路径。
     *
     * @param context 上下文
     * @return OtaFileRootDir
     */
    public static String getOtaRootPath(Context context) {
        // Returns the canonical path of the OTA root, or null for a null context or when the
        // canonical path cannot be read.
        String otaFileRootPath = null;
        if (context == null) {
            LogUtils.e(TAG, "getOtaFileRootDir fail! context == null");
            return null;
        }

        File otaFileRootFile = getOtaRootDir(context);
        // 判断ota文件根目录是否存在
        if (FileUtils.isFileExists(otaFileRootFile)) {
            try {
                otaFileRootPath = otaFileRootFile.getCanonicalPath();
            } catch (IOException e) {
                LogUtils.e(TAG, "get file path fail!");
            }

        }
        return otaFileRootPath;
    }

    /**
     * 获取Ota 文件根目录，
     *
     * @param context 上下文
     * @return 该目录下存放所有藉由Ota下载的所有文件。
     */
    public static File getOtaRootDir(Context context) {
        if (context == null) {
            LogUtils.e(TAG, "getOtaFileRootFile fail! context == null");
            return null;
        }

        // Android's getDir already creates this private directory if needed (its name gets the
        // app_ prefix), so the mkdir below is a second attempt.
        File parentFile = context.getDir("ota_files", Context.MODE_APPEND);
        // 判断ota文件根目录是否存在
        if (!FileUtils.isFileExists(parentFile)) {
            boolean mkdir = parentFile.mkdir();
            LogUtils.i(TAG, "getOtaFileRootFile mkdir = " + mkdir);
        }
        return parentFile;
    }

    /**
     * Chooses the version-server base URL. With a custom server set, it is the locally configured
     * address. Otherwise, an SN whose stored product id is of the special type gets a
     * region-dependent address, and every other SN gets the default service address.
     */
    private static String getServerUrl(String sn) {
        if (useCustomServer) {
            return GrsManager.getLocalGrsUrl(GrsServiceName.AUDIO_DEVICE_KIT, GrsAddressKey.OTA_SERVER_HOTA);
        } else {
            boolean isDeviceK = false;
            DbSilentUpgradeRecord dbSilentUpgradeRecord =
                DbSilentUpgradeRecordDaoManager.findSilentVersionInfoByDeviceSn(sn);
            if (dbSilentUpgradeRecord != null) {
                String productId = dbSilentUpgradeRecord.getProductId();
                // Without a stored record for this SN, the default address is used.
                isDeviceK = TypeUtils.isZb05Type(productId);
            }

            if (isDeviceK) {
                if (LocaleUtils.isOverseasWithContext()) {
                    // Outside the domestic region this device type gets an empty base, so the
                    // request URL is just the Check.action path and query.
                    return "";
                } else {
                    String honorOtaUrl = GrsManager.getGrsUrl(GrsServiceName.AUDIO_DEVICE_KIT,
                        GrsAddressKey.HONOR_OTA_CHINA);
                    return honorOtaUrl + "/smartAccessory/v2/";
                }
            } else {
                return GrsManager.getGrsUrl(GrsServiceName.HOTA_SERVICE, GrsAddressKey.ROOT_KEY)
                    + "/smartAccessory/v2/";
            }
        }
    }

    /**
     * Returns the canonical path of <ota root>/<versionId>, creating the folder when missing, e.g.
     * id 1234 maps to …/1234. Ids of zero or less give null, as does a failed canonical-path
     * lookup.
     */
    public static String getVersionDirPath(Context context, long versionId) {
        LogUtils.i(TAG, "getOtaParentPath versionId = " + versionId);
        // 版本号无效，返回null
        if (versionId <= 0) {
            return null;
        }
        // 获取ota文件根目录
        String otaRootPath = getOtaRootPath(context);
        // <otaRootPath>/version_id目录
        File dirVersionId = new File(otaRootPath, String.valueOf(versionId));
        // 如果<otaRootPath>/version_id目录不存在，创建该目录
        if (!FileUtils.isFileExists(dirVersionId)) {
            boolean mkdirs = dirVersionId.mkdirs();
            LogUtils.i(TAG, "getOtaParentPath mkdirs = " + mkdirs);
        }
        String pathVersionId = null;
        try {
            pathVersionId = dirVersionId.getCanonicalPath();
        } catch (IOException e) {
            LogUtils.e(TAG, "get file path fail!");
        }
        return pathVersionId;
    }

    public static PromptLanguageManager getUpgradeInfo() {
        return upgradeInfo;
    }
}
