/*
 * Holds one volume entry. Only productId can be set from code; tipsChannel, tipsVolId, tipsList
 * and tipsTitleMap have only getters, so they keep what the object was built with.
 */
package com.huawei.audiodevicekit.helpandservice.bean;

import java.util.List;
import java.util.Map;

/**
 * The tips volumes of one product (or "common") from tips_using_config.json
 */
public class KnowVolBean {
    private String productId;

    private String tipsChannel;

    private String tipsVolId;

    private List<TipsListBean> tipsList;

    /**
     * The getter returns this map itself, not a copy, so a caller that changes the result changes
     * this bean.
     */
    private Map<String, String> tipsTitleMap;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getTipsChannel() {
        return tipsChannel;
    }

    public String getTipsVolId() {
        return tipsVolId;
    }

    public List<TipsListBean> getTipsList() {
        return tipsList;
    }

    public Map<String, String> getTipsTitleMap() {
        return tipsTitleMap;
    }
}
