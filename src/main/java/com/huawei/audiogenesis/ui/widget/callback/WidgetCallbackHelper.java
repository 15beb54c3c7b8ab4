/*
 * Static attach and detach hooks for an AnimationCallback; neither body stores or uses its
 * argument.
 */
package com.huawei.audiogenesis.ui.widget.callback;

/**
 * 供外层添加Callback的便捷辅助方法
 *
 */
public final class WidgetCallbackHelper {
    public static void attachCallback(AnimationCallback callback) {
        // 空实现
    }

    public static void detachCallback(AnimationCallback callback) {
        // 空实现
    }
}
