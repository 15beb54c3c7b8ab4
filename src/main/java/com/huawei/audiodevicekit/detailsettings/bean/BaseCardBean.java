/*
 * Describes one card on the settings page. It holds a tag, a type, left and right image and text
 * resources, inside and outside bottom texts, optional remind and linked-text data, a list of
 * actions, a sort index and default visibility. Equality and hashing depend on cardTag alone, so
 * two cards with the same tag count as one in sets and maps even if every other field differs.
 * getCardByTag looks up a card by that same tag. Several fields have two accessors under different
 * names that read or write one field.
 */
package com.huawei.audiodevicekit.detailsettings.bean;

import android.text.TextUtils;

import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * BaseCardBean
 *
 */
public class BaseCardBean {
    /**
     * Defaults to an empty string rather than null. Callers that read it without a null check
     * still get a usable value when JSON omits it.
     */
    private String jumpActivityPath = "";

    private String cardTag;

    private String cardType;

    private String leftImgRes;

    private String topImageResOfRight;

    private String bottomImageResOfRight;

    private String rightImgRes;

    private String leftTxtRes;

    private String rightTxtRes;

    private String insideBottomTxtRes;

    private String outsideBottomTxtRes;

    private MarkRemindAction markRemindAction;

    private LinkedTxtBean linkedTxtBean;

    private List<ActionBean> actionList;

    private int sortCardIndex;

    /**
     * Cards are visible unless the data or setDefaultVisible says otherwise.
     */
    private boolean isDefaultVisible = true;

    private Map<String, String> paramMap;

    /**
     * get Card By Tag.
     *
     * @param tag tag
     * @param cardBeanList cardBeanList
     * @return BaseCardBean
     */
    public static BaseCardBean getCardByTag(String tag, List<BaseCardBean> cardBeanList) {
        // A null or empty tag, a null list or an empty list all return null right away, so callers
        // must handle null for "not found".
        if (TextUtils.isEmpty(tag) || cardBeanList == null || cardBeanList.size() == 0) {
            return null;
        }

        for (BaseCardBean cardBean : cardBeanList) {
            // TextUtils.equals treats two nulls as equal, but the guard above rules out an empty
            // tag. The first card whose tag matches wins, so a later card with the same tag is
            // never returned.
            if (TextUtils.equals(tag, cardBean.getTag())) {
                return cardBean;
            }
        }

        return null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Requires the exact class, not instanceof. A subclass instance is never equal to a
        // BaseCardBean even with the same tag.
        if (o == null || BaseCardBean.class != o.getClass()) {
            return false;
        }
        BaseCardBean that = (BaseCardBean) o;
        return Objects.equals(cardTag, that.cardTag);
    }

    public List<ActionBean> getActionList() {
        return actionList;
    }

    public String getBottomImageResOfRight() {
        return bottomImageResOfRight;
    }

    /**
     * Reads insideBottomTxtRes, the same field as getInsideBottomTxtRes. setButtomTxtRes writes it
     * too.
     */
    public String getButtomTxtRes() {
        return this.insideBottomTxtRes;
    }

    public String getCardTag() {
        return cardTag;
    }

    public String getCardType() {
        return cardType;
    }

    public String getInsideBottomTxtRes() {
        return insideBottomTxtRes;
    }

    public String getJumpActivityPath() {
        return jumpActivityPath;
    }

    public String getLeftImgRes() {
        return leftImgRes;
    }

    public String getLeftTxtRes() {
        return leftTxtRes;
    }

    public LinkedTxtBean getLinkedTxtBean() {
        return linkedTxtBean;
    }

    public MarkRemindAction getMarkRemindAction() {
        return markRemindAction;
    }

    public String getOutsideBottomTxtRes() {
        return outsideBottomTxtRes;
    }

    public Map<String, String> getParamMap() {
        return paramMap;
    }

    public String getRightImgRes() {
        return rightImgRes;
    }

    public String getRightTxtRes() {
        return rightTxtRes;
    }

    public int getSortCardIndex() {
        return sortCardIndex;
    }

    /**
     * Same field as getSortCardIndex. setSortIndex is the only writer.
     */
    public int getSortIndex() {
        return sortCardIndex;
    }

    /**
     * Same field as getCardTag. setTag and setCardTag both write it, and equals and hashCode
     * depend on it.
     */
    public String getTag() {
        return cardTag;
    }

    public String getTopImageResOfRight() {
        return topImageResOfRight;
    }

    /**
     * Same field as getCardType, written by setType.
     */
    public String getType() {
        return cardType;
    }

    @Override
    public int hashCode() {
        // Hashes only cardTag, matching equals. A null tag hashes consistently.
        return Objects.hash(cardTag);
    }

    public boolean isDefaultVisible() {
        return isDefaultVisible;
    }

    public void setBottomImageResOfRight(String bottomImageResOfRight) {
        this.bottomImageResOfRight = bottomImageResOfRight;
    }

    public void setButtomTxtRes(String buttomTxtRes) {
        this.insideBottomTxtRes = buttomTxtRes;
    }

    public void setCardTag(String cardTag) {
        this.cardTag = cardTag;
    }

    public void setDefaultVisible(boolean defaultVisible) {
        isDefaultVisible = defaultVisible;
    }

    public void setInsideBottomTxtRes(String insideBottomTxtRes) {
        this.insideBottomTxtRes = insideBottomTxtRes;
    }

    public void setLeftImgRes(String leftImgRes) {
        this.leftImgRes = leftImgRes;
    }

    public void setLeftTxtRes(String leftTxtRes) {
        this.leftTxtRes = leftTxtRes;
    }

    public void setOutsideBottomTxtRes(String outsideBottomTxtRes) {
        this.outsideBottomTxtRes = outsideBottomTxtRes;
    }

    public void setRightImgRes(String rightImgRes) {
        this.rightImgRes = rightImgRes;
    }

    public void setRightTxtRes(String rightTxtRes) {
        this.rightTxtRes = rightTxtRes;
    }

    public void setSortIndex(int sortIndex) {
        this.sortCardIndex = sortIndex;
    }

    public void setTag(String tag) {
        this.cardTag = tag;
    }

    public void setTopImageResOfRight(String topImageResOfRight) {
        this.topImageResOfRight = topImageResOfRight;
    }

    public void setType(String type) {
        this.cardType = type;
    }
}
