/*
 * Derives a root key from four 32-character slices of key material and uses it to encrypt and
 * decrypt a random work key kept in shared preferences. initKeys must run first: it fills the
 * static cache with the asset JSON and the caller's strings, then loads or creates the encrypted
 * work key under WORK_KEYS. getRootKey XORs the slices and stretches the result with PBKDF2 over a
 * persisted random salt. generateWorkKeys encrypts fresh random hex with that key, and getWorkKeys
 * decrypts the stored text and keeps the plain bytes in memory. Failures return an empty array or
 * string rather than throwing.
 */
package com.huawei.audiodevicekit.utils.secret;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.huawei.audiodevicekit.utils.ByteStringUtils;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.SpUtils;
import com.huawei.audiodevicekit.utils.StringUtils;
import com.huawei.audiodevicekit.utils.storage.FileUtils;

import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SecretKeyUtils {
    private static final String TAG = "SecretKeyUtils";

    /**
     * Holds the values set by initKeys; it stays empty until initKeys has run with non-empty
     * arguments.
     */
    private static final ConcurrentHashMap<String, String> cache = new ConcurrentHashMap<>(16);

    /**
     * Decrypted work key. It is reused only while it is non-null and non-empty, so an empty
     * decrypt result is tried again on the next call.
     */
    private static byte[] cachedWorkKeys = null;

    private static final String THIRD_ROOT_KEY = "third_root_key";

    private static final String FOURTH_ROOT_KEY = "fourth_root_key";

    private static final String FOURTH_NEW_KEY = "fourth_new_root_key";

    private static final String WORK_KEYS = "work_keys";

    /**
     * Last PBKDF2 argument in getRootKey, next to the fixed 10000 iterations. Changing either one
     * changes every derived root key, which then no longer matches the key that encrypted stored
     * work keys.
     */
    private static final int ROOT_KEY_REPEAT = 128;

    /**
     * 获取工作密钥
     *
     * @return byte
     */
    public static synchronized byte[] getWorkKeys() {
        // The method is synchronized, so only one thread at a time reads or writes the remembered
        // bytes.
        if (cachedWorkKeys != null && cachedWorkKeys.length > 0) {
            return cachedWorkKeys;
        }

        String workKeysStr = cache.get(WORK_KEYS);
        // This is empty until initKeys has stored a work key, and then the caller gets an empty
        // array.
        if (TextUtils.isEmpty(workKeysStr)) {
            LogUtils.w(TAG, "workKeys is empty");
            return new byte[0];
        }

        byte[] rootKey = getRootKey();
        byte[] rootKeyByte;
        try {
            String rootKeyBase64 = ByteStringUtils.bytesToString(rootKey);
            // Flag 8 is Base64.URL_SAFE. The root key bytes are turned into text and decoded with
            // that alphabet to get the cipher key, and malformed text lands in the catch below.
            rootKeyByte = Base64.decode(rootKeyBase64, 8);
        } catch (IllegalArgumentException e) {
            LogUtils.e(TAG, "bad base64");
            return new byte[0];
        }

        // 使用根密钥解密
        String workKeyStrDecrypt = StringUtils.isEmpty(workKeysStr) ? "" : workKeysStr;
        if (workKeyStrDecrypt.isEmpty()) {
            return new byte[0];
        }

        // 工作密钥
        byte[] result = CipherUtils.decryptBytes(ByteStringUtils.stringToBytes(workKeyStrDecrypt),
                0, rootKeyByte, 0);
        cachedWorkKeys = result;
        // On a null or empty decrypt the preference is cleared, so loadWorkKeys generates,
        // persists and caches a fresh encrypted key. This call still returns empty, and the next
        // call decrypts the new entry.
        if (result == null || result.length == 0) {
            SpUtils.getInstance().putString(WORK_KEYS, "");
            cache.put(WORK_KEYS, loadWorkKeys());
            return new byte[0];
        }
        return result; // 返回工作密钥
    }

    /**
     * The work key as text (Base64, URL-safe alphabet), "" while there is none.
     *
     * @return key text
     */
    public static String getKey() {
        // Calls getWorkKeys each time, so it shares that method's remembered bytes and its lock.
        return new String(getWorkKeys(), StandardCharsets.UTF_8);
    }

    /**
     * 获取根密钥
     *
     * @return byte
     */
    public static byte[] getRootKey() {
        String kg = cache.get(THIRD_ROOT_KEY);
        String km = cache.get(FOURTH_NEW_KEY);
        // Needs both the asset JSON and the second string passed to initKeys; without either there
        // is no root key.
        if (StringUtils.isEmpty(kg) || StringUtils.isEmpty(km)) {
            return new byte[0];
        }

        try {
            // 第三类密钥部分
            String k = FirstKeyProvider.getRootKey().substring(1, 33);
            String l = SecondKeyProvider.getKeyString().substring(3, 35);
            // The third slice comes from the trimmed "NF" string of the asset JSON. A missing key
            // or invalid JSON raises JSONException.
            String thridPart = new JSONObject(kg).getString("NF").trim()
                    .substring(5, 37);
            String fourthPart = km.substring(7, 39);

            byte[] keySf = xorKeyParts(k, l, thridPart, fourthPart);
            // An empty result means a slice was empty or the four lengths differed, as checked in
            // xorKeyParts.
            if (keySf.length == 0) {
                return new byte[0];
            }

            // 根密钥派生
            String salt = getKeysSalt();
            // PBKDF2 is deterministic, so the same slices and salt give the same root key each
            // time. That is what lets a stored work key be decrypted in a later run.
            return Pbkdf2Utils.pbkdf2(keySf,
                    StringUtils.getUtf8Bytes(salt), 10000, ROOT_KEY_REPEAT);
        } catch (JSONException e) {
            LogUtils.e(TAG, "getRootKey JSONException");
        } catch (NoSuchAlgorithmException e) {
            LogUtils.e(TAG, "getRootKey JSONNoSuchAlgorithmExceptionException");
        } catch (InvalidKeyException e) {
            LogUtils.e(TAG, "getRootKey InvalidKeyException");
        } catch (StringIndexOutOfBoundsException e) {
            LogUtils.e(TAG, "getRootKey StringIndexOutOfBoundsException");
        }
        return new byte[0];
    }

    /**
     * Returns the salt kept under "keys_salt", and on first use creates and persists 40 hex
     * characters. If random generation fails, "" is stored and the next call tries again.
     */
    private static String getKeysSalt() {
        String keysSalt = SpUtils.getInstance().getString("keys_salt", "");
        if (StringUtils.isEmpty(keysSalt)) {
            keysSalt = generateRandomHex();
            SpUtils.getInstance().putString("keys_salt", keysSalt);
        }
        return keysSalt;
    }

    /**
     * 获取随机字符串
     *
     * @return string
     */
    public static String generateRandomHex() {
        try {
            SecureRandom random = SecureRandomUtils.newSecureRandom();
            byte[] bytes = new byte[20];
            random.nextBytes(bytes);
            StringBuilder hex = new StringBuilder("");
            // Each byte becomes two lowercase hex digits, so 20 bytes give 40 characters. The &
            // 0xFF makes the byte unsigned: for example -1 gives "ff", and 10 gives "a", which is
            // padded to "0a".
            for (int i = 0; i < 20; i++) {
                String tem = Integer.toHexString(bytes[i] & 0xFF);
                if (tem.length() == 1) {
                    tem = '0' + tem;
                }
                hex.append(tem);
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            LogUtils.d(TAG, "getSecureRandomStr error");
            return "";
        }
    }

    /**
     * 生成工作密钥
     *
     * @return string
     */
    public static String generateWorkKeys() {
        byte[] rootKeyByte;
        try {
            LogUtils.d(TAG, "getSecureRandomWorkKeys");
            // Derives the cipher key the same way as getWorkKeys, so text made here decrypts there
            // only while the root key inputs and the salt stay unchanged.
            String rootKeyBase64 = ByteStringUtils.bytesToString(getRootKey());
            rootKeyByte = Base64.decode(rootKeyBase64, 8);
        } catch (IllegalArgumentException e) {
            LogUtils.e(TAG, "bad base64");
            return "";
        }
        // 获取随机数
        String randomHex = generateRandomHex();

        // 使用根密钥加密
        byte[] result = CipherUtils.encryptBytes(StringUtils.getUtf8Bytes(randomHex), 0, rootKeyByte, 0);
        // The encrypted bytes of the 40-character hex string become the text stored under
        // WORK_KEYS.
        String tt = ByteStringUtils.bytesToString(result);

        // 返回工作密钥
        return tt;
    }

    /**
     * 加载工作密钥
     *
     * @return String
     */
    public static String loadWorkKeys() {
        // Generates a key only when none is stored, so the work key stays the same across runs. A
        // "" from generation is stored as well and is replaced on the next call.
        String workKeysStr = SpUtils.getInstance().getString(WORK_KEYS, "");
        if (StringUtils.isEmpty(workKeysStr)) {
            workKeysStr = generateWorkKeys();
            SpUtils.getInstance().putString(WORK_KEYS, workKeysStr);
        }
        return workKeysStr;
    }

    /**
     * 将四段等长密钥按字节异或
     */
    private static byte[] xorKeyParts(String k, String l, String kg, String fourthPart) {
        // Empty input or unequal lengths give an empty array, which getRootKey treats as no root
        // key.
        if (k.isEmpty() || l.isEmpty() || kg.isEmpty() || fourthPart.isEmpty()) {
            return new byte[0];
        }
        if (k.length() == l.length() && l.length() == kg.length()
                && kg.length() == fourthPart.length()) {
            byte[] keyK = StringUtils.getUtf8Bytes(k);
            byte[] keyL = StringUtils.getUtf8Bytes(l);
            byte[] keyKg = StringUtils.getUtf8Bytes(kg);
            byte[] keyKm = StringUtils.getUtf8Bytes(fourthPart);

            // Byte i of the result is k[i] ^ l[i] ^ kg[i] ^ fourthPart[i]. Lengths are compared in
            // characters, and with ASCII text each character is one UTF-8 byte.
            byte[] keySf = new byte[keyK.length];
            for (int a = 0; a < keySf.length; a++) {
                keySf[a] = (byte) (keyK[a] ^ keyL[a]);
                keySf[a] ^= keyKg[a];
                keySf[a] ^= keyKm[a];
            }
            return keySf;
        }
        return new byte[0];
    }

    /**
     * 初始化加解密算法相关密钥
     *
     * @param b  密钥b
     * @param c  密钥c
     * @param ct 上下文
     */
    public static void initKeys(String b, String c, Context ct) {
        if (StringUtils.isEmpty(b) || StringUtils.isEmpty(c)) {
            return;
        }
        LogUtils.w(TAG, "initReadFileFromAsset");
        // The JSON asset supplies the third key slice that getRootKey reads.
        String kg = FileUtils.getAssetsJsonFile(ct, "fb_r3.json");

        cache.put(THIRD_ROOT_KEY, kg);
        cache.put(FOURTH_ROOT_KEY, b);
        cache.put(FOURTH_NEW_KEY, c);
        // Runs after the cache is filled, because generating a new work key calls getRootKey,
        // which reads these entries.
        String workKeys = loadWorkKeys();
        cache.put(WORK_KEYS, workKeys);

    }

}
