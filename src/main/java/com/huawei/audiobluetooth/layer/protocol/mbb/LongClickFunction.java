/*
 * Maps long-click function codes to labels and builds the label list for the base class's code
 * list. getStringList reads getList(), masks each entry to its low eight bits and looks it up
 * through getFunctionString. NOISE_CONTROL and FUNC_NOISE_CONTROL are both 10.
 * NOISE_CONTROL_MODE_1 to 4 reuse 1–4, so those mode values are a separate set from the function
 * codes.
 */
package com.huawei.audiobluetooth.layer.protocol.mbb;

public class LongClickFunction extends TouchSettingsBaseFunction {

    /**
     * 无设置状态
     */
    public static final int NO_SET_STATUS = -1;
    /**
     * 无功能
     */
    public static final int FUNC_NO_FUNCTION    = 0xFF;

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
     * 降噪模式
     */
    public static final int FUNC_NOISE_CONTROL = 10;

    /**
     * 拒接电话
     */
    public static final int REJECT_CALL = 11;

    /**
     * 听歌识曲
     */
    public static final int MUSIC_READ = 14;

    /**
     * 随心听
     */
    public static final int SHORT_AUDIO = 15;

    /**
     * 查询心率和体温
     */
    public static final int HEART_TEMP = 17;

    /**
     * 降噪模式
     */
    public static final int NOISE_CONTROL = 10;

    /**
     * 降噪模式 1
     */
    public static final int NOISE_CONTROL_MODE_1 = 0x01;
    /**
     * 降噪模式 2
     */
    public static final int NOISE_CONTROL_MODE_2 = 0x02;
    /**
     * 降噪模式 3
     */
    public static final int NOISE_CONTROL_MODE_3 = 0x03;
    /**
     * 降噪模式 4
     */
    public static final int NOISE_CONTROL_MODE_4 = 0x04;

    /**
     * Any code with no case, such as 12, 13, 16 or NO_SET_STATUS (-1), returns "未知". A
     * noise-control mode number passed here would be read as a function code, so 1 gives "播放/暂停".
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
                return "主动降噪开/关";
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
            case FUNC_NO_FUNCTION:
                return "无功能";
            // The case uses FUNC_NOISE_CONTROL. NOISE_CONTROL has the same value 10 and could not
            // appear as a second case in the same switch.
            case FUNC_NOISE_CONTROL:
                return "噪声控制";
            case REJECT_CALL:
                return "拒接电话";
            case MUSIC_READ:
                return "听歌识曲";
            case SHORT_AUDIO:
                return "随心听";
            case HEART_TEMP:
                return "查询心率和体温";

            default:
                return "未知";
        }
    }

    /**
     * Returns one label per list entry, in the same order, and never returns null.
     */
    public String[] getStringList() {
        String[] names;
        // A null or empty list gives an empty array, so callers can loop over the result without a
        // null check.
        if (getList() == null || getList().length == 0) {
            names = new String[]{};
        } else {
            names = new String[getList().length];
            for (int i = 0; i < getList().length; i++) {
                // Masking keeps the low eight bits, so an entry stored as -1 becomes 255 and maps
                // to "无功能" rather than "未知".
                names[i] = getFunctionString(getList()[i]&0xFF);
            }
        }
        return names;
    }
}
