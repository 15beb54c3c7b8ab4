/*
 * Overrides the base label lookup for the slide gesture, giving a Chinese label for each known
 * function code.
 */
package com.huawei.audiobluetooth.layer.protocol.mbb;

/**
 * Functions of the double slide gesture per ear.
 */
public class SlideFunction extends TouchSettingsBaseFunction {
    /**
     * 音量调节
     */
    public static final int VOLUME_CONTROL = 0;

    /**
     * 无功能
     */
    public static final int NONE = 0xff;

    @Override
    public String getFunctionString(int function) {
        switch (function) {
            case VOLUME_CONTROL:
                return "音量调节";
            case NONE:
                return "无功能";
            // Any code other than 0 and 0xff, for example 1, gets the unknown label.
            default:
                return "未知";
        }
    }
}
