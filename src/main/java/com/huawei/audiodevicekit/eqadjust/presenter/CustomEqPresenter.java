/*
 * Mediates the custom EQ screen. Name checks, free-slot lookup and sending custom values go to the
 * bound AddCustomRepository, and set answers come back through onSetResult to the view's switch.
 * refreshEqData registers the device listener and unregisterListener removes it.
 */
package com.huawei.audiodevicekit.eqadjust.presenter;

import com.huawei.audiodevicekit.eqadjust.model.AddCustomRepository;
import com.huawei.audiodevicekit.eqadjust.model.CustomEqRepository;
import com.huawei.audiodevicekit.eqadjust.view.EqAdjustView;
import com.huawei.audiodevicekit.eqadjust.view.EqToggleView;
import com.huawei.mvp.presenter.ViewAwarePresenter;

/**
  CustomEqPresenter. 自定义音效 Presenter 交互实现
 */
public class CustomEqPresenter extends ViewAwarePresenter<EqToggleView, CustomEqRepository>
    implements EqAdjustView, CustomEqRepository.SetResultListener {
    /**
     * 查询模板名是否已存在
     *
     * @param eqName 模板名
     * @return 1 已存在，2 不存在
     */
    @Override
    public int getModeIndexByName(String eqName) {
        return getBoundModel().getModeIndexByName(eqName);
    }

    /**
     * 获取第一个可用的自定义模式
     *
     * @return 模式类型
     */
    @Override
    public int getFirstAvailableMode() {
        // The code of the first free custom slot (for example 101), or -1 when all are taken.
        return getBoundModel().getFirstAvailableMode();
    }

    /**
     * Receives the set answer's success flag on the UI thread. The view update is guarded by
     * isViewAttached().
     */
    @Override
    public void onSetResult(boolean isSuccess) {
        if (!isViewAttached()) {
            getView().setSwitchState(isSuccess);
        }
    }

    /**
     * 注册音效监听
     */
    @Override
    public void refreshEqData() {
        getBoundModel().registerListener();
    }

    @Override
    public void onDataReceived(int soundEffectType, String name, byte[] eqData, int sendResult) {
        // The values go to the current device through sendEqData, which ignores an empty name or
        // null data.
        getBoundModel().setCustomAdjust(soundEffectType, name, eqData, sendResult);
    }

    @Override
    public CustomEqRepository getModel() {
        // The presenter itself becomes the repository's SetResultListener, so set answers return
        // to onSetResult.
        return new AddCustomRepository(this);
    }

    @Override
    public void unregisterListener() {
        getBoundModel().unregisterListener();
    }
}
