/*
 * User rate-limit settings read from config. getWhiteList never returns null.
 */
package com.huawei.audiodevicekit.cloudbase.compatible.ratelimitconfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 云端用户限流参数
 */
public class Arguments {
    private boolean enable;

    private int percentage;

    private List<String> whiteList;

    public boolean isEnable() {
        return enable;
    }

    public int getPercentage() {
        return percentage;
    }

    public List<String> getWhiteList() {
        // A missing list gives a new empty list on each call, so items added to it are not kept.
        return whiteList == null ? new ArrayList<>() : whiteList;
    }
}
