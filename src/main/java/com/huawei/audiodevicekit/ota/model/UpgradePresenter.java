/*
 * Implements UpgradeContract as a thin bridge: device commands go to the default MbbCmdApi, mostly
 * aimed at the device tag OTAServiceApi reports as current. Downloads go to OtaHelper or the
 * prompt-language service, version data comes from the database managers, and XML parsing goes to
 * OtaHelper. Each reply, listener event or lookup result is forwarded to the single
 * UpgradeCallback given at construction, which is the only state held. Some commands are
 * fire-and-forget and produce no callback at all.
 */
package com.huawei.audiodevicekit.ota.model;

import android.content.Context;

import com.huawei.audiobluetooth.api.MbbCmdApi;
import com.huawei.audiobluetooth.layer.data.entity.IRspListener;
import com.huawei.audiobluetooth.layer.protocol.mbb.BatteryPercent;
import com.huawei.audiobluetooth.layer.protocol.mbb.ota.OTACheckResult;
import com.huawei.audiobluetooth.layer.protocol.mbb.ota.OTADeviceApplyData;
import com.huawei.audiobluetooth.layer.protocol.mbb.ota.OTAParams;
import com.huawei.audiobluetooth.layer.protocol.mbb.promptlanguage.LanguageQueryResult;
import com.huawei.audiodevicekit.core.promptlanguage.PromptLanguageService;
import com.huawei.audiodevicekit.net.retrofit.ApiHelper;
import com.huawei.audiodevicekit.net.retrofit.listener.DownloadListener;
import com.huawei.audiodevicekit.net.retrofit.listener.DownloadListenerAdapter;
import com.huawei.audiodevicekit.ota.api.OTAServiceApi;
import com.huawei.audiodevicekit.ota.entity.XmlChangeLogFile;
import com.huawei.audiodevicekit.ota.entity.XmlNotifyCustom;
import com.huawei.audiodevicekit.ota.helper.OtaHelper;
import com.huawei.audiodevicekit.ota.ui.listener.XmlFileParseListener;
import com.huawei.audiodevicekit.storage.db.greendao.entity.DbDeviceInfo;
import com.huawei.audiodevicekit.storage.db.greendao.entity.DbVersionInfo;
import com.huawei.audiodevicekit.storage.db.greendao.manager.DbDeviceInfoDaoManager;
import com.huawei.audiodevicekit.storage.db.greendao.manager.DbVersionInfoDaoManager;
import com.huawei.audiodevicekit.utils.ByteStringUtils;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.storage.FileUtils;

import router.core.service.api.ServiceLocator;

import java.io.File;

public class UpgradePresenter implements UpgradeContract {
    private static final String TAG = "f";
    /**
     * Must be non-null: every result path calls it without a check.
     */
    private UpgradeCallback callback;

    public UpgradePresenter(UpgradeCallback callback) {
        this.callback = callback;
    }

    /**
     * Builds a fresh adapter per download that forwards start, progress, finish and failure to the
     * callback after calling the adapter's own handlers.
     */
    private DownloadListener createDownloadListener() {
        return new DownloadListenerAdapter() {
            @Override
            public void onStart() {
                super.onStart();
                callback.onDownloadStart();
            }

            @Override
            public void onProgress(int progress) {
                super.onProgress(progress);
                callback.onDownloadProgress(progress);
            }

            @Override
            public void onFinish(String path, String file) {
                super.onFinish(path, file);
                // Only the path is passed on; the file argument is dropped.
                callback.onDownloadFinished(path);
            }

            @Override
            public void onFail(File file, String errMsg) {
                super.onFail(file, errMsg);
                // Deletes whatever was written before reporting the error, so a failed download
                // leaves no file behind at that location.
                if (FileUtils.isFileExists(file)) {
                    FileUtils.delete(file);
                }
                callback.onDownloadError(errMsg);
            }
        };
    }

    @Override
    public void loadVersionInfo(long infoId) {
        // Synchronous database lookup; a missing record goes to onShowError with a fixed message
        // instead of onVersionInfo.
        DbVersionInfo versionInfoEntity = DbVersionInfoDaoManager.findVersionInfoByVersionId(infoId);
        if (versionInfoEntity != null) {
            callback.onVersionInfo(versionInfoEntity);
        } else {
            callback.onShowError("get version info fail!");
        }
    }

