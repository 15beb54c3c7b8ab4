/*
 * Forwards three view events to the shared ServiceCardManager instance: showTips releases all
 * cards, hideTips updates them and playAnimation stops them, each after logging a marker. getModel
 * supplies a ServicePresenter bound to this presenter.
 */
package com.huawei.audiogenesis.presenter;

import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiogenesis.anc.ServiceContract;
import com.huawei.audiogenesis.anc.ServicePresenter;
import com.huawei.audiogenesis.contract.PlaceholderView;
import com.huawei.audiogenesis.contract.StatusView;
import com.huawei.audiogenesis.servicecard.ServiceCardManager;
import com.huawei.mvp.presenter.ViewAwarePresenter;

public class HomeServiceCardPresenter extends ViewAwarePresenter<PlaceholderView, ServiceContract>
    implements StatusView, ServiceContract.ServiceView {
    @Override
    public void showTips() {
        LogUtils.i("HomeServiceCardPresenter", "homeServiceCardOnPause");
        ServiceCardManager.getInstance().releaseAll();

    }

    @Override
    public void hideTips() {
        LogUtils.i("HomeServiceCardPresenter", "homeServiceCardOnDestroy");
        ServiceCardManager.getInstance().updateAll();
    }

    @Override
    public ServiceContract getModel() {
        // Each call creates a new ServicePresenter.
        return new ServicePresenter(this);
    }

    @Override
    public void playAnimation() {
        LogUtils.i("HomeServiceCardPresenter", "homeServiceCardOnResume");
        ServiceCardManager.getInstance().stopAll();
    }
}
