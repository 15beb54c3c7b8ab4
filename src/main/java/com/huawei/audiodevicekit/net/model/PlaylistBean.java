/*
 * Write-only wrapper that places a Music list under the playlist field.
 */
package com.huawei.audiodevicekit.net.model;

import java.util.List;

/**
 * 上传到音频云的耳机歌单
 */
public class PlaylistBean {
    private List<Music> playlist;

    public void setPlaylist(List<Music> playlist) {
        this.playlist = playlist;
    }
}
