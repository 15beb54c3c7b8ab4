/*
 * Maps triple-click function codes 0 to 6 and 0xff to Chinese display names for the touch-settings
 * base class.
 */
package com.huawei.audiobluetooth.layer.protocol.mbb;

/**
 * 三击功能定义
 */
public class TripleClickFunction extends TouchSettingsBaseFunction {
    /**
     * 语音助手
     */
    public static final int VOICE_ASSISTANT = 0;

    /**
     * 播放/暂停
     */
    public static final int PLAY_STOP = 1;

    /**
     * 下一首
     */
    public static final int NEXT = 2;

    /**
     * 主动降噪开、关
     */
    public static final int REDUCE_NOISE_OPEN_CLOSE = 3;

    /**
     * 噪声控制
     */
    public static final int NOISE_CONTROL = 4;

    /**
     * 随心听
     */
    public static final int SHORT_AUDIO = 5;

    /**
     * 听歌识曲
     */
    public static final int LISTENER_MUSIC = 6;

    /**
     * 无功能
     */
    public static final int NO_FUNCTION = 0xff;

    /**
     * 未设置
     */
    public static final int NO_SET_STATUS = -1;

    /**
     * NO_FUNCTION here hides the base constant and has the same value, 0xff. NO_SET_STATUS equals
     * the base NOT_SET of -1, which has no case and yields "未知". Unlike in PinchFunction, this
     * override stays protected.
     */
    @Override
    protected String getFunctionString(int function) {
        switch (function) {
            case VOICE_ASSISTANT:
                return "语音助手";
            case PLAY_STOP:
                return "播放/暂停";
            case NEXT:
                return "下一首";
            case REDUCE_NOISE_OPEN_CLOSE:
                return "主动降噪开、关";
            case NOISE_CONTROL:
                return "噪声控制";
            case SHORT_AUDIO:
                return "随心听";
            case LISTENER_MUSIC:
                return "听歌识曲";
            case NO_FUNCTION:
                return "无功能";
            default:
                return "未知";
        }
    }
}
