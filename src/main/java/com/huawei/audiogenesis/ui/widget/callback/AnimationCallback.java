package com.huawei.audiogenesis.ui.widget.callback;

/**
 * Callbacks of the device radar's connect-scan animation (DeviceViewAnimator rings), in the
 * order DeviceRadarView reports them. Each has an empty default, so a listener overrides only
 * the steps it needs.
 */
public interface AnimationCallback {
    /**
     * The scan starts (state CONNECTING).
     */
    default void onScanStart() {
    }

    /**
     * One scan round starts.
     */
    default void onScanningStart() {
    }

    /**
     * One scan round ends; the next starts while still connecting.
     */
    default void onScanRoundEnd() {
    }

    /**
     * The scan ran six rounds without a result.
     */
    default void onScanTimeout() {
    }

    /**
     * The scan stops (any state other than CONNECTING).
     */
    default void onScanStop() {
    }

    /**
     * The stop transition has ended.
     */
    default void onScanStopEnd() {
    }
}
