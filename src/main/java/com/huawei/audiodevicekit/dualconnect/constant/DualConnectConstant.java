package com.huawei.audiodevicekit.dualconnect.constant;

/**
 * Constants of dual-connection
 */
public class DualConnectConstant {
    /**
     * Maximum number of connected devices
     */
    public static final int MAX_CONNECT_NUM = 2;

    /**
     * Dual connection is not supported
     */
    public static final int DUAL_CONNECT_ABILITY_UNSUPPORT = 0;

    /**
     * Dual connection ability: menu
     */
    public static final int DUAL_CONNECT_ABILITY_MENU = 1;

    /**
     * Dual connection ability: card
     */
    public static final int DUAL_CONNECT_ABILITY_CARD = 2;

    /**
     * Dual connection ability: plus
     */
    public static final int DUAL_CONNECT_ABILITY_PLUS = 3;

    public static final String AUDIO_AUTO_SWITCH = "audio_auto_switch";
    public static final String EXTRA_KEY_DEVICE_MAC = "device_mac";
    public static final String EXTRA_KEY_DEVICE_NAME = "device_name";
    public static final String EXTRA_KEY_ALLOW_BACK_CONN = "allow_back_conn";

    public static final String EXTRA_CONN_CENTER_ABILITY = "conn_center_ability";
    public static final String EXTRA_ALLOW_AUDIO_AUTO_SWITCH = "allow_audio_auto_switch";

    /**
     * Types of device state reports
     */
    public interface DeviceReportType {
        /**
         * Codes passed as the int argument of DeviceListListener.onItemUpdated. Listeners filter
         * on them, for example PRIMARY_STATE (3) and DEVICE_NAME (7), so the values must stay
         * distinct.
         */
        int CONNECT_STATE = 1;

        int BUSINESS_STATE = 2;

        int PRIMARY_STATE = 3;

        int BACK_CONNECT_STATE = 4;

        int CONNECTING = 5;

        int AUTO_SWITCH_STATE = 6;

        int DEVICE_NAME = 7;
    }
}
