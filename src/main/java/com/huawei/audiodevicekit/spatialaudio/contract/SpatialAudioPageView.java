package com.huawei.audiodevicekit.spatialaudio.contract;

import com.huawei.mvp.presenter.Presenter;

/**
 * Spatial audio page view interface
 *
 */
public interface SpatialAudioPageView extends Presenter {
}
