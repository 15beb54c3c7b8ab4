package com.huawei.audiodevicekit.uikit.widget.bean;

/**
 * An entry of the pop-up menu: its tag (what a tap does), an optional web address, its name and
 * whether it is the checked entry.
 */
public class MenuItemBean {
    private String tag;

    private String url;

    private int itemNameResId;

    private boolean isChecked;

    public MenuItemBean() {
    }

    public MenuItemBean(String tag, String url, int itemNameResId) {
        this.tag = tag;
        this.url = url;
        this.itemNameResId = itemNameResId;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getUrl() {
        return url;
    }

    public int getItemNameResId() {
        return itemNameResId;
    }

    public void setItemNameResId(int itemNameResId) {
        this.itemNameResId = itemNameResId;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
