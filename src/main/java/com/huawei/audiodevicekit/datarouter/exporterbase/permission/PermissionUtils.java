/*
 * Computes a fingerprint for an installed package by hashing the first signature's character form
 * with SHA-256 and writing it as lowercase hex, which gives 64 characters from a 32-byte digest. A
 * missing package, null package info or empty signature list yields null after an error log rather
 * than an exception.
 */
package com.huawei.audiodevicekit.datarouter.exporterbase.permission;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.huawei.audiodevicekit.kitutils.logger.Logger;
import com.huawei.audiodevicekit.kitutils.plugin.PluginManager;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class PermissionUtils {
    private static final String TAG = "DataRouter_PermissionUtils";
    private static final int VALUES_OX_256 = 255;

    private PermissionUtils() {
    }

    private static String bytes2Hex(byte[] bytes) {
        String hexString;
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // Masking maps the signed byte into the range 0 to 255; for example, byte -1 becomes
            // 255 and prints ff, where toHexString on the unmasked value would print ffffffff.
            hexString = Integer.toHexString(b & VALUES_OX_256);
            // Single-digit values are zero-padded so every byte takes two characters; for example,
            // 10 becomes 0a.
            if (hexString.length() == 1) {
                sb.append("0");
            }
            sb.append(hexString);
        }
        return sb.toString();
    }

    @SuppressLint("PackageManagerGetSignatures")
    public static String getApkSignature(Context context, String packageName) {
        PackageInfo packageInfo;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 64);
        } catch (PackageManager.NameNotFoundException e) {
            PluginManager.getService(Logger.class).e(TAG,
                    "get packageInfo failed, name not found:" + packageName, e);
            return null;
        }
        if (packageInfo == null) {
            PluginManager.getService(Logger.class).e(TAG,
                    "get packageInfo failed, info is null:" + packageName);
            return null;
        }
        Signature[] signatures = packageInfo.signatures;
        if (signatures == null || signatures.length == 0) {
            PluginManager.getService(Logger.class).e(TAG, "empty package signatures:" + packageName);
            return null;
        }
        // Only the first signature is used, and the hash covers the UTF-8 bytes of its hex
        // character string rather than the raw signature bytes, so granted hashes must be computed
        // the same way to match.
        return sha256(signatures[0].toCharsString());
    }

    private static String sha256(String text) {
        try {
            byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(bytes);
            return bytes2Hex(digest.digest());
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }
}
