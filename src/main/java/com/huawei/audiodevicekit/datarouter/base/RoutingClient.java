package com.huawei.audiodevicekit.datarouter.base;

import java.util.Collections;
import java.util.List;

/**
 * The apps allowed to read exported data, with the SHA-256 fingerprints of their signing
 * certificates. No fingerprint is known here, so a signature check of either app fails.
 */
public enum RoutingClient {
    AILIFE("com.huawei.smarthome", "AI Life", Collections.emptyList()),
    AUDIO_CONNECT("com.huawei.audioconnect", "Audio Connect", Collections.emptyList());

    private final String packageName;

    private final String applicationName;

    private final List<String> sha256;

    RoutingClient(String packageName, String applicationName, List<String> sha256) {
        this.packageName = packageName;
        this.applicationName = applicationName;
        this.sha256 = sha256;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getApplicationName() {
        return applicationName;
    }

    public List<String> getSha256() {
        return sha256;
    }
}
