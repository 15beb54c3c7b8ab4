/*
 * Holds a device's version string and three sets of capability numbers. Each is null until its
 * setter runs, and the sets are kept by reference, not copied.
 */
package com.huawei.audiobluetooth.layer.protocol.mbb;

import java.util.Set;

public class FeatureBean {

    private String version;
    private Set<Integer> capabilitiesF;
    private Set<Integer> capabilitiesS;
    private Set<Integer> capabilitiesT;

    public String getVersion() {
        return version;
    }

    public Set<Integer> getCapabilitiesF() {
        return capabilitiesF;
    }

    public Set<Integer> getCapabilitiesS() {
        return capabilitiesS;
    }

    public Set<Integer> getCapabilitiesT() {
        return capabilitiesT;
    }

    /**
     * The caller's set becomes this bean's set, so changes to it after this call show through
     * getCapabilitiesF.
     */
    public void setCapabilitiesF(Set<Integer> capabilitiesF) {
        this.capabilitiesF = capabilitiesF;
    }

    public void setCapabilitiesS(Set<Integer> capabilitiesS) {
        this.capabilitiesS = capabilitiesS;
    }

    public void setCapabilitiesT(Set<Integer> capabilitiesT) {
        this.capabilitiesT = capabilitiesT;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
