/*
 * Holds the integer step codes that the guidance presenters store in their step field and switch
 * on to pick prompts and the next step.
 */
package com.huawei.audiodevicekit.gestureguidance.constant;

public class GuidanceConstant {
    /**
     * 未运行
     */
    public static final int STEP_NO_RUNNING = 0;

    /**
     * 暂停音乐
     */
    public static final int STEP_PAUSE_MUSIC = 10;

    /**
     * 再次播放音乐
     */
    public static final int STEP_PLAY_MUSIC_AGAIN = 11;

    /**
     * 下一曲
     */
    public static final int STEP_NEXT_SONG = 12;


    /**
     * 长按一次
     */
    public static final int STEP_LONG_HOLD_ONCE = 13;

    /**
     * 长按两次
     */
    public static final int STEP_LONG_HOLD_TWICE = 14;

    /**
     * 调节音量
     */
    public static final int STEP_ADJUST_VOLUME = 15;

    /**
     * 再次调节音量
     */
    public static final int STEP_ADJUST_VOLUME_AGAIN = 16;

    /**
     * 上一曲
     */
    public static final int STEP_PREVIOUS_SONG = 17;

    /**
     * 再次调节音量增大
     */
    public static final int STEP_ADJUST_VOLUME_AGAIN_UP = 18;

    /**
     * 再次调节音量减小
     */
    public static final int STEP_ADJUST_VOLUME_AGAIN_DOWN = 19;
}
