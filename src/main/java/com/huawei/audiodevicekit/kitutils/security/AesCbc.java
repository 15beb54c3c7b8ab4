package com.huawei.audiodevicekit.kitutils.security;

import com.huawei.audiodevicekit.kitutils.plugin.Pluggable;

/**
 * AES-CBC encryption of texts, served as a plugin
 */
@Pluggable
public interface AesCbc {
    String encrypt(String content);

    String decrypt(String content);
}
