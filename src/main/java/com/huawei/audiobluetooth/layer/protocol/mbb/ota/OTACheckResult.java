/*
 * Extends the base entity with a battery threshold; toString adds its own field after the base
 * toString output.
 */
package com.huawei.audiobluetooth.layer.protocol.mbb.ota;

import com.huawei.audiobluetooth.layer.protocol.mbb.ABaseMbbEntity;

public class OTACheckResult extends ABaseMbbEntity {
    private int batteryThreshold;

    public int getBatteryThreshold() {
        return batteryThreshold;
    }

    public void setBatteryThreshold(int batteryThreshold) {
        this.batteryThreshold = batteryThreshold;
    }

    @Override
    public String toString() {
        // For a threshold of 30 the output is the base text followed directly by
        // OTACheckResult{batteryThreshold=30}, with no separator between the two parts.
        StringBuilder builder = new StringBuilder("");
        builder.append(super.toString());
        builder.append("OTACheckResult");
        builder.append("{");
        builder.append("batteryThreshold=");
        builder.append(this.batteryThreshold);
        builder.append('}');
        return builder.toString();
    }
}
