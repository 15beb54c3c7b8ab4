/*
 * Supplies images, reconnect timing and firmware-update messages for one headset product,
 * overriding Headset defaults. Image choices key on a color model ID: '08', '05' and '04' select
 * yellow, blue and green, and anything else, including null or empty, falls back to black. The
 * update methods put the parent's strings first. A non-empty warning tip from super, or a message
 * found in getErrorMsgMap, wins. Otherwise the class maps the numeric failure code to an
 * OtaErrorCode and picks a string.
 */
package com.huawei.common.product;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.audiobluetooth.layer.protocol.mbb.BatteryPercent;
import com.huawei.commom.R;
import com.huawei.common.ota.OtaErrorCode;
import com.huawei.common.product.base.Headset;

import java.util.Locale;

public class Rhein extends Headset {
    /**
     * Reconnect limit period of zero, returned by getBTReconnectLimitPeriod.
     */
    private static final int LIMIT_TIME_NILE = 0;

    @Override
    public int getImgResSrc(String modelId, boolean isBigImg) {
        // isBigImg chooses between the large item_pic_ picture and the small icon_ one of the same
        // color.
        if (TextUtils.isEmpty(modelId)) {
            return isBigImg ? R.mipmap.item_pic_rhein_black : R.mipmap.icon_rhein_black;
        }
        int imgBigId;
        switch (modelId) {
            case "08":
                imgBigId = isBigImg ? R.mipmap.item_pic_rhein_yellow : R.mipmap.icon_rhein_yellow;
                break;
            case "05":
                imgBigId = isBigImg ? R.mipmap.item_pic_rhein_blue : R.mipmap.icon_rhein_blue;
                break;
            case "04":
                imgBigId = isBigImg ? R.mipmap.item_pic_rhein_green : R.mipmap.icon_rhein_green;
                break;
            default:
                imgBigId = isBigImg ? R.mipmap.item_pic_rhein_black : R.mipmap.icon_rhein_black;
                break;
        }
        return imgBigId;
    }

    @Override
    public int getProductIconId(String modelId) {
        if (TextUtils.isEmpty(modelId)) {
            return R.mipmap.icon_rhein_black;
        }
        switch (modelId) {
            case "08":
                return R.mipmap.icon_rhein_yellow;
            case "05":
                return R.mipmap.icon_rhein_blue;
            case "04":
                return R.mipmap.icon_rhein_green;
            // '02' is listed explicitly but gives the same black icon as the default.
            case "02":
                return R.mipmap.icon_rhein_black;
            default:
                return R.mipmap.icon_rhein_black;
        }
    }

    @Override
    public int[] getProductImgSrc(String modelId) {
        if (TextUtils.isEmpty(modelId)) {
            return new int[]{R.mipmap.icon_rhein_black};
        }
        switch (modelId) {
            case "08":
                return new int[]{R.mipmap.icon_rhein_yellow};
            case "05":
                return new int[]{R.mipmap.icon_rhein_blue};
            case "04":
                return new int[]{R.mipmap.icon_rhein_green};
            default:
                return new int[]{R.mipmap.icon_rhein_black};
        }
    }

    @Override
    public int getBTReconnectLimitPeriod() {
        return LIMIT_TIME_NILE;
    }

    @Override
    public String getUpdateTopWarningTip(Context context, String modelId) {
        // The product's own tip is always loaded, but it is used only when the parent returns an
        // empty tip.
        String text = context.getString(R.string.accessory_nile_audio_update_tips);
        String textWarningTip = super.getUpdateTopWarningTip(context, modelId);
        if (!TextUtils.isEmpty(textWarningTip)) {
            return textWarningTip;
        }
        return text;
    }

    @Override
    public String getDeviceBatteryLowMessage(Context context, BatteryPercent info, int factor) {
        // No battery data means no warning.
        if (info == null) {
            return "";
        }
        int lowBatteryLevel = info.getMinBattery();
        // Strict comparison: with factor 20, a lowest battery of 19 gives the warning, while 20
        // gives an empty string.
        if (lowBatteryLevel < factor) {
            return context.getString(R.string.nile_update_all_low_battary);
        }
        return "";
    }

    @Override
    public String getUpdateFinishMsg(Context context, boolean isSuccess) {
        // No finish message, whatever the value of isSuccess.
        return "";
    }

    @Override
    public String getUpdateFailedMessage(Context context, String failedCode) {
        String defaultErrorStr = context.getString(R.string.nile_update_not_support);
        String errorMsg = "";
        // A message configured in the parent's error map for this exact code string takes
        // precedence over the built-in mapping; map values are cast to String.
        if (getErrorMsgMap() != null) {
            errorMsg = (String) getErrorMsgMap().get(failedCode);
            if (!TextUtils.isEmpty(errorMsg)) {
                return errorMsg;
            }
        }
        if (!TextUtils.isEmpty(failedCode)) {
            OtaErrorCode targetErrorCode = null;
            // failedCode must be a decimal integer; a non-numeric string makes Integer.parseInt
            // throw NumberFormatException.
            int errorCode = Integer.parseInt(failedCode);

            // Takes the first OtaErrorCode whose numeric code matches; a code with no enum
            // constant returns the not-supported text.
            for (OtaErrorCode item : OtaErrorCode.values()) {
                if (item.getCode() == errorCode) {
                    targetErrorCode = item;
                    break;
                }
            }
            if (targetErrorCode == null) {
                return defaultErrorStr;
            }

            switch (targetErrorCode) {
                case DOWNLOAD_FAILED:
                    errorMsg = context.getString(R.string.accessory_update_download_fail_content);
                    break;
                case HEADSETS_NOT_IN_BOX:
                case HEADSET_NOT_IN_BOX:
                    // The out-of-box text is formatted with the number 5 under Locale.ROOT, so the
                    // digits do not change with the user's locale.
                    errorMsg = String.format(Locale.ROOT,
                        context.getString(R.string.accessory_update_ear_leaveing_box_new), 5);
                    break;
                case BT_NOT_CONNECT_ON_DOWNLOAD:
                case BT_NOT_CONNECT:
                    errorMsg = context.getString(R.string.accessory_update_failed_bluetooth_disconnect);
                    break;
                case DEVICE_UPDATING:
                    errorMsg = context.getString(R.string.accessory_update_during_upgrade);
                    break;
                case HIGH_PACKET_LOSS_RATE2:
                    errorMsg = context.getString(R.string.accessory_update_surroundings_error);
                    break;
                case FIRMWARE_PACKAGE_ERROR:
                    errorMsg = context.getString(R.string.accessory_update_failed_firmware_package_error);
                    break;
                // Constants without a dedicated string here, such as FIRMWARE_EXCEPTION, fall back
                // to the not-supported text.
                default:
                    errorMsg = defaultErrorStr;
                    break;
            }
            return errorMsg;
        }
        // A null or empty code also gives the not-supported text.
        return defaultErrorStr;
    }
}
