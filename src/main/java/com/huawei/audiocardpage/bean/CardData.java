package com.huawei.audiocardpage.bean;

/**
 * The contents of a base card, read from the "cardData" JSON of its entry in a card page: the
 * texts are string resource names (with format arguments after commas), pageName is the card page
 * a value card opens.
 */
public class CardData {
    private String title;

    private String primaryText;

    private String subName;

    private String pageName;

    public String getTitle() {
        return title;
    }

    public String getPrimaryText() {
        return primaryText;
    }

    public String getSubName() {
        return subName;
    }

    public String getPageName() {
        return pageName;
    }
}
