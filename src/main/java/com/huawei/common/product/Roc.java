/*
 * Supplies images, reconnect timing and firmware-update messages for another headset product.
 * Images are gold for model ID '0D' and black otherwise. getUpdateFailedMessage first checks the
 * parent's error map. It then converts the numeric code to an OtaErrorCode and lets the private
 * getString translate it, passing the not-supported text as the fallback. The battery-low and
 * finish messages are fixed strings that ignore their inputs.
 */
package com.huawei.common.product;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.audiobluetooth.layer.protocol.mbb.BatteryPercent;
import com.huawei.commom.R;
import com.huawei.common.ota.OtaErrorCode;
import com.huawei.common.product.base.Headset;

public class Roc extends Headset {
    /**
     * Reconnect limit period of zero.
     */
    private static final int LIMIT_TIME_ROC = 0;

    /**
     * Translates an update error into a product-specific string; codes not listed return message
     * unchanged, and callers pass the default text as message. errorCode must be non-null, since
     * switching on a null enum throws NullPointerException.
     */
    private String getString(Context context, String message, OtaErrorCode errorCode) {
        String updateMsg = message;
        switch (errorCode) {
            case FIRMWARE_EXCEPTION:
            case FIRMWARE_PACKAGE_ERROR:
                updateMsg = context.getString(R.string.roc_firmware_error);
                break;
            case HEADSETS_NOT_IN_BOX:
            case HEADSET_NOT_IN_BOX:
            case BOX_COVER_OPENED:
                updateMsg = context.getString(R.string.roc_device_status_unusual);
                break;
            case BT_NOT_CONNECT_ON_DOWNLOAD:
            case BT_NOT_CONNECT:
                updateMsg = context.getString(R.string.accessory_update_failed_bluetooth_disconnect);
                break;
            case DEVICE_UPDATING:
                updateMsg = context.getString(R.string.accessory_update_during_upgrade);
                break;
            case HIGH_PACKET_LOSS_RATE2:
            // Both the high-loss and the Bluetooth download failure codes are reported as a
            // transport timeout.
            case BLUETOOTH_DOWNLOAD_FAILURE:
                updateMsg = context.getString(R.string.roc_firmware_transport_timeout);
                break;
            case UPGRADE_PACKAGE_SIZE_EXCEPTION:
            case WRITE_DATA_FAILED:
            case BLUETOOTH_UPDATE_FAILED:
            case TRANSFER_FILE_FAILED:
                updateMsg = context.getString(R.string.roc_update_status_failed);
                break;
            case DATA_VERIFICATION_FAILED:
                updateMsg = context.getString(R.string.roc_firmware_check_failed);
                break;
            case UPGRADE_NOT_ALLOWED:
                updateMsg = context.getString(R.string.roc_device_connect_failed);
                break;
            // These eight low-level write and verification failures share one write-data error
            // string.
            case REPORTING_VALID_PACKETS_TIME_OUT:
            case FAILED_TO_VERIFY_IMAGE_TRANSFER:
            case FIRMWARE_DOWNLOAD_TIMEOUT2:
            case FLASH_ERASING_FAILURE:
            case FAILED_TO_ALLOCATE_MEMORY:
            case FIRMWARE_PACKAGE_VERIFICATION_FAILED:
            case TRANSPORTATION_VERIFICATION_FAILED:
            case FAILED_TO_PARSE_THE_FIRMWARE_HEADER:
                updateMsg = context.getString(R.string.roc_update_write_data_error);
            default:
                break;
        }
        return updateMsg;
    }

    /**
     * 重连等待时长 ms
     */
    @Override
    public int getBTReconnectLimitPeriod() {
        return LIMIT_TIME_ROC;
    }

    @Override
    public int getProductIconId(String modelId) {
        if (TextUtils.isEmpty(modelId)) {
            return R.mipmap.roc_black;
        }
        int imgId;
        switch (modelId) {
            case "02":
                imgId = R.mipmap.roc_black;
                break;
            // '0D' is the only gold variant; '02' and any other ID give black.
            case "0D":
                imgId = R.mipmap.roc_golden;
                break;
            default:
                imgId = R.mipmap.roc_black;
                break;
        }
        return imgId;
    }

    @Override
    public int getImgResSrc(String modelId) {
        // Putting the constant first keeps a null modelId out of equals, and null yields the black
        // picture.
        if ("0D".equals(modelId)) {
            return R.mipmap.item_pic_roc_gloden;
        }
        return R.mipmap.item_pic_roc_black;
    }

    @Override
    public String getUpdateTopWarningTip(Context context, String modelId) {
        String text = context.getString(R.string.roc_audio_update_tips);
        // The parent's non-empty tip takes precedence over this product's own tip text.
        String textWarningTip = super.getUpdateTopWarningTip(context, modelId);
        if (!TextUtils.isEmpty(textWarningTip)) {
            return textWarningTip;
        }
        return text;
    }

    @Override
    public String getDeviceBatteryLowMessage(Context context, BatteryPercent info, int factor) {
        // Ignores info and factor, so the text is the same for every battery level.
        return context.getString(R.string.roc_update_all_low_battary);
    }

    @Override
    public String getUpdateFinishMsg(Context context, boolean isSuccess) {
        // Same text whether or not the update succeeded.
        return context.getString(R.string.roc_update_success_tips);
    }

    @Override
    public String getUpdateFailedMessage(Context context, String failedCode) {
        String defaultErrorStr = context.getString(R.string.roc_update_not_support);
        String errorMsg = "";
        // Messages configured in the parent's map win over the enum mapping.
        if (getErrorMsgMap() != null) {
            errorMsg = (String) getErrorMsgMap().get(failedCode);
            if (!TextUtils.isEmpty(errorMsg)) {
                return errorMsg;
            }
        }

        if (!TextUtils.isEmpty(failedCode)) {
            // 获取返回码对应的错误码
            OtaErrorCode targetErrorCode = null;
            // A non-numeric failedCode makes Integer.parseInt throw NumberFormatException.
            int errorCode = Integer.parseInt(failedCode);
            for (OtaErrorCode item : OtaErrorCode.values()) {
                if (item.getCode() == errorCode) {
                    targetErrorCode = item;
                    break;
                }
            }
            // A code with no enum constant gives the default text. A matched constant without a
            // case in getString also ends up with the default, because that text is passed in as
            // message.
            if (targetErrorCode == null) {
                return defaultErrorStr;
            }
            errorMsg = getString(context, defaultErrorStr, targetErrorCode);
            return errorMsg;
        }
        return defaultErrorStr;
    }
}
