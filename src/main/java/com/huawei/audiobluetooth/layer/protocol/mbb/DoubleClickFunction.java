/*
 * Turns a double-click function code into its label for display. Codes 0 to 9 are named by the
 * constants here, and 255 means no function. The base class calls getFunctionString to turn each
 * code into text.
 */
package com.huawei.audiobluetooth.layer.protocol.mbb;

public class DoubleClickFunction extends TouchSettingsBaseFunction {

    /**
     * 无设置状态
     */
    public static final int NO_SET_STATUS = -1;
    /**
     * 语音助手
     */
    public static final int VOICE_ASSISTANT = 0;
    /**
     * 播放 暂停
     */
    public static final int PLAY_STOP = 1;
    /**
     * 下一首
     */
    public static final int NEXT = 2;
    /**
     * 主动降噪开 关
     */
    public static final int REDUCE_NOISE_OPEN_CLOSE = 3;
    /**
     * 播放 下一首
     */
    public static final int PLAY_NEXT = 4;
    /**
     * 主动降噪 开 关 环境
     */
    public static final int REDUCE_NOISE_CLOSE_OPEN_AND_SURROUNDINGS = 5;
    /**
     * 主动降噪 开 环境
     */
    public static final int REDUCE_NOISE_OPEN_AND_SURROUNDINGS = 6;
    /**
     * 上一首
     */
    public static final int PREVIOUS = 7;
    /**
     * 播放 上一首
     */
    public static final int PLAY_PREVIOUS = 8;
    /**
     * 主动降噪 关 环境
     */
    public static final int REDUCE_NOISE_CLOSE_AND_SURROUNDINGS = 9;

    /**
     * Any code outside 0–9 and 255 falls to the default branch and yields "未知". NO_SET_STATUS (-1)
     * also ends there, so an unset state shows as unknown rather than as no function.
     */
    @Override
    protected String getFunctionString(int i) {
        switch (i) {
            case VOICE_ASSISTANT:
                return "语音助手";
            case PLAY_STOP:
                return "播放/暂停";
            case NEXT:
                return "下一首";
            case REDUCE_NOISE_OPEN_CLOSE:
                return "主动降噪开、关";
            case PLAY_NEXT:
                return "播放/下一首";
            case REDUCE_NOISE_CLOSE_OPEN_AND_SURROUNDINGS:
                return "主动降噪开、关、环境音";
            case REDUCE_NOISE_OPEN_AND_SURROUNDINGS:
                return "主动降噪开、环境音";
            case PREVIOUS:
                return "上一首";
            case PLAY_PREVIOUS:
                return "播放/上一首";
            case REDUCE_NOISE_CLOSE_AND_SURROUNDINGS:
                return "主动降噪关、环境音";
            // 255 has no named constant in this class. It is the byte value 0xFF read as an
            // unsigned number.
            case 255:
                return "无功能";
            default:
                return "未知";
        }
    }
}
