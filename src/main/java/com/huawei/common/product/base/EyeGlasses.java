/*
 * Supplies update-screen texts, images and flags for one product type through the IProduct hooks.
 * Texts first come from the error message map set on IProduct, keyed by "remind", "success" or an
 * error code, and fall back to string resources. getUpdateFailedMessage maps a numeric code to an
 * OtaErrorCode and passes it to the private getString, which picks the resource text. For
 * unmatched codes getString keeps the bluetooth-disconnect text.
 */
package com.huawei.common.product.base;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.audiobluetooth.layer.protocol.mbb.BatteryPercent;
import com.huawei.commom.R;
import com.huawei.common.ota.OtaErrorCode;

import java.util.Locale;

/**
 * Eyeglass
 *
 */
public class EyeGlasses extends IProduct {

    @Override
    public boolean isSupportSilentUpdate() {
        return true;
    }

    @Override
    public int[] getProductImgSrc(String productId) {
        return new int[0];
    }

    @Override
    public int getImgResSrc(String productId) {
        return R.mipmap.item_pic_fiji;
    }

    @Override
    public int getImgResSrc(String productId, boolean isShowWirelessCharge) {
        return 0;
    }

    @Override
    public String getDeviceBatteryLowMessage(Context context, BatteryPercent percent, int level) {
        String tips = "";
        if (percent == null) {
            return "";
        }
        // Slots 0, 1 and 2 are read as the left, right and case levels, so the array needs at
        // least three entries.
        int[] arrayBattery = percent.getArrayBattery();
        if (percent.getArrayBattery() == null) {
            return "";
        }
        int leftBattery = arrayBattery[0];
        int rightBattery = arrayBattery[1];
        int caseBattery = arrayBattery[2];
        // Example with level 20: left 15, right 50, case 10 gives the all-low text; left 50, right
        // 50, case 10 gives the case-low text; all at or above 20 gives an empty string.
        if (leftBattery < level || rightBattery < level) {
            tips = caseBattery < level ? context.getString(R.string.accessory_update_all_low_battary)
                : context.getString(R.string.accessory_update_ears_low_battary);
        } else if (caseBattery < level) {
            tips = context.getString(R.string.accessory_update_box_low_battary);
        }
        return tips;
    }

    @Override
    public String getUpdateFinishMsg(Context context, boolean isShowSubTitle) {
        // Ignores both arguments and returns the map's "success" entry. That is null when the map
        // holds no such entry, and empty when no map was set.
        return getSuccessTips();
    }

    @Override
    public String getUpdateTopWarningTip(Context context, String headsetSerial) {
        // The resource is formatted with the serial, but a non-empty "remind" entry in the map
        // replaces it entirely.
        String warningTip = String.format(Locale.ROOT,
            context.getString(R.string.accessory_walrus_audio_update_tips), headsetSerial);
        if (getErrorMsgMap() != null) {
            String errorTip = getErrorMsgMap().get("remind");
            warningTip = TextUtils.isEmpty(errorTip) ? warningTip : errorTip;
        }
        return warningTip;
    }

    @Override
    public int getProductIconId(String productId) {
        return R.drawable.ic_update;
    }

    @Override
    public String getUpdateFailedMessage(Context context, String code) {
        // Fallback for an empty code and for a numeric code with no OtaErrorCode match.
        String alertMsg = context.getString(R.string.accessory_update_failed_bluetooth_disconnect);
        // A non-empty map entry under the raw code takes precedence over any resource text.
        if (getErrorMsgMap() != null) {
            String errorTip = getErrorMsgMap().get(code);
            if (!TextUtils.isEmpty(errorTip)) {
                return errorTip;
            }
        }
        if (!TextUtils.isEmpty(code)) {
            // The code must be decimal text here, since parseInt throws NumberFormatException
            // otherwise.
            int codeInt = Integer.parseInt(code);
            OtaErrorCode otaErrorCode = null;
            // Linear search over the enum for the matching numeric code; the first match wins.
            for (OtaErrorCode errorCode : OtaErrorCode.values()) {
                if (errorCode.getCode() == codeInt) {
                    otaErrorCode = errorCode;
                    break;
                }
            }
            return getString(context, alertMsg, otaErrorCode);
        }
        return alertMsg;
    }

    /**
     * Chooses a resource per error kind; a null or unlisted kind returns the alertMsg passed in
     * unchanged.
     */
    private String getString(Context context, String alertMsg, OtaErrorCode otaErrorCode) {
        if (otaErrorCode == null) {
            return alertMsg;
        }
        switch (otaErrorCode) {
            case BT_NOT_CONNECT:
            case BT_NOT_CONNECT_ON_DOWNLOAD:
                alertMsg = context.getString(R.string.accessory_update_failed_bluetooth_disconnect);
                break;
            case DEVICE_UPDATING:
                alertMsg = context.getString(R.string.accessory_update_during_upgrade);
                break;
            case HIGH_PACKET_LOSS_RATE2:
                alertMsg = context.getString(R.string.accessory_update_surroundings_error);
                break;
            case DOWNLOAD_FAILED:
                alertMsg = context.getString(R.string.accessory_update_download_fail_content);
                break;
            // Both not-in-box cases and the download timeout share the generic failure text.
            case HEADSETS_NOT_IN_BOX:
            case HEADSET_NOT_IN_BOX:
            case FIRMWARE_DOWNLOAD_TIMEOUT:
                alertMsg = context.getString(R.string.accessory_update_failed_common);
                break;
            case FIRMWARE_PACKAGE_ERROR:
                alertMsg = context.getString(R.string.accessory_update_failed_firmware_package_error);
                break;
            default:
                break;
        }
        return alertMsg;
    }

    @Override
    public int getBTReconnectLimitPeriod() {
        // Zero reconnect limit period, unlike the 8500 used by Walrus.
        return 0;
    }

    @Override
    public String getSureCancelUpdateDialogMsg(Context context) {
        return context.getString(R.string.accessory_update_cancel_updating);
    }

    @Override
    public String getUnCancelableDialogMsg(Context context) {
        // Uses the quit_lens_ota text, where Headset uses quit_ota.
        return context.getString(R.string.accessory_update_quit_lens_ota);
    }
}
