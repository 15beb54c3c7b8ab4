/*
 * Encrypts and decrypts byte arrays with AES in CBC mode, PKCS7 padding and a 16-byte key. Both
 * public methods go through cryptBytes. It clamps the lengths, pads or cuts the key to 16 bytes,
 * and takes the IV from a random fill on encryption or from the first 16 input bytes on
 * decryption. Encrypted output is the IV followed by the ciphertext, the layout decryption reads.
 * Failures yield an empty array instead of an exception, and the padded key copy is zeroed
 * afterwards.
 */
package com.huawei.audiodevicekit.utils.secret;

import com.huawei.audiodevicekit.utils.LogUtils;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 密钥运算工具
 *
 */
public class CipherUtils {

    /**
     * Expects the IV in the first 16 bytes and the ciphertext after it; a valid length of 0 or
     * beyond the array means the whole array.
     */
    public static byte[] decryptBytes(byte[] encryptedData, int encryptedDataValidLength,
                                      byte[] keyParameter, int keyParameterValidLength) {
        return cryptBytes(encryptedData, encryptedDataValidLength, keyParameter, keyParameterValidLength,
                Cipher.DECRYPT_MODE);
    }

    /**
     * Output is 16 IV bytes plus ciphertext padded up to a multiple of 16; e.g. 20 plain bytes
     * give 32 ciphertext bytes, 48 in all.
     */
    public static byte[] encryptBytes(byte[] plainData, int plainDataValidLength, byte[] keyParameter,
                                      int keyParameterValidLength) {
        return cryptBytes(plainData, plainDataValidLength, keyParameter, keyParameterValidLength,
                Cipher.ENCRYPT_MODE);
    }

    private static byte[] cryptBytes(byte[] inputData, int inputDataValidLength, byte[] secretKey,
                                     int secretKeyValidLength, int flag) {
        byte[] encryptData = null;
        byte[] outputBytes = null;
        // A null input or key gives an empty array, the same result as a crypto failure.
        if (inputData == null || secretKey == null) {
            return new byte[0];
        }

        // The key length is clamped to the array and then to 16, so longer keys use only their
        // first 16 bytes and shorter ones are zero-filled by padKey; e.g. a 10-byte key becomes
        // those 10 bytes plus 6 zeros.
        secretKeyValidLength = clampLength(secretKeyValidLength, secretKey.length);
        if (secretKeyValidLength > 16) {
            secretKeyValidLength = 16;
        }

        byte[] oriIv = new byte[16];
        int startIndex = prepareIv(inputData, flag, oriIv);
        IvParameterSpec iv = new IvParameterSpec(oriIv);
        byte[] paddedKey = padKey(secretKey, secretKeyValidLength);
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            cipher.init(flag, new SecretKeySpec(paddedKey, 0, 16, "AES"), iv);
            // Decryption starts at offset 16 to skip the IV, and the length is the clamped valid
            // length minus that offset; e.g. a 48-byte input with valid length 0 decrypts bytes 16
            // to 47.
            encryptData = cipher.doFinal(inputData, startIndex, clampLength(inputDataValidLength, inputData.length) - startIndex);
            if (flag == Cipher.ENCRYPT_MODE) {
                // 密文前附加 16 字节 IV
                outputBytes = Arrays.copyOf(oriIv, encryptData.length + oriIv.length);
                System.arraycopy(encryptData, 0, outputBytes, oriIv.length, encryptData.length);
            } else {
                outputBytes = encryptData;
            }

        } catch (InvalidAlgorithmParameterException invalidAlgorithmParameterException) {
            LogUtils.e("AesCbcUtil", "InvalidAlgorithmParameterException");
        } catch (NoSuchPaddingException noSuchPaddingException) {
            LogUtils.e("AesCbcUtil", "NoSuchPaddingException");
        } catch (NoSuchAlgorithmException noSuchAlgorithmException) {
            LogUtils.e("AesCbcUtil", "NoSuchAlgorithmException");
        } catch (InvalidKeyException invalidKeyException) {
            LogUtils.e("AesCbcUtil", "InvalidKeyException");
        } catch (BadPaddingException badPaddingException) {
            LogUtils.e("AesCbcUtil", "BadPaddingException");
        } catch (IllegalBlockSizeException | IllegalArgumentException illegalBlockSizeException) {
            LogUtils.e("AesCbcUtil", "IllegalBlockSizeException | IllegalArgumentException");
        } finally {
            LogUtils.w("AesCbcUtil", "clean clean clean");
            // Runs on success and after each caught failure, so the padded key copy is always
            // zeroed; the caller's key array is not changed.
            Arrays.fill(paddedKey, (byte) 0);
        }
        return outputBytes == null ? new byte[0] : outputBytes;
    }

    /**
     * Fills iv in place and returns where cipher input begins: 0 on encryption, 16 on decryption.
     * On decryption, an input shorter than 16 bytes leaves the rest of iv zero.
     */
    private static int prepareIv(byte[] inputData, int flag, byte[] iv) {
        int startIndex = 16;
        if (flag == Cipher.ENCRYPT_MODE) {
            fillRandomBytes(iv);
            startIndex = 0;
        } else {
            for (int i = 0; i < 16 && i < inputData.length; i++) {
                iv[i] = inputData[i];
            }
        }
        return startIndex;
    }

    private static byte[] padKey(byte[] keyParameter, int keyParameterValidLength) {
        byte[] paddedKey = new byte[16];
        for (int j = 0; j < 16; j++) {
            paddedKey[j] = 0;
        }
        System.arraycopy(keyParameter, 0, paddedKey, 0, keyParameterValidLength);
        return paddedKey;
    }

    private static void fillRandomBytes(byte[] oriIv) {
        try {
            SecureRandomUtils.newSecureRandom().nextBytes(oriIv);
        } catch (NoSuchAlgorithmException noSuchAlgorithmException) {
            LogUtils.e("AesCbcUtil", "NoSuchAlgorithmException: " + noSuchAlgorithmException.getMessage());
        }
    }

    /**
     * Zero, negative or too-large lengths all mean the whole array; e.g. (0, 20) gives 20, (8, 20)
     * gives 8 and (30, 20) gives 20.
     */
    private static int clampLength(int length, int maxLength) {
        if (length > 0 && length <= maxLength) {
            return length;
        }
        return maxLength;
    }
}
