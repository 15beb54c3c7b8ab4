package com.huawei.audiodevicekit.touchsettings.contract;

import com.huawei.audiobluetooth.layer.protocol.mbb.LightHoldQueryResult;
import com.huawei.mvp.presenter.ContextView;

/**
 * 触控设置Fragment 视图类
 */
public interface FunctionView extends ContextView {

    /**
     * 刷新View
     */
    void refreshView();

    /**
     * 设置完成状态回调
     *
     * @param function         设备冲突类型
     * @param isLeftEar        传值
     * @param isRegisterNotify 传值
     */
    void updateFunctionState(int function, boolean isLeftEar, boolean isRegisterNotify);

    /**
     * 弹出toast
     *
     * @param tip 需要展示的信息
     */
    void showMessage(String tip);

    /**
     * 设置滑动状态
     *
     * @param conflictType 冲突类型
     * @param on           滑动状态
     */
    void updateSlideState(int conflictType, boolean on);

    /**
     * 设置降噪状态
     *
     * @param on 降噪状态
     */
    void setNoiseState(boolean on);

    /**
     * 设置轻拍拿起
     *
     * @param result 查询结果
     */
    void showLightHoldState(LightHoldQueryResult result);

    /**
     * 隐私协议同意后刷新
     */
    void onPrivacyAgreed();
}
