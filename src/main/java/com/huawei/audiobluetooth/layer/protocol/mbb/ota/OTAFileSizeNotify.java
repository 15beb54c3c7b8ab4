/*
 * Reports transfer progress as a received size measured against a valid package size, and also
 * keeps a separate progress ratio. getPercent divides the two sizes as doubles, getPercentInt
 * turns that into a truncated whole percentage, and toString prints both derived values after the
 * raw fields.
 */
package com.huawei.audiobluetooth.layer.protocol.mbb.ota;

public class OTAFileSizeNotify extends OTAEntityWithFileType {
    private int packageValidSize;
    private int progressRatio;
    private int receivedFileSize;

    public int getPackageValidSize() {
        return packageValidSize;
    }

    /**
     * The division is done in floating point, so a valid size of 0 gives Infinity, or NaN for 0/0,
     * instead of throwing.
     */
    public double getPercent() {
        double receivedSize = this.receivedFileSize;
        Double.isNaN(receivedSize);
        double validSize = this.packageValidSize;
        Double.isNaN(validSize);
        return receivedSize / validSize;
    }

    public int getPercentInt() {
        // The cast truncates: 333 of 1000 gives 0.333, times 100 is 33.3, returned as 33. NaN
        // casts to 0 and Infinity to Integer.MAX_VALUE.
        return (int) (getPercent() * 100.0d);
    }

    /**
     * The stored ratio is separate from the two sizes and is not derived from them.
     */
    public int getProgressRatio() {
        return this.progressRatio;
    }

    public int getReceivedFileSize() {
        return receivedFileSize;
    }

    public void setPackageValidSize(int packageValidSize) {
        this.packageValidSize = packageValidSize;
    }

    public void setProgressRatio(int progressRatio) {
        this.progressRatio = progressRatio;
    }

    public void setReceivedFileSize(int receivedFileSize) {
        this.receivedFileSize = receivedFileSize;
    }

    @Override // com.huawei.audiobluetooth.layer.protocol.mbb.ota.OTAEntityWithFileType
    public String toString() {
        StringBuilder builder = new StringBuilder("");
        builder.append(super.toString());
        builder.append("OTAFileSizeNotify");
        builder.append("{");
        builder.append("packageValidSize=");
        builder.append(this.packageValidSize);
        builder.append(", ");
        builder.append("receivedFileSize=");
        builder.append(this.receivedFileSize);
        builder.append(", ");
        builder.append("progressRatio=");
        builder.append(this.progressRatio);
        builder.append(", ");
        builder.append("getPercent=");
        builder.append(getPercent());
        builder.append(", ");
        builder.append("getPercentInt=");
        builder.append(getPercentInt());
        builder.append('}');
        return builder.toString();
    }
}
