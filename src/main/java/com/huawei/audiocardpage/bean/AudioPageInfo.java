/*
 * Describes a card page loaded from JSON: the title's string resource name, the ordered card list
 * and whether the page closes when the device disconnects. It is Parcelable, with the write order
 * and read order kept identical. EMPTY is the shared result for missing or unparsable
 * configuration.
 */
package com.huawei.audiocardpage.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 耳机页面信息
 *
 */
public class AudioPageInfo implements Parcelable {
    /**
     * AudioPageActivity compares against this by identity to detect that no page was loaded, so
     * parsers must return this exact instance rather than a new empty one.
     */
    public static final AudioPageInfo EMPTY = new AudioPageInfo();

    private String pageTitleResName;

    /**
     * Cards are added to the page in this order; the field stays null when the JSON has no card
     * list.
     */
    private ArrayList<AudioCardInfo> cardArray;

    @SerializedName("closeWhenDisconn")
    private boolean closeWhenDisconn;

    public AudioPageInfo() {

    }

    /**
     * 获取卡片信息列表
     *
     * @return Arrays
     */
    public ArrayList<AudioCardInfo> getCardArray() {
        return cardArray;
    }

    /**
     * 获取页面标题名
     *
     * @return title
     */
    public String getPageTitleResName() {
        return pageTitleResName;
    }

    /**
     * 是否断连则退出
     *
     * @return boolean
     */
    public boolean isCloseWhenDisconn() {
        return closeWhenDisconn;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.pageTitleResName);
        // Each card is written with its own writeToParcel and rebuilt through
        // AudioCardInfo.CREATOR.
        dest.writeTypedList(this.cardArray);
        dest.writeByte(this.closeWhenDisconn ? (byte) 1 : (byte) 0);
    }

    protected AudioPageInfo(Parcel in) {
        this.pageTitleResName = in.readString();
        this.cardArray = in.createTypedArrayList(AudioCardInfo.CREATOR);
        this.closeWhenDisconn = in.readByte() != 0;
    }

    public static final Creator<AudioPageInfo> CREATOR = new Creator<AudioPageInfo>() {
        @Override
        public AudioPageInfo createFromParcel(Parcel source) {
            return new AudioPageInfo(source);
        }

        @Override
        public AudioPageInfo[] newArray(int size) {
            return new AudioPageInfo[size];
        }
    };

    @Override
    public String toString() {
        return "AudioPageInfo{" +
            "pageTitleResName='" + pageTitleResName + '\'' +
            ", cardArray=" + cardArray +
            ", closeWhenDisconn=" + closeWhenDisconn +
            '}';
    }
}
