/*
 * Delivers one result as a pair of strings, a key and a value.
 */
package com.huawei.libappresource.api;

public interface ResultCallback {
    void onResult(String key, String value);
}
