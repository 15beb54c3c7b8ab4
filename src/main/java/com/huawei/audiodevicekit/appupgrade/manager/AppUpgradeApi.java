/*
 * Drives app update checks through the update SDK and turns the results into callbacks and UI.
 * setConfig stores the package list and reminder interval and builds the UpdateParams that
 * checkAppVersion needs. handleUpdateInfo converts SDK results into AudioUpgradeInfo lists for the
 * registered listeners. showUpgradeDialog paces prompts with a timestamp in SpUtils. startUpgrade
 * chooses between installing a cached file, opening the market detail page and downloading through
 * AppDownloadManager, steered by the useCustomDialog flag fixed at class load.
 */
package com.huawei.audiodevicekit.appupgrade.manager;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.audiodevicekit.appupgrade.R;
import com.huawei.audiodevicekit.appupgrade.bean.AudioUpgradeInfo;
import com.huawei.audiodevicekit.appupgrade.view.CheckAppUpgradeActivity;
import com.huawei.audiodevicekit.appupgrade.view.NewVersionDialog;
import com.huawei.audiodevicekit.bigdata.utils.BiReportUtils;
import com.huawei.audiodevicekit.utils.AppUtils;
import com.huawei.audiodevicekit.utils.ContextUtils;
import com.huawei.audiodevicekit.utils.GsonUtils;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.SpUtils;
import com.huawei.audiodevicekit.utils.SystemUtils;
import com.huawei.audiodevicekit.utils.storage.FileUtils;
import com.huawei.updatesdk.UpdateSdkAPI;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;
import com.huawei.updatesdk.service.otaupdate.UpdateParams;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 检查app更新
 */
public class AppUpgradeApi {
    private static final boolean useCustomDialog = SystemUtils.isHuaweiDevice();
    /**
     * Stays null until setConfig runs, so setConfig must precede checkAppVersion for the SDK to
     * receive the package list.
     */
    private UpdateParams updateParams;
    private List<String> packageList;
    /**
     * Copy-on-write list: each for-each loop iterates over a snapshot, so a listener may add or
     * remove listeners from inside its callback without a ConcurrentModificationException.
     */
    private List<UpgradeCallback> listeners = new CopyOnWriteArrayList<>();
    /**
     * Zero means no limit on how often the dialog is shown; setConfig sets it in milliseconds.
     */
    private long intervalMillis = 0;

    public enum UpgradeApiHolder {
        SINGLETON;

        private final AppUpgradeApi api;

        UpgradeApiHolder() {
            api = new AppUpgradeApi();
        }

        public AppUpgradeApi get() {
            return api;
        }
    }

    private AppUpgradeApi() {
    }

    public static AppUpgradeApi getInstance() {
        return UpgradeApiHolder.SINGLETON.get();
    }

    /**
     * Passes 0 as the SDK's minimum interval, so any pacing of prompts happens in
     * isIntervalElapsed instead.
     */
    private void buildUpdateParams() {
        updateParams = new UpdateParams.Builder()
            .setIsShowImmediate(false)
            .setMustBtnOne(false)
            .setMinIntervalDay(0)
            .setPackageList(packageList)
            .build();
    }

    private void handleUpdateInfo(Intent intent) {
        BiReportUtils.setClickDataMap("oper_key", "19401002");
        LogUtils.i("AppUpgradeApi", "onUpdateInfo");
        // A missing status extra reads as -99, which matches neither 7 nor 3 and so reports no
        // update to the listeners.
        int status = intent.getIntExtra("status", -99);
        int rtnCode = intent.getIntExtra("failcause", -99);
        String rtnMessage = intent.getStringExtra("failreason");
        LogUtils.i("AppUpgradeApi", "status:" + status + " rtnCode:" + rtnCode + " reason:" + rtnMessage);
        if (7 == status) {
            // 检测到待更新的应用
            List<ApkUpgradeInfo> list = intent.getParcelableArrayListExtra("updatesdk_update_info_list");
            // An empty or missing list returns without calling any listener, so neither
            // onUpdateFound nor onNoUpdate fires.
            if (list == null || list.size() == 0) {
                LogUtils.i("AppUpgradeApi", "no upgrade version");
                return;
            }
            List<AudioUpgradeInfo> updateInfoList = new ArrayList<>();
            for (ApkUpgradeInfo apkUpgradeInfo : list) {
                LogUtils.i("AppUpgradeApi", "apkUpgradeInfo:" + GsonUtils.toJson(apkUpgradeInfo));
                // Round-trips through JSON to copy the SDK object's fields into an
                // AudioUpgradeInfo by field name.
                AudioUpgradeInfo info = GsonUtils.fromJson(GsonUtils.toJson(apkUpgradeInfo), AudioUpgradeInfo.class);
                updateInfoList.add(info);
            }
            for (UpgradeCallback callback : listeners) {
                callback.onUpdateFound(updateInfoList);
            }
        } else if (3 == status) {
            // 当前版本为最新版本
            File file = new File(ContextUtils.getAppContext().getFilesDir() + "/app_version_files");
            LogUtils.d("AppUpgradeApi", "downloadFile = " + file);
            if (file.isDirectory()) {
                boolean isDeleteSuccess = FileUtils.deleteDir(file);
                LogUtils.d("AppUpgradeApi", "isDeleteSuccess = " + isDeleteSuccess);
            }
            for (UpgradeCallback callback : listeners) {
                callback.onNoUpdate();
            }
        } else {
            // 非检测到新版本的状态
            for (UpgradeCallback callback : listeners) {
                callback.onNoUpdate();
            }
        }
    }

