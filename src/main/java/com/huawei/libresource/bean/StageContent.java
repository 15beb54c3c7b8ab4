/*
 * One timed text stage with getters only. Unset times read as 0 and unset texts as null.
 */
package com.huawei.libresource.bean;

/**
 * 视频播放中的一个文字阶段：主/副文字（字符串资源名）与起止时间（毫秒）
 */
public class StageContent {
    private String stagePrimaryText;

    private String stageSecondaryText;

    /**
     * A stage lasts from its begin time to its end time. For example, 1000 and 3500 show the texts
     * for 2.5 seconds of playback.
     */
    private long stageBeginTime;

    private long stageEndTime;

    public String getStagePrimaryText() {
        return stagePrimaryText;
    }

    public String getStageSecondaryText() {
        return stageSecondaryText;
    }

    public long getStageBeginTime() {
        return stageBeginTime;
    }

    public long getStageEndTime() {
        return stageEndTime;
    }
}
