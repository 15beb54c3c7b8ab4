/*
 * Drives an OTA check screen: it loads device info through the model, tracks Bluetooth
 * data-channel state, runs OtaHelper.checkAndDownload with a callback that animates progress and
 * decides from the device's prompt-language result whether a new version is shown, then records
 * the version and may start the upgrade. It also lets the user pick a local .bin or .dfu file and
 * opens the upgrade page with it. State is shared across calls: showToast must run first to set
 * deviceMac, onDeviceInfo fills deviceInfo and productId, and dismissDialog fills languageResult
 * asynchronously. shouldShowNewVersion caches components and voiceMinVersion for later steps.
 */
package com.huawei.audiodevicekit.ota.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.huawei.audiobluetooth.api.AudioBluetoothApi;
import com.huawei.audiobluetooth.api.MbbCmdApi;
import com.huawei.audiobluetooth.layer.data.entity.IRspListener;
import com.huawei.audiobluetooth.layer.device.base.listener.IBtDeviceStatesListener;
import com.huawei.audiobluetooth.layer.protocol.mbb.DeviceInfo;
import com.huawei.audiobluetooth.layer.protocol.mbb.promptlanguage.LanguageQueryResult;
import com.huawei.audiodevicekit.bigdata.utils.HiAnalyticsUtils;
import com.huawei.audiodevicekit.core.ota.callback.OtaCheckListener;
import com.huawei.audiodevicekit.core.ota.callback.OtaCheckLogger;
import com.huawei.audiodevicekit.core.ota.entity.VersionCheckEntity;
import com.huawei.audiodevicekit.core.promptlanguage.PromptLanguageService;
import com.huawei.audiodevicekit.core.promptlanguage.callback.PromptLanguageCallback;
import com.huawei.audiodevicekit.net.model.ota.VersionCheckResult;
import com.huawei.audiodevicekit.ota.R;
import com.huawei.audiodevicekit.ota.api.OTAServiceApi;
import com.huawei.audiodevicekit.ota.helper.OtaHelper;
import com.huawei.audiodevicekit.ota.contract.MainView;
import com.huawei.audiodevicekit.ota.contract.UpgradeView;
import com.huawei.audiodevicekit.ota.model.DeviceInfoContract;
import com.huawei.audiodevicekit.ota.model.OtaUpgradePresenter;
import com.huawei.audiodevicekit.ota.ui.listener.IBtDeviceStatesListenerAdapter;
import com.huawei.audiodevicekit.ota.ui.view.OtaUpgradeActivity;
import com.huawei.audiodevicekit.storage.db.greendao.manager.DbDeviceInfoDaoManager;
import com.huawei.audiodevicekit.uikit.utils.ToastUtils;
import com.huawei.audiodevicekit.utils.ExecutorHolder;
import com.huawei.audiodevicekit.utils.FileSelectUtils;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.NetworkUtils;
import com.huawei.audiodevicekit.utils.VersionUtils;
import com.huawei.audiodevicekit.utils.ViewUtils.ThreadUtils;
import com.huawei.common.product.ProductHelper;
import com.huawei.common.product.base.IProduct;
import com.huawei.mvp.presenter.ViewAwarePresenter;

import router.core.service.api.ServiceLocator;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.concurrent.TimeUnit;

/**
 * Presenter for the OTA version check.
 */