    public void checkAppVersion() {
        LogUtils.i("AppUpgradeApi", "checkAppVersion");
        BiReportUtils.setClickDataMap("oper_key", "19401001");
        // Uses the updateParams built by setConfig; results arrive in onUpdateInfo, while the two
        // store error callbacks only log and report the response code.
        UpdateSdkAPI.checkAppUpdate(ContextUtils.getAppContext(), updateParams, new CheckUpdateCallBack() {
            @Override
            public void onMarketInstallInfo(Intent intent) {
                LogUtils.i("AppUpgradeApi", "onMarketInstallInfo");
            }

            @Override
            public void onMarketStoreError(int responseCode) {
                LogUtils.i("AppUpgradeApi", "onMarketStoreError" + responseCode);
                BiReportUtils.setClickDataMap("19401003",
                    "AppUpgradeApi|checkAppVersion|" + responseCode);
            }

            @Override
            public void onUpdateStoreError(int responseCode) {
                LogUtils.i("AppUpgradeApi", "onUpdateStoreError" + responseCode);
                BiReportUtils.setClickDataMap("19401003",
                    "AppUpgradeApi|checkAppVersion|" + responseCode);
            }

            @Override
            public void onUpdateInfo(Intent intent) {
                handleUpdateInfo(intent);
            }
        });
    }

    public void setConfig(List<String> packageList, int intervalDay) {
        this.packageList = packageList;
        // The first two products are int and the 1000L factor makes the last one long; for 7 days
        // that gives 168, then 604800, then 604800000 ms. The int part stays exact up to 24855
        // days.
        this.intervalMillis = intervalDay * 24 * 3600 * 1000L; // 24:h, 3600:s, 1000ms
        buildUpdateParams();
    }

