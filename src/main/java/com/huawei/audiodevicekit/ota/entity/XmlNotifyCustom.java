/*
 * Holds one language's custom messages as XmlNotifyCustomHandler fills them, keyed by the part of
 * each custom tag name after its first seven characters.
 */
package com.huawei.audiodevicekit.ota.entity;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 自定义数据
 *
 */
public class XmlNotifyCustom {

    /**
     * 语言名称
     */
    private String language;

    /**
     * 自定义数据
     */
    private Map<String, String> errorMsgMap = new ConcurrentHashMap<>();

    /**
     * 获取自定义数据
     *
     * @return 自定义数据
     */
    public Map<String, String> getErrorMsgMap() {
        // The handler reads and writes through this returned map, so it must not be null; as a
        // ConcurrentHashMap by default, it rejects null keys and values.
        return errorMsgMap;
    }

    /**
     * 获取语言名称
     *
     * @return 语言名称
     */
    public String getLanguage() {
        return language;
    }

    /**
     * 设置自定义数据
     *
     * @param errorMsgMap 自定义数据
     */
    public void setErrorMsgMap(Map<String, String> errorMsgMap) {
        this.errorMsgMap = errorMsgMap;
    }

    /**
     * 设置语言名称
     *
     * @param language 语言名称
     */
    public void setLanguage(String language) {
        this.language = language;
    }

    @Override
    public String toString() {
        return "XmlNotifyCustom{" +
                "language='" + language + '\'' +
                ", errorMsgMap=" + errorMsgMap +
                '}';
    }
}
