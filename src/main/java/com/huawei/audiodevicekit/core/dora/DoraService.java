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
     * @param mac mac
     */
    void start(String mac);

    /**
     * stop Dora
     *
     * @param tag tag
     */
    void stop(String tag);

    /**
     * dora is enable
     *
     * @param context context
     * @return Dora can be used in this device
     */
    boolean isSupportDora(Context context);

    /**
     * register dora event
     *
     * @param doraEvent dora event
     */
    void setCallback(DoraEvent doraEvent);

    /**
     * whether Dora runs inside the health app
     *
     * @param context context
     * @return true when supported
     */
    boolean isSupportInHealthApp(Context context);

    /**
     * unbind from Dora
     *
     * @param context context
     */
    void unbind(Context context);

    /**
     * release
     */
    void release();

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
