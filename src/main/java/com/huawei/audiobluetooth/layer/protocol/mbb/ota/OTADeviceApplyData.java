/*
 * Holds a file offset, a length and a bitmap byte array, on top of the file type inherited from
 * OTAEntityWithFileType. toString puts the parent text first and then these three fields.
 */
package com.huawei.audiobluetooth.layer.protocol.mbb.ota;

import java.util.Arrays;

public class OTADeviceApplyData extends OTAEntityWithFileType {
    private byte[] fileApplyBitmap;
    private int fileLength;
    private int fileOffset;

    public byte[] getFileApplyBitmap() {
        return fileApplyBitmap;
    }

    public int getFileLength() {
        return fileLength;
    }

    public int getFileOffset() {
        return fileOffset;
    }

    /**
     * The array is stored by reference, so later changes by the caller show through
     * getFileApplyBitmap.
     */
    public void setFileApplyBitmap(byte[] fileApplyBitmap) {
        this.fileApplyBitmap = fileApplyBitmap;
    }

    public void setFileLength(int fileLength) {
        this.fileLength = fileLength;
    }

    public void setFileOffset(int fileOffset) {
        this.fileOffset = fileOffset;
    }

    @Override // com.huawei.audiobluetooth.layer.protocol.mbb.ota.OTAEntityWithFileType
    public String toString() {
        StringBuilder builder = new StringBuilder("");
        // The parent text comes first, for example
        // OTAEntityBase{fileType=0}OTADeviceApplyData{fileOffset=...}.
        builder.append(super.toString());
        builder.append("OTADeviceApplyData");
        builder.append("{");
        builder.append("fileOffset=");
        builder.append(this.fileOffset);
        builder.append(", ");
        builder.append("fileLength=");
        builder.append(this.fileLength);
        builder.append(", ");
        builder.append("fileApplyBitmap=");
        // Arrays.toString prints each element, so bytes {1, -1} become [1, -1], and it prints null
        // when no bitmap was set.
        builder.append(Arrays.toString(this.fileApplyBitmap));
        builder.append('}');
        return builder.toString();
    }
}
