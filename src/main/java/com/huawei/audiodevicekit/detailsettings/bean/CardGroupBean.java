/*
 * Describes one group of cards on the settings page. It holds a tag, a title resource, a top
 * margin, a sort index, whether the group draws a card background, optional title links and
 * connected-string data, and the list of BaseCardBean cards it contains. The position,
 * titleLinkTag, isOnlyTitle and bottomTxtRes fields have getters but no setters. They stay at
 * their defaults (0, null, false, null) unless reflection fills them.
 */
package com.huawei.audiodevicekit.detailsettings.bean;

import java.util.List;

/**
 * Card Group Bean.
 *
 */
public class CardGroupBean {
    /**
     * groupTag
     */
    private String groupTag;

    /**
     * groupTitle
     */
    private String titleRes;

    /**
     * marginTop
     */
    private float marginTop;

    /**
     * position
     */
    private int position;

    /**
     * hasCardBg
     */
    private boolean hasCardBg = true;

    /**
     * sortIndex
     */
    private int sortGroupIndex;

    private List<String> titleLinkTag;

    /**
     * Only written through setConnectStringBean or by reflection, and null until then.
     */
    private ConnectStringBean connectStringBean;

    private boolean isOnlyTitle;

    private String bottomTxtRes;

    public String getBottomTxtRes() {
        return bottomTxtRes;
    }

    /**
     * cardList
     */
    private List<BaseCardBean> audioCardList;

    /**
     * The accessor is named getCardList, but the list is stored in audioCardList.
     */
    public List<BaseCardBean> getCardList() {
        return audioCardList;
    }

    public ConnectStringBean getConnectStringBean() {
        return connectStringBean;
    }

    public float getMarginTop() {
        return marginTop;
    }

    public int getPosition() {
        return position;
    }

    /**
     * Backed by sortGroupIndex, which setSortIndex writes.
     */
    public int getSortIndex() {
        return sortGroupIndex;
    }

    /**
     * Backed by groupTag, written through setTag.
     */
    public String getTag() {
        return groupTag;
    }

    public List<String> getTitleLinkTag() {
        return titleLinkTag;
    }

    public String getTitleRes() {
        return titleRes;
    }

    /**
     * Returns hasCardBg, which defaults to true, so groups draw a background unless they opt out.
     */
    public boolean isHasCardBg() {
        return hasCardBg;
    }

    public boolean isOnlyTitle() {
        return isOnlyTitle;
    }

    public void setCardList(List<BaseCardBean> audioCardList) {
        this.audioCardList = audioCardList;
    }

    public void setConnectStringBean(ConnectStringBean connectStringBean) {
        this.connectStringBean = connectStringBean;
    }

    public void setHasCardBg(boolean hasCardBg) {
        this.hasCardBg = hasCardBg;
    }

    public void setMarginTop(float marginTop) {
        this.marginTop = marginTop;
    }

    public void setSortIndex(int sortGroupIndex) {
        this.sortGroupIndex = sortGroupIndex;
    }

    public void setTag(String groupTag) {
        this.groupTag = groupTag;
    }

    public void setTitleRes(String titleRes) {
        this.titleRes = titleRes;
    }
}
