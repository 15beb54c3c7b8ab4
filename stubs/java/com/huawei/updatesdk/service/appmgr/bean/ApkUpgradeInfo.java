/*
 * Holds one app's update record in private fields that are read through getters, with only the
 * SHA-256 settable, and copies it through a Parcel; the Parcel constructor must read the fields in
 * exactly the order and types that writeToParcel writes them, or every later field is misread.
 */
package com.huawei.updatesdk.service.appmgr.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the app store's update record (not served): one newer version of an app, as the
 * store answers a check. Gson reads and writes it by these field names.
 */
public class ApkUpgradeInfo implements Parcelable {
    public static final Creator<ApkUpgradeInfo> CREATOR = new Creator<ApkUpgradeInfo>() {
        @Override
        public ApkUpgradeInfo createFromParcel(Parcel in) {
            return new ApkUpgradeInfo(in);
        }

        @Override
        public ApkUpgradeInfo[] newArray(int size) {
            return new ApkUpgradeInfo[size];
        }
    };

    private String name_;

    private String version_;

    private String package_;

    private String downurl_;

    private String sha256_;

    private String detailId_;

    private String newFeatures_;

    private long longSize_;

    private int packingType_;

    private long bundleSize_;

    private long obbSize_;

    private long diffSize_;

    public ApkUpgradeInfo() {
    }

    protected ApkUpgradeInfo(Parcel in) {
        name_ = in.readString();
        version_ = in.readString();
        package_ = in.readString();
        downurl_ = in.readString();
        sha256_ = in.readString();
        detailId_ = in.readString();
        newFeatures_ = in.readString();
        longSize_ = in.readLong();
        packingType_ = in.readInt();
        bundleSize_ = in.readLong();
        obbSize_ = in.readLong();
        diffSize_ = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name_);
        dest.writeString(version_);
        dest.writeString(package_);
        dest.writeString(downurl_);
        dest.writeString(sha256_);
        dest.writeString(detailId_);
        dest.writeString(newFeatures_);
        dest.writeLong(longSize_);
        dest.writeInt(packingType_);
        dest.writeLong(bundleSize_);
        dest.writeLong(obbSize_);
        dest.writeLong(diffSize_);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getName_() {
        return name_;
    }

    public String getVersion_() {
        return version_;
    }

    public String getPackage_() {
        return package_;
    }

    public String getDownurl_() {
        return downurl_;
    }

    public String getSha256_() {
        return sha256_;
    }

    public void setSha256_(String sha256) {
        sha256_ = sha256;
    }

    public String getDetailId_() {
        return detailId_;
    }

    public String getNewFeatures_() {
        return newFeatures_;
    }

    public long getLongSize_() {
        return longSize_;
    }

    public int getPackingType_() {
        return packingType_;
    }

    public long getBundleSize_() {
        return bundleSize_;
    }

    public long getObbSize_() {
        return obbSize_;
    }

    public long getDiffSize_() {
        return diffSize_;
    }
}
