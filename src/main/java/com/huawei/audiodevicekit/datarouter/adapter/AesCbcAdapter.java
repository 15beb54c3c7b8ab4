package com.huawei.audiodevicekit.datarouter.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.audiodevicekit.kitutils.plugin.Plugin;
import com.huawei.audiodevicekit.kitutils.security.AesCbc;
import com.huawei.audiodevicekit.utils.secret.DeviceFieldCipher;

/**
 * AES-CBC of the data router (the SN of stored devices) served by the app's device field cipher.
 */
public class AesCbcAdapter implements Plugin<AesCbc>, AesCbc {
    @Override
    public String encrypt(String content) {
        return DeviceFieldCipher.encrypt(content);
    }

    @Override
    public String decrypt(String content) {
        return DeviceFieldCipher.decrypt(content);
    }

    @NonNull
    @Override
    public AesCbc provide(@Nullable AesCbc aesCbc) {
        return this;
    }
}
