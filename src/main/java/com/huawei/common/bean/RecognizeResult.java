/*
 * Holds the outcome of one song recognition: a success flag, a time value, and the song, singer
 * and album names. toString gives a short form with the parts separated by pipes.
 */
package com.huawei.common.bean;

/**
 * 歌曲识别结果实体类
 *
 */
public class RecognizeResult {
    private boolean isRecognizeSuccess;

    /**
     * A long set by the caller; this class fixes no unit for it.
     */
    private long crossTime;

    private String songName;

    private String singerName;

    private String albumName;

    public RecognizeResult() {
    }

    public String getAlbumName() {
        return albumName;
    }

    public long getCrossTime() {
        return crossTime;
    }

    public String getSingerName() {
        return singerName;
    }

    public String getSongName() {
        return songName;
    }

    public boolean isRecognizeSuccess() {
        return isRecognizeSuccess;
    }


    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public void setCrossTime(long crossTime) {
        this.crossTime = crossTime;
    }

    public void setRecognizeSuccess(boolean recognizeSuccess) {
        isRecognizeSuccess = recognizeSuccess;
    }

    public void setSingerName(String singerName) {
        this.singerName = singerName;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }

    @Override
    public String toString() {
        // Success prints as s and failure as f, and a null name prints as the text null. For
        // example, a success with crossTime 1200, song A, singer B and album C gives s|1200|A|B|C.
        return (isRecognizeSuccess ? "s" : "f") + "|"
                + crossTime + "|"
                + songName + "|"
                + singerName + "|"
                + albumName;
    }
}
