/*
 * Runs an over-the-air upgrade of a headset's firmware and voice package. It finds or downloads
 * the package, checks its SHA-256, unzips it and caches the bin bytes. It then negotiates
 * parameters with the device and streams the slices the device asks for. Device notifications on
 * service 9 arrive through the listener registered in showDeviceName and are routed to handlers
 * for data requests, progress, package validity, device-initiated requests and status errors.
 * Shared state lives in mUpdateState, mProgressRatio, mDisposable and mProgressOver75.
 * showUpdateInfo is expected to run first, since it sets the MAC, product and package version that
 * most later calls read.
 */
package com.huawei.audiodevicekit.ota.presenter;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;

import com.huawei.audiobluetooth.api.AudioBluetoothApi;
import com.huawei.audiobluetooth.api.MbbCmdApi;
import com.huawei.audiobluetooth.constant.ConnectState;
import com.huawei.audiobluetooth.layer.data.entity.INotifyListener;
import com.huawei.audiobluetooth.layer.data.entity.IRspListener;
import com.huawei.audiobluetooth.layer.data.mbb.MbbAppLayer;
import com.huawei.audiobluetooth.layer.data.mbb.ReceiveDataEvent;
import com.huawei.audiobluetooth.layer.device.base.BaseDevice;
import com.huawei.audiobluetooth.layer.device.base.listener.IBtDeviceStatesListener;
import com.huawei.audiobluetooth.layer.protocol.mbb.BatteryPercent;
import com.huawei.audiobluetooth.layer.protocol.mbb.ErrorCodeModel;
import com.huawei.audiobluetooth.layer.protocol.mbb.ota.OTACheckResult;
import com.huawei.audiobluetooth.layer.protocol.mbb.ota.OTADeviceApplyData;
import com.huawei.audiobluetooth.layer.protocol.mbb.ota.OTAFileSizeNotify;
import com.huawei.audiobluetooth.layer.protocol.mbb.ota.OTAPackageValidityResult;
import com.huawei.audiobluetooth.layer.protocol.mbb.ota.OTAParams;
import com.huawei.audiobluetooth.layer.protocol.mbb.promptlanguage.LanguageQueryResult;
import com.huawei.audiodevicekit.bigdata.bean.OtaUpdateLog;
import com.huawei.audiodevicekit.bigdata.utils.BiReportUtils;
import com.huawei.audiodevicekit.bigdata.utils.HiAnalyticsUtils;
import com.huawei.audiodevicekit.core.ota.entity.OtaFileEntity;
import com.huawei.audiodevicekit.core.promptlanguage.PromptLanguageService;
import com.huawei.audiodevicekit.core.promptlanguage.callback.PromptQueryCallback;
import com.huawei.audiodevicekit.core.promptlanguage.manager.PromptLanguageManager;
import com.huawei.audiodevicekit.kitutils.security.Sha256Utils;
import com.huawei.audiodevicekit.net.model.ota.OtaFileListEntity;
import com.huawei.audiodevicekit.ota.R;
import com.huawei.audiodevicekit.ota.api.OTAServiceApi;
import com.huawei.audiodevicekit.ota.entity.UpdateStateEnum;
import com.huawei.audiodevicekit.ota.entity.XmlChangeLogFile;
import com.huawei.audiodevicekit.ota.entity.XmlNotifyCustom;
import com.huawei.audiodevicekit.ota.helper.OtaHelper;
import com.huawei.audiodevicekit.ota.helper.SilentFlagSyncHelper;
import com.huawei.audiodevicekit.ota.contract.CheckView;
import com.huawei.audiodevicekit.ota.contract.UpgradeStateView;
import com.huawei.audiodevicekit.ota.model.UpgradeContract;
import com.huawei.audiodevicekit.ota.model.UpgradePresenter;
import com.huawei.audiodevicekit.ota.ui.listener.FileUnzipListener;
import com.huawei.audiodevicekit.ota.ui.listener.IBtDeviceStatesListenerAdapter;
import com.huawei.audiodevicekit.ota.ui.listener.SilentFlagSwitchChangeListenerAdapter;
import com.huawei.audiodevicekit.ota.ui.view.OtaUpgradeActivity;
import com.huawei.audiodevicekit.storage.db.greendao.entity.DbVersionInfo;
import com.huawei.audiodevicekit.storage.db.greendao.entity.DeviceMessage;
import com.huawei.audiodevicekit.storage.db.greendao.manager.DbDeviceInfoDaoManager;
import com.huawei.audiodevicekit.storage.db.greendao.manager.DbDeviceMessageDaoManager;
import com.huawei.audiodevicekit.storage.db.greendao.manager.DbSilentUpgradeRecordDaoManager;
import com.huawei.audiodevicekit.storage.db.greendao.manager.DbVersionInfoDaoManager;
import com.huawei.audiodevicekit.uikit.utils.ToastUtils;
import com.huawei.audiodevicekit.utils.ByteStringUtils;
import com.huawei.audiodevicekit.utils.ContextUtils;
import com.huawei.audiodevicekit.utils.ExecutorHolder;
import com.huawei.audiodevicekit.utils.LocaleUtils;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.NetworkUtils;
import com.huawei.audiodevicekit.utils.storage.FileUtils;
import com.huawei.audiodevicekit.utils.ViewUtils.ThreadUtils;
import com.huawei.common.ota.OtaErrorCode;
import com.huawei.common.product.Nile;
import com.huawei.common.product.ProductHelper;
import com.huawei.common.product.base.IProduct;
import com.huawei.mvp.presenter.ViewAwarePresenter;

import router.core.service.api.ServiceLocator;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.disposables.Disposable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Acts both as the view-aware presenter for CheckView and as the callback target of its own model:
 * createModel wraps this instance in an UpgradePresenter, and model results come back through the
 * UpgradeCallback and UpgradeStateView methods below.
 */
