package com.huawei.audiodevicekit.core.spatialaudio;

import android.content.Context;
import android.view.View;

import com.huawei.audiodevicekit.core.AudioService;
import com.huawei.audiodevicekit.core.callbacks.BooleanCallback;

/**
 * 空间音频小卡片功能。
 *
 */
public interface SpatialAudioWidgetService extends AudioService {

    /**
     * 绘制widget布局。
     *
     * @param parent 父布局
     * @return widget布局view
     */
    View initView(Context parent);

    /**
     * 获取widget布局。
     *
     * @return widget布局view
     */
    View getWidgetView();

    /**
     * 小卡片显示widget。
     */
    void showWidget();

    /**
     * 小卡片隐藏widget。
     */
    void hideWidget();

    /**
     * 设置widget标题。
     *
     * @param title 标题字符串
     */
    void setTitle(String title);

    /**
     * 设置widget模式。
     *
     * @param spatialMode 切换到的模式，和底层命令码一致
     */
    void setMode(int spatialMode);

    /**
     * 设置widget显示的设备
     *
     * @param mac 设备mac地址
     */
    void setDevice(String mac);

    /**
     * 监听widget模式切换。
     *
     * @param mac                设备mac
     * @param booleanResultCallback 切换结果callback
     */
    void bindListener(String mac, BooleanCallback booleanResultCallback);

    /**
     * 取消监听widget模式切换。
     *
     * @param tag bindListener时的标识
     */
    void unbindListener(String tag);

    /**
     * 显示或隐藏插件
     *
     * @param isVisibility 是否显示
     */
    void setVisible(boolean isVisibility);
}
