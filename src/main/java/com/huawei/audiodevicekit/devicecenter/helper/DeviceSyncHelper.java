/*
 * Converts between stored device records and live device info, saves newly connected devices and
 * unpairs removed ones. saveDevice resolves the model and product ids and drops products that
 * TypeUtils does not support. It then builds a record through buildDeviceMessage and updates or
 * inserts it, keyed by MAC, while toDeviceInfo maps a stored record back into a DeviceInfo.
 * removeDeviceWithCallback works on the shared executor: it closes the SPP, HFP and A2DP links,
 * deletes the record and removes the bond, passing each bond state to an optional callback.
 * isSupportedProduct matches a model name against the Product list.
 */
package com.huawei.audiodevicekit.devicecenter.helper;

import android.text.TextUtils;

import com.huawei.audiobluetooth.api.AudioBluetoothApi;
import com.huawei.audiobluetooth.layer.bluetooth.BondHelper;
import com.huawei.audiobluetooth.layer.protocol.mbb.DeviceInfo;
import com.huawei.audiodevicekit.core.devicecenter.callbacks.ProgressCallback;
import com.huawei.audiodevicekit.kitutils.utils.BluetoothUtils;
import com.huawei.audiodevicekit.storage.db.greendao.entity.DbMainHelp;
import com.huawei.audiodevicekit.storage.db.greendao.entity.DeviceMessage;
import com.huawei.audiodevicekit.storage.db.greendao.manager.DbDeviceMessageDaoManager;
import com.huawei.audiodevicekit.storage.db.greendao.manager.DbMainHelpDaoManager;
import com.huawei.audiodevicekit.uikit.bean.ConfigBean;
import com.huawei.audiodevicekit.utils.ExecutorHolder;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.ProductInfo;
import com.huawei.audiodevicekit.utils.TypeUtils;
import com.huawei.common.product.ProductHelper;
import com.huawei.common.product.SubRoomManager;
import com.huawei.common.product.base.Product;

import java.util.Locale;

/**
 * 设备删除、转换及保存工具
 *
 */
public class DeviceSyncHelper {
    private static final String TAG = "e";

    /**
     * 删除设备
     *
     */
    public static void removeDevice(final String deviceMac) {
        // Passes a null callback, so bond-state changes during unpairing are only logged.
        removeDeviceWithCallback(deviceMac, null);
    }

