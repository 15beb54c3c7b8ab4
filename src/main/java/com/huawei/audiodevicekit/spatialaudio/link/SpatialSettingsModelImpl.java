package com.huawei.audiodevicekit.spatialaudio.link;

/**
 * Model of the spatial audio tips page: it holds no data of its own; the presenter is its callback.
 */
public class SpatialSettingsModelImpl implements SpatialAudioViewBase {
    private final Callback callback;

    public SpatialSettingsModelImpl(Callback callback) {
        this.callback = callback;
    }
}
