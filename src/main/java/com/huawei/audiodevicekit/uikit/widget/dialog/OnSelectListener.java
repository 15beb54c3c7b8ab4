package com.huawei.audiodevicekit.uikit.widget.dialog;

/**
 * Hears the option chosen in a dialog list.
 *
 * @param <T> the option type
 */
public interface OnSelectListener<T> {
    void onItemSelected(T item);
}