    public void addListener(UpgradeCallback listener) {
        if (listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
    }

    public void removeListener(UpgradeCallback listener) {
        listeners.remove(listener);
    }

    private boolean isIntervalElapsed() {
        // Example: with 7 days set and a stored time 3 days ago, the difference is below 604800000
        // and the dialog is skipped; with no stored time the default 0 makes the difference the
        // whole current time, so the first prompt passes.
        if (intervalMillis == 0) {
            return true;
        }
        long lastShowTimeMillis = SpUtils.getInstance().getLong("last_show_app_version_time", 0L);
        return (System.currentTimeMillis() - lastShowTimeMillis) >= intervalMillis;
    }

    public void showUpgradeDialog(Activity currentActivity, AudioUpgradeInfo upgradeInfo) {
        if (!isIntervalElapsed()) {
            LogUtils.i("AppUpgradeApi", "not in time");
            return;
        }
        LogUtils.i("AppUpgradeApi", "showUpgradeDlg");
        if (useCustomDialog) {
            showSdkDialog(currentActivity, upgradeInfo);
        } else {
            showCustomDialog(currentActivity, upgradeInfo);
        }
        SpUtils.getInstance().putLong("last_show_app_version_time", System.currentTimeMillis());
    }

    private void showSdkDialog(Activity currentActivity, ApkUpgradeInfo upgradeInfo) {
        UpdateSdkAPI.showUpdateDialog(currentActivity, upgradeInfo, false);
    }

    private static final String APP_UPDATE_DETAIL_INTENT =
        "com.huawei.appmarket.appmarket.intent.action.AppDetail.withdetailId";
    private static final String HUAWEI_APPMARKET_PACKAGE = "com.huawei.appmarket";

    /**
     * thirdId receives the package name from startUpgrade, and both ids are required. The explicit
     * package restricts the intent to the market app, NEW_TASK is needed because the app context
     * is not an activity, and a missing activity is caught and logged.
     */
    private void openMarketDetail(String thirdId, String appDetailId) {
        LogUtils.d("AppUpgradeApi", "thirdId:" + thirdId + " appDetailId:" + appDetailId);
        if (TextUtils.isEmpty(thirdId) || TextUtils.isEmpty(appDetailId)) {
            LogUtils.i("AppUpgradeApi", "thirdId or appDetailId null");
            return;
        }
        Intent intent = new Intent(APP_UPDATE_DETAIL_INTENT);
        intent.setPackage(HUAWEI_APPMARKET_PACKAGE);
        intent.putExtra("appDetailId", appDetailId);
        intent.putExtra("thirdId", thirdId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            ContextUtils.getAppContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtils.e("AppUpdateActivity", "openMarketUpdateDetail error: " + e.toString());
        }
    }

    private void showCustomDialog(Activity activity, ApkUpgradeInfo upgradeInfo) {
        LogUtils.i("AppUpgradeApi", "showCustomUpdagrdeDlg");
        NewVersionDialog.Builder builder = new NewVersionDialog.Builder(activity, upgradeInfo);
        builder.setListener(new NewVersionDialog.DialogClickListener() {
            @Override
            public void onConfirm() {
                BiReportUtils.setClickDataMap("oper_key", "19301005");
                openUpgradePage(activity);
            }

            @Override
            public void onCancel() {
                BiReportUtils.setClickDataMap("oper_key", "19301004");
            }
        });
        builder.create().show();
    }

    public void openUpgradePage(Context context) {
        Intent intent = new Intent(context, CheckAppUpgradeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Example: with useCustomDialog false and a non-empty downloadPath the file is installed
     * directly; with it true and the market app installed, the market page opens; every other case
     * goes to checkAndInstall, which reuses temp.apk if its SHA-256 matches or downloads it.
     */
    public void startUpgrade(AudioUpgradeInfo upgradeInfo, AppDownloadManager.DownloadCallback callback) {
        if (upgradeInfo == null) {
            LogUtils.w("AppUpgradeApi", "info null");
            return;
        }
        if (!TextUtils.isEmpty(upgradeInfo.getDownloadPath()) && !useCustomDialog) {
            installApk(upgradeInfo);
            return;
        }
        if (useCustomDialog && AppUtils.isAppInstalled(ContextUtils.getAppContext(), HUAWEI_APPMARKET_PACKAGE)) {
            openMarketDetail(upgradeInfo.getPackage_(), upgradeInfo.getDetailId_());
        } else {
            downloadAndInstall(upgradeInfo, callback);
        }
    }

    private void downloadAndInstall(ApkUpgradeInfo upgradeInfo, AppDownloadManager.DownloadCallback callback) {
        LogUtils.i("AppUpgradeApi", "downloadAndUpdateApk:");
        AppDownloadManager.getInstance().checkAndInstall(upgradeInfo, callback);
    }

    private void installApk(AudioUpgradeInfo upgradeInfo) {
        AppInstallManager.getInstance().install(upgradeInfo);
    }

    /**
     * Sizes are bytes shown as size / 1048576. Above 104857 one decimal is kept, above 10485 two,
     * and any smaller non-zero size, negative ones included, shows 0.01. DecimalFormat drops
     * trailing zeros, so 2097152 gives 2 and 1572864 gives 1.5.
     */
    private String formatSize(long size) {
        if (size == 0) {
            return ContextUtils.getAppContext().getString(R.string.upsdk_storage_utils, "0");
        }
        DecimalFormat decimalFormat = null;
        if (size > 104857L) {
            decimalFormat = new DecimalFormat("###.#");
        } else if (size > 10485L) {
            decimalFormat = new DecimalFormat("###.##");
        } else {
            LogUtils.i("AppUpgradeApi", "small value");
        }
        return decimalFormat != null ? ContextUtils.getAppContext().getString(R.string.upsdk_storage_utils,
            decimalFormat.format(((double) size / 1048576.0)))
            : ContextUtils.getAppContext().getString(R.string.upsdk_storage_utils, "0.01");
    }

    public String getSizeText(ApkUpgradeInfo upgradeInfo) {
        if (upgradeInfo == null) {
            return "";
        }
        // Example: packing type 3 with longSize 52428800, obbSize 5242880 and diffSize 10485760
        // first gives 57671680; the diff then replaces that with 10485760, the obb adds back to
        // 15728640, and formatSize shows 15. Type 1 with a positive bundle size returns that size
        // and skips the rest.
        long size = upgradeInfo.getLongSize_();
        if (upgradeInfo.getPackingType_() == 1 && upgradeInfo.getBundleSize_() > 0) {
            return formatSize(upgradeInfo.getBundleSize_());
        }
        // obb包格式
        if (upgradeInfo.getPackingType_() == 3 && upgradeInfo.getObbSize_() > 0) {
            // obb包大小
            size += upgradeInfo.getObbSize_();
        }
        // 是否有差量包
        if (upgradeInfo.getDiffSize_() > 0) {
            // 差量包大小
            size = upgradeInfo.getDiffSize_();
            // obb包格式
            if (upgradeInfo.getPackingType_() == 3 && upgradeInfo.getObbSize_() > 0) {
                // 差量包大小+obb包大小
                size += upgradeInfo.getObbSize_();
            }
        }
        return formatSize(size);
    }

    public String getNewFeatures(ApkUpgradeInfo upgradeInfo) {
        if (upgradeInfo == null) {
            return "";
        }
        // An empty or null feature text falls back to the upsdk_choice_update string.
        return TextUtils.isEmpty(upgradeInfo.getNewFeatures_())
            ? ContextUtils.getAppContext().getResources().getString(
            R.string.upsdk_choice_update) : upgradeInfo.getNewFeatures_();
    }

    /**
     * 更新回调接口
     */
    public interface UpgradeCallback {
        /**
         * handleUpdateInfo calls onUpdateFound for a non-empty list under status 7 and onNoUpdate
         * for every other status; an empty list under status 7 triggers neither.
         */
        void onUpdateFound(List<AudioUpgradeInfo> updateInfoList);

        void onNoUpdate();
    }
}
