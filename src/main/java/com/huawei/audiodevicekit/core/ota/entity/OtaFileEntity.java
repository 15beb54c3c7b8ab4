/*
 * Holds the description of one OTA file: source and destination paths, an operation, md5 and
 * sha256 digests, and a size, all kept as strings. Every field has a setter, but only spath, md5,
 * sha256 and size have getters, so dpath and operation can be read back only through toString.
 */
package com.huawei.audiodevicekit.core.ota.entity;

/**
 * OTA 文件实体类
 *
 */
public class OtaFileEntity {
    /**
     * 源路径
     */
    private String spath;

    /**
     * 目标路径
     */
    private String dpath;

    /**
     * 操作
     */
    private String operation;

    /**
     * md5
     */
    private String md5;

    /**
     * sha256
     */
    private String sha256;

    /**
     * size
     */
    private String size;

    public String getMd5() {
        return md5;
    }

    public String getSha256() {
        return sha256;
    }

    public String getSize() {
        return size;
    }

    public String getSpath() {
        return spath;
    }

    public void setDpath(String dpath) {
        this.dpath = dpath;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public void setSha256(String sha256) {
        this.sha256 = sha256;
    }

    /**
     * The size is stored as text; nothing here parses or range-checks it, so any string, including
     * an empty one, is kept as given.
     */
    public void setSize(String size) {
        this.size = size;
    }

    public void setSpath(String spath) {
        this.spath = spath;
    }

    @Override
    public String toString() {
        // Each field is wrapped in single quotes, so a null field prints as 'null' and looks the
        // same as the string "null".
        return "OtaFileEntity{" +
                "spath='" + spath + '\'' +
                ", dpath='" + dpath + '\'' +
                ", operation='" + operation + '\'' +
                ", md5='" + md5 + '\'' +
                ", sha256='" + sha256 + '\'' +
                ", size='" + size + '\'' +
                '}';
    }
}
