/*
 * Headset model supplying colour images, OTA update messages and a low-battery check. Update
 * failure text comes first from the base class error map, then from matching the numeric code to
 * an OtaErrorCode, and otherwise falls back to a generic not-supported string. The top warning tip
 * prefers the base tip. The finish message is always empty, and the reconnect limit is 0.
 */
package com.huawei.common.product;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.audiobluetooth.layer.protocol.mbb.BatteryPercent;
import com.huawei.audiodevicekit.utils.ProductInfo;
import com.huawei.commom.R;
import com.huawei.common.ota.OtaErrorCode;
import com.huawei.common.product.base.Headset;

import java.util.Locale;

/**
 * Nile型号设备
 *
 */
public class Nile extends Headset {
    private static final int LIMIT_TIME_NILE = 0;

    @Override
    public int getImgResSrc(String subModelId, boolean isItemPic) {
        if (TextUtils.isEmpty(subModelId)) {
            return isItemPic ? R.mipmap.item_pic_nile_white : R.mipmap.icon_nile_white;
        }
        switch (subModelId) {
            case "02":
                return isItemPic ? R.mipmap.item_pic_nile_black : R.mipmap.icon_nile_black;
            case "01":
                return isItemPic ? R.mipmap.item_pic_nile_white : R.mipmap.icon_nile_white;
            default:
                return isItemPic ? R.mipmap.item_pic_nile_green : R.mipmap.icon_nile_green;
        }
    }

    @Override
    public int getProductIconId(String subModelId) {
        // In smart-life mode, or with an empty code, the icon is always white. Otherwise "00" is
        // pink, "01" white, "02" black and anything else green.
        if (!TextUtils.isEmpty(subModelId) && !ProductInfo.getInstance().isSmartLife()) {
            switch (subModelId) {
                case "00":
                    return R.mipmap.nile_pink;
                case "01":
                    return R.mipmap.nile_white;
                case "02":
                    return R.mipmap.nile_black;
                default:
                    return R.mipmap.nile_green;
            }
        }
        return R.mipmap.nile_white;
    }

    @Override
    public int[] getProductImgSrc(String subModelId) {
        // Returns a one-element array. An empty code gives green here, unlike getImgResSrc.
        if (TextUtils.isEmpty(subModelId)) {
            return new int[]{R.mipmap.icon_nile_green};
        }
        switch (subModelId) {
            case "02":
                return new int[]{R.mipmap.icon_nile_black};
            case "01":
                return new int[]{R.mipmap.icon_nile_white};
            default:
                return new int[]{R.mipmap.icon_nile_green};
        }
    }

    @Override
    public String getUpdateFailedMessage(Context mContext, String errorCode) {
        // The fallback when neither the error map nor a handled enum code supplies a message.
        String result = mContext.getString(R.string.nile_update_not_support);
        // Map entries win over enum handling: a code found in the map returns its text even if it
        // also matches an OtaErrorCode.
        if (getErrorMsgMap() != null) {
            String errorMsg = (String) getErrorMsgMap().get(errorCode);
            if (!TextUtils.isEmpty(errorMsg)) {
                return errorMsg;
            }
        }
        if (!TextUtils.isEmpty(errorCode)) {
            // A non-numeric code such as "E1" makes parseInt throw NumberFormatException, which is
            // not caught here.
            int err = Integer.parseInt(errorCode);
            OtaErrorCode otaError = null;
            // A linear scan of the enum in which the first constant with an equal code wins.
            for (OtaErrorCode errorEnumType : OtaErrorCode.values()) {
                if (errorEnumType.getCode() == err) {
                    otaError = errorEnumType;
                    break;
                }
            }
            if (otaError != null) {
                switch (otaError) {
                    case DOWNLOAD_FAILED:
                        result = mContext.getString(R.string.nile_update_download_fail);
                        break;
                    case BT_NOT_CONNECT_ON_DOWNLOAD:
                    case BT_NOT_CONNECT:
                        result = mContext.getString(R.string.nile_update_failed_bluetooth_disconnect);
                        break;
                    case FIRMWARE_PACKAGE_ERROR:
                        result = mContext.getString(R.string.nile_update_update_failed_package);
                        break;
                    case HEADSET_NOT_IN_BOX:
                    case HEADSETS_NOT_IN_BOX:
                        // Locale.ROOT keeps the formatted number 5 independent of the device
                        // locale.
                        result =
                                String.format(Locale.ROOT,
                                        mContext.getString(R.string.accessory_update_ear_leaveing_box_new),
                                        5);
                        break;
                    case DEVICE_UPDATING:
                        result = mContext.getString(R.string.accessory_update_during_upgrade);
                        break;
                    case HIGH_PACKET_LOSS_RATE2:
                        result = mContext.getString(R.string.accessory_update_surroundings_error);
                        break;
                    // Matched codes without their own case keep the not-supported default.
                    default:
                        break;
                }
            }
        }
        return result;
    }

    @Override
    public String getUpdateTopWarningTip(Context mContext, String color) {
        String defaultStr = mContext.getString(R.string.accessory_nile_audio_update_tips);
        // The base tip takes precedence, and the Nile default is used only when it is null or
        // empty.
        String warningTip = super.getUpdateTopWarningTip(mContext, color);
        return !TextUtils.isEmpty(warningTip) ? warningTip : defaultStr;
    }

    @Override
    public String getUpdateFinishMsg(Context mContext, boolean result) {
        return "";
    }

    @Override
    public String getDeviceBatteryLowMessage(Context context, BatteryPercent batteryPercent, int batteryThreshold) {
        if (batteryPercent == null) {
            return "";
        }
        // 有一个低电量则提示
        if (batteryPercent.getMinBattery() < batteryThreshold) {
            return context.getString(R.string.nile_update_all_low_battary);
        } else {
            return "";
        }
    }

    @Override
    public int getBTReconnectLimitPeriod() {
        return LIMIT_TIME_NILE;
    }
}
