package com.huawei.audiodevicekit.touchsettings.bean;

import java.util.List;

/**
 * The select dialog of a config row: its title (a string name) and its choices.
 */
public class DialogBean {
    private String dialogTitle;
    private List<DialogItemBean> dialogItems;

    public String getDialogTitle() {
        return dialogTitle;
    }

    public List<DialogItemBean> getDialogItems() {
        return dialogItems;
    }
}
