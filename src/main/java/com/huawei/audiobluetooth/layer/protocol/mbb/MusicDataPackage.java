/*
 * Holds one batch of music data, an index plus a list of track entries; both are set and read
 * through plain accessors and printed together by toString.
 */
package com.huawei.audiobluetooth.layer.protocol.mbb;

import java.util.List;

/**
 * 音乐数据
 */
public class MusicDataPackage {
    private int index;

    /**
     * The list reference is stored and returned exactly as given and stays null until
     * setMusicInfos runs.
     */
    private List<MusicInfo> musicInfos;

    public int getIndex() {
        return index;
    }

    public List<MusicInfo> getMusicInfos() {
        return musicInfos;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setMusicInfos(List<MusicInfo> musicInfos) {
        this.musicInfos = musicInfos;
    }

    @Override
    public String toString() {
        return "MusicDataPackage{" +
            "index=" + index +
            ", musicInfos=" + musicInfos +
            '}';
    }
}
