package com.huawei.audiodevicekit.devicecloud;

/**
 * The type R plurals.
 */
public final class R$plurals {
    /**
     * Private so the class cannot be instantiated; it holds only static int constants. Readers
     * keep a copied value of each constant until they are recompiled. Numbers skip, as from
     * 2131689474 to 2131689476, so neighbouring names are not always one apart.
     */
    private R$plurals() {
    }

    /**
     * The constant delete_count_selected.
     */
    public static final int delete_count_selected = 2131689473;
    /**
     * The constant eq_custom_name.
     */
    public static final int eq_custom_name = 2131689474;

    /**
     * The constant fiji_pair_device_count.
     */
    public static final int fiji_pair_device_count = 2131689476;
    /**
     * The constant health_cervical_head_down_value_hour.
     */
    public static final int health_cervical_head_down_value_hour = 2131689477;
    /**
     * The constant health_cervical_head_down_value_minute.
     */
    public static final int health_cervical_head_down_value_minute = 2131689478;
    /**
     * The constant health_cervical_notification_duration_value.
     */
    public static final int health_cervical_notification_duration_value = 2131689479;
    /**
     * The constant heart_rate_frequency_hour_before.
     */
    public static final int heart_rate_frequency_hour_before = 2131689480;
    /**
     * The constant heart_rate_frequency_minute.
     */
    public static final int heart_rate_frequency_minute = 2131689481;
    /**
     * The constant heart_rate_frequency_minute_before.
     */
    public static final int heart_rate_frequency_minute_before = 2131689482;
    /**
     * The constant heart_rate_frequency_minutes.
     */
    public static final int heart_rate_frequency_minutes = 2131689483;

    /**
     * The constant smart_passthrough_time.
     */
    public static final int smart_passthrough_time = 2131689487;
    /**
     * The constant temper_wears_time_less.
     */
    public static final int temper_wears_time_less = 2131689489;

    /**
     * The constant translate_selected.
     */
    public static final int translate_selected = 2131689491;
}
