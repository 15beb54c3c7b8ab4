package com.huawei.audiodevicekit.audiocloud.plugin;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import base.core.kit.cloud.plugin.PluginProvider;
import base.core.kit.cloud.plugin.Plugins;

import com.huawei.audiodevicekit.cloudbase.config.GrsConfig;
import com.huawei.audiodevicekit.grs.GrsClient;
import com.huawei.audiodevicekit.grs.model.GrsKey;
import com.huawei.audiodevicekit.grs.model.GrsService;

import java.util.Objects;

/**
 * 默认GRS配置的实现类
 */
public class GrsConfigImpl implements PluginProvider<GrsConfig> {
    @Override
    public int priority() {
        return Plugins.defaultPriority(this);
    }

    @NonNull
    @Override
    public GrsConfig provide(@Nullable GrsConfig grsConfig) {
        // No default config yields GrsConfig.empty() instead of null.
        if (grsConfig == null) {
            return GrsConfig.empty();
        }

        GrsService grsService = parseGrsService(grsConfig.getServiceName());
        GrsKey grsKey = parseGrsKey(grsConfig.getAddressKey());
        // Content is set only when both names resolve; otherwise the config comes back unchanged.
        if (grsService != null && grsKey != null) {
            grsConfig.setContent(GrsClient.getAddress(grsService, grsKey));
        }

        return grsConfig;
    }

    /**
     * 查找Grs key
     *
     * @param grsKeyStr grs key 名称
     * @return grs key 对象
     */
    public GrsKey parseGrsKey(String grsKeyStr) {
        // Exact, case-sensitive match against each key; returns null when none matches, which the
        // caller treats as no address.
        for (GrsKey grsKey : GrsKey.values()) {
            if (Objects.equals(grsKeyStr, grsKey.getKey())) {
                return grsKey;
            }
        }
        return null;
    }

    /**
     * 查找Grs 服务
     *
     * @param grsServiceStr grs 配置的服务名
     * @return grs 配置对应的枚举值
     */
    public GrsService parseGrsService(String grsServiceStr) {
        // Same lookup by service name; null means no match.
        for (GrsService grsService : GrsService.values()) {
            if (Objects.equals(grsServiceStr, grsService.getName())) {
                return grsService;
            }
        }
        return null;
    }
}
