package com.huawei.audiodevicekit.uikit.widget.dialog;

/**
 * Hears a dialog window gaining or losing focus.
 */
public interface WindowFocusListener {
    void onFocusChange(boolean hasFocus);
}
