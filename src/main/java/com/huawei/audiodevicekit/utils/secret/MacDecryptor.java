/*
 * Decrypts encrypted MAC strings through DeviceFieldCipher and caches each non-empty result by its
 * ciphertext, in a static map shared by all callers. The single instance is created lazily, with
 * double-checked locking on a volatile field. A missing or empty cached value triggers decryption.
 * Empty results are not cached, so a failing input is decrypted again on every call.
 */
package com.huawei.audiodevicekit.utils.secret;

import android.text.TextUtils;

import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.StringUtils;

import java.util.concurrent.ConcurrentHashMap;

public class MacDecryptor {

    private static final String TAG = "d";

    private static volatile MacDecryptor instance;

    /**
     * Static and concurrent, so lookups and puts from several threads need no extra lock; entries
     * are never removed here.
     */
    private static final ConcurrentHashMap<String, String> cache = new ConcurrentHashMap<>();

    private MacDecryptor() {
        LogUtils.i(TAG, "CommonAesCbcDecryptUtils created!");
    }

    private String getCacheDecryptData(String encryptedMac) {
        // An empty cache or empty ciphertext skips the lookup, and decrypt then runs the cipher.
        if (cache.isEmpty() || TextUtils.isEmpty(encryptedMac)) {
            LogUtils.e(TAG, "getCacheDecryptData fail");
            return "";
        }
        return cache.get(encryptedMac);
    }

    /**
     * 获取MacDecryptor 实例
     *
     * @return MacDecryptor实例
     */
    public static MacDecryptor getInstance() {
        if (instance == null) {
            synchronized (MacDecryptor.class) {
                if (instance == null) {
                    instance = new MacDecryptor();
                }
            }
        }
        return instance;
    }

    /**
     * 解密，结果按密文缓存
     */
    public String decrypt(String encrypedData) {
        String macResult = getCacheDecryptData(encrypedData);
        if (StringUtils.isEmpty(macResult)) {
            macResult = com.huawei.audiodevicekit.utils.secret.DeviceFieldCipher.decrypt(encrypedData);
            if (!StringUtils.isEmpty(macResult)) {
                cache.put(encrypedData, macResult);
            } else {
                LogUtils.i(TAG, "decrypt fail");
            }
        }
        if (StringUtils.isEmpty(macResult)) {
            LogUtils.i(TAG, "decrypt data is empty");
        }
        return macResult;
    }
}
