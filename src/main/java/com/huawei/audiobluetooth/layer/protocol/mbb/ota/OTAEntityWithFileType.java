/*
 * Adds an integer file type to the base entity; isVdpFileType is true only for type 1.
 */
package com.huawei.audiobluetooth.layer.protocol.mbb.ota;

import com.huawei.audiobluetooth.layer.protocol.mbb.ABaseMbbEntity;

public class OTAEntityWithFileType extends ABaseMbbEntity {
    private int fileType;

    public int getFileType() {
        return fileType;
    }

    public boolean isVdpFileType() {
        return this.fileType == 1;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    @Override
    public String toString() {
        // The prefix reads OTAEntityBase, not the class name. Subclasses here call super.toString
        // first, so this text leads their output.
        StringBuilder builder = new StringBuilder("OTAEntityBase{");
        builder.append("fileType=");
        builder.append(this.fileType);
        builder.append('}');
        return builder.toString();
    }
}
