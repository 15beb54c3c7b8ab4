/*
 * Plain holder for one song record: id, name, singer, album, play count, last play time and a
 * favourite flag, with one getter and one setter per field and no checks. Last play time is kept
 * as the raw string and is never parsed here.
 */
package com.huawei.audiodevicekit.net.model;

public class Music {
    private String album;
    private String id;
    /**
     * The boolean getter is isFavorite() and the setter is setFavorite(), not setIsFavorite().
     */
    private boolean isFavorite;
    private String lastPlayTime;
    /**
     * An int, so a record that has never been set reads as 0 plays.
     */
    private int playCount;
    private String singer;
    private String songName;

    public String getAlbum() {
        return album;
    }

    public String getId() {
        return id;
    }

    public String getLastPlayTime() {
        return lastPlayTime;
    }

    public int getPlayCount() {
        return playCount;
    }

    public String getSinger() {
        return singer;
    }

    public String getSongName() {
        return songName;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    /**
     * Writes the isFavorite field; the parameter name differs, so no "this." is needed.
     */
    public void setFavorite(boolean favorite) {
        isFavorite = favorite;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLastPlayTime(String lastPlayTime) {
        this.lastPlayTime = lastPlayTime;
    }

    public void setPlayCount(int playCount) {
        this.playCount = playCount;
    }

    public void setSinger(String singer) {
        this.singer = singer;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }

    @Override
    public String toString() {
        // Fields are printed in a different order from their declaration, with id first and
        // playCount last.
        return "Music{" +
                "id='" + id + '\'' +
                ", lastPlayTime='" + lastPlayTime + '\'' +
                ", songName='" + songName + '\'' +
                ", singer='" + singer + '\'' +
                ", album='" + album + '\'' +
                ", isFavorite=" + isFavorite +
                ", playCount=" + playCount +
                '}';
    }
}
