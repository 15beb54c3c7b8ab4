/*
 * Generic write-only wrapper that nests any rules object under a single rules field.
 */
package com.huawei.audiodevicekit.net.model.ota;

/**
 * OTA版本检测请求体：包装检测规则
 *
 * @param <T> 规则类型
 */
public class RequestRules<T> {
    private T rules;

    public void setRules(T rules) {
        this.rules = rules;
    }
}
