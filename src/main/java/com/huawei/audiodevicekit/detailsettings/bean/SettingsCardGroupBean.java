/*
 * Holds one group of device setting cards, copied field by field from a CardGroupBean in the
 * constructor and afterwards only read through getters. A null source leaves every field at its
 * default: the card list and all strings stay null, the numbers stay zero and hasCardBg stays
 * true. The card list is copied into a new ArrayList, so later changes to the source's list do not
 * reach this group.
 */
package com.huawei.audiodevicekit.detailsettings.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 存储耳机的设置和控制的不同种类的卡片集合
 */
public class SettingsCardGroupBean {
    private List<BaseCardBean> audioCardList; // 卡片列表信息
    private List<String> titleLinkTag;
    private String settingGroupTag; // 卡片组标签
    private String settingTitleRes; // 卡片标题
    private float settingMarginTop; // 卡片距离顶部的距离
    private String settingBottomTxtRes; // 卡片尾标题
    private ConnectStringBean connectStringBean; // 标题连接信息
    private int sortGroupIndex; // 卡片组排序值
    /**
     * Defaults to true, but this default only survives when the constructor gets null; otherwise
     * the source's flag replaces it.
     */
    private boolean hasCardBg = true;
    private boolean isOnlyTitle;

    /**
     * 构造器
     *
     * @param groupBean 设置卡片组信息
     */
    public SettingsCardGroupBean(CardGroupBean groupBean) {
        if (groupBean == null) {
            return;
        }
        this.settingGroupTag = groupBean.getTag();
        this.settingTitleRes = groupBean.getTitleRes();
        this.settingBottomTxtRes = groupBean.getBottomTxtRes();
        this.settingMarginTop = groupBean.getMarginTop();
        this.connectStringBean = groupBean.getConnectStringBean();
        // A null source list becomes an empty list, so getCardList returns null only when the
        // whole group bean was null.
        this.audioCardList = groupBean.getCardList() == null
            ? new ArrayList<>() : new ArrayList<>(groupBean.getCardList());
        this.sortGroupIndex = groupBean.getSortIndex();
        this.hasCardBg = groupBean.isHasCardBg();
        this.isOnlyTitle = groupBean.isOnlyTitle();
        this.titleLinkTag = groupBean.getTitleLinkTag();
    }

    /**
     * 获取尾标题资源id
     *
     * @return 尾标题资源id
     */
    public String getBottomTxtResId() {
        return this.settingBottomTxtRes;
    }

    /**
     * 获取卡片集合
     *
     * @return 卡片集合
     */
    public List<BaseCardBean> getCardList() {
        // Returns the internal list itself, so changes made by a caller alter this group's cards.
        return this.audioCardList;
    }

    /**
     * 获取连接信息
     *
     * @return 连接信息
     */
    public ConnectStringBean getConnectStringBean() {
        return this.connectStringBean;
    }

    /**
     * 获取卡片组距离顶部高度
     *
     * @return 卡片组距离顶部距离
     */
    public float getMarginTop() {
        return this.settingMarginTop;
    }

    /**
     * 获取标题资源Id
     *
     * @return 标题资源Id
     */
    public String getSettingTitleRes() {
        return this.settingTitleRes;
    }

    /**
     * 获取卡片组排序值
     *
     * @return 卡片组排序值
     */
    public int getSortGroupIndex() {
        return this.sortGroupIndex;
    }

    /**
     * 获取tag
     *
     * @return tag
     */
    public String getTag() {
        return this.settingGroupTag;
    }

    public boolean isHasCardBg() {
        return hasCardBg;
    }

    public boolean isOnlyTitle() {
        return isOnlyTitle;
    }

    public List<String> getTitleLinkTag() {
        return titleLinkTag;
    }
}
