package com.huawei.audiodevicekit.core.smartpassthrough;

import com.huawei.audiodevicekit.core.AudioService;

public interface SmartPassThroughService extends AudioService {
    void release();

    void registerListener(StateListener listener);

    interface StateListener {
        void onState(boolean success, int mode);
        /**
         * Takes a boxed Integer, so implementations must allow for null.
         */
        void onValue(Integer mode);
    }
}
