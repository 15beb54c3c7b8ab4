package com.huawei.audiodevicekit.ota.ui.listener;

/**
 * Result callback for parsing an XML file into an entity of type T.
 */
public interface XmlFileParseListener<T> {
    /**
     * 解析成功回调
     *
     * @param entity 解析结果
     */
    void onParseSuccess(T entity);

    /**
     * 解析失败回调
     *
     * @param errorMessage 错误描述
     */
    void onParseFail(String errorMessage);
}
