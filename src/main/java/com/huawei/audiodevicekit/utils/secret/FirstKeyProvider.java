/*
 * Returns a lasting root key string. It is read from SpUtils under one preference key, or on first
 * use generated by SecretKeyUtils.generateRandomHex and stored, so later calls give the same
 * value.
 */
package com.huawei.audiodevicekit.utils.secret;

import com.huawei.audiodevicekit.utils.SpUtils;
import com.huawei.audiodevicekit.utils.StringUtils;

/**
 * 获取密钥一
 *
 */
public class FirstKeyProvider {

    private static final String KEY_ROOT_KEY_VALUE = "root_key";

    /**
     * 生产密钥一，使用自己生成的密钥。
     *
     * @return 根密钥
     */
    public static String getRootKey() {
        String krTmp = SpUtils.getInstance().getString(KEY_ROOT_KEY_VALUE, "");
        if (StringUtils.isEmpty(krTmp)) {
            krTmp = SecretKeyUtils.generateRandomHex();
            SpUtils.getInstance().putString(KEY_ROOT_KEY_VALUE, krTmp);
        }
        return krTmp;
    }

}
