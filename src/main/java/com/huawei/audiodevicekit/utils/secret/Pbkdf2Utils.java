/*
 * Derives keyLen bytes from hmacKey and salt with the PBKDF2 construction over HMAC-SHA256. pbkdf2
 * splits the output into 32-byte blocks and has computeBlock build each one. computeBlock chains
 * HMACs, starting from the salt plus a big-endian block index, and XORs every result into the
 * block. The last block is then cut to length. A null or empty key, null salt, non-positive keyLen
 * or zero iterations give an empty array.
 */
package com.huawei.audiodevicekit.utils.secret;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class Pbkdf2Utils {
    public static byte[] pbkdf2(byte[] hmacKey, byte[] salt, int iterator, int keyLen) throws InvalidKeyException, NoSuchAlgorithmException {
        if (hmacKey == null || hmacKey.length == 0 || salt == null) {
            return new byte[0];
        }
        if (keyLen <= 0 || iterator == 0) {
            return new byte[0];
        }
        byte[] result;

        // 创建HMAC-SHA256 Mac 实例
        SecretKeySpec signingKey = new SecretKeySpec(hmacKey, "HmacSHA256");
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(signingKey);
        final int hLen = mac.getMacLength(); // 获取哈希长度 32

        if (hLen == 0) {
            return new byte[0];
        }

        // 计算需要的块数
        int l = (keyLen + hLen - 1) / hLen; // 总块数
        byte[] derivedKey = new byte[l * hLen]; // 存储派生密钥
        // One map is reused for every block; it is cleared and refilled in each loop so
        // computeBlock reads this block's index and the iteration count.
        Map<String, Integer> indexArgs = new HashMap<>(10);
        int offsetTmp = 0; // 当前存储位置

        for (int i = 1; i <= l; i++) {
            // 对每个块进行计算
            indexArgs.clear();
            indexArgs.put("iteratorCount", iterator);
            indexArgs.put("blockNumIndex", i);
            computeBlock(mac, derivedKey, offsetTmp, salt, indexArgs);
            offsetTmp = offsetTmp + hLen;
        }
        // 根据 keyLen 截取结果
        if (keyLen % hLen != 0) {
            result = new byte[keyLen];

            System.arraycopy(derivedKey, 0, result, 0, keyLen);

        } else {
            result = derivedKey;
        }

        return result;
    }

    private static void computeBlock(Mac prf, byte[] dest, int destOffset, byte[] salt, Map<String, Integer> indexArgs) {
        if (prf == null || salt == null) {
            return;
        }

        if (indexArgs == null) {
            return;
        }

        int hLen = prf.getMacLength();
        byte[] saltBuff = new byte[salt.length + 4];
        System.arraycopy(salt, 0, saltBuff, 0, salt.length);
        // Writes the 1-based block index after the salt, big-endian; e.g. block 1 appends 00 00 00
        // 01.
        writeBigEndianInt(saltBuff, salt.length, indexArgs.get("blockNumIndex")); // 加入块索引

        byte[] u = saltBuff; // 初始化 U1
        for (int i = 0; i < indexArgs.get("iteratorCount"); i++) { // 迭代 iteratorCount 次
            u = prf.doFinal(u); // 计算 U_i
            // dest starts as zeros, so XOR-ing each U in place builds U1 xor U2 and on up to the
            // iteration count, while each U feeds the next HMAC.
            xorInto(dest, destOffset, u, hLen); // 将 U_i 与结果进行异或
        }
    }

    private static void writeBigEndianInt(byte[] buffer, int offSet, int value) {
        if (buffer == null) return;
        buffer[offSet + 0] = (byte) (value >> 24);
        buffer[offSet + 1] = (byte) (value >> 16);
        buffer[offSet + 2] = (byte) (value >> 8);
        buffer[offSet + 3] = (byte) (value >> 0);
    }

    /**
     * 将 source 的内容与 dest 开始的部分进行异或
     */
    private static void xorInto(byte[] dest, int destOffset, byte[] source, int length) {
        // Writes that would go past either array are skipped, leaving the block unchanged.
        if (dest == null || source == null || source.length < length || dest.length < (length + destOffset)) {
            return;
        }
        for (int i = 0; i < length; i++) { // 异或每个字节
            dest[i + destOffset] ^= source[i];
        }
    }
}
