/*
 * Reports a boolean sync state change to a listener.
 */
package com.huawei.audiodevicekit.hearing.customsettings.callback;

public interface StateCallback {
     void onStateChanged(boolean isSync);
}
