package com.huawei.common.product.base;

import android.content.Context;

import com.huawei.audiobluetooth.layer.protocol.mbb.BatteryPercent;
import com.huawei.commom.R;

import java.util.Map;

/**
 * 解耦产品接口
 *
 */
public abstract class IProduct {
    /**
     * Null until setErrorMsgMap is called. Keys read are "remind", "success" and error code
     * strings.
     */
    private Map<String, String> errorMsgMap;

    /**
     * 是否支持静默更新
     *
     * @return true: 支持
     */
    public abstract boolean isSupportSilentUpdate();

    /**
     * 产品图片
     *
     * @param productId 产品id
     * @return 产品图片
     */
    public abstract int[] getProductImgSrc(String productId);

    /**
     * 产品图片资源
     *
     * @param productId 产品id
     * @return 产品图片资源
     */
    public abstract int getImgResSrc(String productId);

    /**
     * 产品图片资源
     *
     * @param productName 产品名称
     * @param isText      标志位
     * @return 产品图片资源
     */
    public abstract int getImgResSrc(String productName, boolean isText);

    /**
     * 获取产品ID图片资源
     *
     * @param prodId 产品id
     * @return 图片资源id
     */
    public int getIDImgResSrc(String prodId) {
        // Default image shared by products that do not override it.
        return R.mipmap.item_pic_secret;
    }

    /**
     * 获取设备电量过低提示信息
     *
     * @param level 设备电量low电量阈值
     * @return 设备电量低提示信息
     */
    public abstract String getDeviceBatteryLowMessage(Context context, BatteryPercent percent, int level);

    /**
     * 更新成功后顶部内容
     *
     * @return 更新成功后顶部出现内容
     */
    public abstract String getUpdateFinishMsg(Context context, boolean otaBox);

    /**
     * 更新顶部告警提示
     *
     * @param headsetSerial 当前产品型号
     * @return 顶部告警提示内容
     */
    public abstract String getUpdateTopWarningTip(Context context, String headsetSerial);

    /**
     * 获取产品图标
     *
     * @param productId 产品id
     * @return 产品图标
     */
    public abstract int getProductIconId(String productId);

    /**
     * 更新失败
     *
     * @param code 错误代码
     * @return errMsg
     */
    public abstract String getUpdateFailedMessage(Context context, String code);

    /**
     * 获取错误信息映射
     *
     * @return map
     */
    public Map<String, String> getErrorMsgMap() {
        // May return null. Every caller shown checks for null first.
        return errorMsgMap;
    }

    /**
     * 获取重连功能重连时间
     *
     * @return 时间
     */
    public abstract int getBTReconnectLimitPeriod();

    /**
     * 设置错误信息映射
     *
     * @param errorMsgMap map
     */
    public void setErrorMsgMap(Map<String, String> errorMsgMap) {
        // Keeps the given map itself, so later changes to it are visible here. Passing null turns
        // off all overrides.
        this.errorMsgMap = errorMsgMap;
    }

    protected String getSuccessTips() {
        // Returns "" without a map, but null when the map lacks "success". Callers use
        // TextUtils.isEmpty to cover both cases.
        return getErrorMsgMap() != null ? getErrorMsgMap().get("success") : "";
    }

    /**
     * Message asking the user to confirm cancelling an update.
     */
    public abstract String getSureCancelUpdateDialogMsg(Context context);

    /**
     * Message shown when the update cannot be cancelled.
     */
    public abstract String getUnCancelableDialogMsg(Context context);

    /**
     * 获取底部导航栏设备类型图标Id
     *
     * @return 底部导航栏设备类型图标Id
     */
    public int getTabDeviceImgResId() {
        // Default bottom-tab icon, used unless a product overrides it.
        return R.drawable.icon_tab_device_selector;
    }
}
