/*
 * Placeholder AesCbc registered as a raw Plugin at priority Integer.MAX_VALUE; both operations log
 * an error through the Logger plugin and return null.
 */
package com.huawei.audiodevicekit.kitutils.security;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.audiodevicekit.kitutils.logger.Logger;
import com.huawei.audiodevicekit.kitutils.plugin.Plugin;
import com.huawei.audiodevicekit.kitutils.plugin.PluginAccess;

class DefaultAesCbcImpl implements Plugin, AesCbc {
    @Override
    public String encrypt(String content) {
        PluginAccess.loadPlugin(Logger.class)
                .e("DefaultAesCbcImpl", "AesCbc has not implemented in project context");
        return null;
    }

    @Override
    public String decrypt(String content) {
        PluginAccess.loadPlugin(Logger.class)
                .e("DefaultAesCbcImpl", "AesCbc has not implemented in project context");
        return null;
    }

    @NonNull
    @Override
    public Object provide(@Nullable Object arg) {
        // A null argument passes the cast, while a non-null one that is not an AesCbc throws
        // ClassCastException; acceptDelegate ignores the value either way.
        acceptDelegate((AesCbc) arg);
        return this;
    }

    @NonNull
    public AesCbc acceptDelegate(@Nullable AesCbc iAesCbc) {
        return this;
    }

    @Override
    public int priority() {
        return Integer.MAX_VALUE;
    }
}
