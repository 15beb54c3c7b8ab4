/*
 * Serializable battery snapshot holding a minimum level, per-unit level and charging-state arrays,
 * a timestamp and an error code, all set through plain setters.
 */
package com.huawei.audiobluetooth.layer.protocol.mbb;

import java.io.Serializable;
import java.util.Arrays;

public class BatteryPercent implements Serializable {

    /**
     * A fixed serialVersionUID keeps already serialized instances readable; changing it breaks
     * their deserialization.
     */
    private static final long serialVersionUID = 7536482295622776147L;
    /**
     * Stays -1 until setMinBattery runs; nothing here derives it from arrayBattery, so the two can
     * disagree.
     */
    private int minBattery = -1;
    /**
     * Both arrays are kept by reference as passed and may be null; toString prints a null array as
     * "null".
     */
    private int[] arrayBattery;

    private long timestamp;

    private int[] chargingState;

    /**
     * Defaults to 0; this class offers no isSuccess check of its own.
     */
    private int errorCode;

    public BatteryPercent() {
    }

    public int[] getArrayBattery() {
        return arrayBattery;
    }

    public int[] getChargingState() {
        return chargingState;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getMinBattery() {
        return minBattery;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setArrayBattery(int[] arrayBattery) {
        this.arrayBattery = arrayBattery;
    }

    public void setChargingState(int[] chargingState) {
        this.chargingState = chargingState;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setMinBattery(int minBattery) {
        this.minBattery = minBattery;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public String toString() {
        // errorCode is not part of this text.
        return "BatteryPercent{" +
                "minBattery=" + minBattery +
                ", arrayBattery=" + Arrays.toString(arrayBattery) +
                ", timestamp=" + timestamp +
                ", chargingState=" + Arrays.toString(chargingState) +
                '}';
    }


}