public class OtaUpgradePresenter extends ViewAwarePresenter<CheckView, UpgradeContract>
        implements UpgradeStateView, UpgradeContract.UpgradeCallback {

    /**
     * Log tag, and also the key under which registerDeviceListeners registers the Bluetooth state
     * listener.
     */
    private static final String TAG = "OtaUpgradePresenter";

    /**
     * 设备MAC地址
     */
    private String mDeviceMac;

    /**
     * 升级包固件存放路径
     */
    private String mBinFilePath;

    /**
     * 语音包文件路径
     */
    private String mVoiceBinFilePath;

    /**
     * 协商升级结果
     */
    private OTAParams mOTAParams;

    /**
     * 升级所需电量阈值
     */
    private int mBatteryThreshold;

    /**
     * 是否静默升级
     */
    private boolean mSilentUpgrade;

    /**
     * 设备升级检查结果
     */
    private OTACheckResult mCheckResult;

    /**
     * 升级的数据包
     */
    private byte[] mFirmwarePackageData;

    /**
     * VDP语音包数据
     */
    private byte[] mVoicePackageData;

    /**
     * device information
     */
    private IProduct mProduct;

    /**
     * Stays null unless the constructor received at least one argument; each voice-package use
     * below checks it and logs then returns when it is missing.
     */
    private PromptLanguageService mPromptLanguageService;

    /**
     * Built in createModel only when the view is attached or the upgrade is silent;
     * showUpgradeSuccess registers it and resetUpgrade unregisters it, so a download interrupted
     * by a network change is restarted or reported as failed.
     */
    private NetworkUtils.NetworkStatusListener mNetworkStatusListener;

    /**
     * 记录设备返回的错误码
     */
    private int mErrorCode;

    /**
     * Set once parameter negotiation (0902) has completed or been started by a device request; it
     * gates file-size progress handling and blocks a second device-initiated negotiation, and each
     * successful check clears it.
     */
    private boolean mHasNegotiation;

    /**
     * Version record id used to locate the version directory, the file list and the database rows;
     * 0 until setVersionId or onVersionId assigns it.
     */
    private long mVersionId;

    /**
     * 百分数格式
     */
    private NumberFormat mPercentFormat;

    /**
     * Cached battery reading; fetchBatteryPercent queries the device only while it is null, and
     * onBatteryInfo replaces it.
     */
    private BatteryPercent mBatteryPercent;

    /**
     * 升级状态
     */
    private UpdateStateEnum mUpdateState = UpdateStateEnum.NORMAL;
    /**
     * Parsed file list for mVersionId, loaded lazily by downloadFirmware, getFirmwarePath and
     * reportOtaLog, and only when still null, so a later change of mVersionId keeps the earlier
     * list.
     */
    private OtaFileListEntity mOtaFileListEntity;
    /**
     * Version string sent in the 0901 check and written to the database after success;
     * showUpdateInfo replaces an empty value with 1.0.0.900.
     */
    private String mPackageVersion = "";

    /**
     * 工作模式
     */
    private int mWorkMode = 0;
    /**
     * Share of the bar, out of 100, that the device assigns to the data transfer, taken from each
     * 0905 report; the reboot countdown fills the remaining 100 minus this value.
     */
    private int mProgressRatio;
    /**
     * Handle of the reboot countdown timer; non-null means the countdown is running, which also
     * makes showCancelled refuse and stops an SPP loss from being reported as an error.
     */
    private Disposable mDisposable;
    /**
     * Bluetooth state listener built by registerDeviceListeners; showMessageText removes a states
     * listener only after this has been set.
     */
    private IBtDeviceStatesListenerAdapter mListener;

    /**
     * 进度超过75，设备取消暂停无效
     */
    private boolean mProgressOver75 = false;

    /**
     * Firmware Download Url
     */
    private String mFirmwarePackageUrl;

    /**
     * Only the first argument is read: it sets silent mode, and this is the only place the
     * prompt-language service is fetched, so a presenter built without arguments is non-silent and
     * has no voice-package support.
     */
    public OtaUpgradePresenter(boolean... values) {
        super();
        if (values != null && values.length > 0) {
            mSilentUpgrade = values[0];
            mPromptLanguageService = (PromptLanguageService)
                    ServiceLocator.getService("/promptlanguage/service/PromptLanguageServiceApi");
        }
    }

    /**
     * A valid voice package (VDP) means its data is already installed, so the stored prompt for
     * the current language is deleted while the firmware still follows; firmware validity only
     * logs, because the caller handles the reboot wait. The deletion is skipped when the view is
     * detached.
     */
    private void handleValidPackage(boolean isVdpFileType) {
        if (isVdpFileType) {
            LogUtils.i(TAG, "0906 升级包有效，此时语音包实际已经升级完成，等待升级固件包");
            if (!isViewDetached()) {
                if (mPromptLanguageService == null) {
                    LogUtils.e(TAG,
                            "promptLanguageService is null, check whether this feature is required.");
                    return;
                }
                mPromptLanguageService.deletePrompt(getView().getContext(),
                        mPromptLanguageService.getCurrentLanguageId());
            }

        } else {
            LogUtils.i(TAG, "0906 升级包有效，此时固件包实际已经升级完成，等待设备重启");
        }
    }

    /**
     * Acts only while the view reports it is checking; in work mode 2 or 3, which
     * setDownloadFinished sets, it tells the view the forced upgrade was cancelled.
     */
    private void cancelForcedUpgrade() {
        //如果没有进入升级 返回
        if (!getView().isChecking()) {
            return;
        }
        if (mWorkMode == 3 || mWorkMode == 2) {
            getView().setDeviceState("强制升级取消", false);
        }
    }

    /**
     * Finishes the UI for an upgrade in work mode 3, the silent mode set by setDownloadFinished:
     * bar to 100, finish tips, UPDATED state and the permission banner hidden. In other work
     * modes, or when the view is not checking, nothing happens.
     */
    private void completeUpdateIfUpdating() {
        //如果没有进入升级 返回
        if (!getView().isChecking()) {
            return;
        }
        if (mWorkMode == 3) {
            getView().setStatus(100, false);
            showUpdateFinishTips();
            setUpdateState(UpdateStateEnum.UPDATED);
            getView().onPermissionResult(false);
        }
    }

    /**
     * Emitter source for handleLowBattery: it emits once at once when a battery reading is cached,
     * otherwise after the device answers. On a query failure nothing is emitted and the failure
     * code goes to onCheckError, so no low-battery text appears.
     */
    private void fetchBatteryPercent(ObservableEmitter<Integer> emitter) {
        if (mBatteryPercent == null) {
            MbbCmdApi.getDefault().getBattery(new IRspListener<BatteryPercent>() {
                @Override
                public void onSuccess(BatteryPercent model) {
                    mBatteryPercent = model;
                    emitter.onNext(1);
                }

                @Override
                public void onFailed(int errorCode) {
                    onCheckError(errorCode);
                }
            });
        } else {
            emitter.onNext(1);
        }
    }

    /**
     * Prefers a product message for errorCode from the error map set by onNotifyCustom. Otherwise
     * it formats the threshold as a locale percent into the product's low-battery text: a
     * threshold of 30 becomes 0.30 and then "30%" in an English locale. It needs mCheckResult,
     * which handleLowBattery checks.
     */
    private void showLowBatteryMessage(int errorCode) {
        if (mProduct != null) {
            int batteryThreshold = mCheckResult.getBatteryThreshold();
            Context context = getView().getContext();
            String lowPowerMessage =
                    mProduct.getDeviceBatteryLowMessage(context, mBatteryPercent,
                            batteryThreshold);

            Map<String, String> map = mProduct.getErrorMsgMap();
            if (map != null) {
                String msg = map.get(String.valueOf(errorCode));
                if (!TextUtils.isEmpty(msg)) {
                    getView().showVersionText(msg);
                    return;
                }
            }

            String batteryThresholdFormatStr =
                    mPercentFormat.format(batteryThreshold / 100.0);
            String advisoryMessage =
                    String.format(Locale.ROOT, lowPowerMessage, batteryThresholdFormatStr);
            getView().showVersionText(advisoryMessage);
        }
    }

    /**
     * Linear search of OtaErrorCode by numeric code; it returns null for a code the enum lacks,
     * which onCheckError treats as unknown.
     */
    private OtaErrorCode findErrorCode(int errorCode) {
        for (OtaErrorCode errorCodeEnum : OtaErrorCode.values()) {
            if (errorCodeEnum.getCode() == errorCode) {
                return errorCodeEnum;
            }
        }

        return null;
    }

    /**
     * Handles command 3 (logged as 0903), where the device asks for a slice of a file. When the
     * negotiated ackEnable is 1 the request is acknowledged first; without negotiated parameters
     * ackEnable counts as 0 and no acknowledgement is sent.
     */
    private void handleDeviceApplyEvent(ReceiveDataEvent notify) {
        byte[] data = notify.getAppData();

        OTADeviceApplyData applyData = MbbAppLayer.parseDeviceApplyData(data);

        int ackEnable = (getOtaParams() != null) ? getOtaParams().getAckEnable() : 0;
        LogUtils.i(TAG, "0903 otaDeviceApplyData = " + applyData + ",ackEnable = " + ackEnable);
        if (ackEnable == 1) {
            getModel().responseApplyData(applyData);
        }

        sendFirmwareDataToDevice(applyData);
    }

    /**
     * Handles command 10 (090a), an upgrade request started by the device. It is ignored while the
     * OTA work mode is in front, when the report is not a success, when this presenter is not
     * silent, or when negotiation already happened. Otherwise the flag is set before negotiating,
     * so a repeated 090a cannot start a second negotiation.
     */
    private void handleUpgradeRequestEvent(ReceiveDataEvent notify) {
        LogUtils.i(TAG, "【090a】 升级请求主动上报 mIsSilentUpgrade = " + mSilentUpgrade);

        if (OtaHelper.isWorkModeOnFront()) {
            LogUtils.w(TAG, "Ota Work Mode On Front！！！");
            return;
        }

        boolean isSuccess = MbbAppLayer.parseDeviceOKNotify(notify.getAppData()).isSuccess();
        if (!isSuccess || !mSilentUpgrade || mHasNegotiation) {
            LogUtils.w(TAG, "090a 非静默升级状态下接收，忽略");
            return;
        }

        mHasNegotiation = true;
        LogUtils.i(TAG, "090a 接受数据成功，准备执行0902");
        setUpdateState(UpdateStateEnum.UPDATING);
        getModel().negotiateParams();
    }

    /**
     * Sends the 0901 state check with the package version, the work mode and an upgrade type of 3
     * when the voice package is included, or 1 otherwise. The language result is passed either
     * way, but its name and version are read only for the log when voice is included. Without an
     * SPP connection it reports BT_NOT_CONNECT_ON_DOWNLOAD instead of checking.
     */
    @Override
    public void showUpgradeStep(int workMode) {
        if (!isViewDetached() || mSilentUpgrade) {
            if (isUpgradeAvailable()) {
                String packageVersion = mPackageVersion;

                boolean isNeedUpdateVdp = OtaHelper.isAutoUpgradeEnabled();
                // 升级语音包时升级类型为3，否则为1
                int upgradeParameterType = 1;
                if (isNeedUpdateVdp) {
                    upgradeParameterType = 3;
                }

                LanguageQueryResult lqr = OtaHelper.getLanguageResult();
                String vdpName = "";
                String vdpVersion = "";
                if (isNeedUpdateVdp && lqr != null) {
                    vdpName = lqr.getVoiceDataPackageName();
                    vdpVersion = lqr.getVoiceDataPackageVersion();
                }
                LogUtils.i(TAG, "0901 checkDeviceOTAState packageVersion = " + packageVersion +
                        ",otaWorkMode = " + workMode +
                        ",vdpName = " + vdpName +
                        ",vdpVersion = " + vdpVersion);
                getModel().checkDeviceState(packageVersion, 12800L,
                        (byte) workMode, (byte) upgradeParameterType, lqr);
            } else {
                onCheckError(OtaErrorCode.BT_NOT_CONNECT_ON_DOWNLOAD.getCode());
            }
        }
    }

    /**
     * Builds the percent formatter from the first configured locale on Android N and later, or
     * from the legacy locale field before that, and creates the network listener. Both stay null
     * when the view is detached and the upgrade is not silent; the returned model always wraps
     * this presenter.
     */
    @Override
    public UpgradeContract createModel() {
        if (!isViewDetached() || mSilentUpgrade) {
            Configuration config = getView().getContext().getResources().getConfiguration();
            Locale locale;
            int sdkInt = Build.VERSION.SDK_INT;
            locale = (sdkInt >= Build.VERSION_CODES.N) ? config.getLocales().get(0) : config.locale;

            // init percentage format
            mPercentFormat = NumberFormat.getPercentInstance(locale);
            mNetworkStatusListener = new NetworkUtils.NetworkStatusListener() {
                @Override
                public void onConnected(NetworkUtils.NetworkType newStatus) {
                    // Only a download in progress reacts. A reconnect reruns downloadFirmwareFile,
                    // which first reuses a local package if one verifies and otherwise downloads
                    // again.
                    LogUtils.i(TAG, "NetworkStatusChanged onConnected " + newStatus);
                    // 下载中网络切换了重新下载文件
                    if (getUpdateState() == UpdateStateEnum.DOWNLOADING) {
                        LogUtils.i(TAG, "NetworkStatusChanged Re-download");
                        downloadFirmwareFile();
                    }
                }

                @Override
                public void onDisconnected() {
                    LogUtils.i(TAG, "NetworkStatusChanged Disconnected");
                    // A network loss during download is reported as DOWNLOAD_FAILED through the
                    // normal error path.
                    if (getUpdateState() == UpdateStateEnum.DOWNLOADING) {
                        onCheckError(OtaErrorCode.DOWNLOAD_FAILED.getCode());
                    }
                }
            };
        }
        return new UpgradePresenter(this);
    }

    /**
     * 下载前准备
     */
    public void downloadFirmwareFile() {
        // 判断是否更新VDP语音包
        boolean isNeedUpdateVdp = OtaHelper.isAutoUpgradeEnabled();
        LogUtils.d(TAG, "downLoadZipFile isNeedUpdateVdp = " + isNeedUpdateVdp);
        String zipFileAbsPath;
        // Uses a local package when one is ready: the voice path when auto upgrade is enabled,
        // otherwise the firmware zip that passed SHA-256 in getFirmwarePath. An empty result falls
        // through to a network download. The runnable reads the auto-upgrade setting again when it
        // runs, which can be after the user confirms.
        if (isNeedUpdateVdp) {
            zipFileAbsPath = prepareVoicePackageFile();
        } else {
            zipFileAbsPath = getFirmwarePath();
        }

        if (!TextUtils.isEmpty(zipFileAbsPath)) { // 解压固件文件
            unzipFirmwarePackage(zipFileAbsPath, isNeedUpdateVdp);
        } else {
            Context context = getView().getContext();
            // Without any network only a toast is shown, and the update state is left unchanged.
            if (NetworkUtils.isNetworkConnected(context)) {
                // 检查是否移动网络，升级包较大，如提醒用户，再确认下载
                Runnable runnable = () -> {
                    if (OtaHelper.isAutoUpgradeEnabled()) {
                        downloadVoicePackage();
                    } else {
                        downloadFirmware();
                    }
                };
                // The mobile-data confirmation needs an attached view; when the view is detached
                // the download starts without asking.
                if (NetworkUtils.isMobileNetwork(context) && !isViewDetached()) {
                    String title = context.getString(R.string.mobile_network_download_tips);
                    getView().showConfirmDialog(title,
                            context.getString(R.string.m1_fit_level_continue_btn),
                            context.getString(R.string.base_cancel),
                            runnable, null);
                } else {
                    runnable.run();
                }
            } else {
                ToastUtils.showShortToast(context.getString(
                        R.string.exception_network));
            }
        }
    }

    /**
     * Returns the battery threshold stored by the last successful check, or 0 before one.
     */
    @Override
    public int getProgress() {
        return mBatteryThreshold;
    }

    @Override
    public OTAParams getOtaParams() {
        return mOTAParams;
    }

    /**
     * Starts the firmware download from the file list's URL under the list's file name, moves to
     * DOWNLOADING and logs step 1. Nothing happens when the view is detached or the file list
     * cannot be parsed; with no network it shows a toast.
     */
    public void downloadFirmware() {
        if (!isViewDetached()) {
            Context context = getView().getContext();
            if (NetworkUtils.isNetworkConnected(context)) {
                if (mOtaFileListEntity == null) {
                    mOtaFileListEntity =
                            OtaHelper.parseFileList(context, mVersionId, getView().getDeviceMac());
                }

                LogUtils.i(TAG, "downloadFirmware mOtaFileListEntity = " + mOtaFileListEntity);

                if (mOtaFileListEntity != null) {
                    mFirmwarePackageUrl = mOtaFileListEntity.getFirmwareUrl();
                    String versionDirPath = OtaHelper.getVersionDirPath(context,
                            mVersionId);
                    String fileName = mOtaFileListEntity.getFirmwareName();

                    LogUtils.i(TAG, "downloadFirmware url = " + mFirmwarePackageUrl
                            + System.lineSeparator()
                            + "dirPath = " + versionDirPath
                            + System.lineSeparator()
                            + "fileName = " + fileName);

                    getModel().startDownload(context, mFirmwarePackageUrl, fileName, mVersionId,
                            false);
                    setUpdateState(UpdateStateEnum.DOWNLOADING);
                    reportOtaLog("1", "");
                }
            } else {
                ToastUtils.showShortToast(
                        getView().getContext().getString(R.string.accessory_audio_ota_no_net));
            }
        }
    }

    /**
     * 获取OTA包存放的路径，如果在缓存目录下没查找到或校验失败返回null
     *
     * @return the absolute path of firmware package
     */
    public String getFirmwarePath() {
        // Looks for the file named in the file list inside the version directory. A file that
        // fails SHA-256 is deleted, so the next attempt downloads again. The canonical path is
        // returned only for a verified file; null covers a missing list, a missing or bad file,
        // and a path error.
        if (mOtaFileListEntity == null) {
            mOtaFileListEntity = OtaHelper.parseFileList(getView().getContext(), mVersionId,
                    getView().getDeviceMac());
        }
        if (mOtaFileListEntity != null) {
            String dirPath = OtaHelper.getVersionDirPath(getView().getContext(), mVersionId);
            String xmlFileName = mOtaFileListEntity.getFirmwareName();
            File xmlFile = new File(dirPath, xmlFileName);
            if (FileUtils.isFileExists(xmlFile)) {
                String sha256 = mOtaFileListEntity.getFirmwareSha256();
                boolean isVerify = Sha256Utils.verifySha256(xmlFile, sha256);
                LogUtils.i(TAG, "verifyResult = " + isVerify + ", sha256 = " + sha256);
                if (!isVerify) {
                    LogUtils.e(TAG,
                            "The firmware package file is incompletely downloaded and will be "
                                    + "deleted.");
                    FileUtils.delete(xmlFile);
                } else {
                    try {
                        return xmlFile.getCanonicalPath();
                    } catch (IOException e) {
                        LogUtils.e(TAG, "get file path fail!");
                    }
                }
            }
        }

        return null;
    }

    /**
     * 设置升级状态 (初始状态，下载中，等待升级，升级成功等待重启，升级完成)
     *
     * @param state ota state
     */
    @Override
    public void setUpdateState(UpdateStateEnum state) {
        // The device's otaUpdating flag is set on every call, even with a detached view, and is
        // true only for UPDATING.
        BaseDevice device = AudioBluetoothApi.getInstance().getHandlingDevice(mDeviceMac);
        if (device != null) {
            device.getDeviceState().setOtaUpdating(state == UpdateStateEnum.UPDATING);
        }

        UpdateStateEnum curState = getUpdateState();
        LogUtils.i(TAG, "setUpdateState " + curState + "--->" + state);
        if (isViewDetached()) {
            return;
        }
        if (state != null) {
            Context context = getView().getContext();
            String stateText = state.getStateText(context);
            String btnText = state.getBtnText(context);
            boolean btnEnable = state.getBtnEnable();
            int progressByState = state.getProgress();
            // The dialog follows the requested state even when the transition below is refused, so
            // it can show a state that mUpdateState does not hold.
            getView().showUpdateDialog(stateText, btnText, btnEnable);

            // 只允许切换到当前状态的下一状态
            if (state != curState && Arrays.asList(curState.nextState()).contains(state)) {
                mUpdateState = state;
                updateProgress(progressByState, state.isShowIcon());
            }
        }
    }

    /**
     * Runs only with an attached view; without network it shows a toast, and when no upgrade info
     * is available it only logs.
     */
    public void downloadVoicePackage() {
        if (!isViewDetached()) {

            Context context = getView().getContext();
            //判断网络
            if (NetworkUtils.isNetworkConnected(context)) {
                PromptLanguageManager vdpFileListEntity = OtaHelper.getUpgradeInfo();
                LanguageQueryResult lqr = OtaHelper.getLanguageResult();
                LogUtils.i(TAG, "vdpFileListEntity = " + vdpFileListEntity);
                if (vdpFileListEntity != null) {
                    getVoicePackagePath(lqr.getVoiceDataPackageName());
                    throw null;
                } else {
                    LogUtils.e(TAG, "downloadVdpZipFile mVdpFileListEntity is null! ");
                }

            } else {
                ToastUtils.showShortToast(context.getString(R.string.accessory_audio_ota_no_net));
            }
        }
    }

    /**
     * A successful 0901 clears the negotiation flag, drops the mandatory mark and keeps the
     * battery threshold for later warnings. If the view already holds a downloaded file path, that
     * file is cached directly, which can start negotiation; otherwise the download flow runs. A
     * result that is not a success is stored but leads nowhere here.
     */
    @Override
    public void onCheckSuccess(OTACheckResult checkResult) {
        if (!isViewDetached()) {
            mHasNegotiation = false;
            LogUtils.i(TAG, "0901 onCheckDeviceOTAStateSuccess otaCheckResult = " + checkResult);

            mCheckResult = checkResult;
            if (mCheckResult.isSuccess()) {
                getView().setMandatory(false);
                mBatteryThreshold = mCheckResult.getBatteryThreshold();

                String filePath = getView().getDownloadPath();
                if (!TextUtils.isEmpty(filePath)) {
                    updateDeviceState(filePath, false);
                } else {
                    downloadFirmwareFile();
                }
            }
        }
    }

    /**
     * Keeps the failed result so later low-battery handling can read its threshold, then routes
     * its code through onCheckError.
     */
    @Override
    public void onCheckFailed(OTACheckResult checkResult) {
        if (!isViewDetached()) {
            mCheckResult = checkResult;
            int errorCode = mCheckResult.getErrorCode();
            onCheckError(errorCode);
        }
    }

    /**
     * Central error path: it records the code, prefers the product's failure message for it, and
     * passes known codes to handleErrorState while unknown ones get a generic Bluetooth-disconnect
     * message. Analytics run on the executor, marking codes of 300000 and above with result 1 and
     * the rest with 2, and step 4 is logged with the code. With a detached view only the log line
     * runs.
     */
    @Override
    public void onCheckError(int errorCode) {
        LogUtils.i(TAG, "handlerErrorState errorCode = " + errorCode);
        if (!isViewDetached()) {
            mErrorCode = errorCode;
            OtaErrorCode targetErrorCode = findErrorCode(errorCode);
            // 获取产品错误码，若没获取到就用sdk的
            String errorMsg = "";
            if (mProduct != null) {
                errorMsg = mProduct.getUpdateFailedMessage(getView().getContext(),
                        String.valueOf(errorCode));
            }
            if (targetErrorCode != null) {
                handleErrorState(errorCode, targetErrorCode, errorMsg);
            } else {
                LogUtils.e(TAG, "未知错误码 errorCode = " + errorCode);
                BiReportUtils.setClickDataMap("11401001",
                        errorCode + "|" + "未知错误码");
                String defaultMsg = getView().getContext()
                        .getString(R.string.accessory_update_failed_bluetooth_disconnect);
                defaultMsg = TextUtils.isEmpty(errorMsg) ? defaultMsg : errorMsg;
                getView().showDownloadError(defaultMsg);
            }

            ExecutorHolder.getInstance().execute(() -> {
                int failResult = (errorCode >= 300000) ? 1 : 2;
                HiAnalyticsUtils.setOtaDot(mDeviceMac, mPackageVersion, String.valueOf(errorCode),
                        String.valueOf(failResult));
            });
            reportOtaLog("4", String.valueOf(errorCode));
        }
    }

    /**
     * Once 0902 parameters arrive, they are stored for the data sends, upgrade status 1 goes to
     * the device, and the top warning tip shows the battery threshold as a percent.
     */
    @Override
    public void onParamsNegotiated(OTAParams otaParams) {
        if (!isViewDetached()) {
            LogUtils.i(TAG, "0902 otaParams = " + otaParams);
            mHasNegotiation = true;
            showOtaParams(otaParams);
            getModel().notifyUpgradeStatus((byte) 1);
            showRetry(mBatteryThreshold);
        }
    }

    /**
     * A negotiation failure only sends upgrade status 0 to the device; state and UI stay as they
     * are.
     */
    @Override
    public void onParamsError(int errorCode) {
        LogUtils.e(TAG, "errorCode = " + errorCode);
        if (!isViewDetached()) {
            getModel().notifyUpgradeStatus((byte) 0);
        }
    }

    /**
     * 向设备发送固件数据 (协商升级结果成功下发升级包)
     *
     * @param notify OTADeviceApplyData
     */
    public void sendFirmwareDataToDevice(OTADeviceApplyData notify) {
        // Silent upgrades keep sending with no view attached. The requested slice is cut from the
        // cached voice or firmware bytes and split into packets of the negotiated unit size minus
        // 9 bytes. Each packet not marked 1 in the device's bitmap is sent with its index and the
        // slice offset.
        LogUtils.i(TAG, "0904 sendFirmwareDataToDevice : " + notify);
        if (isViewDetached() && !mSilentUpgrade) {
            return;
        }

        boolean isVdpFileType = notify.isVdpFileType();
        // 文件数据
        byte[] binData = null;

        if (isVdpFileType) { // 如果是语音包，判断语音包数据是否为空
            if (mVoicePackageData == null) {
                LogUtils.i(TAG, "0904 sendFirmwareDataToDevice : mVoicePackageData is null");
                return;
            }
        } else { // 如果是固件包，判断固件包数据是否为空
            if (mFirmwarePackageData == null) {
                LogUtils.i(TAG, "0904 sendFirmwareDataToDevice : mFirmwarePackageData is null");
                return;
            }
        }

        binData = isVdpFileType ? mVoicePackageData : mFirmwarePackageData;

        LogUtils.i(TAG, "0904 sendFirmwareDataToDevice mIsSilentUpgrade = " + mSilentUpgrade +
                ",binData = " + binData.length);

        // 1、偏移地址，表示当前包在数据整体中的位置
        int angle = notify.getFileOffset();
        // 2、得到具体的文件长度
        int sumSize = notify.getFileLength();
        // Rejects negative values and slices past the end. Comparing with length minus sumSize
        // avoids the int overflow that angle plus sumSize could reach. For example, with 1000
        // bytes cached, offset 900 and length 200, 900 > 800, so the request is dropped.
        if (angle < 0 || sumSize < 0 || angle > binData.length - sumSize) {
            LogUtils.e(TAG, "0904 sendFirmwareDataToDevice : invalid fileOffset = " + angle
                    + ",fileLength = " + sumSize + ",binData = " + binData.length);
            return;
        }
        final byte[] fileData = new byte[sumSize];

        // 3、从angle开始复制sumSize个字节到fileData
        System.arraycopy(binData, angle, fileData, 0, sumSize);
        // Without negotiated parameters nothing is sent; negotiation is requested instead and this
        // request is dropped.
        if (getOtaParams() == null) {
            LogUtils.i(TAG, "0904 sendFirmwareDataToDevice mOTAParams is null");
            getModel().negotiateParams();
            return;
        }
        boolean appendOffset = getOtaParams().isOffsetEnable();
        // 每包可承载的数据大小
        int dataSize = getOtaParams().getOtaUnitSize() - 9;
        // An otaUnitSize of 9 or less leaves no room for data and would make the page division
        // below divide by zero.
        if (dataSize <= 0) {
            LogUtils.e(TAG, "0904 sendFirmwareDataToDevice : invalid otaUnitSize = "
                    + getOtaParams().getOtaUnitSize());
            return;
        }
        // 4、 以协商结果dataSize为单位，pagesum表示需要拆包的次数
        int pagesum = sumSize / dataSize;
        // m表示最后一包的大小
        int m = sumSize % dataSize;

        // 5、m不为0时，有剩余数据，拆包数加一
        if (m != 0) {
            // For example, otaUnitSize 209 gives dataSize 200. A 1050-byte slice gives 5 full
            // pages and m = 50, so 6 pages, the last carried by the 50-byte lastPageUnit. A
            // 1000-byte slice gives exactly 5 pages.
            pagesum = pagesum + 1;
        }

        // 6、 准备缓存数组，取协商结果单位空间大小数据
        final byte[] unit = new byte[dataSize];
        // With m = 0 this array is empty and never filled, since lastPage is then false for every
        // page.
        final byte[] lastPageUnit = new byte[m];

        // 7、 协商得到，当前固件包已接受数据
        byte[] bs = notify.getFileApplyBitmap();

        // 8、循环根据放置空间，拆包，填装数据，发送数据
        for (int i = 0; i < pagesum; i++) {
            // 9、发送单个数据给设备
            if (i >= bs.length || bs[i] != 1) {
                // 10、i等于最后一个装包并且有剩余数据时用lastPageUnit装载，否则用unit装载
                boolean lastPage = (i == (pagesum - 1) && m != 0);
                // An index past the end of a short bitmap counts as not yet received, so that page
                // is sent; an entry of 1 marks a page the device already holds. Page i takes the
                // slice bytes from i * dataSize onward, refilled into the same buffer each time.
                byte[] tmpByte = lastPage ? lastPageUnit : unit;
                // 每次往unit中填装数据时，需要挪动i*dataSize数据
                System.arraycopy(fileData, i * dataSize, tmpByte, 0, lastPage ? m : dataSize);
                getModel().sendFirmwareData(tmpByte, i, angle, appendOffset);
                LogUtils.i(TAG, "sendFirmwareDataToDevice 0904 psn = " + i + ",fileOffset = " + angle + ",isVdpFileType = " + isVdpFileType);
            }
        }
    }

    /**
     * 处理设备反馈的升级包有效性
     *
     * @param otaPackageValidityResult OTAPackageValidityResult
     */
    public void handlePackageValidity(OTAPackageValidityResult otaPackageValidityResult) {
        // Handles command 6 (0906); an invalid result does nothing. For a valid one the file check
        // is answered for both package types. Only firmware then starts the reboot countdown when
        // not silent, clears the new-version and downloaded flags, records the version in the
        // silent-upgrade table and deletes the package files.
        LogUtils.i(TAG, "0906 处理升级包验证结果 otaPackageValidityResult = " +
                otaPackageValidityResult);
        if (otaPackageValidityResult.isValid()) {
            boolean isVdpFileType = otaPackageValidityResult.isVdpFileType();
            handleValidPackage(isVdpFileType);
            getModel().responseFileCheck();
            if (!isVdpFileType) {
                if (!mSilentUpgrade) {
                    // 升级实际已经完成，开始倒计时等待设备重启进度
                    startCountdownProgress(otaPackageValidityResult.getDeviceRestartTime());
                }

                // 清除新版本状态
                DbDeviceInfoDaoManager.updateNewVersionStateByMac(mDeviceMac, false);
                DbDeviceInfoDaoManager.updateVersionIdByMac(mDeviceMac, false, mVersionId,
                        mPackageVersion);

                DbVersionInfoDaoManager.updateIsDownloadStateByVersionId(mVersionId, false);

                LogUtils.i(TAG, "ota complete ！ update Silent record, versionName = " +
                        mPackageVersion + ", versionId = " + mVersionId);
                DbSilentUpgradeRecordDaoManager.updateVersionIdVersionNameByMac(mDeviceMac,
                        mVersionId, mPackageVersion);
                // The version directory is emptied except for changelog.xml, which loadChangeLog
                // still reads for this version.
                OtaHelper.deleteFilesExceptChangelog(ContextUtils.getAppContext(), mVersionId);
                if (!isViewDetached()) {
                    completeUpdateIfUpdating();
                }
            }
        }
    }

    /**
     * Fills the bar from mProgressRatio to 100 over the device restart time; calls made while a
     * countdown runs do nothing. For example, a ratio of 90 and 20 s give maxProgress 10 and a
     * 2000 ms period, so ticks show 90 through 100 and the next tick stops the timer. Reaching 100
     * in UPDATING finishes the upgrade through updateProgress.
     */
    public void startCountdownProgress(int deviceRestartTime) {
        if (mDisposable != null) {
            return;
        }

        int maxProgress = (100 - mProgressRatio);
        int period = (deviceRestartTime * 1000 / maxProgress);
        LogUtils.i(TAG, "startCountdownProgress 升级实际已经完成，开始倒计时等待设备重启进度" + " period = " + period +
                ",deviceRestartTime = " + deviceRestartTime);
        mDisposable = ThreadUtils.schedulePeriodic(0L, new Runnable() {
            int mFakeProgress = mProgressRatio;

            @Override
            public void run() {
                LogUtils.i(TAG, "startCountdownProgress fakeProgress = " + mFakeProgress);
                // A tick still queued after stopCountdown disposed the timer returns here without
                // touching the bar.
                if (mDisposable == null || mDisposable.isDisposed()) {
                    return;
                }
                if (mFakeProgress > 100) {
                    stopCountdown();
                    return;
                }
                //更新UI
                updateProgress(mFakeProgress++);
            }
        }, period, TimeUnit.MILLISECONDS);
    }

    /**
     * Only registers the network listener built in createModel; resetUpgrade is its counterpart.
     */
    @Override
    public void showUpgradeSuccess() {
        // 注册网络切换监听
        NetworkUtils.registerNetworkStatusChangedListener(mNetworkStatusListener);
    }

    @Override
    public void resetUpgrade() {
        NetworkUtils.unregisterNetworkStatusChangedListener(mNetworkStatusListener);
    }

    /**
     * Cancels the firmware download by its normalized URL. It does nothing before downloadFirmware
     * has set the URL, or with a detached view.
     */
    @Override
    public void resetProgress() {
        if (!isViewDetached()) {
            LogUtils.i(TAG, "cancelFirmwareDownload mFirmwareUrl = " + mFirmwarePackageUrl);
            // 取消下载固件数据
            if (!TextUtils.isEmpty(mFirmwarePackageUrl)) {
                getModel().cancelDownload(OtaHelper.normalizeUrl(mFirmwarePackageUrl));
            }
        }
    }

    /**
     * 取消升级成功
     */
    @Override
    public void onCancelSuccess() {
        // Resets the bar and requests CANCELING_UPDATE, which is stored only if the current state
        // lists it as a next state, then closes the progress dialog.
        if (!isViewDetached()) {
            LogUtils.i(TAG, "onCancelUpgradeSuccess");
            updateProgress(0);
            setUpdateState(UpdateStateEnum.CANCELING_UPDATE);
            getView().dismissProgress();
        }
    }

    /**
     * 取消下载失败
     */
    @Override
    public void onCancelFailed() {
        if (!isViewDetached()) {
            LogUtils.e(TAG, "onCancelFirmwareDownloadFail");
        }
    }

    /**
     * Only asks the model for a battery reading, and only while the view is attached.
     */
    @Override
    public void hideLoading() {
        if (!isViewDetached()) {
            getModel().queryBattery();
        }
    }

    @Override
    public void onBatteryError(int errorCode) {
        LogUtils.e(TAG, "onGetDeviceBatteryFail errorCode = " + errorCode);
    }

    /**
     * 设置是否已完成升级协商
     *
     * @param isAutoUpgrade 是否已协商
     */
    @Override
    public void setAutoUpgrade(Boolean isAutoUpgrade) {
        // Sets the negotiation flag directly; while true it enables file-size progress handling
        // and blocks device-initiated negotiation.
        mHasNegotiation = isAutoUpgrade;
    }

    /**
     * Replaces the cached reading that low-battery messages use, only while the view is attached.
     */
    @Override
    public void onBatteryInfo(BatteryPercent info) {
        if (!isViewDetached()) {
            LogUtils.i(TAG, "onGetDeviceBatterySuccess batteryPercent = " + info);
            mBatteryPercent = info;
        }
    }

    /**
     * Acts only when the view says the download completed. A firmware file that still passes
     * SHA-256 restores DOWNLOADED, otherwise NORMAL is requested. The download button then follows
     * the SPP state and the permission banner is hidden.
     */
    public void onBtDisconnectedOnDownload() {
        if (!isViewDetached()) {
            if (getView().isDownloadComplete()) {
                if (getFirmwarePath() != null) {
                    setUpdateState(UpdateStateEnum.DOWNLOADED);
                } else {
                    setUpdateState(UpdateStateEnum.NORMAL);
                }
                isUpgradeAvailable();
                getView().onPermissionResult(false);
            }
        }
    }

    /**
     * 显示版本信息
     *
     * @param versionInfo 版本信息相关数据
     */
    @Override
    public void onVersionInfo(DbVersionInfo versionInfo) {
        if (!isViewDetached()) {
            LogUtils.i(TAG, "onGetVersionInfoSuccess versionInfo = " + versionInfo);
            getView().showVersionInfo(versionInfo);
        }
    }

    /**
     * Stores the id, then loads the version info and change log. After a completed download it
     * also loads the product error messages, and marks DOWNLOADED when the firmware file verifies.
     */
    @Override
    public void onVersionId(long versionId) {
        if (!isViewDetached()) {
            LogUtils.i(TAG, "onGetVersionIdByMacSuccess versionId = " + versionId);
            setVersionId(versionId);
            getModel().loadVersionInfo(versionId);
            loadChangeLog(versionId);
            if (getView().isDownloadComplete()) {
                loadNotifyCustom(versionId);
                if (getFirmwarePath() != null) {
                    setUpdateState(UpdateStateEnum.DOWNLOADED);
                }
            }
        }
    }

    @Override
    public void onVersionIdError(String message) {
        LogUtils.e(TAG, "onGetVersionIdByMacFail msg = " + message);
    }

    /**
     * 更新产品错误码
     */
    @Override
    public void onNotifyCustom(XmlNotifyCustom notifyCustom) {
        // The parsed error map replaces the product's map, which showLowBatteryMessage reads;
        // without a product nothing is kept.
        if (!isViewDetached()) {
            if (mProduct != null) {
                mProduct.setErrorMsgMap(notifyCustom.getErrorMsgMap());
            }
        }
    }

    /**
     * For a Nile product only the progress dialog is closed; other products show the failure
     * message for the code. Without a product nothing is shown.
     */
    @Override
    public void onCancelUpgradeFailed(int errorCode) {
        if (!isViewDetached()) {
            if (mProduct != null) {
                String updateFailedMessage = mProduct.getUpdateFailedMessage(getView().getContext(),
                        String.valueOf(errorCode));
                if (mProduct instanceof Nile) {
                    getView().dismissProgress();
                } else {
                    getView().showConfirmDialog(updateFailedMessage, null, null, null, null);
                }
            }
        }
    }

    @Override
    public void onShowError(String newMsg) {
        if (!isViewDetached()) {
            LogUtils.e(TAG, "msg = " + newMsg);
        }
    }

    /**
     * Null results are ignored; otherwise the change-log lines go to the view's file list.
     */
    @Override
    public void onChangeLogParsed(XmlChangeLogFile xmlChangeLogFile) {
        if (!isViewDetached() && xmlChangeLogFile != null) {
            List<String> changeLogs = xmlChangeLogFile.getChangeLogs();
            getView().showFileList(changeLogs);
        }
    }

    @Override
    public void onChangeLogError(String message) {
        if (!isViewDetached()) {
            LogUtils.e(TAG, "onLoadChangeLogFail msg = " + message);
        }
    }

    @Override
    public void onParseError(String msg) {
        if (!isViewDetached()) {
            LogUtils.e(TAG, "onLoadNotifyCustomXmlFail msg = " + msg);
        }
    }

    /**
     * 下载进度
     *
     * @param progress 更新下载进度
     */
    @Override
    public void onDownloadProgress(int progress) {
        if (!isViewDetached()) {
            updateProgress(progress);
        }
    }

    @Override
    public void onDownloadStart() {
        if (!isViewDetached()) {
            updateProgress(0);
        }
    }

    /**
     * The downloaded zip must match the file list's SHA-256 before it is unzipped and step 2 is
     * logged. A mismatch goes to onDownloadError, which only logs and reports step 7 and leaves
     * the update state as it is.
     */
    @Override
    public void onDownloadFinished(String filePath) {
        if (!isViewDetached()) {
            if (mOtaFileListEntity != null) {
                boolean verifyResult = Sha256Utils.verifySha256(filePath,
                        mOtaFileListEntity.getFirmwareSha256());
                if (verifyResult) {
                    unzipFirmwarePackage(filePath, false);

                    reportOtaLog("2", "");
                } else {
                    onDownloadError("verifySha256 file, The file is incomplete.");
                }
            } else {
                LogUtils.e(TAG, "mOtaFileListEntity is null");
            }
        }
    }

    @Override
    public void onDownloadError(String msg) {
        if (!isViewDetached()) {
            LogUtils.e(TAG, "onDownloadFirmwareFail msg = " + msg);
            reportOtaLog("7", msg);
        }
    }

    /**
     * A positive versionId is used at once through onVersionId; otherwise the model is asked to
     * find it from the file path and package type.
     */
    @Override
    public void showUpgradeDialog(String filePath, boolean isVdpFileType,
            long versionId) {
        if (!isViewDetached() || mSilentUpgrade) {
            if (versionId > 0) {
                onVersionId(versionId);
            } else {
                // 查询VersionID
                getModel().loadVersionId(filePath, isVdpFileType);
            }
        }
    }

    /**
     * Cancellation is refused once the reboot countdown runs or progress has reached 75, matching
     * mProgressOver75. Otherwise 5% is shown and a cancel request goes to the device.
     */
    @Override
    public void showCancelled() {
        if (!isViewDetached()) {
            if (mDisposable != null || mProgressOver75) {
                showUncancelableDialog();
            } else {
                getView().showProgressPercent(5);
                getModel().cancelUpgradeRequest();
            }
        }
    }

    /**
     * 注销通知监听
     *
     * @param versionName 监听器标识
     */
    @Override
    public void showVersionName(String versionName) {
        // The argument is the listener key: the notify listener registered under it for this
        // device is removed.
        AudioBluetoothApi.getInstance()
                .unregisterCurrentNotifyListener(mDeviceMac, versionName);
    }

    /**
     * 注册OTA通知监听
     *
     * @param tag 监听器
     */
    @Override
    public void showDeviceName(String tag) {
        // Registers the OTA notify listener under the given key for the current device tag. Each
        // notification is checked again when it arrives: a silent presenter yields while the OTA
        // work mode is in front, a non-silent one stops once its view is gone, and only service 9
        // is handled.
        if (!isViewDetached() || mSilentUpgrade) {
            INotifyListener listener = notifyEntry -> {
                LogUtils.i(TAG, "--------- onNotify -> result " +
                        (int) notifyEntry.getServiceID() + ":" + (int) notifyEntry.getCommandID());
                if (mSilentUpgrade && OtaHelper.isWorkModeOnFront()) {
                    LogUtils.w(TAG, "The silent upgrade service does not respond.");
                    return;
                }
                if (isViewDetached() && !mSilentUpgrade) {
                    return;
                }

                // 只处理OTA服务(9)的通知
                if (notifyEntry.getServiceID() != 9) {
                    return;
                }

                LogUtils.i(TAG, "---------------OTA升级服务监听----------- result ->" + notifyEntry);
                // Commands map to the log labels: 3 data request (0903), 5 file-size progress
                // (0905), 6 package validity (0906), 10 device upgrade request (090a) and 7 status
                // report (0907); others are ignored.
                switch (notifyEntry.getCommandID()) {
                    case 3:
                        handleDeviceApplyEvent(notifyEntry);
                        break;
                    case 5:
                        handleFileSizeEvent(notifyEntry);
                        break;
                    case 6:
                        OTAPackageValidityResult packageValidityNotify = MbbAppLayer.parseOTAPackageValidityNotify(notifyEntry.getAppData());
                        handlePackageValidity(packageValidityNotify);
                        break;
                    case 10:
                        handleUpgradeRequestEvent(notifyEntry);
                        break;
                    case 7:
                        handleUpgradeStatusReport(notifyEntry);
                        break;
                    default:
                        break;
                }

            };
            AudioBluetoothApi.getInstance().registerNotifyListener(
                    OTAServiceApi.getInstance().getCurrentDeviceTag(), tag, listener);
        }
    }

    /**
     * Errors from 0907 surface only after this presenter has stored a 0901 check result; before
     * that they are only logged.
     */
    private void handleUpgradeStatusReport(ReceiveDataEvent notify) {
        byte[] appData = notify.getAppData();
        ErrorCodeModel errorCodeModel = MbbAppLayer.parseDeviceUpgradeStatusReport(appData);
        LogUtils.e(TAG, "0907 appData = " + ByteStringUtils.toHexString(appData) +
                ",errorCodeModel = " + errorCodeModel);
        if (mCheckResult != null) {
            onCheckError(errorCodeModel.getErrorCode());
        } else {
            LogUtils.e(TAG, "0907 silent upgrade error code, do not care!");
        }
    }

    /**
     * Progress reports before negotiation are ignored. Each accepted report requests UPDATING,
     * which is stored only if the current state allows it.
     */
    private void handleFileSizeEvent(ReceiveDataEvent notify) {
        if (!mHasNegotiation) {
            LogUtils.d(TAG, "mHasNegotiation is false return");
            return;
        }

        setUpdateState(UpdateStateEnum.UPDATING);

        // 计算进度
        OTAFileSizeNotify otaFileSizeNotify =
                MbbAppLayer.parseOTAFileSizeNotify(notify.getAppData());
        calculateUploadProgress(otaFileSizeNotify);
    }

    /**
     * Splits the transfer part of the bar by byte size. For example, voice 1000 bytes, firmware
     * 3000, percent 80 and progressRatio 90 give 80 * 0.9 = 72. A voice report then shows 18,
     * while a firmware report counts voice as done: 25 + 72 * 0.75 = 79. Without voice data the
     * firmware percent is used whole, and nothing is shown until firmware bytes are cached.
     */
    public void calculateUploadProgress(OTAFileSizeNotify otaFileSizeNotify) {
        LogUtils.i(TAG, "0905 otaFileSizeNotify = " + otaFileSizeNotify);
        if (isViewDetached() || mFirmwarePackageData == null) {
            return;
        }

        double vdpWeight = mVoicePackageData != null ? mVoicePackageData.length * 1D : 0;
        double firmwareWeight = new BigDecimal("1.0")
                .multiply(new BigDecimal(mFirmwarePackageData.length)).doubleValue();
        double totalWeight = vdpWeight + firmwareWeight;

        // vdp的数据包占总固件包数据的权重
        double vdpWeightRatio = vdpWeight / totalWeight;
        // 固件包的数据包占总固件包数据的权重
        double firmwareWeightRatio = firmwareWeight / totalWeight;
        int percent = otaFileSizeNotify.getPercentInt();
        mProgressRatio = otaFileSizeNotify.getProgressRatio();
        int mPercent = (int) (percent * (mProgressRatio * 1.0 / 100.0));
        if (otaFileSizeNotify.isVdpFileType()) {
            mPercent = (int) (mPercent * vdpWeightRatio);
        } else {
            // 语音包部分按已完成计算，再加上固件包部分
            mPercent = (int) (100 * vdpWeightRatio + mPercent * firmwareWeightRatio);
        }
        LogUtils.i(TAG, "0905 otaFileSizeNotify" +
                " vdpSizeRatio = " + vdpWeightRatio +
                ",firmwareSizeRatio = " + firmwareWeightRatio +
                ",mPercentProgress = " + mPercent +
                ",isVdpFileType = " + otaFileSizeNotify.isVdpFileType());

        // 更新UI
        updateProgress(mPercent);
    }

    /**
     * 显示不可取消升级的提示
     */
    public void showUncancelableDialog() {
        // Needs an attached view and a product, which supplies the text.
        if (!isViewDetached() && mProduct != null) {
            Context context = getView().getContext();
            String uncancelableDialogMessage = mProduct.getUnCancelableDialogMsg(context);
            getView().showCheckError(uncancelableDialogMessage);
        }
    }

    /**
     * 将之前下载zip文件对应目录的文件进行解压，并使用bin文件
     */
    public void unzipFirmwarePackage(String zipFilePath, boolean isVdpFile) {
        // Voice packages go to the prompt-language service; firmware zips are unpacked by
        // OtaHelper for mPackageVersion. The new-version flag is set when unpacking starts, then
        // the extracted file name is recorded and the file is cached, which can start negotiation.
        // Unpack errors take the normal error path.
        LogUtils.d(TAG, "unzipFirmwarePackage path = " + zipFilePath +
                ",isVdp = " + isVdpFile);
        if (isVdpFile) {
            if (mPromptLanguageService == null) {
                LogUtils.e(TAG,
                        "promptLanguageService is null, check whether this feature is required.");
                return;
            }
            mPromptLanguageService.queryPrompts(zipFilePath, new PromptQueryCallback() {
            });
        } else {
            OtaHelper.unzipFirmwarePackage(zipFilePath, mPackageVersion, new FileUnzipListener() {
                @Override
                public void onStart() {
                    DbDeviceInfoDaoManager.updateNewVersionStateByMac(
                            mDeviceMac, true);
                }

                @Override
                public void onFinish(File destFile) {
                    LogUtils.i(TAG, "destFile = " + destFile);

                    DbVersionInfoDaoManager.updateDownloadStateByVersionId(
                            mVersionId, destFile.getName());
                    try {
                        String path = destFile.getCanonicalPath();
                        updateDeviceState(path, false);
                    } catch (IOException e) {
                        LogUtils.i(TAG, "get file path fail!");
                    }
                }

                @Override
                public void onError(OtaErrorCode errorCode) {
                    onCheckError(errorCode.getCode());
                }
            });
        }
    }

    /**
     * Formats progress as a locale percent, so 30 becomes "30%" in English, into the product's top
     * warning and shows it. After negotiation it is called with the battery threshold.
     */
    @Override
    public void showRetry(int progress) {
        if (!isViewDetached() && mProduct != null) {
            Context context = getView().getContext();
            String progressFormatStr = mPercentFormat.format(progress / 100.0);
            String updateDirections =
                    mProduct.getUpdateTopWarningTip(context, progressFormatStr);
            getView().onPermissionResult(true, updateDirections);
        }
    }

    public OtaFileEntity prepareVoicePackage(String languageResult) {
        OtaHelper.getUpgradeInfo().getOtaItems();
        throw null;
    }

    public String getVoicePackagePath(String dataValues) {
        OtaHelper.getUpgradeInfo().getOtaItems();
        throw null;
    }

    /**
     * Requests NORMAL, then removes package files from the version directory: regular files whose
     * names end in ".bin" or "zip". Other files such as changelog.xml and notify_custom.xml stay.
     */
    @Override
    public void onDownloadCancelled() {
        if (!isViewDetached()) {
            setUpdateState(UpdateStateEnum.NORMAL);
            String versionDir = OtaHelper.getVersionDirPath(getView().getContext(), mVersionId);
            LogUtils.i(TAG, "deleteAllInDir versionDir = " + versionDir);
            // 只删除升级包文件(.bin、zip)
            FileUtils.deleteFilesInDirWithFilter(versionDir, file -> {
                boolean isPackageFile = false;
                if (file != null) {
                    String name = file.getName();
                    LogUtils.i(TAG, "deleteAllInDir name = " + name);
                    if (file.isFile() && (name.endsWith(".bin") || name.endsWith("zip"))) {
                        isPackageFile = true;
                    }
                }
                return isPackageFile;
            });
        }
    }

    /**
     * Skipped while the OTA work mode is in front. It runs the 0901 check in work mode 2 and then
     * caches the given bin file. Caching negotiates only for non-silent presenters, so a silent
     * one negotiates when the device sends 090a.
     */
    public void startSilentUpgradeState(String binFilePath) {
        if (OtaHelper.isWorkModeOnFront()) {
            LogUtils.e(TAG, "startSilentUpgradeState isOtaWorkModeOnFront!");
            return;
        }
        showUpgradeStep(2);
        updateDeviceState(binFilePath, false);
    }

    /**
     * Acts only while the view is checking: it stores silent mode and derives the work mode, 3 for
     * silent and 2 otherwise, which completeUpdateIfUpdating and cancelForcedUpgrade test.
     */
    @Override
    public void setDownloadFinished(boolean isSilentUpgrade) {
        if (getView().isChecking()) {
            mSilentUpgrade = isSilentUpgrade;
            mWorkMode = mSilentUpgrade ? 3 : 2;
        }
    }

    /**
     * Removes the states listener registered under keyString for this device, but only once
     * registerDeviceListeners has run.
     */
    @Override
    public void showMessageText(String keyString) {
        if (mListener != null) {
            AudioBluetoothApi.getInstance()
                    .removeStatesListener(mDeviceMac, keyString);
        }
    }

    /**
     * Setup step: it picks the product for the tag, fixes the version, stores the MAC and makes it
     * the current device tag used when listeners are registered. With an attached view and a known
     * product it shows the icon for the cached subModelId and queries the silent-upgrade switch.
     */
    @Override
    public void showUpdateInfo(String deviceTag, String deviceMac, String softwareVersion) {
        mProduct = ProductHelper.getProduct(deviceTag);
        // 无版本号时使用默认版本号
        mPackageVersion = TextUtils.isEmpty(softwareVersion) ? "1.0.0.900" : softwareVersion;
        LogUtils.i(TAG, "prepare to update version = " + mPackageVersion);
        mDeviceMac = deviceMac;
        OTAServiceApi.getInstance().setCurrentDeviceTag(mDeviceMac);

        // 查询设备缓存的subModelId
        String subModelId = "";
        DeviceMessage device = DbDeviceMessageDaoManager.queryDevice(deviceMac);
        if (device != null) {
            subModelId = device.getSubModelId();
        }
        if (!isViewDetached()) {
            if (mProduct != null) {
                getView().showVersionCode(mProduct.getProductIconId(subModelId));
                querySilentFlagSwitch(mProduct.isSupportSilentUpdate());
            }
        }
    }

    /**
     * Path of the firmware bin stored by updateDeviceState.
     */
    @Override
    public String getFilePath() {
        return mBinFilePath;
    }

    /**
     * Returns the voice-package bin path stored by updateDeviceState.
     */
    @Override
    public String getVersionName() {
        return mVoiceBinFilePath;
    }

    /**
     * Returns the negotiation flag; the SPP connection itself is read by isUpgradeAvailable.
     */
    @Override
    public boolean isDeviceConnected() {
        return mHasNegotiation;
    }

    /**
     * Only the first listener passed is used, and it receives every data-channel change even after
     * the view is gone. An ACL loss (state 0) closes the SPP link as well.
     */
    @Override
    public void registerDeviceListeners(IBtDeviceStatesListener... listeners) {
        // 监听蓝牙连接状态
        mListener = new IBtDeviceStatesListenerAdapter() {
            @Override
            public void onDeviceACLChanged(int newState) {
                // ACL disconnect
                if (newState == 0) {
                    AudioBluetoothApi.getInstance()
                            .disconnectDeviceSpp(mDeviceMac);
                }
            }

            @Override
            public void onDeviceDataChannelChanged(int newState) {
                LogUtils.i(TAG, "SPP STATE: " + ConnectState.toString(newState));
                if (listeners != null && listeners.length > 0) {
                    listeners[0].onDeviceDataChannelChanged(newState);
                }

                if (isViewDetached()) {
                    return;
                }
                switch (newState) {
                    case 0: // SPP Disconnected
                        // An SPP loss during a running countdown or after UPDATED is not treated
                        // as an error; only other cases report BT_NOT_CONNECT_ON_DOWNLOAD.
                        isUpgradeAvailable();

                        if (mDisposable != null || getUpdateState() == UpdateStateEnum.UPDATED) {
                            LogUtils.i(TAG,
                                    "upgrade has been completed or the countdown has started." +
                                            " No dialog box is displayed.");
                        } else {
                            onCheckError(OtaErrorCode.BT_NOT_CONNECT_ON_DOWNLOAD.getCode());
                        }
                        break;
                    case 3: // SPP Connected
                        // A reconnect clears the stored error. If it happens while the countdown
                        // runs in UPDATING, the bar jumps to 100, which completes the upgrade
                        // through updateProgress, and the timer stops.
                        mErrorCode = 0;
                        if (!(getUpdateState() == UpdateStateEnum.UPDATING)) {
                            isUpgradeAvailable();
                        }

                        if (!(mDisposable == null || getUpdateState() != UpdateStateEnum.UPDATING)) {
                            updateProgress(100);
                            stopCountdown();
                        }
                        break;
                    default:
                        break;
                }
            }
        };

        AudioBluetoothApi.getInstance()
                .registerStatesListener(
                        OTAServiceApi.getInstance().getCurrentDeviceTag(),
                        TAG, mListener);
    }

    /**
     * Disposes and clears the handle, so startCountdownProgress can run again and showCancelled no
     * longer refuses for the countdown.
     */
    public void stopCountdown() {
        if (mDisposable != null) {
            mDisposable.dispose();
            mDisposable = null;
        }
    }

    /**
     * 设置更新进度
     *
     * @param progress 设置进度
     * @param args     是否显示图标
     */
    public void updateProgress(int progress, boolean... args) {
        // Draws the bar and moves the state along. Reaching 75 sets mProgressOver75; reaching 100
        // clears it and ends the current phase: DOWNLOADING becomes DOWNLOADED, and UPDATING
        // becomes UPDATED with finish tips and a success analytics event (code 10000, result 0).
        // With a detached view only the log line runs.
        boolean showIcon = (args != null && args.length > 0 && args[0]);
        LogUtils.i(TAG, "updateProgress progress = " + progress +
                ",getUpdateState() = " + getUpdateState() +
                ",show = " + showIcon);

        if (isViewDetached()) {
            return;
        }

        // 更新进度
        getView().setStatus(progress, showIcon);

        if (progress >= 75) {
            // 是否进度是否已经超过75
            mProgressOver75 = true;
        }

        if (progress >= 100) {
            mProgressOver75 = false;
            switch (getUpdateState()) {
                case DOWNLOADING:
                    setUpdateState(UpdateStateEnum.DOWNLOADED);
                    break;
                case UPDATING:
                    // 直接显示升级完成
                    showUpdateFinishTips();
                    setUpdateState(UpdateStateEnum.UPDATED);
                    getView().onPermissionResult(false);
                    ExecutorHolder.getInstance().execute(() ->
                            HiAnalyticsUtils.setOtaDot(mDeviceMac, mPackageVersion,
                                    String.valueOf(10000),
                                    String.valueOf(0)));
                    break;
                default:
                    break;
            }
        }

        // 蓝牙断开后升级仍在继续，关闭对话框
        if (getUpdateState() == UpdateStateEnum.UPDATING &&
                mErrorCode == OtaErrorCode.BT_NOT_CONNECT_ON_DOWNLOAD.getCode()) {
            // A BT_NOT_CONNECT_ON_DOWNLOAD error recorded while the device still reports progress
            // in UPDATING is withdrawn on the next update, and the code is reset so it cannot
            // trigger this again.
            LogUtils.i(TAG, "bluetooth is disconnect but update is continue,dismiss dialog!");
            getView().showNoNetwork();
            // 修改为非错误码情况，避免影响之后的mErrorCode
            mErrorCode = 0;
        }

    }

    /**
     * 保存OTA升级参数
     *
     * @param otaParams 升级参数
     */
    @Override
    public void showOtaParams(OTAParams otaParams) {
        // Stores the negotiated parameters read by the data-request handlers; while they are null,
        // each data request triggers a new negotiation instead of a send.
        mOTAParams = otaParams;
    }

    /**
     * True only when the SPP state is 3 (connected). While the view is attached it also sets the
     * download button: enabled after UPDATED, otherwise enabled only when connected.
     */
    @Override
    public boolean isUpgradeAvailable() {
        int sppState = AudioBluetoothApi.getInstance()
                .getDeviceSppState(mDeviceMac);
        boolean isConnected = (sppState == 3);
        if (!isViewDetached()) {
            if (getUpdateState() == UpdateStateEnum.UPDATED) {
                getView().setDownloadEnabled(true);
            } else {
                getView().setDownloadEnabled(isConnected);
            }
        }
        LogUtils.i(TAG, "isSppConnected = " + isConnected);
        return isConnected;
    }

    /**
     * Parses changelog.xml from the version directory only if the file exists.
     */
    public void loadChangeLog(long versionId) {
        if (!isViewDetached()) {
            String versionDirPath =
                    OtaHelper.getVersionDirPath(getView().getContext(), versionId);
            if (!TextUtils.isEmpty(versionDirPath)) {
                File file = new File(versionDirPath, "changelog.xml");
                if (FileUtils.isFileExists(file)) {
                    LogUtils.i(TAG, "loadChangeLog file = " + file);
                    getModel().parseChangeLog(file);
                }
            }
        }
    }

    /**
     * Same lookup as loadChangeLog for notify_custom.xml; a missing file is skipped.
     */
    public void loadNotifyCustom(long versionId) {
        if (!isViewDetached()) {
            String versionDirPath =
                    OtaHelper.getVersionDirPath(getView().getContext(), versionId);
            if (!TextUtils.isEmpty(versionDirPath)) {
                File file = new File(versionDirPath,
                        "notify_custom.xml");
                if (FileUtils.isFileExists(file)) {
                    getModel().parseNotifyFile(file);
                }
            }
        }
    }

    @Override
    public UpdateStateEnum getUpdateState() {
        return mUpdateState;
    }

    /**
     * Records analytics key 11301003 for a cancel during download, or 11301004 otherwise. It then
     * shows the product's cancel-confirmation text with cancelDownload passed through, and marks a
     * forced upgrade as cancelled.
     */
    @Override
    public void setRebootRequired(boolean cancelDownload) {
        LogUtils.i(TAG, "showCancelUpgradeDialog cancelDownload = " +
                cancelDownload);
        if (!isViewDetached()) {
            LogUtils.d(TAG, "getUpdateState = " + getUpdateState());
            if (getUpdateState() == UpdateStateEnum.DOWNLOADING) {
                // 取消下载中
                BiReportUtils.setClickDataMap("oper_key", "11301003");
            } else {
                // 取消等待升级
                BiReportUtils.setClickDataMap("oper_key", "11301004");
            }

            if (mProduct != null) {
                String dialogContent = mProduct.getSureCancelUpdateDialogMsg(getView().getContext());
                getView().setDeviceState(dialogContent, cancelDownload);
            }
            cancelForcedUpgrade();
        }
    }

    /**
     * Picks the product's finish message, or a default string without a product, and shows it on
     * the main thread. An empty product message instead requests UPDATED and enables the download
     * button. Step 3 is logged in both cases.
     */
    public void showUpdateFinishTips() {
        if (!isViewDetached()) {
            String warnTip = null;
            if (mProduct != null) {
                Context context = getView().getContext();
                warnTip = mProduct.getUpdateFinishMsg(context, false);
            } else {
                warnTip = getView().getContext().getString(R.string.accessory_update_success_tips1);
            }
            String tips = warnTip;
            ThreadUtils.runOnMainThread(() -> {
                if (!TextUtils.isEmpty(tips)) {
                    getView().showFilePath(tips);
                } else {
                    setUpdateState(UpdateStateEnum.UPDATED);
                    getView().setDownloadEnabled(true);
                }
            });
            reportOtaLog("3", "");
        }
    }

    /**
     * Once the switch lookup for mDeviceMac answers, the upgrade is marked mandatory when the
     * device's auto-upgrade switch is off and optional when it is on.
     */
    public void querySilentFlagSwitch(boolean isCancelSwitchControl) {
        SilentFlagSyncHelper.getInstance().getSwitchStateByMac(mDeviceMac,
                new SilentFlagSwitchChangeListenerAdapter() {
                    @Override
                    public void onGetSilentFlagSwitchResult(boolean isAutoUpgradeEnabled) {
                        super.onGetSilentFlagSwitchResult(isAutoUpgradeEnabled);
                        if (!isViewDetached()) {
                            getView().setMandatory(!isAutoUpgradeEnabled);
                        }
                    }
                });
    }

    public void setVersionId(long versionId) {
        mVersionId = versionId;
    }

    /**
     * 缓存升级包数据
     *
     * @param binFilePath upgrade package path
     * @param isVdp       是否语音包
     */
    public void cacheFileToByteArray(String binFilePath, boolean isVdp) {
        // Accepts only paths containing ".bin" or ".dfu" as a substring, and reads the file into
        // the voice or firmware buffer sized by available(). For a firmware file in a non-silent
        // upgrade that is not yet UPDATING and has SPP, it negotiates and moves to UPDATING. A
        // missing file only logs; FileNotFoundException reports FILE_NOT_EXIST.
        LogUtils.i(TAG, "cacheFileToByteArray binFilePath->" + binFilePath + ",isVdp = " + isVdp);

        if (!binFilePath.contains(".bin") && !binFilePath.contains(".dfu")) {
            return;
        }

        FileInputStream is = null;
        try {
            File file = new File(binFilePath);
            if (!file.exists()) {
                LogUtils.e(TAG, "file not exist");
                return;
            }

            is = new FileInputStream(file);
            // 得到文件大小
            int size = is.available();
            if (isVdp) { // 判断是否时语音包数据
                mVoicePackageData = new byte[size];
                // 将文件数据读入缓存容器中
                int length = is.read(mVoicePackageData);
                LogUtils.i(TAG, "固件包 size = " + length);
            } else {
                mFirmwarePackageData = new byte[size];
                // 将文件数据读入缓存容器中
                int length = is.read(mFirmwarePackageData);
                LogUtils.i(TAG, "固件包 size = " + length);
            }

            // 开始升级参数协商
            if (!mSilentUpgrade && getUpdateState() != UpdateStateEnum.UPDATING && !isVdp &&
                    isUpgradeAvailable()) {
                LogUtils.i(TAG, "uzip success, upgradeParamNegotiation");
                getModel().negotiateParams();
                setUpdateState(UpdateStateEnum.UPDATING);
            }
        } catch (FileNotFoundException e) {
            LogUtils.e(TAG, "cacheFileToByteArray fail->FileNotFound");
            onCheckError(OtaErrorCode.FILE_NOT_EXIST.getCode());
        } catch (IOException e) {
            LogUtils.e(TAG, "cacheFileToByteArray fail->IOException");
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    LogUtils.e(TAG, "close InputStream fail->IOException");
                }
            }
        }
    }

    /**
     * The branch order matters. Low battery and Bluetooth loss are handled without the product
     * message. An unzip failure empties the version directory except changelog.xml before showing
     * its message. Only after those does a non-empty product message pick a tip, a download error
     * or a dialog; with no message the enum description is shown. Every code is reported to
     * analytics with its description.
     */
    private void handleErrorState(int errorCode, OtaErrorCode targetErrorCode,
            String errorMessage) {
        LogUtils.i(TAG, "handleErrorState targetErrorCode = " + targetErrorCode.getDesc());
        if (targetErrorCode == OtaErrorCode.DEVICE_LOW_BATTERY || targetErrorCode ==
                OtaErrorCode.DEVICE_LOW_BATTERY2) { // 电量过低
            handleLowBattery(errorCode);
        } else if (targetErrorCode == OtaErrorCode.BT_NOT_CONNECT_ON_DOWNLOAD) {
            // 下载中蓝牙断开
            onBtDisconnectedOnDownload();
            if (OtaUpgradeActivity.upgradeInProgress) {
                getView().resetCheck();
            }
        } else if (targetErrorCode == OtaErrorCode.UNZIP_FAILED) {
            // 解压失败处理，删除版本目录下的文件
            OtaHelper.deleteFilesExceptChangelog(getView().getContext(), mVersionId);
            getView().showConfirmDialog(errorMessage, null, null, null, null);
        } else if (!TextUtils.isEmpty(errorMessage)) {
            if (targetErrorCode == OtaErrorCode.HEADSET_NOT_IN_BOX) {
                // 双耳不在仓内
                getView().showDownloadTip(errorMessage);
            } else if (targetErrorCode == OtaErrorCode.DOWNLOAD_FAILED) {
                getView().showDownloadError(errorMessage);
            } else {
                getView().showConfirmDialog(errorMessage, null, null, null, null);
            }
        } else {
            getView().showConfirmDialog(targetErrorCode.getDesc(), null, null, null, null);
        }

        BiReportUtils.setClickDataMap("11401001", targetErrorCode.getCode()
                + "|" + targetErrorCode.getDesc());
    }

    /**
     * Needs a product and a stored check result; the message waits for a battery reading, which is
     * fetched only when none is cached.
     */
    public void handleLowBattery(int errorCode) {
        if (isViewDetached()) {
            return;
        }

        if (mProduct != null && mCheckResult != null) {
            // 异步查询电量后显示低电量提示
            Observable.create(this::fetchBatteryPercent)
                    .doOnNext(batteryPercent -> showLowBatteryMessage(errorCode))
                    .subscribe();
        }
    }

    /**
     * 保存升级文件路径并缓存文件数据
     *
     * @param filePath      升级文件路径
     * @param isAutoUpgrade 是否语音包
     */
    @Override
    public void updateDeviceState(final String filePath,
            final boolean isAutoUpgrade) {
        // A true isAutoUpgrade marks a voice package: its path is kept and the firmware download
        // starts before the voice bytes are cached. Otherwise the path is the firmware bin. Either
        // way the file is then cached, which may start negotiation.
        LogUtils.d(TAG, "setBinFilePath binFilePath = " + filePath + ",isVdp = " + isAutoUpgrade);
        if (isAutoUpgrade) { // 语音包
            mVoiceBinFilePath = filePath;
            downloadFirmware();
        } else {
            mBinFilePath = filePath;
        }

        cacheFileToByteArray(filePath, isAutoUpgrade);
    }

    /**
     * Builds an update log for the step codes used in this class (1 download start, 2 download
     * verified, 3 finish tips, 4 check error, 7 download error) with a yyyy-MM-dd HH:mm:ss
     * timestamp. It is sent on the executor only when the file list parses and the app is not in
     * overseas mode. Loading the list reads getView(), so an attached view is needed while the
     * list is still null.
     */
    private void reportOtaLog(String step, String errorCode) {
        OtaUpdateLog dateTimeBean = new OtaUpdateLog();
        SimpleDateFormat simpleDateFormat =
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT);
        String nowDate = simpleDateFormat.format(new Date());
        dateTimeBean.setDescInfo(nowDate + "|false|" + errorCode);
        dateTimeBean.setStartTime(nowDate);
        dateTimeBean.setEndTime("");
        dateTimeBean.setTotalTime("0");

        if (mOtaFileListEntity == null) {
            mOtaFileListEntity =
                    OtaHelper.parseFileList(getView().getContext(), mVersionId,
                            getView().getDeviceMac());
        }

        if (mOtaFileListEntity != null) {
            // 上报下载地址
            dateTimeBean.setDlPath(mOtaFileListEntity.getFirmwareUrl());
            dateTimeBean.setPackageName(mOtaFileListEntity.getFirmwareName());
            dateTimeBean.setProtocol("https");
            dateTimeBean.setVersionID(String.valueOf(mVersionId));
            dateTimeBean.setDlSize(String.valueOf(mOtaFileListEntity.getFirmwareSize()));
            if (!LocaleUtils.checkOverseas(ContextUtils.getAppContext())) {
                ExecutorHolder.getInstance().execute(() -> HiAnalyticsUtils.startHOtaUpdateReport(mDeviceMac,
                        step, dateTimeBean, mOtaFileListEntity));
            } else {
                LogUtils.d(TAG, "oversea not support hota");
            }
        }
    }

    /**
     * Returns null when the view is detached or the prompt-language service is missing, which
     * sends downloadFirmwareFile into its network download branch.
     */
    public String prepareVoicePackageFile() {
        if (isViewDetached()) {
            return null;
        }
        Context context = getView().getContext();
        if (mPromptLanguageService != null) {
            mPromptLanguageService.getPromptPath(context,
                    mPromptLanguageService.getCurrentLanguageId());
            prepareVoicePackage(OtaHelper.getLanguageResult().getVoiceDataPackageName());
            throw null;
        }
        LogUtils.e(TAG, "promptLanguageService is null, check whether this feature is required.");
        return null;
    }
}
