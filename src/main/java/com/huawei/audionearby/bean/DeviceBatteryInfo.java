/*
 * Holds battery levels and charging flags for a left earbud, a right earbud and a case. An
 * instance is built either from a seven-element int array or from a Parcel. applyBatteryArray
 * keeps each level in the range 0 to 100 and treats a charging flag as true only when its slot is
 * exactly 1. writeToParcel and the Parcel constructor must use the same field order, because
 * values are read back by position.
 */
package com.huawei.audionearby.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.audiodevicekit.utils.LogUtils;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public class DeviceBatteryInfo implements Parcelable {
    /**
     * Rebuilds instances through the protected Parcel constructor.
     */
    public static final Parcelable.Creator<DeviceBatteryInfo> CREATOR = new Parcelable.Creator<DeviceBatteryInfo>() {
        @Override
        public DeviceBatteryInfo createFromParcel(Parcel source) {
            return new DeviceBatteryInfo(source);
        }

        @Override
        public DeviceBatteryInfo[] newArray(int size) {
            return new DeviceBatteryInfo[size];
        }
    };
    private static final String TAG = "AudioNearby";
    // 电量更新
    @SerializedName("mIsBatteryUpdate")
    private boolean batteryUpdated;
    // 耳机 A
    private boolean leftCharging;
    // 耳机 B
    private boolean rightCharging;
    // 耳机仓
    private boolean boxCharging;
    /**
     * Stays -1 unless it is restored from a Parcel, because no array slot maps to it.
     */
    private int spareBatteryLevel = -1;
    // 默认-1 表示没有电量
    private int totalBatteryLevel = -1;
    // 耳机 A
    private int leftBatteryLevel = -1;
    // 耳机 B
    private int rightBatteryLevel = -1;
    // 耳机仓
    private int boxBatteryLevel = -1;

    /**
     * A null array, or an array whose length is not seven, leaves every level at -1 and every flag
     * false.
     */
    public DeviceBatteryInfo(int[] arrBattery) {
        applyBatteryArray(arrBattery);
    }

    /**
     * Out-of-range values are logged and replaced by -1, the same marker used for no reading. For
     * example, 120 yields -1, while 0 and 100 pass through unchanged.
     */
    private int validateBatteryLevel(Integer level) {
        if (level > 100 || level < 0) {
            LogUtils.e(TAG, "battery level error: " + level);
            return -1;
        }
        return level;
    }

    /**
     * Slots alternate level and charging flag for left, right and case, with the overall level
     * last. For example, {80, 1, 75, 0, 50, 1, 50} gives left 80 charging, right 75 not charging,
     * case 50 charging, and total 50.
     */
    private void applyBatteryArray(int[] batteryArray) {
        if (batteryArray != null && batteryArray.length == 7) {
            totalBatteryLevel = validateBatteryLevel(batteryArray[6]);
            leftBatteryLevel = validateBatteryLevel(batteryArray[0]);
            rightBatteryLevel = validateBatteryLevel(batteryArray[2]);
            boxBatteryLevel = validateBatteryLevel(batteryArray[4]);

            // Compares the value with 1, so 2 or any other value counts as not charging.
            leftCharging = Objects.equals(batteryArray[1], 1);
            rightCharging = Objects.equals(batteryArray[3], 1);
            boxCharging = Objects.equals(batteryArray[5], 1);
        }
    }

    public int getBoxBatteryLevel() {
        return boxBatteryLevel;
    }

    public int getLeftBatteryLevel() {
        return leftBatteryLevel;
    }

    public int getRightBatteryLevel() {
        return rightBatteryLevel;
    }

    public boolean isBoxCharging() {
        return boxCharging;
    }

    public boolean isLeftCharging() {
        return leftCharging;
    }

    public boolean isRightCharging() {
        return rightCharging;
    }

    @Override
    public String toString() {
        return "DeviceBatteryInfo{" + "totalBatteryLevel=" + totalBatteryLevel + ", leftBatteryLevel="
            + leftBatteryLevel
            + ", rightBatteryLevel=" + rightBatteryLevel + ", boxBatteryLevel=" + boxBatteryLevel
            + ", isLeftBatteryCharging=" + leftCharging
            + ", isRightBatteryCharging=" + rightCharging + ", isBoxBatteryCharging=" + boxCharging + '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the reads in the Parcel constructor: four levels, then the spare
        // level, then four flags of one byte each.
        dest.writeInt(totalBatteryLevel);
        dest.writeInt(leftBatteryLevel);
        dest.writeInt(rightBatteryLevel);
        dest.writeInt(boxBatteryLevel);
        dest.writeInt(spareBatteryLevel);
        dest.writeByte((byte) (leftCharging ? 1 : 0));
        dest.writeByte((byte) (rightCharging ? 1 : 0));
        dest.writeByte((byte) (boxCharging ? 1 : 0));
        dest.writeByte((byte) (batteryUpdated ? 1 : 0));
    }

    protected DeviceBatteryInfo(Parcel in) {
        this.totalBatteryLevel = in.readInt();
        this.leftBatteryLevel = in.readInt();
        this.rightBatteryLevel = in.readInt();
        this.boxBatteryLevel = in.readInt();
        this.spareBatteryLevel = in.readInt();
        // Any nonzero byte reads back as true, which matches the 1 or 0 written by writeToParcel.
        this.leftCharging = in.readByte() != 0;
        this.rightCharging = in.readByte() != 0;
        this.boxCharging = in.readByte() != 0;
        this.batteryUpdated = in.readByte() != 0;
    }
}
