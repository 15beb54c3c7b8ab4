/*
 * CONTINUE hands the decision to the next matcher in order.
 */
package com.huawei.audiodevicekit.cloudbase.http.matcher;

/**
 * 匹配结果：匹配、不匹配、交给下一个匹配器
 */
public enum MatchResult {
    MATCH,
    NOT_MATCH,
    CONTINUE
}
