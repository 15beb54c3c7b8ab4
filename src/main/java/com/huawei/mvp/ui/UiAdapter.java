package com.huawei.mvp.ui;

/**
 * 实现原则：
 * 1.onCreate()调用时，调用本类的create()
 * 2.界面重建时，调用本类的restore()
 * 3.onDestroy()调用时，调用本类的destroy()
 */
public interface UiAdapter<U extends UiView> {
    /**
     * onCreate()的启动
     */
    void create();

    /**
     * 界面重建时重新绑定UI
     */
    void restore();

    /**
     * onDestroy()的通知
     */
    void destroy();
}
