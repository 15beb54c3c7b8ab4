/*
 * Plain mutable record of eight fields with an all-arguments constructor, an empty constructor and
 * one getter and setter per field; nothing is validated or derived, so each accessor simply reads
 * or writes its own field.
 */
package com.huawei.audiodevicekit.storage.db.greendao.entity;

public class DbMusicInfo {
    /**
     * Boxed so it can be null, which lets a record exist before it has a key; the primitive fields
     * instead start at 0 or false when the empty constructor is used.
     */
    private Long id;
    private long time;
    private String info;
    private String mac;
    private String productId;
    /**
     * The two upload flags are independent of each other; setting one never changes the other.
     */
    private boolean hasUploadToHwMusic;
    private boolean hasUploadToCloud;
    private String userId;

    /**
     * Arguments are assigned in declaration order, so a caller must pass time before info and the
     * Hw flag before the cloud flag, or the values end up in the wrong fields.
     */
    public DbMusicInfo(Long id, long time, String info, String mac,
                       String productId, boolean hasUploadToHwMusic,
                       boolean hasUploadToCloud, String userId) {
        this.id = id;
        this.time = time;
        this.info = info;
        this.mac = mac;
        this.productId = productId;
        this.hasUploadToHwMusic = hasUploadToHwMusic;
        this.hasUploadToCloud = hasUploadToCloud;
        this.userId = userId;
    }

    public DbMusicInfo() {
    }

    public boolean getHasUploadToCloud() {
        return this.hasUploadToCloud;
    }

    public boolean getHasUploadToHwMusic() {
        return this.hasUploadToHwMusic;
    }

    public Long getId() {
        return this.id;
    }

    public String getInfo() {
        return this.info;
    }

    public String getMac() {
        return this.mac;
    }

    public String getProductId() {
        return this.productId;
    }

    public long getTime() {
        return this.time;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setHasUploadToCloud(boolean hasUploadToCloud) {
        this.hasUploadToCloud = hasUploadToCloud;
    }

    public void setHasUploadToHwMusic(boolean hasUploadToHwMusic) {
        this.hasUploadToHwMusic = hasUploadToHwMusic;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
