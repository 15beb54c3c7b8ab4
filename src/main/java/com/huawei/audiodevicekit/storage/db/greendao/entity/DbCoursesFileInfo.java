/*
 * Course file row that holds only its database id, a Long that stays null until the row is stored
 * and given an id.
 */
package com.huawei.audiodevicekit.storage.db.greendao.entity;

/**
 * A file of a training course.
 */
public class DbCoursesFileInfo {
    private Long id;

    public DbCoursesFileInfo(Long id) {
        this.id = id;
    }

    public DbCoursesFileInfo() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
