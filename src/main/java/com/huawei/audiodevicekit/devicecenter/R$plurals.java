/*
 * Holds int constants naming plural string resources, text whose wording changes with a count.
 * Each value shares the upper half 0x7f0f and rises in name order from 0x0001 to 0x0013.
 */
package com.huawei.audiodevicekit.devicecenter;

public final class R$plurals {
	/**
	 * The private constructor keeps this holder of static constants from being instantiated.
	 */
	private R$plurals() {

		}
	public static final int delete_count_selected=0x7f0f0001;
	public static final int eq_custom_name=0x7f0f0002;
	public static final int fiji_pair_device_count=0x7f0f0004;
	public static final int health_cervical_head_down_value_hour=0x7f0f0005;
	public static final int health_cervical_head_down_value_minute=0x7f0f0006;
	public static final int health_cervical_notification_duration_value=0x7f0f0007;
	public static final int heart_rate_frequency_hour_before=0x7f0f0008;
	public static final int heart_rate_frequency_minute=0x7f0f0009;
	public static final int heart_rate_frequency_minute_before=0x7f0f000a;
	public static final int heart_rate_frequency_minutes=0x7f0f000b;
	public static final int smart_passthrough_time=0x7f0f000f;
	public static final int temper_wears_time_less=0x7f0f0011;
	public static final int translate_selected=0x7f0f0013;
}
