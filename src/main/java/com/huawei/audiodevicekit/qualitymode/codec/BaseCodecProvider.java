/*
 * Base for codec providers: adds an enabled flag, false until a subclass sets it, and a
 * bindListener hook that does nothing here.
 */
package com.huawei.audiodevicekit.qualitymode.codec;

/**
 * 通道控制基类
 */
public abstract class BaseCodecProvider implements CodecController {
    private boolean enabled = false;

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean isGetFromSdk) {
        this.enabled = isGetFromSdk;
    }

    public void bindListener(CodecStateListener codecListener) {
    }
}
