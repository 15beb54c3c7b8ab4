package com.huawei.audiodevicekit.datarouter.collector.mbb.tlv;

/**
 * Receives the TLVs of an MBB frame one by one, then the end.
 */
public interface MbbTLVResolver {
    void onNext(MbbTLV tlv);

    void onEnd();
}
