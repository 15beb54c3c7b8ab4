package com.huawei.mvp.ui;

/**
 * 定义通过Presenter控制的UI接口
 */
public interface UiView {
}
