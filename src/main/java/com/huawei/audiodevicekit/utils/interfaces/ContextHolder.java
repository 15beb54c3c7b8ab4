package com.huawei.audiodevicekit.utils.interfaces;

/**
 * Screens implement this so the title bar can be shown or hidden per screen.
 */
public interface ContextHolder {
    /**
     * 判断当前的界面是否需要显示标题栏
     *
     * @return {@code true}: 需要显示; {@code false}: 需要隐藏;
     */
    boolean shouldShowTitleBar();
}
