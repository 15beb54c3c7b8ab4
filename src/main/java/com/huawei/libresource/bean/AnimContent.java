/*
 * Read-only entry. getStageContents may return null, unlike NearbyBean.getAnimContents, which
 * replaces null with an empty list.
 */
package com.huawei.libresource.bean;

import java.util.ArrayList;

/**
 * 附近发现弹框的一段动画内容：类型（2 动画、3 回连、5 视频…）、资源文件名、副标题文字（字符串资源名）与
 * 分阶段文字
 */
public class AnimContent {
    /**
     * NearbyBean.getAnimContentByType compares this value to pick an entry.
     */
    private int typeId;

    private String resId;

    private String secondaryDescText;

    private ArrayList<StageContent> stageContents;

    public int getTypeId() {
        return typeId;
    }

    public String getResId() {
        return resId;
    }

    public String getSecondaryDescText() {
        return secondaryDescText;
    }

    public ArrayList<StageContent> getStageContents() {
        return stageContents;
    }
}
