package com.huawei.audiodevicekit.uikit.interfaces;

/**
 * A card of the device page, known by its tag.
 */
public interface IBaseCard {
    String getTagName();
}
