package com.huawei.audiodevicekit.touchsettings.orangetouchsettings;

import com.huawei.audiobluetooth.layer.data.entity.IRspListener;
import com.huawei.audiobluetooth.layer.protocol.mbb.ANCControlInfo;
import com.huawei.audiobluetooth.layer.protocol.mbb.DoubleClickFunction;
import com.huawei.audiobluetooth.layer.protocol.mbb.FunctionSetResult;
import com.huawei.audiobluetooth.layer.protocol.mbb.LongClickFunction;
import com.huawei.audiobluetooth.layer.protocol.mbb.SlideFunction;
import com.huawei.mvp.model.MvpModel;

/**
 * Description:OrangeTouchSettingModel
 */
public interface OrangeTouchSettingModel extends MvpModel {
    /**
     * 获取滑动功能
     *
     * @param listener 监听
     */
    void getSlideFunction(IRspListener<SlideFunction> listener);

    /**
     * 获取长按功能
     *
     * @param listener 监听
     */
    void getLongClickFunction(IRspListener<LongClickFunction> listener);

    /**
     * 设置双击功能
     *
     * @param doubleClickFunction 双击功能
     * @param listener 返回数据
     */
    void setDoubleClickFunction(int doubleClickFunction, IRspListener<FunctionSetResult> listener);

    /**
     * 设置老版本双击功能
     *
     * @param doubleClickLeftFunction doubleClickLeftFunction
     * @param doubleClickRightFunction doubleClickRightFunction
     * @param listener 返回数据
     */
    void setOldVersionDoubleClickFunction(int doubleClickLeftFunction, int doubleClickRightFunction,
                                          IRspListener<FunctionSetResult> listener);

    /**
     * 获取双击功能（含通话双击）
     *
     * @param listener 监听
     */
    void getAnyDoubleClickFunction(IRspListener<DoubleClickFunction> listener);

    /**
     * 获取降噪功能
     *
     * @param listener IRspListener
     */
    void getNoiseControlFunction(IRspListener<ANCControlInfo> listener);

    /**
     * 设置长按降噪功能，-1 表示不设置
     *
     * @param left 配置值左
     * @param right 配置值右
     * @param listener 监听
     */
    void setNoiseControlFunctions(int left, int right, IRspListener<Integer> listener);

    /**
     * 设置长按功能
     *
     * @param longClickFunction longClickFunction
     * @param listener 回复监听
     */
    void setLongPressFunction(int longClickFunction, IRspListener<FunctionSetResult> listener);

    /**
     * 获取双击功能
     *
     * @param listener 监听
     */
    void getDoubleClickFunction(IRspListener<DoubleClickFunction> listener);

    /**
     * 获取长按功能（含通话长按）
     *
     * @param listener 监听
     */
    void getAnyLongClickFunction(IRspListener<LongClickFunction> listener);

    /**
     * 设置左右耳长按功能，-1 表示不设置
     *
     * @param longClickLeftFunction longClickLeftFunction
     * @param longClickRightFunction longClickRightFunction
     * @param listener 回复监听
     */
    void setLongPressFunctionPair(int longClickLeftFunction, int longClickRightFunction,
                                  IRspListener<FunctionSetResult> listener);

    /**
     * 设置滑动功能，-1 表示不设置
     *
     * @param slideLeftFunction 左滑
     * @param slideRightFunction 右滑
     * @param listener 回复监听
     */
    void setSlideFunction(int slideLeftFunction, int slideRightFunction,
                          IRspListener<FunctionSetResult> listener);
}
