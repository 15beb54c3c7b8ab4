/*
 * Replaces a device's name with its public name when the current name is empty or on the
 * internal-name list. It looks the product id up first in the local database and then in a bundled
 * JSON asset. An empty or CN country code picks the Chinese-name field, and any other code picks
 * the English one. When both lookups miss, an empty string is still written to both name fields of
 * the DeviceInfo.
 */
package com.huawei.audiodevicekit.devicecenter.helper;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.audiobluetooth.layer.protocol.mbb.DeviceInfo;
import com.huawei.audiobluetooth.utils.ProductBasicInfoUtils;
import com.huawei.audiodevicekit.net.model.HeadsetModel;
import com.huawei.audiodevicekit.storage.db.greendao.entity.DbMainHelp;
import com.huawei.audiodevicekit.storage.db.greendao.manager.DbMainHelpDaoManager;
import com.huawei.audiodevicekit.utils.AssetJsonUtils;
import com.huawei.audiodevicekit.utils.ContextUtils;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.ProductInfo;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * 音箱名字工具类
 *
 * @see DeviceInfo
 */
public class DeviceNameUtil {

    /**
     * 检查音箱名字，是内部名字时替换为推广名
     *
     * @param deviceType 设备类型：耳机 类型， 音箱 类型
     * @param deviceInfo 音箱信息
     */
    public static void checkDeviceName(int deviceType, @NonNull DeviceInfo deviceInfo) {
        String deviceProductId = deviceInfo.getDeviceProductId();
        // Type 1 is checked by its spreading name, and every other type by its device name.
        String deviceName = (deviceType == 1) ? deviceInfo.getSpreadingName() :
                deviceInfo.getDeviceName();
        boolean isName = isInternalName(deviceName);

        // With no product id there is nothing to look up, so the name is left unchanged.
        if (TextUtils.isEmpty(deviceProductId)) {
            LogUtils.d("DeviceNameUtil", "checkDeviceName:productId is null");
            return;
        }

        if (!isName) {
            LogUtils.d("DeviceNameUtil", "checkDeviceName:isInternalName is false");
            return;
        }

        String newDeviceName = getDeviceName(deviceProductId);
        // Runs even when the lookup returned "", so an internal name can end up replaced by an
        // empty one.
        setDeviceName(deviceInfo, newDeviceName);
    }

    private static String getDeviceName(String deviceProductId) {
        // 从新的数据库有没有
        DbMainHelp dbMainHelp = DbMainHelpDaoManager.queryDevice(deviceProductId);
        // The comparison is case-insensitive, so "cn" also selects the Chinese-name field.
        String languageCode = ProductInfo.getInstance().getCountryCode();

        // A database row returns at once, even if the chosen field is empty, and the asset file is
        // not read.
        if (dbMainHelp != null) {
            if (TextUtils.isEmpty(languageCode) || "CN".equals(languageCode.toUpperCase(Locale.ROOT))) {
                return dbMainHelp.getDeviceNameSpreading();
            } else {
                return dbMainHelp.getDeviceNameSpreadingEn();
            }
        } else {
            LogUtils.d("DeviceNameUtil", "getDeviceName:dbMainHelp is null");
        }

        // 从assets找
        Type type = new TypeToken<List<HeadsetModel>>() {
        }.getType();
        // The asset is parsed again on every call that misses the database.
        List<HeadsetModel> headsetModelList = (List<HeadsetModel>) AssetJsonUtils.loadAssetObject(
                ContextUtils.getAppContext(), "headset_model.json", type);
        if (headsetModelList == null || headsetModelList.size() == 0) {
            LogUtils.d("DeviceNameUtil", "getDeviceName mHeadsetModeList is null");
            return "";
        }

        for (HeadsetModel headsetModel : headsetModelList) {
            if (headsetModel == null) {
                LogUtils.d("DeviceNameUtil", "getDeviceName:headsetModel is null");
                continue;
            }

            // The first entry whose device id matches wins; null entries are skipped.
            if (deviceProductId.equals(headsetModel.getDeviceId())) {
                if (TextUtils.isEmpty(languageCode) || "CN".equals(languageCode.toUpperCase(Locale.ROOT))) {
                    return headsetModel.getDeviceNameSpreading();
                } else {
                    return headsetModel.getDeviceNameSpreadingEn();
                }
            }
        }
        return "";
    }

    public static boolean isInternalName(String deviceName) {
        // An empty or null name counts as internal. Otherwise the upper-cased name must equal one
        // entry of the list.
        return TextUtils.isEmpty(deviceName)
                || Arrays.asList(ProductBasicInfoUtils.INTERNAL_NAMES).contains(deviceName.toUpperCase(Locale.ROOT));
    }

    /**
     * Writes both name fields so that spreading name and device name stay equal.
     */
    private static void setDeviceName(@NonNull DeviceInfo deviceInfo, String deviceName) {
        deviceInfo.setSpreadingName(deviceName);
        deviceInfo.setDeviceName(deviceName);
    }
}
