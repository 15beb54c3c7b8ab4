package com.huawei.audiodevicekit.datarouter.base.annotationprocessor;

import com.huawei.audiodevicekit.kitutils.jdk8compatible.Clazz;

import java.util.List;

/**
 * A data router type (type), the data it carries (dataType) and the fields of that data.
 */
public final class ClassMeta {
    private Clazz type;

    private Clazz dataType;

    private List<FieldMeta> fieldMetas;

    private ClassMeta() {
    }

    public Clazz getType() {
        return type;
    }

    public List<FieldMeta> getFieldMetas() {
        return fieldMetas;
    }

    /**
     * A field of the data: its name and type.
     */
    public static final class FieldMeta {
        private String name;

        private Clazz type;

        private boolean isDuplicatedType;

        private boolean isNumberType;

        private boolean isTimeType;

        private FieldMeta() {
        }

        public String getName() {
            return name;
        }

        public Clazz getType() {
            return type;
        }
    }
}