    @Override
    public void sendFirmwareData(byte[] moduleContent, int psn, int fileOffset, boolean offsetEnable) {
        // Logs the whole chunk as text on every call, so logging work grows with the chunk size.
        LogUtils.d(TAG,
                "sendFirmwareDataToDevice moduleContent = " + ByteStringUtils.bytesToString(moduleContent) + ",psn = " + psn + ",fileOffset = " + fileOffset
                        + ",offsetEnable = " + offsetEnable);
        // Targets the current device tag and registers no listener, so nothing reports back
        // through the callback.
        MbbCmdApi.getDefault().sendFirmwareDataToDevice(OTAServiceApi.getInstance().getCurrentDeviceTag(), moduleContent, psn, fileOffset, offsetEnable);
    }

    @Override
    public void responseApplyData(OTADeviceApplyData deviceApplyInfo) {
        // Echoes the offset, length and bitmap from the device's request; deviceApplyInfo must be
        // non-null. No device tag is passed here, unlike the other send calls.
        MbbCmdApi.getDefault()
                .responseDeviceApplyData(deviceApplyInfo.getFileOffset(), deviceApplyInfo.getFileLength(), deviceApplyInfo.getFileApplyBitmap());
    }

    @Override
    public void startDownload(Context context, String downloadUrl, String sFileDir, long fileSize, boolean isPrompt) {
        // isPrompt picks the source: prompt-language packages go through a service looked up by
        // route path, firmware through OtaHelper.downloadFirmware.
        if (isPrompt) {
            PromptLanguageService promptLanguageService = (PromptLanguageService) ServiceLocator.getService("/promptlanguage/service/PromptLanguageServiceApi");
            // With the service absent the method only logs, so no download starts and no callback
            // fires; callers waiting on onDownloadStart or onDownloadError get nothing.
            if (promptLanguageService == null) {
                LogUtils.e(TAG, "promptLanguageService is null, check whether this feature is required.");
            } else {
                promptLanguageService.downloadPrompt(context, downloadUrl, sFileDir, fileSize, createDownloadListener());
            }
        } else {
            OtaHelper.downloadFirmware(context, downloadUrl, sFileDir, fileSize, createDownloadListener());
        }
    }

    @Override
    public void queryBattery() {
        // The battery reply goes to onBatteryInfo and the failure code to onBatteryError.
        MbbCmdApi.getDefault().getBattery(new IRspListener<BatteryPercent>() {
            public void onSuccess(BatteryPercent batteryPercent) {
                callback.onBatteryInfo(batteryPercent);
            }

            public void onFailed(int errorCode) {
                callback.onBatteryError(errorCode);
            }
        });
    }

    @Override
    public void cancelUpgradeRequest() {
        // Same device command as OtaUpgradePresenter.cancelUpgrade; the returned Integer is
        // ignored and failures go to onCancelUpgradeFailed with their code.
        MbbCmdApi.getDefault().cancelOTAUpgrade(new IRspListener<Integer>() {
            public void onSuccess(Integer data) {
                callback.onCancelSuccess();
            }

            public void onFailed(int errorCode) {
                callback.onCancelUpgradeFailed(errorCode);
            }
        });
    }

    @Override
    public void loadVersionId(String address, boolean loadType) {
        // loadType true reads the new version id and false the current one; ids of zero or less
        // count as missing. E.g. with current 12 and new 0, false gives onVersionId(12) and true
        // gives onVersionIdError.
        DbDeviceInfo deviceInfoEntity = DbDeviceInfoDaoManager.findDeviceInfoByMac(address);
        if (deviceInfoEntity != null) {
            long versionId = deviceInfoEntity.getCurrentVersionId();
            if (loadType) {
                versionId = deviceInfoEntity.getNewVersionId();
            }
            if (versionId > 0) {
                callback.onVersionId(versionId);
            } else {
                callback.onVersionIdError("get version id fail!");
            }
        } else {
            // No stored device for this MAC gives the same error text as a non-positive id, so
            // callers cannot tell the two apart.
            callback.onVersionIdError("get version id fail!");
        }
    }

