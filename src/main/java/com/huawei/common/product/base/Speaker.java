/*
 * Supplies default over-the-air update texts and settings for speaker-type products, using strings
 * from the shared resource bundle. A subclass can replace the failure and top-warning texts
 * through getErrorMsgMap and the success text through getSuccessTips. That map is checked before
 * any built-in mapping is used.
 */
package com.huawei.common.product.base;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.audiobluetooth.layer.protocol.mbb.BatteryPercent;
import com.huawei.commom.R;
import com.huawei.common.ota.OtaErrorCode;

/**
 * 产品基类
 */
public abstract class Speaker extends IProduct {
    @Override
    public String getDeviceBatteryLowMessage(Context context, BatteryPercent batteryPercent, int threshold) {
        // Returns the same text whatever battery level or threshold is passed in.
        return context.getString(R.string.lute_update_bettery_low);
    }

    @Override
    public int getProductIconId(String modelId) {
        // Returns the same icon for every model id.
        return R.drawable.ic_update;
    }

    @Override
    public String getSureCancelUpdateDialogMsg(Context context) {
        return context.getString(R.string.lute_update_cancel_updating);
    }

    @Override
    public String getUnCancelableDialogMsg(Context context) {
        return context.getString(R.string.lute_update_during_upgrade);
    }

    @Override
    public String getUpdateFailedMessage(Context context, String errorCode) {
        // Generic restart-and-reconnect text, returned whenever nothing more specific matches.
        String msg = context.getString(R.string.lute_update_restart_and_reconnect);
        // A product-supplied entry keyed by the raw error-code string takes priority over every
        // built-in mapping.
        if (getErrorMsgMap() != null) {
            String returnMsg = getErrorMsgMap().get(errorCode);
            if (!TextUtils.isEmpty(returnMsg)) {
                return returnMsg;
            }
        }
        if (TextUtils.isEmpty(errorCode)) {
            return msg;
        }
        // This line is reached only with a non-empty code. A non-numeric string makes
        // Integer.parseInt throw a NumberFormatException.
        int errorCodeValue = Integer.parseInt(errorCode);
        OtaErrorCode errorCodeEnum = null;
        // Searches OtaErrorCode linearly for the constant whose numeric code matches. A number
        // that no OtaErrorCode defines leaves errorCodeEnum null, so the generic text is returned.
        for (OtaErrorCode tempErrorCodeEnum : OtaErrorCode.values()) {
            if (tempErrorCodeEnum.getCode() == errorCodeValue) {
                errorCodeEnum = tempErrorCodeEnum;
                break;
            }
        }
        if (errorCodeEnum == null) {
            return msg;
        }
        // Groups related codes: both Bluetooth-disconnect codes share one message, and the three
        // package and verification codes share the firmware-package message.
        switch (errorCodeEnum) {
            case BT_NOT_CONNECT:
            case BT_NOT_CONNECT_ON_DOWNLOAD:
                return context.getString(R.string.lute_update_failed_bluetooth_disconnect);
            case HIGH_PACKET_LOSS_RATE2:
                return context.getString(R.string.accessory_update_surroundings_error);
            case DEVICE_UPDATING:
                return context.getString(R.string.lute_update_during_upgrade);
            case FIRMWARE_PACKAGE_ERROR:
            case DATA_VERIFICATION_FAILED:
            case UPGRADE_PACKAGE_SIZE_EXCEPTION:
                return context.getString(R.string.accessory_update_failed_firmware_package_error);
            case DOWNLOAD_FAILED:
                return context.getString(R.string.accessory_update_download_fail_content);
            default:
                return msg;
        }
    }

    @Override
    public String getUpdateFinishMsg(Context context, boolean isFirstUpdate) {
        String successMsg = context.getString(R.string.lute_update_success);
        // A non-empty product tip replaces the default success text.
        String tips = getSuccessTips();
        if (!TextUtils.isEmpty(tips)) {
            successMsg = tips;
        }
        return successMsg;
    }

    @Override
    public String getUpdateTopWarningTip(Context context, String model) {
        String msg = context.getString(R.string.lute_audio_update_tips1);
        if (getErrorMsgMap() != null) {
            // The same error-message map also supplies this warning, under the fixed key "remind",
            // and a non-empty entry replaces the default.
            String returnMsg = getErrorMsgMap().get("remind");
            if (!TextUtils.isEmpty(returnMsg)) {
                msg = returnMsg;
            }
        }
        return msg;
    }

    @Override
    public int getBTReconnectLimitPeriod() {
        return 0;
    }

    @Override
    public boolean isSupportSilentUpdate() {
        return true;
    }

    @Override
    public int getImgResSrc(String model, boolean isUpdate) {
        return 0;
    }
}
