package com.huawei.audiodevicekit.cloudbase;

import com.huawei.audiodevicekit.cloudbase.server.ServerType;

/**
 * 当前使用的云端服务器环境，默认正式环境
 */
public final class Environment {
    private static volatile ServerType current = ServerType.RELEASE;

    private Environment() {
    }

    /**
     * 切换环境
     *
     * @param type 环境
     */
    public static void switchTo(ServerType type) {
        if (type != null) {
            current = type;
        }
    }

    /**
     * 当前环境
     *
     * @return 环境
     */
    public static ServerType now() {
        return current;
    }

    /**
     * 是否为指定环境
     *
     * @param type 环境
     * @return true 是
     */
    public static boolean is(ServerType type) {
        return current == type;
    }
}
