/*
 * Builds the SET list of an UPDATE from column/value pairs and exposes it through the Conditions
 * interface as SQL text plus bound arguments. The pairs are made in two steps: a column's
 * asProjection gives a Target, and Target.to gives a Projection. create then fixes their order.
 */
package com.huawei.audiodevicekit.datarouter.orm;

import com.huawei.audiodevicekit.datarouter.base.orm.Conditions;
import com.huawei.audiodevicekit.kitutils.jdk8compatible.Streams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The SET part of an UPDATE: column = value pairs.
 */
public final class Projections implements Conditions {
    private final List<Projection> projections;

    private Projections(List<Projection> projections) {
        this.projections = projections;
    }

    public static Projections create(Projection... projections) {
        // Arrays.asList wraps the varargs array, so the list has fixed size and its order is the
        // call order. With no arguments, sql is empty and args has no elements.
        return new Projections(Arrays.asList(projections));
    }

    @Override
    public String sql() {
        // For example, Device.Entity.DeviceInfo.Mac.asProjection().to("m") alone gives "`mac` =
        // ?". Two pairs give "`mac` = ?, `name` = ?".
        return Streams.join(", ", Streams.map(projections, projection -> "`" + projection.column + "` = ?"));
    }

    @Override
    public Object[] args() {
        // The values follow the same order as the placeholders in sql(), so the first ? binds the
        // first value.
        List<Object> args = new ArrayList<>();
        for (Projection projection : projections) {
            args.add(projection.value);
        }
        return args.toArray();
    }

    /**
     * one column = value pair
     */
    public static final class Projection {
        private final String column;

        private final Object value;

        /**
         * Package-private: outside code gets a Projection only from Target.to.
         */
        Projection(String column, Object value) {
            this.column = column;
            this.value = value;
        }
    }

    /**
     * a column waiting for its new value
     */
    public static final class Target<T> {
        private final String column;

        /**
         * Created by Column.asProjection with the column's name.
         */
        Target(String column) {
            this.column = column;
        }

        /**
         * Typed by T, so the value matches the column's type, e.g. a String for a StringColumn.
         */
        public Projection to(T value) {
            return new Projection(column, value);
        }
    }
}
