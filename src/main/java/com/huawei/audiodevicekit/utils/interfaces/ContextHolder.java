package com.huawei.audiodevicekit.utils.interfaces;

/**
 * Screens implement this so the title bar can be shown or hidden per screen. Observers registered
 * under a holder are told of changes while the holder is active.
 */
public interface ContextHolder {
    /**
     * Whether the holder still wants callbacks; it stays active until it removes its observer.
     *
     * @return {@code true}: active
     */
    default boolean isActive() {
        return true;
    }

    /**
     * 判断当前的界面是否需要显示标题栏
     *
     * @return {@code true}: 需要显示; {@code false}: 需要隐藏;
     */
    default boolean shouldShowTitleBar() {
        return true;
    }
}
