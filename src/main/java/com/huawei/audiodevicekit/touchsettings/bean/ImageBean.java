/*
 * Read-only holder of one page's header animation settings: there are no setters, so the values
 * come from however the object is built, and unset fields stay null or 0.
 */
package com.huawei.audiodevicekit.touchsettings.bean;

/**
 * The header animation of a config page: which image fragment shows it and its resources.
 */
public class ImageBean {
    /**
     * The value "double_click_animator" selects NileDoubleClickFragment and
     * "my_long_click_animator" selects NileLongPressFragment.
     */
    private String fragmentPath;
    private String currentLayout;
    private String currentAnim;
    private int animationTime;
    private String imageRes;
    private String imageResDark;
    private String imageProductId;
    private String textId;

    public String getFragmentPath() {
        return fragmentPath;
    }

    public String getCurrentLayout() {
        return currentLayout;
    }

    public String getCurrentAnim() {
        return currentAnim;
    }

    public int getAnimationTime() {
        return animationTime;
    }

    public String getImageRes() {
        return imageRes;
    }

    public String getImageResDark() {
        return imageResDark;
    }

    public String getImageProductId() {
        return imageProductId;
    }

    public String getTextId() {
        return textId;
    }
}
