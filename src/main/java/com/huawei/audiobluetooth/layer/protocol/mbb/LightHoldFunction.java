/*
 * Lists the function codes for a light-hold gesture. Its label method returns each code's number
 * as text, not a name.
 */
package com.huawei.audiobluetooth.layer.protocol.mbb;

public class LightHoldFunction extends TouchSettingsBaseFunction {
    /**
     * 无功能
     */
    public static final int NONE_FUNCTION = 255;
    /**
     * 未设置功能
     */
    public static final int NO_FUNCTION = -1;
    /**
     * 接听/挂断电话
     */
    public static final int ANSWER_END_CALL = 0x00;
    /**
     * 拒接电话
     */
    public static final int REJECT_CALL     = 0x01;
    /**
     * 播放
     */
    public static final int PLAY_PAUSE      = 0x02;
    /**
     * 上一曲
     */
    public static final int PREVIOUS_SONG   = 0x03;
    /**
     * 下一曲
     */
    public static final int NEXT_SONG       = 0x04;

    @Override
    protected String getFunctionString(int i) {
        // Gives the decimal text of the code, for example 2 gives "2", NONE_FUNCTION gives "255"
        // and NO_FUNCTION gives "-1".
        return "" + i;
    }
}
