package com.huawei.audiodevicekit.datarouter.collector.mbb.tv;

/**
 * Receives the TV of an MBB frame, then the end.
 */
public interface MbbTVResolver {
    void onNext(MbbTV tv);

    void onEnd();
}
