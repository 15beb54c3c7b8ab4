package com.huawei.audiogenesis.servicecard;

/**
 * 服务卡片窗口焦点监听器.
 */
public interface WindowFocusListener {
    /**
     * hasFocus.
     * 根据该参数确认是否是服务卡片窗口在显示 true的窗口在显示
     */
    void onWindowFocusChanged(boolean hasFocus);
}
