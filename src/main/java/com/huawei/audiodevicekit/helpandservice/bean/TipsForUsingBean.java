/*
 * Read-only view of the tips configuration; its fields have only getters, so they hold whatever
 * the object was built with.
 */
package com.huawei.audiodevicekit.helpandservice.bean;

import java.util.List;
import java.util.Map;

/**
 * tips_using_config.json: tips volumes per product and the FAQ settings
 */
public class TipsForUsingBean {
    private List<KnowVolBean> knowVol;

    /**
     * An int, so it reads 0 unless the object was built with a value.
     */
    private int faqShowNumber;

    private String faqName;

    private String defaultOfferingCode;

    private Map<String, String> offeringCodeMap;

    public List<KnowVolBean> getKnowVol() {
        return knowVol;
    }

    public int getFaqShowNumber() {
        return faqShowNumber;
    }

    public String getFaqName() {
        return faqName;
    }

    public String getDefaultOfferingCode() {
        return defaultOfferingCode;
    }

    public Map<String, String> getOfferingCodeMap() {
        return offeringCodeMap;
    }
}
