/*
 * Construction hands the supplied view to the service-card manager singleton as its callback; the
 * presenter itself holds no state.
 */
package com.huawei.audiogenesis.anc;

import com.huawei.audiogenesis.servicecard.ServiceCardManager;

/**
 * 服务卡片Presenter.
 */

public class ServicePresenter implements ServiceContract {

    public ServicePresenter(ServiceContract.ServiceView view) {
        ServiceCardManager.getInstance().setCallback(view);
    }
}
