/*
 * Course list row with a database id and a type string; the no-argument constructor gives an empty
 * row that setters or a reader fill field by field.
 */
package com.huawei.audiodevicekit.storage.db.greendao.entity;

/**
 * A training course list entry, grouped by type.
 */
public class DbCoursesListInfo {
    private Long id;

    private String type;

    public DbCoursesListInfo(Long id, String type) {
        this.id = id;
        this.type = type;
    }

    public DbCoursesListInfo() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
