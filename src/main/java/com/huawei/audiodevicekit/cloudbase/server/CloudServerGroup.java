/*
 * Subclasses supply one CloudServer per environment, and of picks one by ServerType. ServerUtils
 * creates groups by reflection, so a subclass needs an accessible no-argument constructor.
 */
package com.huawei.audiodevicekit.cloudbase.server;

/**
 * 各环境的服务器地址
 */
public abstract class CloudServerGroup {
    public abstract CloudServer dev();

    public abstract CloudServer test();

    public abstract CloudServer safe();

    public abstract CloudServer release();

    /**
     * 指定环境的服务器
     *
     * @param type 环境
     * @return 服务器
     */
    public CloudServer of(ServerType type) {
        switch (type) {
            case DEV:
                return dev();
            case TEST:
                return test();
            case SAFE:
                return safe();
            // RELEASE goes to release(); a null type throws NullPointerException at the switch.
            default:
                return release();
        }
    }
}
