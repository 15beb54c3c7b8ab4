package com.huawei.audiodevicekit.datarouter.base.collector.mbb;

import androidx.annotation.NonNull;

/**
 * Collection from one headset: started when it connects, stopped when it goes.
 */
public interface MbbLifecycle {
    void start(@NonNull String mac);

    void stop(@NonNull String mac);

    void pause(@NonNull String mac);

    void resume(@NonNull String mac);
}
