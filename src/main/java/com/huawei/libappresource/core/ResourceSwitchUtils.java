/*
 * Stores and reads two per-adapter settings in the adapter's ResourceParamSaver: the resource
 * download switch, as an integer under "AamResourceSwitch", and device-connect support, as a
 * boolean under "AamSupportDevConnect". With no adapter or saver, the setters do nothing and the
 * getters return false.
 */
package com.huawei.libappresource.core;

import com.huawei.libappresource.api.ResourceParamSaver;

public class ResourceSwitchUtils {
    public static void setResourceSwitch(CommonResourceAdapter adapter, boolean isOn) {
        if (adapter == null) {
            return;
        }
        ResourceParamSaver paramProvider = adapter.getUrlProvider();
        if (paramProvider == null) {
            return;
        }
        // Off stores 0. On stores 1 for Wi-Fi policies, 2 for data policies and 3 for any other
        // policy, and readers treat any value above 0 as on.
        Integer switchResult = 0;
        if (isOn) {
            switch (adapter.getNetworkPolicy()) {
                case ONLY_WIFI:
                case ONLY_WIFI_AND_ENABLE_ON_DEV_USE:
                    switchResult = 1;
                    break;
                case ONLY_DATA:
                case ONLY_DATA_AND_ENABLE_ON_DEV_USE:
                    switchResult = 2;
                    break;
                default:
                    switchResult = 3;
                    break;
            }
        }
        paramProvider.put("AamResourceSwitch", switchResult);
    }

    public static void setDevConnectSupport(CommonResourceAdapter adapter, boolean isSupported) {
        if (adapter == null) {
            return;
        }
        ResourceParamSaver paramProvider = adapter.getUrlProvider();
        if (paramProvider == null) {
            return;
        }
        paramProvider.put("AamSupportDevConnect", isSupported);
    }

    public static boolean isResourceSwitchOn(CommonResourceAdapter adapter) {
        if (adapter == null) {
            return false;
        }
        ResourceParamSaver paramProvider = adapter.getUrlProvider();
        if (paramProvider == null) {
            return false;
        }
        // If never stored, the switch counts as on for ONLY_WIFI, ONLY_DATA and WIFI_OR_DATA, and
        // as off for other policies such as the two ENABLE_ON_DEV_USE ones.
        final Integer defValue;
        switch (adapter.getNetworkPolicy()) {
            case ONLY_WIFI:
            case ONLY_DATA:
            case WIFI_OR_DATA:
                defValue = 3;
                break;
            default:
                defValue = 0;
                break;
        }
        return paramProvider.get("AamResourceSwitch", defValue) > 0;
    }

    public static boolean isDevConnectSupported(CommonResourceAdapter adapter) {
        if (adapter == null) {
            return false;
        }
        final ResourceParamSaver paramProvider = adapter.getUrlProvider();
        if (paramProvider == null) {
            return false;
        }
        // Defaults to false when nothing has been stored.
        return paramProvider.get("AamSupportDevConnect", Boolean.FALSE);
    }
}
