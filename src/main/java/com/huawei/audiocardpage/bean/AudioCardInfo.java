/*
 * Carries one card's configuration, read from page JSON by Gson and passed between components as a
 * Parcelable: a tag, a card type, two disconnection flags, an opaque data string and optional
 * margins. writeToParcel and the Parcel constructor must keep exactly the same field order,
 * because the parcel stores no field names.
 */
package com.huawei.audiocardpage.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 卡片配置信息
 *
 */
public class AudioCardInfo implements Parcelable {
    /**
     * Key under which the host activity registers the card; AudioPageActivity also uses it to pick
     * special top spacing.
     */
    private String tag;

    private String cardType;

    @SerializedName("showWhenDisconn")
    private boolean showWhenDisconn;

    @SerializedName("clickableWhenDisconn")
    private boolean clickableWhenDisconn;

    /**
     * Handed to the card unparsed, under the bundle key cardData, when the card is created.
     */
    private String cardData;

    /**
     * Left, top, right and bottom margins in dp; AudioPageActivity applies them only when exactly
     * four values are given.
     */
    private int[] margins;

    public AudioCardInfo() {

    }

    /**
     * The kind of card (see AudioPageCardFactory).
     *
     * @return cardType
     */
    public String getCardType() {
        return cardType;
    }

    public String getCardData() {
        return cardData;
    }

    public int[] getMargins() {
        return margins;
    }

    /**
     * 获取卡片唯一标识
     *
     * @return tag
     */
    public String getTag() {
        return tag;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.tag);
        dest.writeString(this.cardType);
        // Each boolean travels as one byte, 1 for true, and is read back as true for any non-zero
        // byte.
        dest.writeByte(this.showWhenDisconn ? (byte) 1 : (byte) 0);
        dest.writeByte(this.clickableWhenDisconn ? (byte) 1 : (byte) 0);
        dest.writeString(this.cardData);
        dest.writeIntArray(this.margins);
    }

    protected AudioCardInfo(Parcel in) {
        this.tag = in.readString();
        this.cardType = in.readString();
        this.showWhenDisconn = in.readByte() != 0;
        this.clickableWhenDisconn = in.readByte() != 0;
        this.cardData = in.readString();
        this.margins = in.createIntArray();
    }

    public static final Creator<AudioCardInfo> CREATOR = new Creator<AudioCardInfo>() {
        @Override
        public AudioCardInfo createFromParcel(Parcel source) {
            return new AudioCardInfo(source);
        }

        @Override
        public AudioCardInfo[] newArray(int size) {
            return new AudioCardInfo[size];
        }
    };

    @Override
    public String toString() {
        return "AudioCardInfo{" +
            "tag='" + tag + '\'' +
            "cardType='" + cardType + '\'' +
            ", showWhenDisconn=" + showWhenDisconn +
            ", clickableWhenDisconn=" + clickableWhenDisconn +
            ", cardData='" + cardData + '\'' +
            '}';
    }
}