public class OtaCheckPresenter extends ViewAwarePresenter<UpgradeView, DeviceInfoContract>
    implements MainView, DeviceInfoContract.DeviceInfoCallback {
    /**
     * Counter driven by beginCheckTimer; it rises from 0 and is reset to 0 once it reaches 100.
     */
    private int progress = 0;
    /**
     * Handle of the looping progress animation; stopProgressTimer nulls it, and the running task
     * checks for that so queued ticks stop updating the view.
     */
    private Disposable progressTimer;
    private Disposable beginCheckTimer;
    /**
     * Minimum prompt-voice version read from the file list; when non-empty, the prompt-language
     * path may run after the check.
     */
    private String voiceMinVersion;
    private DeviceInfo deviceInfo;
    private String productId;
    /**
     * Set only by showToast; it keys the SPP state query, listener registration, DB updates and
     * the version cache, and stays null until then.
     */
    private String deviceMac;
    /**
     * Static, so the URL most recently stored by any instance is what getCurrentVersion returns.
     */
    private static String firmwareUrl;
    private IProduct product;
    /**
     * Stays 0 until a check succeeds with an existing file; the local-file upgrade in launchIntent
     * also passes this value.
     */
    private long versionId;
    private VersionCheckResult.Components components;
    private AudioBluetoothApi bluetoothApi;
    /**
     * Filled asynchronously by dismissDialog; while it is null, shouldShowNewVersion treats the
     * firmware as old and reports a new version.
     */
    private LanguageQueryResult languageResult;

    /**
     * Maps data-channel states to the view switch: 0 or 1 disables it, 2 or 3 enables it, and any
     * other value leaves it unchanged. It acts only when isViewAttached() returns false.
     */
    private IBtDeviceStatesListener deviceStatesListener = new IBtDeviceStatesListenerAdapter() {
        @Override
        public void onDeviceDataChannelChanged(int state) {
            LogUtils.i("OtaCheckPresenter", "onDeviceDataChannelChanged state = " + state);
            if (!isViewAttached()) {
                switch (state) {
                    case 0:
                    case 1:
                        getView().setSwitchEnabled(false);
                        break;
                    case 2:
                    case 3:
                        getView().setSwitchEnabled(true);
                        break;
                    default:
                        break;
                }
            }
        }
    };

    @Override
    public DeviceInfoContract createModel() {
        return new OtaUpgradePresenter(this);
    }

    public void updateVersionIdInDb(String deviceMac, boolean isDownload, long versionId) {
        // The empty string is passed as the last argument on every call from this class.
        DbDeviceInfoDaoManager.updateVersionIdByMac(deviceMac, isDownload, versionId, "");
    }

    @Override
    public void refreshDeviceInfo() {
        if (isViewAttached()) {
            return;
        }
        // Loads info only over a connected SPP link; otherwise the user sees a disconnected
        // message and no model call is made.
        if (isDeviceSppConnected()) {
            getModel().loadDeviceInfo();
        } else {
            getView().showMessage(getView().getContext().getString(R.string.mermaid_earbuds_disconnected));
        }
    }

    public boolean isDeviceSppConnected() {
        // State 3 counts as connected; before showToast sets deviceMac, the query is made with a
        // null MAC.
        return AudioBluetoothApi.getInstance().getDeviceSppState(deviceMac) == 3;
    }

    @Override
    public void onDeviceInfo(DeviceInfo deviceInfo) {
        if (isViewAttached()) {
            return;
        }
        this.deviceInfo = deviceInfo;
        getView().showDeviceInfo(deviceInfo);
        saveDeviceInfo(deviceInfo);

        // The product id comes from the device model; an unknown model keeps the previous
        // productId and skips showFileInfo.
        String productId = ProductHelper.getProductIdByDeviceModel(deviceInfo.getDeviceModel());
        String deviceSubModelId = deviceInfo.getDeviceSubModelId();
        if (!TextUtils.isEmpty(productId)) {
            this.productId = productId;
            showFileInfo(productId, deviceSubModelId);
        }
    }

    public void saveDeviceInfo(DeviceInfo deviceInfo) {
        // Hands the fresh info and the MAC to OTAServiceApi.checkVersion right after it is shown.
        OTAServiceApi.getInstance().checkVersion(deviceMac, deviceInfo);
    }

    @Override
    public void onDeviceInfoFailed(String errorMsg) {
        if (isViewAttached()) {
            return;
        }
        LogUtils.d("onGetDeviceInfoFail msg = " + errorMsg);
    }

    @Override
    public void showNoUpdate() {
        // bluetoothApi is null when showToast never ran, and then there is nothing to unregister;
        // the tag matches the one used at registration.
        if (bluetoothApi != null) {
            bluetoothApi.removeStatesListener(deviceMac, "OtaCheckPresenter");
        }
    }

    @Override
    public void onCancelSuccess() {
        LogUtils.i("OtaCheckPresenter", "onCancelUpgradeSuccess");
    }

    @Override
    public void onCancelFailed(int errorCode) {
        LogUtils.i("OtaCheckPresenter", "onCancelUpgradeFail errorCode = " + errorCode);
    }

    @Override
    public void showToast(String message) {
        if (isViewAttached()) {
            return;
        }
        // The message argument is treated as the device MAC, which later calls depend on.
        deviceMac = message;
        bluetoothApi = AudioBluetoothApi.getInstance();
        // Registers under the tag "OtaCheckPresenter", which showNoUpdate uses to remove the
        // listener.
        bluetoothApi.registerStatesListener(message, "OtaCheckPresenter", deviceStatesListener);
    }

    @Override
    public void showFileName(String url) {
        firmwareUrl = url;
    }

    @Override
    public String getCurrentVersion() {
        return firmwareUrl;
    }

    @Override
    public void showFileInfo(String productId, String deviceSubModelId) {
        LogUtils.i("OtaCheckPresenter", "createProduct productId = " + productId + "--subModelId = "
            + deviceSubModelId);
        // Resolves the product once per instance; a null lookup leaves product null so a later
        // call retries, and cancelUpgrade runs on every such attempt.
        if (product == null) {
            product = ProductHelper.getProduct(productId);
            if (product != null) {
                getView().showErrorCode(product.getProductIconId(deviceSubModelId));
                // Upgrade stays enabled only when silent upgrade is supported globally and by this
                // product; if either is false, it is disabled.
                boolean silentEnable = OtaHelper.isSilentUpgradeSupported() && product.isSupportSilentUpdate();
                getView().setUpgradeEnabled(silentEnable);
            }
            getModel().cancelUpgrade();
        }
    }

    @Override
    public String getDeviceMac() {
        // Returns productId as resolved in onDeviceInfo, or null before a known model arrives.
        return productId;
    }

    @Override
    public void showChecking() {
        // The local-file chooser opens only over a connected SPP link; otherwise a short toast is
        // shown.
        if (isDeviceSppConnected()) {
            openFileChooser();
        } else {
            ToastUtils.showShortToast(R.string.accessory_ble_is_inter);
        }
    }

    @Override
    public void showErrorMessage(String ongoingVersion) {
        LogUtils.d("OtaCheckPresenter", "-----checkVersion");
        if (isViewAttached()) {
            return;
        }

        Context context = getView().getContext();
        // With no network, the check button is re-enabled and the error is shown inline and as a
        // toast before returning, so no check starts.
        if (!NetworkUtils.isNetworkConnected(context)) {
            getView().setCheckEnabled(true);
            getView().showSerial(context.getString(R.string.exception_network));
            ToastUtils.showShortToast(context.getString(R.string.exception_network));
            return;
        }
        if (deviceInfo != null) {
            OtaHelper.setAutoUpgradeEnabled(false);
            String deviceSn = deviceInfo.getDeviceSn();
            String currentVersion = deviceInfo.getDeviceSoftVersion();
            // A non-empty ongoingVersion overrides the device's version; for example, ongoing
            // "1.2.0" is checked instead of device "1.1.0".
            String version = TextUtils.isEmpty(ongoingVersion) ? currentVersion : ongoingVersion;
            String deviceOtaPackageName = deviceInfo.getDeviceOtaPackageName();
            OtaCheckLogger callback = createUpgradeCallback(context, version);
            OtaHelper.checkAndDownload(context, deviceSn, version, deviceOtaPackageName, callback);
        } else if (!isViewAttached()) {
            LogUtils.d("OtaCheckPresenter", "-----checkVersion:mDeviceInfo is null");
            getView().showVersion(context.getString(R.string.accessory_current_lasted_version));
            return;
        } else {
            LogUtils.e("OtaCheckPresenter", "updateVersionState getUi is null");
        }
    }

    /**
     * Each override calls the OtaCheckLogger super method first, then drives this presenter; the
     * context and version are captured for the success path.
     */
    private OtaCheckLogger createUpgradeCallback(Context context, String version) {
        return new OtaCheckLogger() {
            @Override
            public void onEndCheck() {
                super.onEndCheck();
                // Ending a check always stops the looping progress and resets it to 0.
                stopProgressTimer();
            }

            @Override
            public void onCheckFail(String errorMsg) {
                super.onCheckFail(errorMsg);
                if (!isViewAttached()) {
                    getView().showSerial(errorMsg);
                }
            }

            @Override
            public void onStartCheck() {
                super.onStartCheck();
                if (isViewAttached()) {
                    return;
                }
                getView().showVersion(context.getString(R.string.accessory_audio_ota_update_checking));
                OtaCheckPresenter.this.startProgressTimer();
            }

            @Override
            public void onDownloadXmlComplete(VersionCheckEntity versionCache) {
                super.onDownloadXmlComplete(versionCache);
                // shouldShowNewVersion also caches components and voiceMinVersion. A true result
                // reports success with a file present and a new version; otherwise a non-empty
                // minimum version starts the prompt-language update, and an empty one ends
                // handling here.
                if (shouldShowNewVersion(versionCache)) {
                    onCheckSuccess(components, true, true);
                } else if (!TextUtils.isEmpty(voiceMinVersion)) {
                    updatePromptLanguage(version, voiceMinVersion, components, this);
                }
            }

            @Override
            public void onCheckSuccess(VersionCheckResult.Components components,
                boolean targetFileExist, boolean newVersion) {
                super.onCheckSuccess(components,targetFileExist,newVersion);
                // Forwards to the outer onCheckSuccess with the captured context and version.
                OtaCheckPresenter.this.onCheckSuccess(components,targetFileExist,newVersion,context,version);
            }
        };
    }

    /**
     * Outcomes in order: an empty minimum voice version gives false; no language result gives
     * true; a built-in language gives true; for an extended language, versionComparison true gives
     * false, else true. Fields are cached before deciding, so they are set even when false is
     * returned.
     */
    private boolean shouldShowNewVersion(VersionCheckEntity versionCache) {
        voiceMinVersion = versionCache.getOtaFileListEntity().getVoiceNeedMinVersion();
        components = versionCache.getComponent();
        // 1.The voice_need_minver field has been configured in the filelist.xml file.
        if (TextUtils.isEmpty(voiceMinVersion)) {
            return false;
        } else {
            LogUtils.i("OtaCheckPresenter", "The voice_need_minver field has been configured in the filelist.xml file.");
        }

        // 2.If no language is found, the firmware may be old and the new version is displayed.
        if (languageResult == null) {
            LogUtils.i("OtaCheckPresenter", "If no language is found, the firmware may be old and the new version is displayed.");
            return true;
        } else {
            LogUtils.i("OtaCheckPresenter", "The language is found.");
        }

        // 3.If the built-in language is used, the firmware can be directly upgraded and the new version is displayed.
        if (languageResult.isBuiltInLanguage()) {
            LogUtils.i("OtaCheckPresenter", "Built-in language, just upgrade the firmware, display the new version directly.");
            return true;
        } else {
            LogUtils.i("OtaCheckPresenter", "extended language, comparing version numbers");
        }

        // 4.Extended language: compare the version numbers.
        if (languageResult.versionComparison(voiceMinVersion)) {
            LogUtils.i("OtaCheckPresenter", "Extended language, new version available");
            return false;
        } else {
            LogUtils.i("OtaCheckPresenter", "Extended language, no new version");
            return true;
        }
    }

    public void updatePromptLanguage(String version, String voiceMinVersion, VersionCheckResult.Components components, OtaCheckListener callback) {
        if (isViewAttached()) {
            return;
        }
        if (deviceInfo != null) {
            String curVersion = deviceInfo.getDeviceSoftVersion();
            // An empty version argument falls back to the device's reported software version.
            String currentVersion = TextUtils.isEmpty(version) ? curVersion : version;
            String fileName = deviceInfo.getDeviceOtaPackageName();

            Context context = getView().getContext();

            // The service is looked up by route path; when it is absent, the method returns
            // without calling the callback.
            PromptLanguageService promptLanguageService = (PromptLanguageService) ServiceLocator.getService("/promptlanguage/service/PromptLanguageServiceApi");
            if (promptLanguageService == null) {
                LogUtils.e("OtaCheckPresenter", "promptLanguageService is null, check whether this feature is required.");
                return;
            }
            promptLanguageService.applyPrompt(context, deviceInfo.getDeviceSn(), currentVersion, fileName, new PromptLanguageCallback() {
            });
        } else {
            // Without device info, the silent flag is cleared and onEndCheck is invoked, which
            // stops the progress animation.
            getView().updateSilentFlag("", false);
            callback.onEndCheck();
        }
    }

    /**
     * With a file present, it schedules the silent-flag update after 500 ms, stores the URL and
     * version id, marks the DB record downloaded and caches the version. A new version then starts
     * the OTA upgrade when the context is an Activity. Without a file, it clears the flag and
     * caches the checked version. Both paths upload firmware analytics on a background executor.
     */
    private void onCheckSuccess(final VersionCheckResult.Components components, final boolean existFile, final boolean newVersion, final Context context, String version) {
        if (!isViewAttached()) {
            stopProgressTimer();
            if (existFile) {
                ThreadUtils.runDelayed(
                    () -> (getView()).updateSilentFlag(components.getVersion(), true),
                    500, TimeUnit.MILLISECONDS);
                showFileName(components.getUrl());
                versionId = components.getVersionID();
                updateVersionIdInDb(deviceMac, true, versionId);
                // cache version info
                VersionUtils.updateCheckVersionResult(deviceMac, components.getVersion());
                // The check button is disabled here and re-enabled only in the new-version branch
                // below.
                getView().setCheckEnabled(false);

                if (!isViewAttached() && newVersion) {
                    getView().setCheckEnabled(true);
                    OtaHelper.saveVersionInfo(components);
                    if (context instanceof Activity) {
                        OTAServiceApi.getInstance().startOtaUpgrade((Activity) context, deviceMac, productId, true,
                            components.getVersion(), versionId, components.getUrl(), false);
                    }
                }
            } else {
                // Not new version
                getView().updateSilentFlag(null, false);
                VersionUtils.updateCheckVersionResult(deviceMac, version);
            }
            // upload data
            ExecutorHolder.getInstance().execute(
                () -> HiAnalyticsUtils.uploadFirmwareInfo(deviceMac));
        } else {
            LogUtils.e("OtaCheckPresenter", "onCheckSuccess getUi is null");
        }
    }

    public void startProgressTimer() {
        if (!isViewAttached()) {
            getView().setSwitchEnabled(false);
            // Any earlier loop is disposed first, so only one animation drives setUpgradeState.
            if (progressTimer != null) {
                progressTimer.dispose();
            }
            // Every 20 ms the count goes 0 to 99 and wraps back to 0, so one sweep lasts about 2
            // seconds and repeats until stopped.
            progressTimer = ThreadUtils.runPeriodically(0, new Runnable() {
                int progressCount = 0;

                @Override
                public void run() {
                    if (progressTimer == null) {
                        return;
                    }
                    if (progressTimer.isDisposed()) {
                        return;
                    }
                    if (progressCount >= 100) {
                        progressCount = 0;
                    }
                    getView().setUpgradeState(progressCount++);
                }
            }, 20L, TimeUnit.MILLISECONDS);
        }
    }

    public void stopProgressTimer() {
        if (!isViewAttached()) {
            // Re-enables the switch and resets displayed progress to 0 before dropping the timer.
            getView().setSwitchEnabled(true);
            getView().setUpgradeState(0);
            if (progressTimer != null) {
                progressTimer.dispose();
                progressTimer = null;
            }
        }
    }

    @Override
    public void setUpgrading(final boolean upgrading) {
        LogUtils.d("OtaCheckPresenter", "-----beginCheck");
        // Disposing the previous counter keeps a single task mutating the shared progress field.
        if (beginCheckTimer != null) {
            beginCheckTimer.dispose();
        }
        progress = 0;
        if (!isViewAttached()) {
            getView().setDownloading(upgrading);
        }
        // Every 20 ms, progress is incremented and pushed to the view; at 100, after about 2
        // seconds, it resets to 0, shows 0 and disposes itself.
        beginCheckTimer = ThreadUtils.runPeriodically(0, () -> {
            LogUtils.d("OtaCheckPresenter", "beginCheck:progress = " + progress);
            if (beginCheckTimer.isDisposed()) {
                return;
            }
            progress++;
            if (!isViewAttached()) {
                getView().setProgressValue(progress);
            }
            if (progress >= 100) {
                if (!isViewAttached()) {
                    progress = 0;
                    getView().showProgress(progress);
                    LogUtils.d("OtaCheckPresenter", "beginCheck checkEndStatus");
                }
                beginCheckTimer.dispose();
                LogUtils.d("OtaCheckPresenter", "beginCheck dispose");
            }
        }, 20L, TimeUnit.MILLISECONDS);

    }

    public void openFileChooser() {
        Context context = getView().getContext();
        // Without an Activity context, nothing opens; the chooser accepts any MIME type limited to
        // openable content, with request code 0.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("*/*").addCategory(Intent.CATEGORY_OPENABLE);
            activity.startActivityForResult(Intent.createChooser(intent, "Choose File"), 0);
        }
    }

    @Override
    public void launchIntent(Intent data) {
        LogUtils.i("OtaCheckPresenter", "onChooseFile");
        // A null intent is ignored silently, while a missing Uri or an unresolvable path shows the
        // failure toast.
        if (data == null) {
            return;
        }
        // Get the Uri of the selected file
        Uri uri = data.getData();
        if (uri == null) {
            ToastUtils.showShortToast(R.string.accessory_file_choose_failed);
            return;
        }
        String path = FileSelectUtils.getPath(getView().getContext(), uri);
        if (TextUtils.isEmpty(path)) {
            ToastUtils.showShortToast(R.string.accessory_file_choose_failed);
            return;
        }

        // The text after the last dot is tested: "/sdcard/fw.bin" passes, "/sdcard/fw.zip" is
        // rejected, and a path with no dot skips the check.
        int index = path.lastIndexOf(".");
        if (index != -1) {
            String fileFormat = path.substring(index);
            LogUtils.i("OtaCheckPresenter", "onChooseFile Selected File Format ="
                + fileFormat);
            if (!TextUtils.isEmpty(fileFormat) && !fileFormat.contains(".bin") && !fileFormat.contains(".dfu")) {
                ToastUtils.showShortToast(R.string.accessory_file_choose_format_failed);
                return;
            }
        }
        if (!TextUtils.isEmpty(path)) {
            LogUtils.i("OtaCheckPresenter", "firmwarePath = " + path);
            // Opens the upgrade page with the local path, empty version and URL strings, and the
            // cached versionId.
            OtaUpgradeActivity.startUpgradePage((Activity) (getView().getContext()), deviceMac, productId, true, "", versionId, "", path, false, true);
        }
    }

    @Override
    public void dismissDialog() {
        // The query is asynchronous; success replaces languageResult for later checks, and failure
        // only logs, keeping the previous value.
        MbbCmdApi.getDefault().queryDevicePromptLanguage(new IRspListener<LanguageQueryResult>() {
            @Override
            public void onSuccess(LanguageQueryResult itemData) {
                LogUtils.i("OtaCheckPresenter", "queryDevicePromptLanguage object = " + itemData);
                languageResult = itemData;
            }

            @Override
            public void onFailed(int errorCode) {
                LogUtils.e("OtaCheckPresenter", "queryDevicePromptLanguage errorCode = " + errorCode);
            }
        });

    }
}
