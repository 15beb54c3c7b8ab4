package com.huawei.audiodevicekit.datarouter.namespace;

import com.huawei.audiodevicekit.datarouter.base.annotations.Generated;

/**
 * 由注解处理器生成的 App Data/Event/Config.
 * Written by hand in the shape of the generated User and Mobile namespaces.
 */
@Generated
public final class App {

    /**
     * 数据定义
     *
     */
    public static final class Data {
        public static final com.huawei.audiodevicekit.datarouter.definition.app.data.AppInfo AppInfo =
            new com.huawei.audiodevicekit.datarouter.definition.app.data.AppInfo();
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
            public static final com.huawei.audiodevicekit.datarouter.definition.app.event.ListenAppReady AppReady =
                new com.huawei.audiodevicekit.datarouter.definition.app.event.ListenAppReady();
        }
    }
}
