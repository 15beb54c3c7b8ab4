/*
 * Carries a text value, such as a fragment class name.
 */
package com.huawei.audiodevicekit.hearing.customsettings.callback;

public interface TextCallback {
    void onTextReceived(String text);
}
