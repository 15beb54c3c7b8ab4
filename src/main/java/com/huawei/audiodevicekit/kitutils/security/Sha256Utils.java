/*
 * SHA-256 helpers for salted hashing of short strings such as MAC addresses, hex digests of file
 * contents, checking a file against an expected digest, and plain string hashing. Failures are
 * logged through the Logger plugin or swallowed, and callers get an empty string, null or false
 * instead of an exception. getFileSha256 yields "" on failure while getSha256(File) yields null,
 * and verifySha256 treats both as empty.
 */
package com.huawei.audiodevicekit.kitutils.security;

import com.huawei.audiodevicekit.kitutils.logger.Logger;
import com.huawei.audiodevicekit.kitutils.plugin.PluginAccess;
import com.huawei.audiodevicekit.kitutils.utils.BluetoothUtils;
import com.huawei.audiodevicekit.kitutils.utils.ByteUtils;
import com.huawei.audiodevicekit.kitutils.utils.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * SHA-256加密算法
 */
public final class Sha256Utils {
    private static final String TAG = "Sha256Utils";

    private Sha256Utils() {
    }

    /**
     * Sha256 + Salt 匿名化
     *
     * @param content 待加密字符串
     * @return 加密后的字符串
     */
    public static String anonymizeMacAddress(String content) {
        // Empty input short-circuits to "" before any salt is derived.
        if (StringUtils.isEmpty(content)) {
            return "";
        }

        // For input accepted by checkMac, the salt is the eight characters at indices 2 to 9;
        // otherwise it is the leading half.
        String salt;
        // 设备mac地址
        if (BluetoothUtils.checkMac(content)) {
            // 取设备mac地址第2～9位字符
            salt = content.substring(2, 10);
        } else {
            // 如果传入非mac，那么salt默认取其一半
            int subLength = content.length() / 2;
            // The half is rounded down, so "abcde" gives salt "ab" and hashes "abcdeab". A
            // one-character input would give an empty half, so the whole string is used, because
            // sha256salt returns "" for an empty salt.
            salt = content.substring(0, subLength == 0 ? content.length() : subLength);
        }

        return sha256salt(content, salt);
    }

    /**
     * 生成文件sha256
     *
     * @param mUri mUri
     * @return sha256
     */
    public static String getFileSha256(String mUri) {
        MessageDigest digest = null;
        BigInteger bigInt = null;
        try {
            // Reads the file in 8 KB chunks until read reports end of stream, feeding each chunk
            // into one digest.
            byte[] buffer = new byte[8192];
            int len = 0;
            digest = MessageDigest.getInstance("SHA-256");
            File mFile = new File(mUri);

            try (FileInputStream in = new FileInputStream(mFile)) {
                while ((len = in.read(buffer)) != -1) {
                    digest.update(buffer, 0, len);
                }
            }
            byte[] sha256 = digest.digest();
            // Signum 1 makes the 32 digest bytes a non-negative number, so %064x prints no minus
            // sign and restores the leading zeros.
            bigInt = new BigInteger(1, sha256);
        } catch (NoSuchAlgorithmException e1) {
            PluginAccess.loadPlugin(Logger.class).w(TAG, "getFileMD5 NoSuchAlgorithmException");
        } catch (IOException e) {
            PluginAccess.loadPlugin(Logger.class).w(TAG, "getFileMD5 IOException");
        }
        // Zero-padded to 64 lowercase hex digits; on failure it is empty.
        return (bigInt == null ? "" : String.format("%064x", bigInt));
    }

