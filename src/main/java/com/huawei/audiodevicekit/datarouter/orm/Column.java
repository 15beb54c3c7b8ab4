package com.huawei.audiodevicekit.datarouter.orm;

/**
 * A column of a data router table, for building conditions and updates.
 */
public class Column<T> {
    protected final String name;

    public Column(String name) {
        this.name = name;
    }

    public Statement eq(T value) {
        return new Statement("`" + name + "` = ?", value);
    }

    public Statement neq(T value) {
        return new Statement("`" + name + "` != ?", value);
    }

    public Projections.Target<T> asProjection() {
        return new Projections.Target<>(name);
    }
}
