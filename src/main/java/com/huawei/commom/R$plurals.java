/*
 * Holds int constants for plural string entries, in Android's generated-resource form; Android
 * picks the plural text by a count given at lookup time. Values rise with the alphabetical names
 * but skip some numbers, such as 2131689475 between eq_custom_name and fiji_pair_device_count.
 */
package com.huawei.commom;

public final class R$plurals {
    public static final int delete_count_selected = 2131689473;

    public static final int eq_custom_name = 2131689474;

    public static final int fiji_pair_device_count = 2131689476;
    public static final int health_cervical_head_down_value_hour = 2131689477;
    public static final int health_cervical_head_down_value_minute = 2131689478;
    public static final int health_cervical_notification_duration_value = 2131689479;
    public static final int heart_rate_frequency_hour_before = 2131689480;
    public static final int heart_rate_frequency_minute = 2131689481;
    public static final int heart_rate_frequency_minute_before = 2131689482;
    public static final int heart_rate_frequency_minutes = 2131689483;

    public static final int smart_passthrough_time = 2131689487;

    public static final int temper_wears_time_less = 2131689489;

    public static final int translate_selected = 2131689491;

    /**
     * Private and empty, so the class is never instantiated. Callers get the compile-time constant
     * values copied in when they are compiled.
     */
    private R$plurals() {
    }
}
