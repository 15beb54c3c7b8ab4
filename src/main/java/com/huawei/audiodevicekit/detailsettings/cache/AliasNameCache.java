package com.huawei.audiodevicekit.detailsettings.cache;

import com.huawei.audiodevicekit.detailsettings.utils.AamConfigHelper;

/**
 * The alias name the system keeps for a headset, read through the AAM device config.
 */
public class AliasNameCache {
    /**
     * get Alias Name
     *
     * @param mac mac
     * @return the alias, empty when there is none
     */
    public static String getAliasName(String mac) {
        return AamConfigHelper.getDeviceConfig(mac);
    }
}
