/*
 * Describes one card entry by a tag, an index and an activity path, plus optional display and
 * state settings. Its identity is the tag alone, so items can be compared, deduplicated or used as
 * hash keys by tag. The constructor sets the three identifying values, and every other field keeps
 * its default until a setter changes it. The state flag starts true, and the default state and
 * card type start at 0.
 */
package com.huawei.audiodevicekit.uikit.bean;

import java.util.Objects;

/**
 * CardItemBean
 */
public class CardItemBean {
    private String activityPackageName;

    private String activityPath;

    private String closeLogoId;

    private int defaultState = 0;

    private String headTitleId;

    private int index;

    private String infoText;

    private boolean isDisconnectCanClick;

    private boolean isHideArrowhead;

    private boolean isItemEnable;

    private boolean isOnlyLineInMinorLanguage;

    /**
     * Starts true, so isState reports true for a newly built item until setState(false) is called.
     */
    private boolean isStateOn = true;

    private boolean isSupportPlugRedRemind;

    private String openLogoId;

    private String preGetStateTag;

    private int cardType = 0;

    private String subTitleId;

    private String tag;

    private String titleId;

    /**
     * The only constructor. The tag passed here is what equals and hashCode compare, and index and
     * activity path are stored as given. The minor-language flag is set to false, the same value
     * the field would hold anyway.
     */
    public CardItemBean(String tag, int index, String activityPath) {
        this.tag = tag;
        this.index = index;
        this.activityPath = activityPath;
        this.isOnlyLineInMinorLanguage = false;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Requires an exact class match instead of instanceof, so an instance of a subclass never
        // equals a plain CardItemBean even when the tags match.
        if (obj == null || CardItemBean.class != obj.getClass()) {
            return false;
        }
        CardItemBean item = (CardItemBean)obj;
        // Only the tag counts. Items tagged "a" with indexes 1 and 2 are equal, and two items
        // whose tags are both null are equal too.
        return Objects.equals(tag, item.tag);
    }

    public String getActivityPackageName() {
        return activityPackageName;
    }

    public String getActivityPath() {
        return activityPath;
    }

    public int getCardType() {
        return cardType;
    }

    public String getCloseLogoId() {
        return closeLogoId;
    }

    public int getDefaultState() {
        return defaultState;
    }

    public String getHeadTitleId() {
        return headTitleId;
    }

    public int getIndex() {
        return index;
    }

    public String getInfoText() {
        return infoText;
    }

    public String getOpenLogoId() {
        return openLogoId;
    }

    public String getPreGetStateTag() {
        return preGetStateTag;
    }

    public String getSubTitleId() {
        return subTitleId;
    }

    public String getTag() {
        return tag;
    }

    /**
     * Returns the same titleId value as getTitleId.
     */
    public String getTitle() {
        return titleId;
    }

    public String getTitleId() {
        return titleId;
    }

    @Override
    public int hashCode() {
        // Hashes the tag alone, which keeps it consistent with equals: equal items always share a
        // hash code. A null tag hashes to 31, since Objects.hash wraps it in a one-element array.
        return Objects.hash(tag);
    }

    public boolean isDisconnectCanClick() {
        return isDisconnectCanClick;
    }

    public boolean isHideArrowhead() {
        return isHideArrowhead;
    }

    public boolean isItemEnable() {
        return isItemEnable;
    }

    public boolean isOnlyLineInMinorLanguage() {
        return isOnlyLineInMinorLanguage;
    }

    public boolean isState() {
        return isStateOn;
    }

    public boolean isSupportPlugRedRemind() {
        return isSupportPlugRedRemind;
    }

    public void setActivityPackageName(String activityPackageName) {
        this.activityPackageName = activityPackageName;
    }

    public void setDefaultState(int defaultState) {
        this.defaultState = defaultState;
    }

    public void setHeadTitleId(String headTitleId) {
        this.headTitleId = headTitleId;
    }

    public void setHideArrowhead(boolean hideArrowhead) {
        isHideArrowhead = hideArrowhead;
    }

    /**
     * Changing the index leaves equality and hash code unchanged, because neither reads it.
     */
    public void setIndex(int index) {
        this.index = index;
    }

    public void setInfoText(String infoText) {
        this.infoText = infoText;
    }

    public void setItemEnable(boolean itemEnable) {
        isItemEnable = itemEnable;
    }

    public void setOnlyLineInMinorLanguage(boolean isOnlyLineInMinorLanguage) {
        this.isOnlyLineInMinorLanguage = isOnlyLineInMinorLanguage;
    }

    public void setState(boolean state) {
        isStateOn = state;
    }

    /**
     * Stores into subTitleId, which getSubTitleId reads back.
     */
    public void setSubTitle(String subTitleId) {
        this.subTitleId = subTitleId;
    }
}
