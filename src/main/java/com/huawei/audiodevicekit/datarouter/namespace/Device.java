package com.huawei.audiodevicekit.datarouter.namespace;

import com.huawei.audiodevicekit.datarouter.base.annotations.Generated;
import com.huawei.audiodevicekit.datarouter.orm.NumberColumn;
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
            public static final StringColumn Name = new StringColumn("name");

            public static final StringColumn Alias = new StringColumn("alias");

            public static final StringColumn Mac = new StringColumn("mac");

            public static final StringColumn Sn = new StringColumn("sn");

            public static final NumberColumn<Integer> DeviceType = new NumberColumn<>("deviceType");

            public static final StringColumn ProductId = new StringColumn("productId");

            public static final StringColumn ModelId = new StringColumn("modelId");

            public static final StringColumn ModelName = new StringColumn("modelName");

            public static final StringColumn SubModelId = new StringColumn("subModelId");

            public static final StringColumn Emmc = new StringColumn("emmc");

            public static final StringColumn Imei = new StringColumn("imei");

            public static final StringColumn BtVersion = new StringColumn("btVersion");

            public static final StringColumn SoftwareVersion = new StringColumn("softwareVersion");

            public static final StringColumn HardwareVersion = new StringColumn("hardwareVersion");

            public static final StringColumn OpenSourceVersion = new StringColumn("openSourceVersion");

            public static final StringColumn OtaPackageName = new StringColumn("otaPackageName");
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
