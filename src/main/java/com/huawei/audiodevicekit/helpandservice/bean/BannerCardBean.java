/*
 * Holds one banner as plain fields with getters and setters, and does no checks of its own.
 */
package com.huawei.audiodevicekit.helpandservice.bean;

/**
 * A banner of the discovery page: type 1 loaded from imageUrl, type 0 a local placeholder resId
 */
public class BannerCardBean {
    /**
     * imageUrl and resId can both be set at once; nothing here keeps them consistent with type.
     */
    private int type;

    /**
     * Stays 0 until set, and 0 is never a valid Android resource id.
     */
    private int resId;

    private String id;

    private String title;

    private String imageUrl;

    private String url;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