    /**
     * 删除设备（带callback）
     *
     * @param deviceMac deviceMac
     * @param callback callback
     */
    public static void removeDeviceWithCallback(final String deviceMac, final ProgressCallback callback) {
        // A MAC that fails the check returns here before anything is queued, so nothing is
        // disconnected, deleted or unpaired for it.
        if (!BluetoothUtils.checkMac(deviceMac)) {
            return;
        }

        // All the work runs on the shared executor, so this method returns before the device is
        // disconnected or unpaired, and callers learn about progress only through the callback.
        ExecutorHolder.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // The three profile links are closed in the order SPP, HFP, A2DP, and only then is
                // the database row deleted and the bond removed.
                AudioBluetoothApi.getInstance().disconnectDeviceSpp(deviceMac);
                AudioBluetoothApi.getInstance().disconnectDeviceHfp(deviceMac);
                AudioBluetoothApi.getInstance().disconnectDeviceA2dp(deviceMac);
                DbDeviceMessageDaoManager.deleteDevice(deviceMac);
                // Each bond state reported while unpairing is logged and passed unchanged to the
                // callback when one was given.
                AudioBluetoothApi.getInstance().removeBond(deviceMac, new BondHelper.BondCallback() {
                    @Override
                    public void onBondState(int state) {
                        LogUtils.d(TAG, state + "================onBondState====");
                        if (callback != null) {
                            callback.onProgress(state);
                        }
                    }
                });
            }
        });
    }

    /**
     * 数据库设备消息转换为DeviceInfo
     *
     * @param deviceMessage deviceMessage
     * @return DeviceInfo
     */
    public static DeviceInfo toDeviceInfo(DeviceMessage deviceMessage) {
        // A null record gives null, so callers must check the result before using it.
        if (deviceMessage == null) {
            return null;
        }
        // Only identity, model, product, serial and version fields are copied. The record's image
        // paths, battery flag, model id and creation time are not carried over.
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setDeviceId(deviceMessage.getDevId());
        deviceInfo.setDeviceBtMac(deviceMessage.getDeviceMac());
        deviceInfo.setDeviceName(deviceMessage.getDeviceName());
        deviceInfo.setDeviceModel(deviceMessage.getDeviceModel());
        deviceInfo.setDeviceProductId(deviceMessage.getProductId());
        deviceInfo.setDeviceSubModelId(deviceMessage.getSubModelId());
        deviceInfo.setDeviceSn(deviceMessage.getSn());
        deviceInfo.setBtVersion(deviceMessage.getBtVersion());
        deviceInfo.setDeviceSoftVersion(deviceMessage.getDeviceSoftVersion());
        deviceInfo.setDeviceVersion(deviceMessage.getDeviceVersion());
        return deviceInfo;
    }

    /**
     * 构建设备消息DeviceMessage
     *
     * @param deviceInfo deviceInfo
     * @param configBean configBean
     * @param modelId modelId
     * @param productId productId
     * @return DeviceMessage
     */
    private static DeviceMessage buildDeviceMessage(DeviceInfo deviceInfo, ConfigBean configBean, String modelId,
                                                    String productId) {
        DeviceMessage deviceMessage = new DeviceMessage();
        // The product's help row supplies the sub-product ids used to choose the image. When no
        // row exists for productId, an empty string is passed instead.
        DbMainHelp dbMainHelp = DbMainHelpDaoManager.queryDevice(productId);
        String imgPath = SubRoomManager.getImageBitmap(dbMainHelp != null ? dbMainHelp.getSubProdIds() : "", productId,
            deviceInfo.getDeviceSubModelId());
        deviceMessage.setImgPath(imgPath);
        String localImgPath = SubRoomManager.loadLocalPic(productId, deviceInfo.getDeviceSubModelId());
        deviceMessage.setLocalImgPath(localImgPath);
        // The double-battery flag is true only when the config supports both ear and box
        // batteries. With no config or no battery section, the new record's flag is never set
        // here.
        if (configBean != null && configBean.battery != null) {
            if (configBean.battery.isSupportDoubleEar && configBean.battery.isSupportBox) {
                deviceMessage.setDoubleBattery(true);
            } else {
                deviceMessage.setDoubleBattery(false);
            }
        }
        deviceMessage.setDeviceName(deviceInfo.getDeviceName());
        deviceMessage.setSn(deviceInfo.getDeviceSn());
        deviceMessage.setModelId(modelId);
        deviceMessage.setProductId(productId);
        deviceMessage.setDevId(deviceInfo.getDeviceId());
        deviceMessage.setDeviceMac(deviceInfo.getDeviceBtMac());
        deviceMessage.setSubModelId(deviceInfo.getDeviceSubModelId());
        deviceMessage.setBtVersion(deviceInfo.getBtVersion());
        deviceMessage.setDeviceModel(deviceInfo.getDeviceModel());
        deviceMessage.setDeviceVersion(deviceInfo.getDeviceVersion());
        deviceMessage.setDeviceSoftVersion(deviceInfo.getDeviceSoftVersion());
        // Creation time is stamped on every build, so when saveDevice updates an existing row,
        // this time is replaced as well.
        deviceMessage.setCreateTime(System.currentTimeMillis());
        return deviceMessage;
    }

    /**
     * 保存设备
     *
     * @param deviceInfo deviceInfo
     * @param configBean configBean
     * @param isFastConnect isFastConnect
     * @return DeviceMessage
     */
    public static DeviceMessage saveDevice(DeviceInfo deviceInfo, ConfigBean configBean, boolean isFastConnect) {
        String modelId;
        String productId;
        // On the fast-connect path the model id is the last six characters of the device model: a
        // 10-character model gives characters 4 to 9. A null model or one shorter than six returns
        // null without saving.
        if (isFastConnect) {
            String deviceModel = deviceInfo.getDeviceModel();
            if (deviceModel == null || deviceModel.length() < 6) {
                return null;
            }
            modelId = deviceModel.substring(deviceModel.length() - 6);
            productId = ProductHelper.getProductIdByModelId(modelId);
            // A missing name is filled from the product table, and the derived product id is
            // written back into the caller's DeviceInfo.
            if (deviceInfo.getDeviceName() == null) {
                deviceInfo.setDeviceName(ProductHelper.getProductNameByModelId(modelId));
            }
            deviceInfo.setDeviceProductId(productId);
        } else {
            // Without fast connect, the reported product id is used as given and the model id is
            // looked up from it.
            productId = deviceInfo.getDeviceProductId();
            modelId = ProductHelper.getModelIdFromProductId(productId);
        }

        // Unsupported products stop here, before the name check runs or anything is written to the
        // database.
        if (!TypeUtils.isSupportDevice(productId)) {
            return null;
        }
        DeviceNameUtil.checkDeviceName(2, deviceInfo);
        DeviceMessage deviceMessage = buildDeviceMessage(deviceInfo, configBean, modelId, productId);
        // Rows are keyed by MAC: an existing row for that MAC is updated, otherwise a new one is
        // inserted. Either way the record just built is returned.
        DeviceMessage queryResult = DbDeviceMessageDaoManager.queryDevice(deviceMessage.getDeviceMac());
        if (queryResult != null) {
            DbDeviceMessageDaoManager.updateDevice(deviceMessage);
        } else {
            DbDeviceMessageDaoManager.insertDeviceMessage(deviceMessage);
        }
        return deviceMessage;
    }

    /**
     * 判断是否是支持的设备
     *
     * @param model model
     * @return boolean
     */
    public static boolean isSupportedProduct(String model) {
        // When ProductInfo reports audio-assistant mode, every model is accepted, even an empty or
        // null one.
        if (ProductInfo.getInstance().isAudioAssistant()) {
            return true;
        }
        if (TextUtils.isEmpty(model)) {
            return false;
        }
        Product[] products = Product.values();
        for (Product product : products) {
            // Names are compared without case using the root locale, so "abc" matches "ABC".
            // Products with an empty name never match.
            if (!TextUtils.isEmpty(product.getProductName()) && model.toUpperCase(Locale.ROOT)
                .equals(product.getProductName().toUpperCase(Locale.ROOT))) {
                return true;
            }
        }
        return false;
    }
}
