package com.huawei.audiodevicekit.spatialaudio.link;

import com.huawei.mvp.model.MvpModel;

/**
 * SpatialAudioViewBase
 *
 */
public interface SpatialAudioViewBase extends MvpModel {

    /**
     * Callback for interface of SpatialAudio
     */
    interface Callback {

    }
}
