package com.huawei.audiodevicekit.datarouter.namespace;

import com.huawei.audiodevicekit.datarouter.base.annotations.Generated;

/**
 * 由注解处理器生成的 Mobile Data/Event/Config.
 *
 */
@Generated
public final class Mobile {

    /**
     * 数据定义
     *
     */
    public static final class Data {
    }

    /**
     * 事件定义
     *
     */
    public static final class Event {
        /**
         * 事件监听器
         *
         */
        public static final class Listener {
        }

        /**
         * 事件发送器
         *
         */
        public static final class Sender {
        }
    }

    /**
     * 配置定义
     *
     */
    public static final class Config {
        /**
         * 属于Setter模式的Config。
         *
         */
        public static final class Setter {
            public static final com.huawei.audiodevicekit.datarouter.definition.mobile.config.SetNetworkInfo NetworkInfo =
                new com.huawei.audiodevicekit.datarouter.definition.mobile.config.SetNetworkInfo();

            public static final com.huawei.audiodevicekit.datarouter.definition.mobile.config.SetUniqueId UniqueId =
                new com.huawei.audiodevicekit.datarouter.definition.mobile.config.SetUniqueId();
        }

        /**
         * 属于Getter模式的Config。
         *
         */
        public static final class Getter {
            public static final com.huawei.audiodevicekit.datarouter.definition.mobile.config.GetNetworkInfo NetworkInfo =
                new com.huawei.audiodevicekit.datarouter.definition.mobile.config.GetNetworkInfo();

            public static final com.huawei.audiodevicekit.datarouter.definition.mobile.config.GetUniqueId UniqueId =
                new com.huawei.audiodevicekit.datarouter.definition.mobile.config.GetUniqueId();
        }
    }
}
