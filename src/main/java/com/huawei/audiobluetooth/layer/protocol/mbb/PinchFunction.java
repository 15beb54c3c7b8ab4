/*
 * Maps pinch-gesture function codes to Chinese display names for the touch-settings base class,
 * whose left, right and call name getters all pass their code here.
 */
package com.huawei.audiobluetooth.layer.protocol.mbb;

/**
 * 捏捏功能定义
 */
public class PinchFunction extends TouchSettingsBaseFunction {

    /**
     * 无功能
     */
    public static final int NONE = 0xff;

    /**
     * 面对面翻译
     */
    public static final int FACE_TO_FACE_TRANSLATION = 0;

    /**
     * 语音备忘录
     */
    public static final int VOICE_MEMO = 1;

    /**
     * 配对
     */
    public static final int PAIR = 2;

    /**
     * 随心听
     */
    public static final int SHORT_AUDIO = 3;

    /**
     * 捏捏聊
     */
    public static final int PINCH_CHAT = 4;

    /**
     * 听歌识曲
     */
    public static final int MUSIC = 5;

    /**
     * This override is public while the base method is protected, which Java allows. NONE is 0xff,
     * the same as the base NO_FUNCTION. The base default NOT_SET of -1 has no case and yields
     * "未知".
     */
    @Override
    public String getFunctionString(int function) {
        switch (function) {
            case NONE:
                return "无功能";
            case FACE_TO_FACE_TRANSLATION:
                return "面对面翻译";
            case VOICE_MEMO:
                return "语音备忘录";
            case PAIR:
                return "配对";
            case SHORT_AUDIO:
                return "随心听";
            case PINCH_CHAT:
                return "捏捏聊";
            case MUSIC:
                return "听歌识曲";
            default:
                return "未知";
        }
    }
}
