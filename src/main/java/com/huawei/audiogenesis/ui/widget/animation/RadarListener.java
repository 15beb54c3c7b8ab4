/*
 * Receives per-frame float values from radar animations, split into two streams.
 */
package com.huawei.audiogenesis.ui.widget.animation;

public interface RadarListener {
    void onInnerProgress(float progress);

    void onOuterProgress(float progress);
}
