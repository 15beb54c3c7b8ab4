/*
 * Holds named int constants for plural text entries, such as selected-item counts, time values in
 * minutes and hours, and device counts; callers read them directly, with no methods, state or call
 * order involved. The values ascend in declaration order with gaps, such as 2131689474 followed by
 * 2131689476, so they must not be computed from one another.
 */
package com.huawei.audiodevicekit.noisecontrol;

/**
 * Final with a private constructor, so the class is never instantiated or extended. Its public
 * static final int fields are compile-time constants that get inlined into the classes that use
 * them, so any change here needs those classes recompiled.
 */
public final class R$plurals {

    /**
     * Suppresses the public default constructor Java would otherwise generate.
     */
    private R$plurals() {
    }

    /**
     * delete_count_selected
     */
    public static final int delete_count_selected = 2131689473;

    /**
     * eq_custom_name
     */
    public static final int eq_custom_name = 2131689474;

    /**
     * fiji_pair_device_count
     */
    public static final int fiji_pair_device_count = 2131689476;

    /**
     * health_cervical_head_down_value_hour
     */
    public static final int health_cervical_head_down_value_hour = 2131689477;

    /**
     * health_cervical_head_down_value_minute
     */
    public static final int health_cervical_head_down_value_minute = 2131689478;

    /**
     * health_cervical_notification_duration_value
     */
    public static final int health_cervical_notification_duration_value = 2131689479;

    /**
     * heart_rate_frequency_hour_before
     */
    public static final int heart_rate_frequency_hour_before = 2131689480;

    /**
     * heart_rate_frequency_minute
     */
    public static final int heart_rate_frequency_minute = 2131689481;

    /**
     * heart_rate_frequency_minute_before
     */
    public static final int heart_rate_frequency_minute_before = 2131689482;

    /**
     * heart_rate_frequency_minutes
     */
    public static final int heart_rate_frequency_minutes = 2131689483;

    /**
     * smart_passthrough_time
     */
    public static final int smart_passthrough_time = 2131689487;

    /**
     * temper_wears_time_less
     */
    public static final int temper_wears_time_less = 2131689489;

    /**
     * translate_selected
     */
    public static final int translate_selected = 2131689491;

}
