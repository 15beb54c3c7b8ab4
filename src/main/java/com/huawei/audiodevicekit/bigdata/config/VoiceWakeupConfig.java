/*
 * Fixed event codes for the voice wake-up switch, with no logic: one ON and one OFF code for each
 * of entering (third character 1), clicking (3) and leaving (2).
 */
package com.huawei.audiodevicekit.bigdata.config;

/**
 * VoiceWakeup config
 */
public class VoiceWakeupConfig {
    public static final String ENTER_VOICE_WAKEUP_ON = "20120001";
    public static final String ENTER_VOICE_WAKEUP_OFF = "20120002";
    public static final String CLICK_VOICE_WAKEUP_ON = "20320001";
    public static final String CLICK_VOICE_WAKEUP_OFF = "20320002";
    public static final String LEAVE_VOICE_WAKEUP_ON = "20220001";
    public static final String LEAVE_VOICE_WAKEUP_OFF = "20220002";
}
