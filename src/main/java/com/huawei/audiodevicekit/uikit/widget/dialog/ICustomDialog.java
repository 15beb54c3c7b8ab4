package com.huawei.audiodevicekit.uikit.widget.dialog;

import android.view.Window;

/**
 * A dialog made by an IBuilder.
 */
public interface ICustomDialog {
    void show();

    void dismiss();

    boolean isShowing();

    Window getWindow();

    String getTag();

    void setTag(String tag);

    /**
     * Closes the dialog by itself after count milliseconds (0 or less: never).
     */
    void setTimeout(int count);
}