    @Override
    public void parseChangeLog(File localPath) {
        // Parse success goes to onChangeLogParsed and the failure text to onChangeLogError.
        OtaHelper.parseChangeLog(localPath, new XmlFileParseListener<XmlChangeLogFile>() {
            public void onParseSuccess(XmlChangeLogFile xmlChangeLogFile) {
                callback.onChangeLogParsed(xmlChangeLogFile);
            }

            public void onParseFail(String errDes) {
                callback.onChangeLogError(errDes);
            }
        });
    }

    @Override
    public void checkDeviceState(String btDeviceMac, long versionId, byte upgradeType, byte deviceForceType, LanguageQueryResult languageQueryResult) {
        // A null query result sends an empty package name and version; otherwise the getters'
        // values are passed unchanged.
        String voiceDataPackageName = languageQueryResult != null ? languageQueryResult.getVoiceDataPackageName() : "";
        String voiceDataPackageVersion = languageQueryResult != null ? languageQueryResult.getVoiceDataPackageVersion() : "";
        String currentDeviceTag = OTAServiceApi.getInstance().getCurrentDeviceTag();
        MbbCmdApi.getDefault()
                .checkDeviceOTAState(currentDeviceTag, btDeviceMac, versionId, upgradeType, deviceForceType, voiceDataPackageName, voiceDataPackageVersion,
                        new IRspListener<OTACheckResult>() {
                            public void onSuccess(OTACheckResult otaCheckResult) {
                                LogUtils.d(TAG, "otaCheckResult = " + otaCheckResult);
                                // A null result ends here without any callback. Otherwise
                                // isSuccess chooses onCheckSuccess or onCheckFailed, while
                                // transport errors arrive separately through onFailed as
                                // onCheckError.
                                if (otaCheckResult != null) {
                                    if (otaCheckResult.isSuccess()) {
                                        callback.onCheckSuccess(otaCheckResult);
                                    } else {
                                        callback.onCheckFailed(otaCheckResult);
                                    }
                                }
                            }

                            public void onFailed(int errorCode) {
                                LogUtils.d(TAG, "errorCode = " + errorCode);
                                callback.onCheckError(errorCode);
                            }
                        });
    }

    @Override
    public void negotiateParams() {
        // Negotiated OTAParams go to onParamsNegotiated and the failure code to onParamsError.
        MbbCmdApi.getDefault().upgradeParamNegotiation(OTAServiceApi.getInstance().getCurrentDeviceTag(), new IRspListener<OTAParams>() {
            public void onSuccess(OTAParams otaParams) {
                callback.onParamsNegotiated(otaParams);
            }

            public void onFailed(int errorCode) {
                callback.onParamsError(errorCode);
            }
        });
    }

    @Override
    public void responseFileCheck() {
        // Fire-and-forget acknowledgement to the current device; there is no listener and no
        // callback.
        MbbCmdApi.getDefault().responseOTAFileCheckResult(OTAServiceApi.getInstance().getCurrentDeviceTag());
    }

    @Override
    public void cancelDownload(String url) {
        // A positive return counts as a cancelled download; zero or less reports onCancelFailed,
        // which takes no error detail.
        if (ApiHelper.cancelDownload(url) > 0) {
            callback.onDownloadCancelled();
        } else {
            callback.onCancelFailed();
        }
    }

    @Override
    public void parseNotifyFile(File filePath) {
        // Notify-file failures use the general onParseError, not a notify-specific method.
        OtaHelper.parseNotifyCustom(filePath, new XmlFileParseListener<XmlNotifyCustom>() {
            public void onParseSuccess(XmlNotifyCustom xmlNotifyCustom) {
                callback.onNotifyCustom(xmlNotifyCustom);
            }

            public void onParseFail(String errDes) {
                callback.onParseError(errDes);
            }
        });
    }

    @Override
    public void notifyUpgradeStatus(byte status) {
        // The status byte is passed unchanged to the current device, and no reply is handled.
        MbbCmdApi.getDefault().appUpgradeStatusNotification(OTAServiceApi.getInstance().getCurrentDeviceTag(), status);
    }
}
