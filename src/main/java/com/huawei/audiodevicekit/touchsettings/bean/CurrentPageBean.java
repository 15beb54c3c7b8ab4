/*
 * Bean describing one touch-settings page: image, pager index, title id, function string, content
 * sections, pinch and notify flags, and data to send. It is Parcelable, but only pager, titleId,
 * function, isPinchFragment and isRegisterNotify are written. After a parcel round trip,
 * imageBean, contentBeans and sendMbbData are null. The only constructor takes a Parcel.
 */
package com.huawei.audiodevicekit.touchsettings.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CurrentPageBean implements Parcelable {
    private ImageBean imageBean;
    private int pager;
    private String titleId;
    private String function;
    private List<ContentBean> contentBeans;
    private boolean isPinchFragment;
    private boolean isRegisterNotify;
    private List<SendMbbData> sendMbbData;

    /**
     * The read order must match writeToParcel exactly; a new parcelled field has to be added at
     * the same position in both methods.
     */
    protected CurrentPageBean(Parcel in) {
        pager = in.readInt();
        titleId = in.readString();
        function = in.readString();
        // Booleans travel as ints, and any value other than 1 reads back as false.
        isPinchFragment = in.readInt() == 1;
        isRegisterNotify = in.readInt() == 1;
    }

    /**
     * Parcelable needs this static CREATOR to rebuild instances from a Parcel.
     */
    public static final Creator<CurrentPageBean> CREATOR = new Creator<CurrentPageBean>() {
        @Override
        public CurrentPageBean createFromParcel(Parcel in) {
            return new CurrentPageBean(in);
        }

        @Override
        public CurrentPageBean[] newArray(int size) {
            return new CurrentPageBean[size];
        }
    };

    public List<ContentBean> getContentBeans() {
        return contentBeans;
    }

    public String getFunction() {
        return function;
    }

    public ImageBean getImageBean() {
        return imageBean;
    }

    public int getPager() {
        return pager;
    }

    public List<SendMbbData> getSendMbbData() {
        return sendMbbData;
    }

    public String getTitleId() {
        return titleId;
    }

    public boolean isPinchFragment() {
        return isPinchFragment;
    }

    public boolean isRegisterNotify() {
        return isRegisterNotify;
    }

    public void setContentBeans(List<ContentBean> contentBeans) {
        this.contentBeans = contentBeans;
    }

    public void setFunction(String function) {
        this.function = function;
    }

    public void setImageBean(ImageBean imageBean) {
        this.imageBean = imageBean;
    }

    public void setPager(int pager) {
        this.pager = pager;
    }

    public void setPinchFragment(boolean pinchFragment) {
        isPinchFragment = pinchFragment;
    }

    public void setRegisterNotify(boolean registerNotify) {
        isRegisterNotify = registerNotify;
    }

    public void setSendMbbData(List<SendMbbData> sendMbbData) {
        this.sendMbbData = sendMbbData;
    }

    public void setTitleId(String titleId) {
        this.titleId = titleId;
    }

    /**
     * Leaves out both boolean flags and sendMbbData.
     */
    @Override
    public String toString() {
        return "CurrentPageBean{" +
                "imageBean=" + imageBean +
                ", pager=" + pager +
                ", titleId='" + titleId + '\'' +
                ", function='" + function + '\'' +
                ", contentBeans=" + contentBeans +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(pager);
        dest.writeString(titleId);
        dest.writeString(function);
        dest.writeInt(isPinchFragment? 1:0);
        dest.writeInt(isRegisterNotify? 1:0);
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
