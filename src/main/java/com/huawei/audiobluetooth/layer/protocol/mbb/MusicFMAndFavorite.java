/*
 * Carries four integer values for FM and favorite queries and settings, each with its own getter
 * and setter and with no range check. toString prints them with fmSwitchSet before
 * fmSwitchInquire, which is not the order the fields are declared in.
 */
package com.huawei.audiobluetooth.layer.protocol.mbb;

/**
 * 收藏和FM
 */
public class MusicFMAndFavorite {
    /**
     * Every field defaults to 0 until its setter runs, so a 0 read back cannot be told apart from
     * a value that was never set.
     */
    private int fmCollectAbilityInquire;

    private int fmSwitchInquire;

    private int fmSwitchSet;

    private int musicItemNumberInquire;

    public int getFmCollectAbilityInquire() {
        return fmCollectAbilityInquire;
    }

    public int getFmSwitchInquire() {
        return fmSwitchInquire;
    }

    public int getFmSwitchSet() {
        return fmSwitchSet;
    }

    public int getMusicItemNumberInquire() {
        return musicItemNumberInquire;
    }

    public void setFmCollectAbilityInquire(int fmCollectAbilityInquire) {
        this.fmCollectAbilityInquire = fmCollectAbilityInquire;
    }

    public void setFmSwitchInquire(int fmSwitchInquire) {
        this.fmSwitchInquire = fmSwitchInquire;
    }

    public void setFmSwitchSet(int fmSwitchSet) {
        this.fmSwitchSet = fmSwitchSet;
    }

    /**
     * Any int, including a negative one, is stored as given.
     */
    public void setMusicItemNumberInquire(int musicItemNumberInquire) {
        this.musicItemNumberInquire = musicItemNumberInquire;
    }

    @Override
    public String toString() {
        return "MusicFMAndFavorite{" +
            "fmCollectAbilityInquire=" + fmCollectAbilityInquire +
            ", fmSwitchSet=" + fmSwitchSet +
            ", fmSwitchInquire=" + fmSwitchInquire +
            ", musicItemNumberInquire=" + musicItemNumberInquire +
            '}';
    }
}
