/*
 * Mutable record of a training entry: a nullable Long id, the longs courseId and accountId, and
 * six strings for course name, feel, time, duration, fraction and content. Time, duration and
 * fraction are kept as text, so this class does no parsing or formatting and accepts any string.
 */
package com.huawei.audiodevicekit.storage.db.greendao.entity;

public class DbTrainingRecordInfo {
    private Long id;

    /**
     * courseId and accountId are primitive longs, so unlike id they can never be null, and they
     * default to 0 under the empty constructor.
     */
    private long courseId;

    private String courseName;

    private String trainingFeel;

    private String trainingTime;

    private String trainingDuration;

    private String fraction;

    private String content;

    private long accountId;

    public DbTrainingRecordInfo() {
    }

    public long getAccountId() {
        return this.accountId;
    }

    public String getContent() {
        return this.content;
    }

    public long getCourseId() {
        return this.courseId;
    }

    public String getCourseName() {
        return this.courseName;
    }

    public String getFraction() {
        return this.fraction;
    }

    public Long getId() {
        return this.id;
    }

    public String getTrainingDuration() {
        return this.trainingDuration;
    }

    public String getTrainingFeel() {
        return this.trainingFeel;
    }

    public String getTrainingTime() {
        return this.trainingTime;
    }

    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCourseId(long courseId) {
        this.courseId = courseId;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setFraction(String fraction) {
        this.fraction = fraction;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setTrainingDuration(String trainingDuration) {
        this.trainingDuration = trainingDuration;
    }

    public void setTrainingFeel(String trainingFeel) {
        this.trainingFeel = trainingFeel;
    }

    public void setTrainingTime(String trainingTime) {
        this.trainingTime = trainingTime;
    }

    /**
     * The all-arguments constructor sits after the accessors but assigns in field order; its six
     * consecutive String parameters can be swapped without a compile error.
     */
    public DbTrainingRecordInfo(Long id, long courseId, String courseName,
            String trainingFeel, String trainingTime, String trainingDuration,
            String fraction, String content, long accountId) {
        this.id = id;
        this.courseId = courseId;
        this.courseName = courseName;
        this.trainingFeel = trainingFeel;
        this.trainingTime = trainingTime;
        this.trainingDuration = trainingDuration;
        this.fraction = fraction;
        this.content = content;
        this.accountId = accountId;
    }

}
