/*
 * Presenter for the spatial audio settings page. Its only own member supplies the model: a
 * SpatialSettingsModelImpl that receives this presenter as its callback. Everything else is
 * inherited from ViewAwarePresenter.
 */
package com.huawei.audiodevicekit.spatialaudio.presenter;

import com.huawei.audiodevicekit.spatialaudio.contract.SpatialAudioEmptyView;
import com.huawei.audiodevicekit.spatialaudio.contract.SpatialAudioPageView;
import com.huawei.audiodevicekit.spatialaudio.link.SpatialAudioViewBase;
import com.huawei.audiodevicekit.spatialaudio.link.SpatialSettingsModelImpl;
import com.huawei.mvp.presenter.ViewAwarePresenter;

public class SpatialSettingsPresenter extends ViewAwarePresenter<SpatialAudioEmptyView, SpatialAudioViewBase> implements
        SpatialAudioPageView, SpatialAudioViewBase.Callback {
    @Override
    public SpatialAudioViewBase createModel() {
        return new SpatialSettingsModelImpl(this);
    }
}
