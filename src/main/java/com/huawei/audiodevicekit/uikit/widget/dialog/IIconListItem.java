package com.huawei.audiodevicekit.uikit.widget.dialog;

/**
 * An option of a horizontal icon list in a dialog: its icon and its text.
 */
public interface IIconListItem {
    int getIconResId();

    String getText();
}