    /**
     * 获取文件sha256签名
     *
     * @param mFile mFile
     * @return 加密后的字符串
     */
    public static String getSha256(File mFile) {
        // Stays null when the file can't be opened or read, or when SHA-256 is unavailable.
        String value = null;
        FileInputStream in = null;
        try {
            in = new FileInputStream(mFile);
            byte[] buffer = new byte[1024];
            int len = 0;
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            while ((len = in.read(buffer)) > 0) {
                digest.update(buffer, 0, len);
            }
            byte[] sha256 = digest.digest();
            value = ByteUtils.toHexValue(sha256);
        } catch (FileNotFoundException e1) {
            // getSha256 FileNotFoundException
            PluginAccess.loadPlugin(Logger.class).e(TAG, "getSha256 FileNotFoundException");
        } catch (NoSuchAlgorithmException e1) {
            // getSha256 NoSuchAlgorithmException
            PluginAccess.loadPlugin(Logger.class).e(TAG, "getSha256 NoSuchAlgorithmException");
        } catch (IOException e) {
            // getSha256 IOException
            PluginAccess.loadPlugin(Logger.class).e(TAG, "getSha256 IOException");
        } finally {
            // Closing happens in finally, so the stream is released even when reading or digesting
            // fails; a close failure is only logged.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // getSha256 close IOException
                    PluginAccess.loadPlugin(Logger.class).e(TAG, "getSha256 close IOException");
                }
            }
        }
        return value;
    }

    /**
     * 对输入信息加密
     *
     * @param info 待加密信息
     * @return 加密后byte数组
     */
    private static byte[] sha256(String info) {
        // An empty array is returned for input StringUtils treats as empty, and when SHA-256 is
        // unavailable.
        byte[] sha256 = new byte[0];

        if (!StringUtils.isEmpty(info)) {
            try {
                byte[] byInfo = info.getBytes(StandardCharsets.UTF_8);
                MessageDigest digest = MessageDigest.getInstance("SHA-256");
                digest.update(byInfo);
                sha256 = digest.digest();
            } catch (NoSuchAlgorithmException e) {
                // NoSuchAlgorithm or UnsupportedEncoding, print error info
                PluginAccess.loadPlugin(Logger.class).d(TAG, "NoSuchAlgorithm or UnsupportedEncoding");
            }
        }
        return sha256;
    }

    /**
     * 对内容加盐后计算sha256
     *
     * @param content 待加密字符串
     * @param salt salt
     * @return 加密后的字符串
     */
    public static String sha256salt(String content, String salt) {
        // Either argument empty yields "" without hashing.
        if (StringUtils.isEmpty(content) || StringUtils.isEmpty(salt)) {
            return "";
        }
        // The salt is appended after the content, so sha256salt("ab", "cd") hashes "abcd".
        String saltedContent = content + salt;

        // Remains "" if SHA-256 is unavailable; that exception is swallowed without logging.
        String value = "";

        try {
            byte[] sha256 = saltedContent.getBytes(StandardCharsets.UTF_8);
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(sha256);
            value = ByteUtils.toHexValue(digest.digest());
        } catch (NoSuchAlgorithmException e) {
            // sha256salt NoSuchAlgorithmException
        }

        return value;
    }

    /**
     * 校验文件sha256签名
     *
     * @param mUri   mUri
     * @param sha256 sha256
     * @return 校验结果
     */
    public static boolean verifySha256(String mUri, String sha256) {
        // The File overload logs the same line again, so a path call produces two entries.
        PluginAccess.loadPlugin(Logger.class).i(TAG, "verifySha256 sha256 = " + sha256);
        // An empty path returns false before any File is created.
        if (StringUtils.isEmpty(mUri)) {
            return false;
        }
        return verifySha256(new File(mUri), sha256);
    }

    /**
     * 校验文件sha256签名
     *
     * @param mFile  mFile
     * @param sha256 sha256
     * @return 校验结果
     */
    public static boolean verifySha256(File mFile, String sha256) {
        PluginAccess.loadPlugin(Logger.class).i(TAG, "verifySha256 sha256 = " + sha256);
        // A null or missing file fails without hashing.
        if (null == mFile || !mFile.exists()) {
            return false;
        }
        String firmwareSha256 = getSha256(mFile);
        // A hashing failure makes getSha256 return null, caught here as empty, so an unreadable
        // file never verifies.
        if (StringUtils.isEmpty(firmwareSha256)) {
            return false;
        }
        // The comparison ignores letter case, so an expected digest in upper or lower case hex
        // matches.
        return firmwareSha256.equalsIgnoreCase(sha256);
    }

    /**
     * 获取str文本信息的sha256
     *
     * @param info 输入信息
     * @return 输出字符串
     */
    public static String getSha256(String info) {
        // Input treated as empty hashes to an empty array, which is passed to ByteUtils.toHexValue
        // as is.
        byte[] sha256 = sha256(info);
        return ByteUtils.toHexValue(sha256);
    }
}
