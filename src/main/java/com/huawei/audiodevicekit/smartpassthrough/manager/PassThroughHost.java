package com.huawei.audiodevicekit.smartpassthrough.manager;

/**
 * Pass-through state as the device reports it to the service.
 */
public final class PassThroughHost {
    private PassThroughHost() {
    }

    /**
     * Receives pass-through results.
     */
    public interface PassThroughCallback {
        void onState(boolean success, int mode);

        void onValue(Integer mode);
    }
}
