package com.huawei.audiodevicekit.laboratory.bean;

import java.util.List;

/**
 * The permission-guide pages of one manufacturer, read from the asset config/<manufacturer>.json.
 */
public class Settings {
    private List<SettingsBean> settings;

    public List<SettingsBean> getSettings() {
        return settings;
    }
}
