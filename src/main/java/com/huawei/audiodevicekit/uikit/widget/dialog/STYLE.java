package com.huawei.audiodevicekit.uikit.widget.dialog;

/**
 * The looks of a CustomDialogEx.
 */
public enum STYLE {
    NORMAL,
    NORMAL_NEW,
    NORMAL_RENEW,
    NORMAL_NEW_NO_TITLE,
    PERMISSIONS_DESCRIPTION,
    VALUE_ADDED_SERVICES,
    LOADING,
    BLE_DIALOG
}
