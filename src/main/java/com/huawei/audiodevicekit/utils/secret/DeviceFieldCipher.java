package com.huawei.audiodevicekit.utils.secret;

import android.util.Base64;

import com.huawei.audiodevicekit.utils.ByteConvertUtil;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.StringUtils;

import java.nio.charset.StandardCharsets;

/**
 * 加密密钥由 Base64 解码获得，密钥为 AES-128 共 16 个字节（128bit）。
 */
public class DeviceFieldCipher {

    /**
     * 解密
     *
     * @param encryptedData 密文
     * @return 明文
     */
    public static String decrypt(String encryptedData) {
        // Null or empty input comes back unchanged rather than as "".
        if (StringUtils.isEmpty(encryptedData)) {
            return encryptedData;
        }
        try {
            // The input is hex of a 16-byte IV followed by ciphertext. With a wrong key or corrupt
            // text, CipherUtils returns an empty array, so the result is "".
            byte[] cbcResult = CipherUtils.decryptBytes(ByteConvertUtil.hexToBytes(encryptedData),
                    0, Base64.decode(SecretKeyUtils.getKey(), Base64.URL_SAFE), 0);
            return new String(cbcResult, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException exception) {
            LogUtils.e("AesCbcCryptUtils", "decrypt UnsupportedEncodingException or bad base64");
            return "";
        }
    }

    /**
     * 加密
     *
     * @param data 明文
     * @return 密文
     */
    public static String encrypt(String data) {
        if (StringUtils.isEmpty(data)) {
            return data;
        }
        try {
            // The output is 16 random IV bytes plus padded ciphertext, hex-encoded. For example, 5
            // plaintext bytes give 32 bytes before hex. The same text encrypts differently on each
            // call.
            return ByteConvertUtil.bytesToHex(CipherUtils.encryptBytes(
                    StringUtils.getUtf8Bytes(data), 0,
                    Base64.decode(SecretKeyUtils.getKey(), Base64.URL_SAFE), 0));
        } catch (IllegalArgumentException exception) {
            LogUtils.e("AesCbcCryptUtils", "bad-base64 IllegalArgumentException");
            return "";
        }
    }

    /**
     * A fixed form of the field for use in keys: the same input always gives the same text, unlike
     * encrypt.
     *
     * @param data the field
     * @return its SHA-256 hex, "" for null
     */
    public static String encode(String data) {
        return CryptoUtils.encode(data);
    }
}
