/*
 * Serves as its own DataRouter permission plugin, admitting two routing clients and granting no
 * per-class actions.
 */
package com.huawei.audiodevicekit.datarouter.permission;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.audiodevicekit.datarouter.base.RoutingClient;
import com.huawei.audiodevicekit.datarouter.base.permission.Action;
import com.huawei.audiodevicekit.datarouter.base.permission.Permission;
import com.huawei.audiodevicekit.kitutils.plugin.Plugin;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * DataRouter权限类，外部可自定义外接权限类
 */
public class DefaultPermission implements Plugin<Permission>, Permission {
    // 默认AI Life和 AudioConnect有权使用DataRouter功能
    /**
     * Current support client
     *
     * @return list
     */
    @Override
    public List<RoutingClient> clients() {
        // Arrays.asList gives a fixed-size list, so callers cannot add or remove clients from it.
        return Arrays.asList(RoutingClient.AILIFE, RoutingClient.AUDIO_CONNECT);
    }

    @Override
    public Map<Class<?>, EnumSet<Action>> permissions() {
        // A fresh empty map on each call, so no class has any Action granted here.
        return new HashMap<>();
    }

    @NonNull
    @Override
    public Permission provide(@Nullable Permission inner) {
        // Ignores the inner Permission, even when non-null, and returns this instance.
        return this;
    }

}
