package com.huawei.audiodevicekit.spatialaudio.contract;

import com.huawei.mvp.presenter.ContextView;

/**
 * Spatial audio empty view interface
 *
 */
public interface SpatialAudioEmptyView extends ContextView {
}
