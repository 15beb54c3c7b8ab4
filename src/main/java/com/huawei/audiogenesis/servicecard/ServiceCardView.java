package com.huawei.audiogenesis.servicecard;

import com.huawei.audiogenesis.bean.ServiceCardBean;

/**
 * View layer.
 */
public interface ServiceCardView {

    /**
     * 展示服务卡片需要展示的内容.
     */
    void showInfo(String drawable, String description);

    /**
     * 清空服务卡片.
     */
    void clearInfo();

    /**
     * 服务卡片滑动刷新.
     */
    void onRefresh();

    /**
     * 关闭服务卡片.
     */
    void onClose();

    /**
     * 获取卡片数据.
     */
    ServiceCardBean getCardBean();
}
