package com.huawei.audiodevicekit.kitutils.bus;

/**
 * the subscribing side of a bus, for those who must not post (Bus.readOnly); nothing in the app
 * asks for it, so it offers no members yet
 */
public final class ReadBus<T> {
    public ReadBus(Bus<T> bus) {
    }
}
