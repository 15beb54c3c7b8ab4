/*
 * Produces hex SHA-256 digests of strings, either plain or with a salt appended, plus a short
 * four-byte tag from a padded digest. A per-install salt is made once as 8 random bytes in hex. It
 * is kept in the static field and in SpUtils under one preference key, and hashWithSalt reads it
 * back. hashWithSalt returns "" until generateSalt or init has stored a salt, while sha256WithSalt
 * takes its salt from the caller. Failures come back as "" or null depending on the method, and
 * many public methods only forward to others.
 */
package com.huawei.audiodevicekit.utils.secret;

import android.text.TextUtils;

import com.huawei.audiodevicekit.utils.ConvertUtils;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.SpUtils;
import com.huawei.audiodevicekit.utils.StringUtils;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class CryptoUtils {

    private static final String TAG = "c";

    /**
     * Holds the salt for this process; it stays empty until generateSalt runs, and once set,
     * getSalt stops reading preferences.
     */
    private static String salt = "";

    /**
     * Two lowercase hex digits per byte; masking with 255 maps negative bytes into 0 to 255, e.g.
     * (byte) -1 gives "ff" and 10 gives "0a".
     */
    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < bytes.length; i++) {
            String hex = Integer.toHexString(bytes[i] & 255);
            if (hex.length() == 1) {
                sb.append("0");
            }
            sb.append(hex);
        }

        return sb.toString();
    }

    /**
     * Same encoding as toHex; used for the digests and for the stored salt.
     */
    public static String toHexString(byte[] data) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < data.length; ++i) {
            String hex = Integer.toHexString(data[i] & 0xFF);
            if (hex.length() == 1) {
                sb.append("0");
            }
            sb.append(hex);
        }
        return sb.toString();
    }

    /**
     * Returns "" on any failure. An unknown algorithm surfaces as InvocationTargetException, since
     * getInstance is invoked reflectively. text must be non-null.
     */
    private static String digestByAlgorithm(String text, String algorithm) {
        String dst = "";
        try {
            Class digestClass = Class.forName("java.security.MessageDigest");
            Method getMessageDigest = digestClass.getMethod("getInstance", String.class);
            Object instance = getMessageDigest.invoke(null, algorithm);
            MessageDigest md = instance instanceof MessageDigest ? (MessageDigest) instance : null;
            if (md != null) {
                // Only the UTF-8 bytes of text are hashed; any salt must already be appended by
                // the caller.
                md.update(text.getBytes("UTF-8"));
                Method digest = digestClass.getMethod("digest");
                Object digestResult = digest.invoke(md);
                byte[] digestBytes = digestResult instanceof byte[] ? (byte[]) digestResult : null;
                if (digestBytes != null) {
                    dst = toHexString(digestBytes);
                }
            }
        } catch (ClassNotFoundException e) {
            LogUtils.e(TAG, "encodeByAlgorithm meet ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            LogUtils.e(TAG, "encodeByAlgorithm meet NoSuchMethodException");
        } catch (UnsupportedEncodingException e) {
            LogUtils.e(TAG, "encodeByAlgorithm meet UnsupportedEncodingException");
        } catch (IllegalAccessException e) {
            LogUtils.e(TAG, "encodeByAlgorithm meet IllegalAccessException");
        } catch (InvocationTargetException e) {
            LogUtils.e(TAG, "encodeByAlgorithm meet InvocationTargetException");
        }
        return dst;
    }

    /**
     * Hashes the UTF-8 bytes of text followed by 48 zero bytes, then returns the first 4 digest
     * bytes in reverse order. A digest starting a1b2c3d4 gives "d4c3b2a1". Returns "" if SHA-256
     * or UTF-8 is unavailable.
     */
    public static String shortSha256Hash(String text) {
        String res = "";
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            md.update(text.getBytes("UTF-8"));
            md.update(new byte[]{0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
                    0x00, 0x00, 0x00, 0x00, 0x00, 0x00});
            // 盐值占位
            md.update(new byte[]{0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
                    0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
                    0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
                    0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00});

            byte[] digest = md.digest();
            String strTmp = toHex(digest);
            if (!TextUtils.isEmpty(strTmp) && strTmp.length() >= 8) {
                res = strTmp.substring(6, 8) + strTmp.substring(4, 6) + strTmp.substring(2, 4)
                        + strTmp.substring(0, 2);
            }
        } catch (NoSuchAlgorithmException e) {
            LogUtils.d(TAG, "NoSuchAlgorithmException error");
        } catch (UnsupportedEncodingException e) {
            LogUtils.d(TAG, "UnsupportedEncodingException error");
        }
        return res;
    }

    private static String getSalt() {
        // The cached field wins. Otherwise the stored preference is read on each call, so a salt
        // from an earlier run is found even though the field is empty.
        if (!StringUtils.isEmpty(salt)) {
            return salt;
        }
        return SpUtils.getInstance().getString("SALT_VALUE", "");
    }

    /**
     * 生成盐值
     */
    public static void generateSalt() {
        // A salt is created only when none is cached or stored, so repeated calls keep the same
        // salt and earlier salted hashes stay reproducible. If SecureRandom is unavailable,
        // nothing is stored and the salt stays empty.
        if (StringUtils.isEmpty(getSalt())) {
            byte[] bytes = new byte[8];
            try {
                SecureRandomUtils.newSecureRandom().nextBytes(bytes);
                //进行存储
                SpUtils.getInstance().putString("SALT_VALUE", toHexString(bytes));
                // The field gets the same hex as the stored value, so later getSalt calls skip the
                // preference read.
                salt = toHexString(bytes);
            } catch (NoSuchAlgorithmException e) {
                LogUtils.d(TAG, "NoSuchAlgorithmException error");
            }
        }
    }


    /**
     * sha-256加密
     */
    public static String sha256(String input) {
        // Null input gives null; encode turns that, and a missing algorithm, into "".
        if (input == null) {
            return null;
        }
        try {
            byte[] digest;
            byte[] bytes = input.getBytes(StandardCharsets.UTF_8);
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            messageDigest.update(bytes);
            digest = messageDigest.digest();

            return toHexString(digest);
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    /**
     * 密码加盐加密
     */
    public static String hashWithSalt(String pwdOriginalValue) {
        // Returns "" while no salt exists, so init or generateSalt must run before this.
        String saltValue = getSalt();
        if (StringUtils.isEmpty(saltValue)) {
            LogUtils.d(TAG, "Empty salt!");
            return "";
        }
        if (StringUtils.isEmpty(pwdOriginalValue)) {
            LogUtils.d(TAG, "Empty password!");
            return "";
        }
        // The salt is appended, not prepended; e.g. "abc" with salt "0a1b" hashes "abc0a1b".
        return digestByAlgorithm(pwdOriginalValue + saltValue, "SHA-256");
    }

    /**
     * 密码加盐加密
     *
     * @param pwd  原密码
     * @param salt 盐值
     */
    public static String sha256WithSalt(String pwd, String salt) {
        String result;

        // Returns null, not "", for an empty salt or password, unlike hashWithSalt.
        if (StringUtils.isEmpty(salt)) {
            LogUtils.d(TAG, "Empty salt!");
            return null;
        }
        if (StringUtils.isEmpty(pwd)) {
            LogUtils.d(TAG, "Empty password!");
            return null;
        }

        byte[] digest;
        String pwdAndSlat = pwd + salt;
        try {
            byte[] bytes = pwdAndSlat.getBytes(StandardCharsets.UTF_8);
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            messageDigest.update(bytes);
            digest = messageDigest.digest();
            // Given the stored salt, this gives the same text as hashWithSalt, since both hash pwd
            // plus salt as UTF-8 and hex-encode the result.
            result = toHexString(digest);
        } catch (NoSuchAlgorithmException e) {
            result = null;
        }

        return result;
    }

    /**
     * Prepares the salt that hashWithSalt and hash use.
     */
    public static void init() {
        generateSalt();
    }

    /**
     * Same as hashWithSalt, so keys built by either match.
     */
    public static String hash(String value) {
        return hashWithSalt(value);
    }

    /**
     * Same as sha256WithSalt: the salted SHA-256 of data, used to build preference keys.
     */
    public static String encrypt(String data, String key) {
        return sha256WithSalt(data, key);
    }

    public static String sha256(String input, String salt) {
        return sha256WithSalt(input, salt);
    }

    public static String generateKey(String data, String key) {
        return encrypt(data, key);
    }

    /**
     * The MAC hashed with its own simplified form, as the other MAC keys are built.
     */
    public static String encryptMac(String mac) {
        // The simplified MAC from ConvertUtils serves as the salt; the result is null when either
        // the MAC or that form is empty, as in sha256WithSalt.
        return encrypt(mac, ConvertUtils.getSimplifiedMac(mac));
    }

    /**
     * The MAC hashed with this install's salt: the key of the last PSI report time (a long), kept
     * apart from encryptMac's key, under which the version check record (a string) is stored.
     */
    public static String encrypt(String mac) {
        return hash(mac);
    }

    /**
     * Same as encrypt(String), so its result depends on the stored salt and is "" until one
     * exists.
     */
    public static String hashMacKey(String mac) {
        return encrypt(mac);
    }

    /**
     * Plain SHA-256 of an identifier, "" for null.
     */
    public static String hashIdentifier(String identifier) {
        return encode(identifier);
    }

    /**
     * Plain SHA-256 hex of the value, "" for null.
     */
    public static String encode(String value) {
        String result = sha256(value);
        return result == null ? "" : result;
    }
}
