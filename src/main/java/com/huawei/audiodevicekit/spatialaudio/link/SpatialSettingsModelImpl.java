package com.huawei.audiodevicekit.spatialaudio.link;

/**
 * Model of the spatial audio tips page: it holds no data of its own, and its callback (the presenter)
 * has nothing to hear.
 */
public class SpatialSettingsModelImpl implements SpatialAudioViewBase {
    public SpatialSettingsModelImpl(Callback callback) {
    }
}
