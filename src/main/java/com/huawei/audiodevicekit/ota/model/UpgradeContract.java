/*
 * Model contract for the firmware upgrade flow. It covers device-side commands (state check,
 * parameter negotiation, firmware data, apply-data and file-check responses, status notices,
 * cancellation), download and cancellation of the package, a battery query, database lookups of
 * version records, and parsing of change-log and notify XML files. Requests return nothing;
 * results arrive on one UpgradeCallback, which UpgradePresenter calls with the matching success or
 * error method.
 */
package com.huawei.audiodevicekit.ota.model;

import android.content.Context;

import com.huawei.audiobluetooth.layer.protocol.mbb.BatteryPercent;
import com.huawei.audiobluetooth.layer.protocol.mbb.ota.OTACheckResult;
import com.huawei.audiobluetooth.layer.protocol.mbb.ota.OTADeviceApplyData;
import com.huawei.audiobluetooth.layer.protocol.mbb.ota.OTAParams;
import com.huawei.audiobluetooth.layer.protocol.mbb.promptlanguage.LanguageQueryResult;
import com.huawei.audiodevicekit.ota.entity.XmlChangeLogFile;
import com.huawei.audiodevicekit.ota.entity.XmlNotifyCustom;
import com.huawei.audiodevicekit.storage.db.greendao.entity.DbVersionInfo;
import com.huawei.mvp.model.MvpModel;

import java.io.File;

public interface UpgradeContract extends MvpModel {

    interface UpgradeCallback {
        void onParamsNegotiated(OTAParams otaParams);

        void onCheckSuccess(OTACheckResult otaCheckResult);

        void onParseError(String errDes);

        void onDownloadStart();

        void onDownloadProgress(int progress);

        void onDownloadFinished(String filePath);

        void onDownloadError(String errDes);

        void onDownloadCancelled();

        void onVersionInfo(DbVersionInfo dbVersionInfo);

        void onVersionId(long id);

        void onBatteryInfo(BatteryPercent batteryPercent);

        /**
         * UpgradePresenter sends this only when loadVersionInfo finds no record.
         */
        void onShowError(String errDes);

        /**
         * Device-side cancel failure with its code, unlike onCancelFailed, which reports a
         * download that could not be cancelled.
         */
        void onCancelUpgradeFailed(int errorCode);

        void onParamsError(int errorCode);

        void onVersionIdError(String errDes);

        void onBatteryError(int errorCode);

        void onCancelSuccess();

        void onCancelFailed();

        /**
         * The device answered the check but without success; onCheckError is for a request that
         * failed outright.
         */
        void onCheckFailed(OTACheckResult otaCheckResult);

        void onCheckError(int errorCode);

        void onNotifyCustom(XmlNotifyCustom xmlNotifyCustom);

        void onChangeLogParsed(XmlChangeLogFile xmlChangeLogFile);

        void onChangeLogError(String errDes);
    }

    void cancelDownload(String url);

    void notifyUpgradeStatus(byte b);

    void parseNotifyFile(File file);

    void queryBattery();

    void loadVersionInfo(long infoId);

    /**
     * UpgradePresenter names the two byte arguments upgradeType and deviceForceType and forwards
     * them in this order.
     */
    void checkDeviceState(String address, long version, byte checkType, byte upgradeType, LanguageQueryResult languageQueryResult);

    void loadVersionId(String address, boolean loadType);

    void responseFileCheck();

    void negotiateParams();

    void startDownload(Context context, String downloadUrl, String sFileDir, long fileSize, boolean isPrompt);

    void cancelUpgradeRequest();

    void parseChangeLog(File file);

    void responseApplyData(OTADeviceApplyData deviceApplyInfo);

    void sendFirmwareData(byte[] moduleContent, int psn, int fileOffset, boolean offsetEnable);
}
