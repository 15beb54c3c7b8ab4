/*
 * Base for headset products: it supplies update-screen texts, images and flags through the
 * IProduct hooks, and subclasses such as Walrus override the icon and reconnect period. Text
 * lookups try the error message map set on IProduct first, keyed by "remind", "success" or an
 * error code, then string resources. getUpdateFailedMessage turns a numeric code into an
 * OtaErrorCode for the private getString. Unlike EyeGlasses, an unmatched code yields an empty
 * string, and the not-in-box cases embed FORMAT_SECOND seconds.
 */
package com.huawei.common.product.base;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.audiobluetooth.layer.protocol.mbb.BatteryPercent;
import com.huawei.commom.R;
import com.huawei.common.ota.OtaErrorCode;

import java.util.Locale;

/**
 * 耳机产品基础类
 *
 */
public abstract class Headset extends IProduct {
    /**
     * Two-character sub-model ids shared as constants; none of them is read within this class.
     */
    public static final String SUB_MODEL_ID_07 = "07";

    public static final String SUB_MODEL_ID_0C = "0C";

    public static final String SUB_MODEL_ID_0F = "0F";

    public static final String SUB_MODEL_ID_10 = "10";

    public static final String SUB_MODEL_ID_00 = "00";

    public static final String SUB_MODEL_ID_01 = "01";

    public static final String SUB_MODEL_ID_0D = "0D";

    public static final String SUB_MODEL_ID_03 = "03";

    public static final String SUB_MODEL_ID_02 = "02";

    public static final String SUB_MODEL_ID_04 = "04";

    public static final String SUB_MODEL_ID_05 = "05";

    public static final String SUB_MODEL_ID_08 = "08";

    public static final String SUB_MODEL_ID_0E = "0E";

    /**
     * Seconds substituted into the ear-leaving-box and update-failed messages.
     */
    public static final int FORMAT_SECOND = 5;

    @Override
    public boolean isSupportSilentUpdate() {
        return true;
    }

    @Override
    public int[] getProductImgSrc(String productId) {
        // No image set, so callers get an empty array.
        return new int[0];
    }

    @Override
    public int getImgResSrc(String productId) {
        return R.mipmap.item_pic_secret;
    }

    @Override
    public int getImgResSrc(String productId, boolean isShowWirelessCharge) {
        // Returns 0, meaning no resource, whatever the flag.
        return 0;
    }

    @Override
    public String getDeviceBatteryLowMessage(Context context, BatteryPercent percent, int level) {
        String tips = "";
        if (percent == null) {
            return "";
        }
        // Reads the left, right and case levels from slots 0 to 2, so percent must report at least
        // three values.
        int[] arrayBattery = percent.getArrayBattery();
        if (percent.getArrayBattery() == null) {
            return "";
        }
        int leftBattery = arrayBattery[0];
        int rightBattery = arrayBattery[1];
        int caseBattery = arrayBattery[2];
        // Example with level 30: left 40, right 20, case 50 gives the earbuds-low text; left 40,
        // right 40, case 25 gives the box-low text; left 10, right 10, case 10 gives the all-low
        // text.
        if (leftBattery < level || rightBattery < level) {
            tips = caseBattery < level ? context.getString(R.string.accessory_update_all_low_battary)
                : context.getString(R.string.accessory_update_ears_low_battary);
        } else if (caseBattery < level) {
            tips = context.getString(R.string.accessory_update_box_low_battary);
        }
        return tips;
    }

    @Override
    public String getUpdateTopWarningTip(Context context, String headsetSerial) {
        // The serial fills the resource's placeholder; a non-empty "remind" map entry overrides
        // the result.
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
        // Generic failure text with 5 seconds filled in, returned only when the code is empty.
        String alertMsg = String.format(Locale.ROOT, context.getString(R.string.accessory_update_update_failed_new), FORMAT_SECOND);
        if (getErrorMsgMap() != null) {
            // Server-provided text for this exact code wins over every resource.
            String errorTip = getErrorMsgMap().get(code);
            if (!TextUtils.isEmpty(errorTip)) {
                return errorTip;
            }
        }
        if (!TextUtils.isEmpty(code)) {
            // Non-numeric codes make parseInt throw NumberFormatException, so callers must pass
            // decimal text.
            int codeInt = Integer.parseInt(code);
            OtaErrorCode otaErrorCode = null;
            for (OtaErrorCode errorCode : OtaErrorCode.values()) {
                if (errorCode.getCode() == codeInt) {
                    otaErrorCode = errorCode;
                    break;
                }
            }
            // Returns getString's result directly. A numeric code that matches no OtaErrorCode, or
            // a kind without a case, therefore yields an empty string rather than the generic
            // text.
            return getString(context, otaErrorCode);
        }
        return alertMsg;
    }

    @Override
    public String getUpdateFinishMsg(Context context, boolean isShowSubTitle) {
        // The subtitle variant replaces the plain text when requested, and a non-empty "success"
        // entry from the map replaces either.
        String alertMsg = context.getString(R.string.accessory_update_success_tips);
        if (isShowSubTitle) {
            alertMsg = context.getString(R.string.accessory_update_success_tips1);
        }
        String successTip = getSuccessTips();
        return TextUtils.isEmpty(successTip) ? alertMsg : successTip;
    }

    /**
     * Starts from an empty string, so null and unlisted kinds such as FIRMWARE_DOWNLOAD_TIMEOUT
     * return empty.
     */
    private String getString(Context context, OtaErrorCode otaErrorCode) {
        String alertMsg = "";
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
            case HEADSETS_NOT_IN_BOX:
            case HEADSET_NOT_IN_BOX:
                // Both not-in-box kinds format the ear-leaving-box text with FORMAT_SECOND, that
                // is 5 seconds.
                alertMsg = String.format(Locale.ROOT,
                    context.getString(R.string.accessory_update_ear_leaveing_box_new), FORMAT_SECOND);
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
        // Zero by default; Walrus and WalrusHonor override it with 8500.
        return 0;
    }

    @Override
    public String getSureCancelUpdateDialogMsg(Context context) {
        return context.getString(R.string.accessory_update_cancel_updating);
    }

    @Override
    public String getUnCancelableDialogMsg(Context context) {
        // Generic quit-during-OTA text, where EyeGlasses uses quit_lens_ota instead.
        return context.getString(R.string.accessory_update_quit_ota);
    }
}
