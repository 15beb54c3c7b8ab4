/*
 * Mutable bean for one section of a touch-settings page. It holds a subtitle id, the ItemBean
 * rows, and flags and values for hiding, refreshing, noise control, a custom view, ear side, call
 * state and margins. The accessors contain no logic, and toString prints every field.
 */
package com.huawei.audiodevicekit.touchsettings.bean;

import java.util.Arrays;
import java.util.List;

public class ContentBean {

    /**
     * Kept as a string id, not as an int resource.
     */
    private String subTitleId;
    private List<ItemBean> itemBeans;

    /**
     * The array is stored and returned by reference, so any change made through the setter's
     * argument or the getter's result is visible in both places.
     */
    private int[] noiseControlFunction;
    private boolean isRefresh;
    /**
     * isSetGone and isGoneItem are separate flags; this class does not tie them together.
     */
    private boolean isSetGone;

    /**
     * 是否直接隐藏 itemBean部分的内容
     */
    private boolean isGoneItem;

    /**
     * 是否主动控噪
     */
    private boolean isNoiseControl;
    private String customView;

    /**
     * 控噪是左耳还是右耳
     */
    private boolean isLeftEar;
    private boolean isInCall;
    /**
     * Both margins are raw ints, and no unit is applied here.
     */
    private int topMargin;
    private int bottomMargin;

    public int getBottomMargin() {
        return bottomMargin;
    }

    public String getCustomView() {
        return customView;
    }

    public List<ItemBean> getItemBeans() {
        return itemBeans;
    }

    public int[] getNoiseControlFunction() {
        return noiseControlFunction;
    }

    public String getSubTitleId() {
        return subTitleId;
    }

    public int getTopMargin() {
        return topMargin;
    }

    public boolean isGoneItem() {
        return isGoneItem;
    }

    public boolean isInCall() {
        return isInCall;
    }

    public boolean isLeftEar() {
        return isLeftEar;
    }

    public boolean isNoiseControl() {
        return isNoiseControl;
    }

    public boolean isRefresh() {
        return isRefresh;
    }

    public boolean isSetGone() {
        return isSetGone;
    }

    public void setBottomMargin(int bottomMargin) {
        this.bottomMargin = bottomMargin;
    }

    public void setCustomView(String customView) {
        this.customView = customView;
    }

    /**
     * Boolean setters drop the "is" prefix from the field name, for example setGoneItem for
     * isGoneItem.
     */
    public void setGoneItem(boolean goneItem) {
        isGoneItem = goneItem;
    }

    public void setInCall(boolean inCall) {
        isInCall = inCall;
    }

    public void setItemBeans(List<ItemBean> itemBeans) {
        this.itemBeans = itemBeans;
    }

    public void setLeftEar(boolean leftEar) {
        isLeftEar = leftEar;
    }

    public void setNoiseControl(boolean noiseControl) {
        isNoiseControl = noiseControl;
    }

    public void setNoiseControlFunction(int[] noiseControlFunction) {
        this.noiseControlFunction = noiseControlFunction;
    }

    public void setRefresh(boolean refresh) {
        isRefresh = refresh;
    }

    public void setSetGone(boolean setGone) {
        isSetGone = setGone;
    }

    public void setSubTitleId(String subTitleId) {
        this.subTitleId = subTitleId;
    }

    public void setTopMargin(int topMargin) {
        this.topMargin = topMargin;
    }

    @Override
    public String toString() {
        // Uses Arrays.toString so the array prints its contents rather than an identity hash.
        return "ContentBean{" +
                "subTitleId='" + subTitleId + '\'' +
                ", itemBeans=" + itemBeans +
                ", isRefresh=" + isRefresh +
                ", isSetGone=" + isSetGone +
                ", isGoneItem=" + isGoneItem +
                ", isNoiseControl=" + isNoiseControl +
                ", noiseControlFunction=" + Arrays.toString(noiseControlFunction) +
                ", customView='" + customView + '\'' +
                ", isLeftEar=" + isLeftEar +
                ", isInCall=" + isInCall +
                ", topMargin=" + topMargin +
                ", bottomMargin=" + bottomMargin +
                '}';
    }
}
