package com.huawei.audiodevicekit.datarouter.base.annotationprocessor.collector;

/**
 * The MBB commands that get, set, listen to and send a data type.
 */
public final class MbbProtocolMeta {
    private MbbInfoMeta getter;

    private MbbInfoMeta setter;

    private MbbInfoMeta eventListener;

    private MbbInfoMeta eventSender;

    private MbbProtocolMeta() {
    }

    public MbbInfoMeta getGetter() {
        return getter;
    }

    public MbbInfoMeta getSetter() {
        return setter;
    }

    public MbbInfoMeta getEventListener() {
        return eventListener;
    }

    public MbbInfoMeta getEventSender() {
        return eventSender;
    }
}
