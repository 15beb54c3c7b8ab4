/*
 * Holds one row of the activity list as plain fields, each with a getter and a setter. Nothing is
 * checked or derived, so any value, including a null string, passes straight through. Unset fields
 * keep Java defaults: beanType and state are 0, and top is false.
 */
package com.huawei.audiodevicekit.helpandservice.bean;

/**
 * An operation-platform activity card: popular (state 1) or historical (state 0); bean type 0 card, 1 title, 2 "more" row
 */
public class ActivityCardBean {
    private String id;

    private String title;

    private String imageUrl;

    private String time;

    private String url;

    /**
     * Starts at 0, so a bean that never gets setBeanType counts as a card row.
     */
    private int beanType;

    private boolean top;

    private int state;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getBeanType() {
        return beanType;
    }

    public void setBeanType(int beanType) {
        this.beanType = beanType;
    }

    public boolean isTop() {
        return top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
