package com.huawei.audiodevicekit.core.touchsetting;

import android.content.Context;

import com.huawei.audiodevicekit.core.AudioService;

import java.util.Map;

/**
 * 触控设置相关服务，传入触控按键信息，用于完成触控设置。
 *
 */
public interface TouchSettingService extends AudioService {
    /**
     * 触控设置结果回调接口。
     */
    interface TouchSettingCallback {
        /**
         * 触控设置结果回调接口。
         *
         * @param address       地址
         * @param result        触控设置结果
         * @param callbackValue 触控设置参数
         */
        void onResult(String address, int result, String callbackValue);
    }

    /**
     * 初始化设置。
     *
     * @param address  耳机mac地址
     * @param callback 回调
     */
    void initDevice(String address, TouchSettingCallback callback);

    /**
     * 获取ModelId。
     *
     * @param productId productId
     * @return modelid
     */
    String getModelIdByProductId(String productId);

    /**
     * 跳转到触控设置列表界面。
     *
     * @param context 页面上下文
     * @param params  参数
     * @param isSpp   是否为SPP耳机
     */
    void startActivity(Context context, Map<String, String> params, int isSpp);

    /**
     * 释放资源。
     *
     * @param mac 耳机mac地址
     */
    void release(String mac);

    /**
     * 判断当前设备是否支持双击前后翻页。
     *
     * @param accountAddress 账号地址
     * @return true表示支持双击前后翻页，false表示不支持双击前后翻页
     */
    boolean isSupportPinch(Context accountAddress);

    /**
     * Takes a product id, a device address and an action. It returns nothing, so the caller gets
     * no result from this call itself.
     */
    void getTouchFunction(String productId, String address, String action);
}
