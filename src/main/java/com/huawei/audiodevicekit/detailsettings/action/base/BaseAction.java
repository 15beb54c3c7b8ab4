/*
 * Base class for detail-settings card actions. init copies the card tag, action name and action
 * parameters from an ActionBean and stores the device parameters, and subclasses read these fields
 * when they run. Subclasses send state back to the page through the Callback given to
 * setActionCallback, keyed by card tag. release, onPause and onConfigChange do nothing here, so
 * subclasses override them as needed. The default checkSupport reports the card as supported and
 * important.
 */
package com.huawei.audiodevicekit.detailsettings.action.base;

import android.content.Context;

import androidx.annotation.NonNull;

import com.huawei.audiodevicekit.detailsettings.bean.ActionBean;

import java.util.HashMap;
import java.util.Map;

/**
 * 基类 action 定义成员框架
 *
 */
public abstract class BaseAction {
    /**
     * Stays null until setActionCallback is called; the default checkSupport checks for null
     * before using it.
     */
    protected BaseAction.Callback mActionCallback;

    /**
     * 动作响应需要的参数
     */
    protected Map<String, String> paramMap;

    /**
     * 子项tag，用于callback 判断是接收到哪个卡片的状态
     */
    protected String cardTag;
    /**
     * Set from ActionBean.getActionName in init.
     */
    protected String actionName;

    /**
     * 任务执行必要参数，使用map包装
     */
    protected Map<String, String> deviceParam = new HashMap<>();

    public String getActionName() {
        return actionName;
    }

    /**
     * 获取卡片的唯一标识
     *
     * @return 唯一标识
     */
    public String getCardTag() {
        return cardTag;
    }

    /**
     * 初始化卡片标识、动作参数与设备参数
     */
    public void init(@NonNull String cardTag, @NonNull ActionBean actionBean, Map<String, String> deviceParam) {
        // init must run before any subclass method that reads cardTag, actionName, paramMap or
        // deviceParam.
        this.cardTag = cardTag;
        this.actionName = actionBean.getActionName();
        this.paramMap = actionBean.getActionParam();
        // A null argument keeps the existing empty map, so subclasses can call deviceParam.get
        // without a null check.
        if (null != deviceParam) {
            this.deviceParam = deviceParam;
        }
    }

    public void release() {
    }

    public void onPause() {
    }

    public void onConfigChange() {

    }

    /**
     * 检查是否支持该功能
     */
    public void checkSupport() {
        // With no callback set, this does nothing.
        if (mActionCallback != null) {
            mActionCallback.onSupportState(cardTag, true, true);
        }
    }

    public void setActionCallback(Callback actionCallback) {
        mActionCallback = actionCallback;
    }

    /**
     * Implemented by the hosting page; actions call it to push switch, support, red-mark and text
     * updates for a card.
     */
    public interface Callback {

        /**
         * 修改 switch状态
         */
        void onSwitchState(String subItemTag, boolean newState);

        /**
         * 修改卡片是否可点击
         */
        void isClickable(String cardTag, boolean enable);

        /**
         * 修改红点显示Mark状态
         */
        void onUpdateRedMark(String cardTag, boolean isShowRedMark);

        /**
         * 通知重新获取指定卡片的信息
         */
        void onReferAction(String cardTag);


        /**
         * 修改功能支持状态
         */
        void onSupportState(String cardTag, boolean isSupport, boolean isImportance);

        /**
         * 更新单行组件
         */
        void onUpdateSingleLine(String cardTag, String message, String message2);

        /**
         * 更新双行组件
         */
        void onUpdateDoubleLine(String cardTag, String message, String message2);

        void onActiveVisible(String cardTag, boolean isActiveVisible);

        /**
         * 判断当前页面是否已经被销毁
         */
        boolean checkUiDestroy();


        /**
         * 返回页面的 context
         */
        Context getUiContext();
    }
}
