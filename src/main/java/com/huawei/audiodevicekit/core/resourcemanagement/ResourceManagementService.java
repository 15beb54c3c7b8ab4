package com.huawei.audiodevicekit.core.resourcemanagement;

import com.huawei.audiodevicekit.core.AudioService;

/**
 * 资源管理服务。
 *
 */
public interface ResourceManagementService extends AudioService {
    /**
     * 拉取资源的结果回调。
     */
    interface ResourceCallback {
        /**
         * 拉取资源结果的响应。
         *
         * @param resoruces 资源id
         * @param succeed   是否拉取成功
         */
        void onResult(String resoruces, boolean succeed);
    }

    /**
     * 拉取资源。
     *
     * @param abtest        用户id
     * @param hiappkey      存储usercode
     * @param terminalBrand 终端品牌
     * @param callback      拉回调监听资源类
     */
    void fetchResource(String abtest, String hiappkey,
                       String terminalBrand,
                       ResourceCallback callback);

    /**
     * 获取资源路径。
     *
     * @param abtest        上次更新时间
     * @param hiappkey      资源id
     * @param terminalBrand 资源分类
     */
    String getResourcePath(String abtest, String hiappkey, String terminalBrand);

    /**
     * 查询是否有内存资源可用。
     *
     * @param resourceName 资源名称
     * @return true：可用；false：不可用
     */
    boolean isAvailable(String resourceName);
}
