/*
 * Outcomes a RequestResultCallback receives, from granted to permanently rejected.
 */
package com.huawei.common.permission;

/**
 * 请求权限的结果类型
 */
public enum RequestResult {
    GRANTED, NOT_GRANTED, REJECTED, REJECTED_PERMANENTLY
}
