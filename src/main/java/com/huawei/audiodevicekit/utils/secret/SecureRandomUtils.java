/*
 * Supplies SecureRandom instances for the SHA1PRNG algorithm. getInstance throws
 * NoSuchAlgorithmException when no installed provider offers it.
 */
package com.huawei.audiodevicekit.utils.secret;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

/**
 * 安全随机数类
 */
public class SecureRandomUtils {

    /**
     * 以sha1prng做加密算法
     *
     * @return SecureRandom
     * @throws NoSuchAlgorithmException NoSuchAlgorithmException
     */
    public static SecureRandom newSecureRandom() throws NoSuchAlgorithmException {
        return SecureRandom.getInstance("SHA1PRNG");
    }
}
