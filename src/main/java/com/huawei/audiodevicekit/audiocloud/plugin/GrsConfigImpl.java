/*
 * Resolves the URL behind a GrsConfig. The config's service-name string and address-key string are
 * each mapped to an enum constant by linear search, and only when both match is the URL from
 * GrsManager written into the config's content. A null config yields GrsConfig.empty(), and an
 * unmatched name leaves the content as it was.
 */
package com.huawei.audiodevicekit.audiocloud.plugin;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.audiodevicekit.cloudbase.config.GrsConfig;
import com.huawei.audiodevicekit.grs.GrsManager;
import com.huawei.audiodevicekit.grs.config.GrsAddressKey;
import com.huawei.audiodevicekit.grs.config.GrsServiceName;
import com.huawei.audiodevicekit.kitutils.plugin.Plugin;
import com.huawei.audiodevicekit.kitutils.plugin.PriorityDefaults;

import java.util.Objects;

/**
 * 默认GRS配置的实现类
 */
public class GrsConfigImpl implements Plugin<GrsConfig> {
    @Override
    public int priority() {
        return PriorityDefaults.priority(this);
    }

    @NonNull
    @Override
    public GrsConfig provide(@Nullable GrsConfig grsConfig) {
        if (grsConfig == null) {
            return GrsConfig.empty();
        }

        GrsServiceName grsService = parseGrsService(grsConfig.getServiceName());
        GrsAddressKey grsKey = parseGrsKey(grsConfig.getAddressKey());
        // If either lookup returns null, setContent is skipped, and the config is returned with
        // its existing content.
        if (grsService != null && grsKey != null) {
            grsConfig.setContent(GrsManager.getGrsUrl(grsService, grsKey));
        }

        return grsConfig;
    }

    /**
     * 查找Grs key
     *
     * @param grsKeyStr grs key 名称
     * @return grs key 对象
     */
    public GrsAddressKey parseGrsKey(String grsKeyStr) {
        // Returns the first constant whose getKey() equals the input exactly; Objects.equals means
        // a null input matches only a constant whose key is null.
        for (GrsAddressKey grsKey : GrsAddressKey.values()) {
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
    public GrsServiceName parseGrsService(String grsServiceStr) {
        for (GrsServiceName grsService : GrsServiceName.values()) {
            // Compares against getPackageName(), not the enum constant's name, and yields null
            // when nothing matches.
            if (Objects.equals(grsServiceStr, grsService.getPackageName())) {
                return grsService;
            }
        }
        return null;
    }
}
