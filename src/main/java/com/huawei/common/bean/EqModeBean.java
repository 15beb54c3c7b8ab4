/*
 * Describes one EQ mode (its name, type, flags, image path, description and band values) and makes
 * it Parcelable so it can pass through an Android Parcel. writeToParcel and the Parcel constructor
 * must handle the fields in exactly the same order. Each boolean is stored as one byte, and
 * eqArray is stored as a count followed by that many ints. CREATOR rebuilds instances through the
 * Parcel constructor.
 */
package com.huawei.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: EqModeBean
 *
 */
public class EqModeBean implements Parcelable {
    /**
     * Android finds this by its exact public static name CREATOR, so it must keep that name.
     */
    public static final Creator<EqModeBean> CREATOR = new Creator<EqModeBean>() {
        @Override
        public EqModeBean createFromParcel(Parcel in) {
            return new EqModeBean(in);
        }

        @Override
        public EqModeBean[] newArray(int size) {
            return new EqModeBean[size];
        }
    };
    /**
     * EQ名字
     */
    private String eqName;
    /**
     * EQ类型
     */
    private int eqType;
    /**
     * 是否是自定义 EQ
     */
    private boolean isCustom;
    /**
     * 是否是拓展Eq
     */
    private boolean isExtended;
    /**
     * EQ 图片路径
     */
    private String eqImageRes;

    /**
     * 对应EQ 描述
     */
    private String eqDesc;

    /**
     * 是否显示 Logo
     */
    private boolean isShowLogo;

    /**
     * EQ 数值
     */
    private List<Integer> eqArray;

    public EqModeBean() {
    }

    /**
     * Reads in the same order writeToParcel writes; a change on only one side shifts every later
     * field.
     */
    protected EqModeBean(Parcel in) {
        eqName = in.readString();
        eqType = in.readInt();
        // Any non-zero byte reads as true, matching the 1 or 0 that writeToParcel writes.
        isCustom = in.readByte() != 0;
        isExtended = in.readByte() != 0;
        eqImageRes = in.readString();
        eqDesc = in.readString();
        isShowLogo = in.readByte() != 0;
        // The count tells how many ints follow: a count of 3 reads three ints, and a count of 0
        // leaves eqArray as an empty list, not null.
        int size = in.readInt();
        eqArray = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            eqArray.add(in.readInt());
        }
    }

    /**
     * Returns the same CREATOR object as the static field.
     */
    public static Creator<EqModeBean> getCREATOR() {
        return CREATOR;
    }

    public List<Integer> getEqArray() {
        return eqArray;
    }

    public void setEqArray(List<Integer> eqArray) {
        this.eqArray = eqArray;
    }

    public boolean isCustom() {
        return isCustom;
    }

    public void setCustom(boolean custom) {
        isCustom = custom;
    }

    public String getEqDesc() {
        return eqDesc;
    }

    public void setEqDesc(String eqDesc) {
        this.eqDesc = eqDesc;
    }

    public String getEqImageRes() {
        return eqImageRes;
    }

    public void setEqImageRes(String eqImageRes) {
        this.eqImageRes = eqImageRes;
    }

    public String getEqName() {
        return eqName;
    }

    public void setEqName(String eqName) {
        this.eqName = eqName;
    }

    public int getEqType() {
        return eqType;
    }

    public void setEqType(int eqType) {
        this.eqType = eqType;
    }

    public boolean isExtended() {
        return isExtended;
    }

    public void setExtended(boolean extended) {
        isExtended = extended;
    }

    public boolean isShowLogo() {
        return isShowLogo;
    }

    public void setShowLogo(boolean showLogo) {
        isShowLogo = showLogo;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(eqName);
        dest.writeInt(eqType);
        // Each boolean is written as byte 1 or 0, which the constructor turns back into true or
        // false.
        dest.writeByte((byte) (isCustom ? 1 : 0));
        dest.writeByte((byte) (isExtended ? 1 : 0));
        dest.writeString(eqImageRes);
        dest.writeString(eqDesc);
        dest.writeByte((byte) (isShowLogo ? 1 : 0));
        // The size goes first so the reading side knows how many ints to take before the parcel
        // ends.
        dest.writeInt(eqArray.size());
        for (int i = 0; i < eqArray.size(); i++) {
            dest.writeInt(eqArray.get(i));
        }
    }
}
