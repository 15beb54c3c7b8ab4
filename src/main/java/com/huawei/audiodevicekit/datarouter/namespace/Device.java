package com.huawei.audiodevicekit.datarouter.namespace;

import com.huawei.audiodevicekit.datarouter.base.annotations.Generated;
import com.huawei.audiodevicekit.datarouter.orm.StringColumn;

/**
 * 由注解处理器生成的 Device Entity/Data/Config.
 * Written by hand in the shape of the generated User and Mobile namespaces.
 */
@Generated
public final class Device {

    /**
     * Entity数据类
     *
     */
    public static final class Entity {
        public static class DeviceInfo {
            public static final StringColumn Mac = new StringColumn("mac");
        }
    }

    /**
     * 数据定义
     *
     */
    public static final class Data {
        public static final com.huawei.audiodevicekit.datarouter.definition.device.data.DeviceInfo DeviceInfo =
            new com.huawei.audiodevicekit.datarouter.definition.device.data.DeviceInfo();
    }

    /**
     * 配置定义
     *
     */
    public static final class Config {
        /**
         * 属于Getter模式的Config。
         *
         */
        public static final class Getter {
            public static final com.huawei.audiodevicekit.datarouter.definition.device.config.GetMbbDeviceInfo MbbDeviceInfo =
                new com.huawei.audiodevicekit.datarouter.definition.device.config.GetMbbDeviceInfo();
        }
    }
}
