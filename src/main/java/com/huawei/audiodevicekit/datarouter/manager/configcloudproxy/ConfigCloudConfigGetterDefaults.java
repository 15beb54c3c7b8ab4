/*
 * Static bodies for the getter's four `get` forms. The synchronous forms resolve the getter's
 * ConfigCloudMeta and read the value through ConfigCloudManager. The callback forms run the
 * matching synchronous form and route its result or exception to the consumers.
 */
package com.huawei.audiodevicekit.datarouter.manager.configcloudproxy;

import com.huawei.audiodevicekit.datarouter.base.annotationprocessor.DataRouterMeta;
import com.huawei.audiodevicekit.datarouter.base.annotationprocessor.MetaMatcher;
import com.huawei.audiodevicekit.datarouter.base.annotationprocessor.manager.ConfigCloudMeta;
import com.huawei.audiodevicekit.kitutils.jdk8compatible.Consumer;

public final class ConfigCloudConfigGetterDefaults {
    public static Object $default$get(AbstractConfigCloudConfigGetter $this) {
        // The metadata comes from the getter's own router type, so that type must be registered as
        // managed by config cloud for the meta lookup to yield field, name and key.
        DataRouterMeta managerMeta = $this.find($this.dataRouterType());

        ConfigCloudMeta configCloudMeta = MetaMatcher.IS_MANAGER_BY_CONFIG_CLOUD.get(managerMeta);

        // The meta's field, config name and key are passed in the manager, key and version slots,
        // and the getter's data type is the target class.
        return ConfigCloudManager.getInstance().getGlobalConfig(configCloudMeta.getField(),
                $this.dataType(),
                configCloudMeta.getConfigName(),
                configCloudMeta.getKey());
    }

    public static void $default$get(AbstractConfigCloudConfigGetter $this, Consumer onSuccess, Consumer onFailure) {
        // `onSuccess` runs inside the try, so an exception it throws also reaches `onFailure`,
        // just like a failed lookup.
        try {
            onSuccess.accept($this.get());
        } catch (Exception e) {
            onFailure.accept(e);
        }
    }

    public static Object $default$get(AbstractConfigCloudConfigGetter $this, String dataRouterType) {
        // The meta is found from `$this.dataRouterType()`, not from the argument; the argument
        // only picks which router type's config is read in the call below.
        DataRouterMeta managerMeta = $this.find($this.dataRouterType());

        ConfigCloudMeta configCloudMeta = MetaMatcher.IS_MANAGER_BY_CONFIG_CLOUD.get(managerMeta);

        return ConfigCloudManager.getInstance().getConfig(dataRouterType,
                $this.dataType(),
                configCloudMeta.getField(),
                configCloudMeta.getConfigName(),
                configCloudMeta.getKey());
    }

    public static void $default$get(AbstractConfigCloudConfigGetter $this, String dataRouterType, Consumer onSuccess, Consumer onFailure) {
        try {
            onSuccess.accept($this.get(dataRouterType));
        } catch (Exception e) {
            onFailure.accept(e);
        }
    }
}
