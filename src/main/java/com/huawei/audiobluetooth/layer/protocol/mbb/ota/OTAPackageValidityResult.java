/*
 * Holds a package validity code and a device restart time, along with the inherited file type.
 * isValid is true only when the code equals 1, so the default 0 and every other code count as
 * invalid.
 */
package com.huawei.audiobluetooth.layer.protocol.mbb.ota;

public class OTAPackageValidityResult extends OTAEntityWithFileType {
    private int deviceRestartTime;
    private int packageValidity;

    public int getDeviceRestartTime() {
        return deviceRestartTime;
    }

    public int getPackageValidity() {
        return this.packageValidity;
    }

    public boolean isValid() {
        return getPackageValidity() == 1;
    }

    public void setDeviceRestartTime(int deviceRestartTime) {
        this.deviceRestartTime = deviceRestartTime;
    }

    public void setPackageValidity(int packageValidity) {
        this.packageValidity = packageValidity;
    }

    @Override // com.huawei.audiobluetooth.layer.protocol.mbb.ota.OTAEntityWithFileType
    public String toString() {
        StringBuilder builder = new StringBuilder("");
        // The output chains the parent text, for example
        // OTAEntityBase{fileType=1}OTAPackageValidityResult{packageValidity=1,
        // deviceRestartTime=10}.
        builder.append(super.toString());
        builder.append("OTAPackageValidityResult");
        builder.append("{");
        builder.append("packageValidity=");
        builder.append(this.packageValidity);
        builder.append(", ");
        builder.append("deviceRestartTime=");
        builder.append(this.deviceRestartTime);
        builder.append('}');
        return builder.toString();
    }
}
