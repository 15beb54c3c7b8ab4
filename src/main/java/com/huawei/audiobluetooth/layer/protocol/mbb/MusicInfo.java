/*
 * Describes one track by its name, singer, album, favorite flag and play count, all changed
 * through setters and printed by toString.
 */
package com.huawei.audiobluetooth.layer.protocol.mbb;

public class MusicInfo {
    private String songName;

    private String singer;

    private String album;

    /**
     * Read through isFavorite and written through setFavorite, following the JavaBean pattern for
     * boolean properties; it starts as false.
     */
    private boolean isFavorite;

    private int playCount;

    public String getAlbum() {
        return album;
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

    public void setFavorite(boolean favorite) {
        isFavorite = favorite;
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
        // A null text field prints as 'null' inside the quotes, so it looks the same as a track
        // whose name is the text null.
        return "MusicInfo{" +
            "songName='" + songName + '\'' +
            ", singer='" + singer + '\'' +
            ", album='" + album + '\'' +
            ", isFavorite=" + isFavorite +
            ", playCount=" + playCount +
            '}';
    }
}
