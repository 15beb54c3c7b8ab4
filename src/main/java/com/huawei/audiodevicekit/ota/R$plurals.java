/*
 * Holds named int constants in the same pattern as R$mipmap, with construction blocked by a
 * private constructor, but under the high half 0x7f0f.
 */
package com.huawei.audiodevicekit.ota;

public final class R$plurals {

	private R$plurals() {
	}

	/**
	 * Values rise with the names from 0x0001 to 0x0013 but skip some, such as 0x0003 between
	 * eq_custom_name and fiji_pair_device_count.
	 */
	public static final int delete_count_selected = 0x7f0f0001;
	public static final int eq_custom_name = 0x7f0f0002;
	public static final int fiji_pair_device_count = 0x7f0f0004;
	public static final int health_cervical_head_down_value_hour = 0x7f0f0005;
	public static final int health_cervical_head_down_value_minute = 0x7f0f0006;
	public static final int health_cervical_notification_duration_value = 0x7f0f0007;
	public static final int heart_rate_frequency_hour_before = 0x7f0f0008;
	public static final int heart_rate_frequency_minute = 0x7f0f0009;
	public static final int heart_rate_frequency_minute_before = 0x7f0f000a;
	public static final int heart_rate_frequency_minutes = 0x7f0f000b;
	public static final int smart_passthrough_time = 0x7f0f000f;
	public static final int temper_wears_time_less = 0x7f0f0011;
	public static final int translate_selected = 0x7f0f0013;
}
