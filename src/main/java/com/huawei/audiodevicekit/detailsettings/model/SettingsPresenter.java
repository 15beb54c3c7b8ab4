/*
 * Defines the contract between the settings page presenter and the model that owns the per-card
 * actions. The presenter drives loading, clicks, switch changes and lifecycle through the outer
 * methods, and the model reports results back through SettingsView.
 */
package com.huawei.audiodevicekit.detailsettings.model;

import android.content.Context;

import com.huawei.audiodevicekit.detailsettings.bean.BaseCardBean;
import com.huawei.mvp.model.MvpModel;

import java.util.List;
import java.util.Map;

/**
 * 通用mvp,实现view 和  model的解绑
 */
public interface SettingsPresenter extends MvpModel {
    /**
     * paramMap carries device values such as mac and productId, which SettingsPresenterImpl hands
     * to SettingsActionEnum for each action it creates.
     */
    void loadCards(List<BaseCardBean> mSupportCardList, Map<String, String> paramMap);

    void onCardClick(String action, String param);

    void setSwitchState(String action, String deviceId, boolean isChecked);

    void clickLinkAction(String action, String productId);

    void checkSupport();

    void onConfigChange();

    void release(String productId);

    void onPause();

    // 提供UI给model使用的接口
    interface SettingsView {
        void isClickable(String action, boolean isClickable);

        void updateSwitchState(String action, boolean isSwitchOn);

        void updateSupportState(String action, boolean isSwitchOn);

        void updateDoubleLine(String action, String tip1, String tip2);

        boolean checkUiDestroy();

        Context getUiContext();

        void updateRedMark(String action, boolean value);

        void updateSingleLine(String action, String textkey, String value);

        void onActiveVisible(String action, boolean value);
    }
}
