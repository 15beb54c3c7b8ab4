/*
 * Exposes the OTA module's operations to other modules as an ARouter service, mostly by forwarding
 * to OtaHelper, SilentFlagSyncHelper, OTASilentService and the OTA activities. checkVersion
 * carries the module's own logic. It settles which MAC to use, then creates or updates a device
 * row and a silent-upgrade record for that MAC. New rows are filled by fillDeviceInfo and then
 * fillSilentUpgradeRecord, in that order, because the silent record takes its SN from the device
 * row. A shared instance is held by the nested Singleton enum.
 */
package com.huawei.audiodevicekit.ota.api;

import android.app.Activity;
import android.content.Context;
import android.content.ServiceConnection;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.huawei.audiobluetooth.layer.protocol.mbb.DeviceInfo;
import com.huawei.audiodevicekit.core.ota.OtaService;
import com.huawei.audiodevicekit.core.ota.callback.OtaCheckListener;
import com.huawei.audiodevicekit.kitutils.utils.BluetoothUtils;
import com.huawei.audiodevicekit.ota.helper.OtaHelper;
import com.huawei.audiodevicekit.ota.helper.SilentFlagSyncHelper;
import com.huawei.audiodevicekit.ota.service.OTASilentService;
import com.huawei.audiodevicekit.ota.ui.view.OtaCheckActivity;
import com.huawei.audiodevicekit.ota.ui.view.OtaUpgradeActivity;
import com.huawei.audiodevicekit.storage.db.greendao.entity.DbDeviceInfo;
import com.huawei.audiodevicekit.storage.db.greendao.entity.DbSilentUpgradeRecord;
import com.huawei.audiodevicekit.storage.db.greendao.manager.DbDeviceInfoDaoManager;
import com.huawei.audiodevicekit.storage.db.greendao.manager.DbSilentUpgradeRecordDaoManager;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.ConvertUtils;
import com.huawei.audiodevicekit.utils.SpUtils;
import com.huawei.audiodevicekit.utils.secret.CryptoUtils;
import com.huawei.audiodevicekit.utils.secret.DeviceFieldCipher;
import com.huawei.common.product.ProductHelper;

import java.util.ArrayList;

/**
 * Ota 模块
 */
@Route(path = "/ota/service/OTAServiceApi")
public class OTAServiceApi implements OtaService {
    /**
     * Starts as "current_device" and is changed only through setCurrentDeviceTag; nothing in this
     * class reads it apart from its getter.
     */
    private String currentDeviceTag = "current_device";

    /**
     * Fills a new device row from what the device reported, and leaves inserting to the caller.
     * Model and product IDs both come from the device model string through ProductHelper. The
     * remark joins name and model with a colon, so name "A" and model "B" give "A:B". Create and
     * update times come from two separate clock reads, so they can differ by a millisecond.
     */
    private void fillDeviceInfo(DeviceInfo deviceInfo, String mac, DbDeviceInfo dbDeviceInfo) {
        dbDeviceInfo.setMac(mac);
        dbDeviceInfo.setSn(deviceInfo.getDeviceSn());
        dbDeviceInfo.setCurrentVersionCode(deviceInfo.getDeviceSoftVersion());
        String mark = deviceInfo.getDeviceModel();
        dbDeviceInfo.setModelId(ProductHelper.getModelIdByDeviceModel(mark));
        dbDeviceInfo.setOtaPackage(deviceInfo.getDeviceOtaPackageName());
        dbDeviceInfo.setReMark(deviceInfo.getDeviceName() + ":" + mark);
        dbDeviceInfo.setCreateTime(System.currentTimeMillis());
        dbDeviceInfo.setUpdateTime(System.currentTimeMillis());
        dbDeviceInfo.setDeviceId(deviceInfo.getDeviceId());
        dbDeviceInfo.setProductId(ProductHelper.getProductIdByDeviceModel(mark));
    }

