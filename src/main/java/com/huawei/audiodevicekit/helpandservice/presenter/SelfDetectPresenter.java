/*
 * Answers whether a model id supports self-detection and starts detection, handing both straight
 * to its repository.
 */
package com.huawei.audiodevicekit.helpandservice.presenter;

import android.content.Context;

import com.huawei.audiodevicekit.helpandservice.contract.HelpPresenterBase;
import com.huawei.audiodevicekit.helpandservice.contract.ProductSupportView;
import com.huawei.audiodevicekit.helpandservice.repository.SelfDetectRepository;
import com.huawei.audiodevicekit.helpandservice.repository.SelfDetectRepositoryImpl;
import com.huawei.mvp.presenter.ViewAwarePresenter;

public class SelfDetectPresenter extends ViewAwarePresenter<HelpPresenterBase, SelfDetectRepository>
        implements ProductSupportView, SelfDetectRepository.SelfDetectCallback {

    @Override
    public boolean isProductSupported(String modelid) {
        // Returns false when the repository has no detection service.
        return getModel().isDetectEnabled(modelid);
    }

    @Override
    public void initWithContext(Context context) {
        // Starts detection with the given context rather than storing it. It does nothing when no
        // detection service is available.
        getModel().startDetectActivity(context);
    }


    @Override
    public SelfDetectRepository createModel() {
        return new SelfDetectRepositoryImpl(this);
    }
}
