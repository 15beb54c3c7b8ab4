/*
 * Holds an auto-upgrade flag and a set result on top of the error code model;
 * isSupportSilentUpgrade is true only when the flag equals 1. The class is final, so it cannot be
 * extended.
 */
package com.huawei.audiobluetooth.layer.protocol.mbb.ota;

import com.huawei.audiobluetooth.layer.protocol.mbb.ErrorCodeModel;

public final class OtaSilentSwitch extends ErrorCodeModel {
    private int otaAutoUpgradeFlag;
    private int setResult;

    public int getOtaAutoUpgradeFlag() {
        return this.otaAutoUpgradeFlag;
    }

    public int getSetResult() {
        return setResult;
    }

    public boolean isSupportSilentUpgrade() {
        return getOtaAutoUpgradeFlag() == 1;
    }

    public void setOtaAutoUpgradeFlag(int otaAutoUpgradeFlag) {
        this.otaAutoUpgradeFlag = otaAutoUpgradeFlag;
    }

    public void setSetResult(int setResult) {
        this.setResult = setResult;
    }

    @Override
    public String toString() {
        // The class's own fields come first and the parent's text is appended after the closing
        // brace, the reverse of the OTA entities: OtaSilentSwitch{otaAutoUpgradeFlag=1,
        // setResult=0} followed by the parent output.
        StringBuilder builder = new StringBuilder("OtaSilentSwitch{otaAutoUpgradeFlag=");
        builder.append(this.otaAutoUpgradeFlag);
        builder.append(", setResult=");
        builder.append(this.setResult);
        builder.append('}');
        builder.append(super.toString());
        return builder.toString();
    }
}