    /**
     * Reads the SN from the already filled device row rather than from deviceInfo, so that row
     * must have a non-null SN; its length is read without a null check.
     */
    private void fillSilentUpgradeRecord(DeviceInfo deviceInfo, String mac,
        DbDeviceInfo dbDeviceInfo, DbSilentUpgradeRecord dbSilentUpgradeRecord) {
        // 设备mac
        dbSilentUpgradeRecord.setMac(mac);
        String deviceModel = deviceInfo.getDeviceModel();
        String deviceSn = dbDeviceInfo.getSn();
        // An SN of exactly 16 characters is stored as it is; any other length is passed through
        // DeviceFieldCipher.encrypt before storing.
        if (deviceSn.length() != 16) {
            // 设备sn
            deviceSn = DeviceFieldCipher.encrypt(deviceSn);
        }
        dbSilentUpgradeRecord.setSn(deviceSn);
        // 设备当前版本
        dbSilentUpgradeRecord.setCurVersion(deviceInfo.getDeviceSoftVersion());
        // 设备modeId
        dbSilentUpgradeRecord.setModelId(ProductHelper.getModelIdByDeviceModel(deviceModel));
        // 设备OTAPackage
        dbSilentUpgradeRecord.setOtaPackage(deviceInfo.getDeviceOtaPackageName());
        dbSilentUpgradeRecord.setDeviceId(deviceInfo.getDeviceId());
        dbSilentUpgradeRecord.setProductId(ProductHelper.getProductIdByDeviceModel(deviceModel));
        // The default support flag comes from OtaHelper. A value stored in SpUtils for this device
        // overrides it; that value's key is MAC + "is_silent_key", encrypted with the simplified
        // MAC. The record keeps the flag as 1 or 0.
        boolean isSilentUpgradeSupported = OtaHelper.isSilentUpgradeSupported();
        //根据设备mac获取是否支持静默升级特征
        String simplifiedMac = ConvertUtils.getSimplifiedMac(mac);
        String keyEssential = mac + "is_silent_key";
        String keyCipher = CryptoUtils.encrypt(keyEssential, simplifiedMac);
        isSilentUpgradeSupported = SpUtils.getInstance().getBoolean(keyCipher, isSilentUpgradeSupported);
        dbSilentUpgradeRecord.setIsSupportSilentUpgrade(isSilentUpgradeSupported ? 1 : 0);
        dbSilentUpgradeRecord.setUpdateTime(System.currentTimeMillis());

    }

    /**
     * The instance is built once, when the enum constant is initialised, and every call returns
     * that same object.
     */
    public static OTAServiceApi getInstance() {
        return Singleton.SINGLETON.get();
    }

    /**
     * Only forwards the package details to OtaHelper.reportPsiIfNeeded; this method starts no
     * transfer itself.
     */
    @Override
    public void startDownload(String version, String url, String md5, String sizeStr) {
        OtaHelper.reportPsiIfNeeded(version, url, md5, sizeStr);
    }

    public String getCurrentDeviceTag() {
        return currentDeviceTag;
    }

    @Override
    public void cancelDownload(String mac) {
        // Runs SilentFlagSyncHelper.init, which queries the device's silent-upgrade switch and
        // refreshes the cached and stored flags for this MAC.
        SilentFlagSyncHelper.getInstance().init(mac);
    }

    @Override
    public void setDeviceOta(String mac, String productId) {
        // Opens the page registered at this ARouter path and passes mac and productId as string
        // extras.
        ARouter.getInstance().build("/ota/service/OtaCheckActivity")
                .withString("mac", mac)
                .withString("productId", productId)
                .navigation();
    }

    /**
     * Synchronized so that two concurrent calls for the same MAC cannot both find no row and then
     * both insert one.
     */
    @Override
    public synchronized void checkVersion(String mac, DeviceInfo deviceInfo) {
        // With no device info there is nothing to record, so neither table is touched.
        if (deviceInfo == null) {
            LogUtils.i("OTAServiceApi", "insertDeviceInfo deviceInfo is null");
            return;
        }
        String btMac = deviceInfo.getDeviceBtMac();
        // A Bluetooth MAC that the device reports, and that BluetoothUtils.checkMac accepts,
        // replaces the caller's MAC. Both tables are then keyed by the reported address.
        if (BluetoothUtils.checkMac(btMac)) {
            mac = btMac;
        }
        // 设备升级版本记录表中插入设备记录
        DbDeviceInfo dbDeviceInfo = DbDeviceInfoDaoManager.findDeviceInfoByMac(mac);
        // An existing device row gets only its current version updated; SN, model and the other
        // fields keep their first recorded values.
        if (dbDeviceInfo == null) {
            dbDeviceInfo = new DbDeviceInfo();
            fillDeviceInfo(deviceInfo, mac, dbDeviceInfo);
            DbDeviceInfoDaoManager.insertDeviceInfo(dbDeviceInfo);
        } else {
            // 更新数据库记录
            DbDeviceInfoDaoManager.updateCurrentVersionByMac(mac, deviceInfo.getDeviceSoftVersion());
        }

        // 设备升级版本记录表中插入设备记录
        DbSilentUpgradeRecord dbSilentUpgradeRecord  = DbSilentUpgradeRecordDaoManager.findSilentUpgradeRecordByMac(mac);
        // At this point dbDeviceInfo is either the row just inserted or the one found, so
        // fillSilentUpgradeRecord always has a row to read the SN from.
        if (dbSilentUpgradeRecord == null) {
            dbSilentUpgradeRecord = new DbSilentUpgradeRecord();
            fillSilentUpgradeRecord(deviceInfo, mac, dbDeviceInfo, dbSilentUpgradeRecord);
            DbSilentUpgradeRecordDaoManager.insertSilentUpgradeRecord(dbSilentUpgradeRecord);
        } else {
            // 更新数据库记录
            DbSilentUpgradeRecordDaoManager.updateCurrentVersionByMac(mac, deviceInfo.getDeviceSoftVersion());
        }
    }

