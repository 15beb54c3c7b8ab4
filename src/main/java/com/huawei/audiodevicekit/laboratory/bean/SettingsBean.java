package com.huawei.audiodevicekit.laboratory.bean;

/**
 * Settings Bean
 */
public class SettingsBean {
    private String title;
    private String secondText;
    private String content;
    private String imgRes;
    private String intentPath;

    /**
     * Get content.
     *
     * @return the content
     */
    public String getContent() {
        return content;
    }

    /**
     * Get image resource.
     *
     * @return the image resource
     */
    public String getImgRes() {
        return imgRes;
    }

    /**
     * Get intent path.
     *
     * @return the page url or intent path
     */
    public String getIntentPath() {
        return intentPath;
    }

    /**
     * Get second text.
     *
     * @return the second text
     */
    public String getSecondText() {
        return secondText;
    }

    /**
     * Get title.
     *
     * @return the title
     */
    public String getTitle() {
        return title;
    }

    /**
     * Set content.
     */
    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Set image resource.
     */
    public void setImgRes(String imgRes) {
        this.imgRes = imgRes;
    }

    /**
     * Set intent path.
     */
    public void setIntentPath(String intentPath) {
        this.intentPath = intentPath;
    }

    /**
     * Set second text.
     */
    public void setSecondText(String secondText) {
        this.secondText = secondText;
    }

    /**
     * Set title.
     */
    public void setTitle(String title) {
        this.title = title;
    }
}
