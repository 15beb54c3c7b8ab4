package com.huawei.audiodevicekit.detailsettings.action.base;

/**
 * 控制器基类
 * 为空提供默认跳转事件
 *
 */
public interface ICardAction {
    /**
     * 检查控制状态
     */
    default void checkState() {
    }

    /**
     * 默认跳转方法
     */
     default void clickCard(String cardTag) {

    }

}
