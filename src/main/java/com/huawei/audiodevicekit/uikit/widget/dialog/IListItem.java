package com.huawei.audiodevicekit.uikit.widget.dialog;

/**
 * An option of a single-choice dialog list: its id and its texts.
 */
public interface IListItem {
    int getId();

    String getPrimaryText();

    String getSecondaryText();
}
