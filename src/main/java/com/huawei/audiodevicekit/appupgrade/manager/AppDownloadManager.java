/*
 * Decides whether an app update has to be downloaded. checkAndInstall looks for a previously
 * downloaded temp.apk in a per-package, per-version directory and hands it to AppInstallManager
 * when its SHA-256 matches; otherwise it starts a download through ApiHelper. Download events are
 * relayed to a DownloadCallback keyed by package name and reported through BiReportUtils.
 * getDownloadDir builds and creates the directory that both the check and the download use.
 */
package com.huawei.audiodevicekit.appupgrade.manager;

import android.content.Context;

import androidx.annotation.NonNull;

import com.huawei.audiodevicekit.appupgrade.bean.AudioUpgradeInfo;
import com.huawei.audiodevicekit.bigdata.utils.BiReportUtils;
import com.huawei.audiodevicekit.kitutils.security.Sha256Utils;
import com.huawei.audiodevicekit.net.retrofit.ApiHelper;
import com.huawei.audiodevicekit.net.retrofit.listener.DownloadListener;
import com.huawei.audiodevicekit.utils.ContextUtils;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.storage.FileUtils;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;

import java.io.File;
import java.io.IOException;

public class AppDownloadManager {

    /**
     * Enum singleton: the JVM creates the single constant, and with it the one manager, when the
     * enum is first initialized, with no locking in this class.
     */
    public enum DownloadManagerHolder {
        SINGLETON;

        private final AppDownloadManager manager;

        DownloadManagerHolder() {
            manager = new AppDownloadManager();
        }

        public AppDownloadManager get() {
            return manager;
        }
    }

    private AppDownloadManager() {
    }

    public static AppDownloadManager getInstance() {
        return DownloadManagerHolder.SINGLETON.get();
    }

    /**
     * Saves to downloadDir/temp.apk, the name checkAndInstall looks for. Every event carries the
     * package name. onFinish receives the download URL, not localPath, and both onFail forms are
     * reported the same way.
     */
    private void downloadApk(@NonNull final ApkUpgradeInfo upgradeInfo, final DownloadCallback callback, String downloadDir) {
        ApiHelper.downloadZipFile(upgradeInfo.getDownurl_(), downloadDir, "temp.apk",
            new DownloadListener() {

                @Override
                public void onStart() {
                    LogUtils.i("AppDownloadManager", "onStart");
                    if (callback != null) {
                        callback.onStart(upgradeInfo.getPackage_());
                    }
                }

                @Override
                public void onProgress(int progress) {
                    LogUtils.i("AppDownloadManager", "onProgress:" + progress);
                    if (callback != null) {
                        callback.onProgress(upgradeInfo.getPackage_(), progress);
                    }
                }

                @Override
                public void onFinish(String downloadUrl, String localPath) {
                    LogUtils.i("AppDownloadManager", "onFinish:" + downloadUrl + " fileName:" + localPath);
                    BiReportUtils.setClickDataMap("oper_key", "19401010");
                    if (callback != null) {
                        callback.onFinish(upgradeInfo.getPackage_(), downloadUrl);
                    }
                }

                @Override
                public void onFail(File saveFile, String errMsg) {
                    LogUtils.i("AppDownloadManager", "onFail1:" + errMsg);
                    BiReportUtils.setClickDataMap("19401011",
                        "AppDownloadManager|downloadApp|" + errMsg);
                    if (callback != null) {
                        callback.onFail(upgradeInfo.getPackage_(), errMsg);
                    }
                }

                @Override
                public void onFail(String errMsg) {
                    LogUtils.i("AppDownloadManager", "onFail2:" + errMsg);
                    BiReportUtils.setClickDataMap("19401011",
                        "AppDownloadManager|downloadApp|" + errMsg);
                    if (callback != null) {
                        callback.onFail(upgradeInfo.getPackage_(), errMsg);
                    }
                }
            });
    }

    /**
     * 校验新版本文件是否存在且完整，是则安装，否则下载
     *
     * @param upgradeInfo 升级信息
     * @param callback 下载回调
     */
    public void checkAndInstall(@NonNull ApkUpgradeInfo upgradeInfo, DownloadCallback callback) {
        // Example: package com.example.app and version 12 give
        // <filesDir>/app_version_files/com.example.app/12, created if missing, and the cached file
        // is temp.apk inside it.
        String downloadDir =
            AppDownloadManager.getInstance().getDownloadDir(ContextUtils.getAppContext(), upgradeInfo.getPackage_(), upgradeInfo.getVersion_());
        File newAppFile = new File(downloadDir + File.separator + "temp.apk");
        // The hash is computed before the existence test, and the install branch needs both to
        // pass; a missing or mismatching file falls through to a new download into the same
        // directory under the same name.
        boolean isIntegral = Sha256Utils.verifySha256(newAppFile, upgradeInfo.getSha256_());
        if (newAppFile.exists() && isIntegral) {
            // AppInstallManager takes an AudioUpgradeInfo, so only the file path and the expected
            // hash are copied over from the update info.
            AudioUpgradeInfo audioUpgradeInfo = new AudioUpgradeInfo();
            audioUpgradeInfo.setDownloadPath(newAppFile.getPath());
            audioUpgradeInfo.setSha256_(upgradeInfo.getSha256_());
            AppInstallManager.getInstance().install(audioUpgradeInfo);
            return;
        }
        BiReportUtils.setClickDataMap("oper_key", "19401009");
        // Passes the directory already computed above so the download lands where the next
        // checkAndInstall call looks.
        downloadApk(upgradeInfo, callback, downloadDir);
    }

    /**
     * 获取app下载路径
     */
    public String getDownloadDir(Context context, String packageName, String versionCode) {
        // Starts empty and is returned unchanged if either canonical path lookup throws, so
        // callers can receive an empty string.
        String downloadDir = "";
        File downloadFile = new File(context.getFilesDir() + "/app_version_files");
        // mkdir rather than mkdirs is enough because getFilesDir already exists as the parent; the
        // result is only logged.
        if (!FileUtils.isFileExists(downloadFile)) {
            LogUtils.i("AppDownloadManager", "getOtaFileRootFile mkdir = " + downloadFile.mkdir());
        }
        String downloadPath;
        try {
            downloadPath = downloadFile.getCanonicalPath();
        } catch (IOException e) {
            LogUtils.w("AppDownloadManager", "exception");
            return downloadDir;
        }
        // The package name and the version code become two path levels, giving each version its
        // own temp.apk.
        String dirPath = downloadPath + File.separator + packageName + File.separator + versionCode;
        File downloadDirFile = new File(dirPath);
        if (!downloadDirFile.exists()) {
            downloadDirFile.mkdirs();
        }
        try {
            downloadDir = downloadDirFile.getCanonicalPath();
        } catch (IOException e) {
            LogUtils.i("AppDownloadManager", "download exception");
        }
        return downloadDir;
    }

    /**
     * 下载回调接口
     */
    public interface DownloadCallback {
        void onStart(String packageName);

        void onProgress(String packageName, int progress);

        void onFinish(String packageName, String path);

        void onFail(String packageName, String errMsg);

    }
}
