package com.huawei.audiodevicekit.core.dora;

import android.content.Context;

import com.huawei.audiodevicekit.core.AudioService;
import com.huawei.audiodevicekit.core.dora.events.DoraEvent;

/**
 * DoraService
 */
public interface DoraService extends AudioService {
    /**
     * check permission is granted
     *
     * @param context context
     * @return whether permission granted
     */
    boolean checkPermission(Context context);

    /**
     * start Dora
     *
     * @param context context
     */
    void start(Context context);

    /**
     * stop Dora
     */
    void stop();

    /**
     * dora is enable
     *
     * @param context context
     * @return Dora can be used in this device
     */
    boolean isAvailable(Context context);

    /**
     * register dora event
     *
     * @param doraEvent dora event
     */
    void registerDoraEvent(DoraEvent doraEvent);

    /**
     * setWakeWord
     *
     * @param wakeWord wakeWord
     */
    void setWakeWord(String wakeWord);

    /**
     * setPersonality
     *
     * @param personality personality
     */
    void setPersonality(String personality);
}
