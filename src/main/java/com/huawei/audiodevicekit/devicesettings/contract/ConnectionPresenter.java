/*
 * Context-aware view contract with one call that reports a setting result by page tag, flag and
 * state.
 */
package com.huawei.audiodevicekit.devicesettings.contract;

import com.huawei.mvp.presenter.ContextView;

public interface ConnectionPresenter extends ContextView {
    /**
     * 上报设置结果
     *
     * @param settingTag 界面TAG
     */
    void reportSettingResult(String settingTag, String flag, String state);

}
