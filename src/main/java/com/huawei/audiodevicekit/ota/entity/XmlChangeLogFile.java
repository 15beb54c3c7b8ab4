/*
 * Holds one language's change-log entries as XmlChangeLogHandler produces them. The language and
 * country code come from attributes of a language element, and the entries are the module names
 * and feature texts gathered inside that element.
 */
package com.huawei.audiodevicekit.ota.entity;

import java.util.List;

/**
 * 解析包含多语言日志的文件的实体类定义
 *
 */
public class XmlChangeLogFile {

    /**
     * 多语言的日志数据
     */
    private List<String> changeLogs;

    /**
     * 语言对应国家代码
     */
    private String countryCode;

    /**
     * 语言名称
     */
    private String language;

    /**
     * 获取多语言的日志数据
     *
     * @return 多语言的日志数据
     */
    public List<String> getChangeLogs() {
        // Stays null when no feature text was read for the language, because the handler only
        // calls setChangeLogs from its text callback.
        return changeLogs;
    }

    /**
     * 获取语言对应国家代码
     *
     * @return 语言对应国家代码
     */
    public String getCountryCode() {
        return countryCode;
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
     * 设置多语言的日志数据
     *
     * @param changeLogs 多语言的日志数据
     */
    public void setChangeLogs(List<String> changeLogs) {
        // The handler passes the same list it keeps appending to, so this field reflects its later
        // additions.
        this.changeLogs = changeLogs;
    }

    /**
     * 设置语言对应国家代码
     *
     * @param countryCode 语言对应国家代码
     */
    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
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
        return "ChangeLogFile{" +
                "changeLogs=" + changeLogs +
                ", countryCode='" + countryCode + '\'' +
                ", language='" + language + '\'' +
                '}';
    }
}
