/*
 * Holds empty static bodies for three ValueAddedClickListener callbacks; each takes the listener
 * as its first argument and returns without doing anything.
 */
package com.huawei.audiodevicekit.uikit.interfaces;

public final class ValueAddedClickListenerDefaults {
    public static void $default$okClickListener(ValueAddedClickListener _this, boolean isServiceOpen) {
    }

    public static void $default$joinPlanClickListener(ValueAddedClickListener _this) {
    }

    public static void $default$valueAddedClickListener(ValueAddedClickListener _this) {
    }
}
