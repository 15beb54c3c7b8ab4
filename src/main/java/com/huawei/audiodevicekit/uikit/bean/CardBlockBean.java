/*
 * Groups card items under one block with a position, a label tag and a title identifier, and can
 * copy itself shallowly. The copy and the original share one items array until setItems on either
 * gives it a new array.
 */
package com.huawei.audiodevicekit.uikit.bean;

import com.huawei.audiodevicekit.utils.LogUtils;

/**
 * CardBlockBean
 */
public class CardBlockBean implements Cloneable {
    private static final String TAG = CardBlockBean.class.getSimpleName();

    private int position;

    private String labelTag;

    private String titleId;

    private CardItemBean[] items;

    public CardBlockBean() {}

    public CardItemBean[] getItems() {
        return items;
    }

    public String getLabelTag() {
        return labelTag;
    }

    public int getPosition() {
        return position;
    }

    public String getTitle() {
        return titleId;
    }

    public void setItems(CardItemBean[] items) {
        this.items = items;
    }

    public CardBlockBean(int position, String labelTag, String titleId, CardItemBean[] items) {
        this.position = position;
        this.labelTag = labelTag;
        this.titleId = titleId;
        this.items = items;
    }

    @Override
    public CardBlockBean clone() {
        CardBlockBean cloneBean = null;
        try {
            // Object.clone copies field references, so the clone points at the same CardItemBean
            // array object as the original.
            Object clone = super.clone();
            if (clone instanceof CardBlockBean) {
                cloneBean = (CardBlockBean)clone;
            }
        } catch (CloneNotSupportedException exception) {
            LogUtils.i(TAG, "clone fail");
        }
        // Reached only if cloning failed. Callers then get an empty bean with position 0 and null
        // fields instead of null.
        if (cloneBean == null) {
            cloneBean = new CardBlockBean();
        }
        return cloneBean;
    }
}
