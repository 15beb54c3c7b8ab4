package com.huawei.audiodevicekit.core.pagerender;

import com.huawei.audiodevicekit.core.AudioService;

/**
 * 设备详情页面服务的接口
 *
 */
public interface DeviceDetailService extends AudioService {

    /**
     * 设置数据回调接口
     *
     * @param stringCallback 数据回调接口
     */
    void setCallback(StringCallback stringCallback);

    /**
     * Receives the data set through setCallback, delivered as a single string.
     */
    interface StringCallback {
        /**
         * 数据回调接口
         *
         * @param data 回调数据
         */
        void onResult(String data);
    }

    /**
     * 自定义按钮加载接口
     */
    interface ItemLoader {
        /**
         * 属性加载
         *
         * @param mac    设备mac地址
         * @param loader 加载属性
         */
        void load(String mac, final ResultCallback loader);
    }

    /**
     * Passed to ItemLoader.load so the loader can signal that loading for that mac has finished.
     */
    interface ResultCallback {
        /**
         * 加载完成后回调
         */
        void onDone();
    }

    /**
     * 自定义列表属性值的前缀和后缀
     */
    interface ActionRegistrar {
        /**
         * 获取列表属性值的前缀和后缀
         *
         * @param actionCallback 获取回调
         */
        void register(ActionCallback actionCallback);
    }

    /**
     * 自定义列表属性值的前缀和后缀
     */
    interface ActionCallback {
        /**
         * 回调列表属性值的前缀和后缀
         */
        void onAction();
    }
}