    /**
     * Answers from the stored silent-upgrade support flag for the MAC; no download state is
     * consulted.
     */
    @Override
    public boolean isDownloading(String mac) {
        return DbSilentUpgradeRecordDaoManager.isSupportSilentUpgrade(mac);
    }

    /**
     * Same as startOta with isNeedBack fixed to true.
     */
    public void startOtaUpgrade(Activity activity, String mac, String downloadUrl, boolean isStartOTA,
        String productId, long fileSize, String deviceName, boolean isPermissionCer) {
        startOta(activity, mac, downloadUrl, isStartOTA,
                productId, fileSize, deviceName, isPermissionCer, true);
    }

    public void stopOtaSilentUpgrade(Context context, boolean isNotDisconnect, ServiceConnection serviceConnection) {
        LogUtils.i("OTAServiceApi", "stopOtaSilentUpgrade");
        // true only unbinds the caller's connection from OTASilentService; false stops the
        // service.
        if (isNotDisconnect) {
            OTASilentService.unbindSilentService(context, serviceConnection);
        } else {
            OTASilentService.stopSilentService(context);
        }
    }

    /**
     * Returns OtaHelper.isSilentUpgradeSupported(), which startOtaSilentUpgrade also uses as its
     * gate.
     */
    @Override
    public boolean isOtaInProgress() {
        return OtaHelper.isSilentUpgradeSupported();
    }

    @Override
    public void checkNewVersion(Context context, String deviceSn, String deviceId, String bandId, OtaCheckListener otaCheckListener) {
        OtaHelper.checkAndDownload(context, deviceSn, deviceId, bandId, otaCheckListener);
    }

    @Override
    public void init(Context context) {
        LogUtils.i("OTAServiceApi", "OTAServiceApi init !");
    }

    /**
     * Only the first list in deviceIds is passed to the service, and it is needed only on the bind
     * path.
     */
    @SafeVarargs
    public final void startOtaSilentUpgrade(Context context,
                                            boolean isNotDisconnect,
                                            ServiceConnection serviceConnection,
                                            boolean isUpdate,
                                            ArrayList<String>... deviceIds) {
        // Does nothing beyond logging unless the caller asks for an update and the silent-upgrade
        // check passes.
        if (isUpdate && isOtaInProgress()) {
            if (isNotDisconnect) {
                if (deviceIds != null && deviceIds.length > 0) {
                    OTASilentService.bindSilentService(context,
                            serviceConnection,
                            deviceIds[0]);
                } else {
                    LogUtils.i("OTAServiceApi", "startOtaSilentUpgrade bindService fail! deviceIds is null or length is 0 ");
                }
            } else {
                OTASilentService.startSilentService(context);
            }
        } else {
            LogUtils.i("OTAServiceApi", "silent ota is not support");
        }
    }

    public void setCurrentDeviceTag(String currentDeviceTag) {
        this.currentDeviceTag = currentDeviceTag;
    }

    /**
     * Launches OtaCheckActivity directly, with no route lookup.
     */
    @Override
    public void startOtaUpdate(Context context, String productId, String mac) {
        OtaCheckActivity.launch(context, productId, mac);
    }

    /**
     * Passes an empty string in the argument between deviceName and isPermissionCer.
     */
    @Override
    public void startOta(Activity activity, String mac, String downloadUrl, boolean isStartOTA,
                         String productId, long fileSize,
                         String deviceName, boolean isPermissionCer, boolean isNeedBack) {
        OtaUpgradeActivity.startUpgradePage(activity, mac, downloadUrl, isStartOTA,
                productId, fileSize, deviceName, "", isPermissionCer, isNeedBack);
    }

    /**
     * The JVM initialises the enum constant once, so the constructor runs once and the instance is
     * created without explicit locking.
     */
    public enum Singleton {
        /**
         * Singleton
         */
        SINGLETON;

        private OTAServiceApi instance;

        Singleton() {
            instance = new OTAServiceApi();
        }

        public OTAServiceApi get() {
            return instance;
        }
    }

}
