package com.huawei.audiodevicekit.bigdata.config;

/**
 * 实验室
 */
public class LaboratorySettingConfig {
    /**
     * 点击重联弹框
     */
    public static final String CLICK_RECONNECT_DIALOG = "17116006";

    /**
     * 进入重联弹框--关闭按钮点击
     */
    public static final String ENTER_RECONNECT_DIALOG_CLOSE = "17116003";

    /**
     * 进入重联弹框--开启按钮点击
     */
    public static final String ENTER_RECONNECT_DIALOG_OPEN = "17116002";

    /**
     * 退出重联弹框---关闭按钮点击
     */
    public static final String EXIT_RECONNECT_DIALOG_CLOSE = "17116005";

    /**
     * 退出重联弹框---开启按钮点击
     */
    public static final String EXIT_RECONNECT_DIALOG_OPEN = "17116004";

    /**
     * 弹出窗权限设置---开启按钮点击
     */
    public static final String CLICK_POP_WINDOW_SETTING = "17116012";

    /**
     * 点击锁屏权限悬浮窗去设置
     */
    public static final String CLICK_PERMISSION_LOCK = "17116011";

    /**
     * 通知权限悬浮窗---悬浮窗未开启去设置
     */
    public static final String CLICK_PERMISSION_ALLOW_NOTIFICATION = "17116010";

    /**
     * 通知权限设置---开启按钮点击
     */
    public static final String CLICK_ALLOW_NOTIFICATION_SETTING = "17116015";

    /**
     * 点击 后台弹出界面权限悬浮窗去设置
     */
    public static final String CLICK_PERMISSION_BACKGROUND_ACTION = "17116009";

    /**
     * 后台弹出设置---开启按钮点击
     */
    public static final String CLICK_BACKGROUND_ACTION_SETTING = "17116014";

    /**
     * 点击自启动权限悬浮窗去设置
     */
    public static final String CLICK_PERMISSION_AUTO_START = "17116008";

    /**
     * 自启动设置---开启按钮点击
     */
    public static final String CLICK_AUTO_START_SETTING = "17116013";

    /**
     * 点击弹窗权限悬浮窗去设置
     */
    public static final String CLICK_PERMISSION_POP_WINDOW = "17116007";
}
