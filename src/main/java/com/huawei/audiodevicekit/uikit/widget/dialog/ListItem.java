package com.huawei.audiodevicekit.uikit.widget.dialog;

/**
 * A plain dialog option: an id (the value sent when it is chosen) and its texts.
 */
public class ListItem implements IListItem {
    private final int id;

    private final String primaryText;

    private final String secondaryText;

    public ListItem(int id, String primaryText) {
        this(id, primaryText, null);
    }

    public ListItem(int id, String primaryText, String secondaryText) {
        this.id = id;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getPrimaryText() {
        return primaryText;
    }

    @Override
    public String getSecondaryText() {
        return secondaryText;
    }
}
