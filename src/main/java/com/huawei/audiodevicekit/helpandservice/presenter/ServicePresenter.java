/*
 * Presenter that only creates its repository, passing itself as the callback. It adds no behaviour
 * beyond what ViewAwarePresenter provides.
 */
package com.huawei.audiodevicekit.helpandservice.presenter;

import com.huawei.audiodevicekit.helpandservice.contract.HelpContentView;
import com.huawei.audiodevicekit.helpandservice.contract.HelpFullView;
import com.huawei.audiodevicekit.helpandservice.repository.ServiceRepository;
import com.huawei.audiodevicekit.helpandservice.mvp.repository.ServiceRepositoryImpl;
import com.huawei.mvp.presenter.ViewAwarePresenter;

public class ServicePresenter extends ViewAwarePresenter<HelpFullView, ServiceRepository>
        implements HelpContentView, ServiceRepository.ServiceCallback {
    @Override
    public ServiceRepository createModel() {
        // The repository receives this presenter, which implements the empty ServiceCallback.
        return new ServiceRepositoryImpl(this);
    }
}
