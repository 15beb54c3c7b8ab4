/*
 * Describes Room storage of one data type: the entity with its table and columns, the database it
 * belongs to and its DAO. The nested EntityMeta and EntityFieldMeta link each column back to a
 * ClassMeta field, so the column and the Java field share one name and type source.
 */
package com.huawei.audiodevicekit.datarouter.base.annotationprocessor.manager;

import com.huawei.audiodevicekit.datarouter.base.annotationprocessor.ClassMeta;
import com.huawei.audiodevicekit.kitutils.jdk8compatible.Clazz;

import java.util.List;

/**
 * Room storage of a data type: the entity, the database it lives in and its DAO.
 */
public final class DatabaseMeta {
    /**
     * This is null when the type has no entity section in the JSON.
     */
    private EntityMeta entityMeta;

    private Clazz databaseType;

    private Clazz databaseDefinitionType;

    private String database;

    private Clazz dao;

    private Clazz implementer;

    private DatabaseMeta() {
    }

    public EntityMeta getEntityMeta() {
        return entityMeta;
    }

    public Clazz getDatabaseType() {
        return databaseType;
    }

    public String getDatabase() {
        return database;
    }

    public Clazz getDao() {
        return dao;
    }

    public Clazz getImplementer() {
        return implementer;
    }

    /**
     * The entity class, its table and columns.
     */
    public static final class EntityMeta {
        private ClassMeta classMeta;

        private String tableName;

        private int databaseVersion;

        private Clazz implementer;

        private List<EntityFieldMeta> fieldMetas;

        private EntityMeta() {
        }

        public String getTableName() {
            return tableName;
        }

        public List<EntityFieldMeta> getFieldMetas() {
            return fieldMetas;
        }

        /**
         * A column: the field, its SQLite type (as in Cursor.getXxx) and name.
         */
        public static final class EntityFieldMeta {
            /**
             * This points back to the ClassMeta field description, so the field's Java name and
             * type come from there rather than from the column.
             */
            private ClassMeta.FieldMeta fieldMeta;

            /**
             * The field names are the JSON keys, so the keys are "isAutoGenerate" and
             * "isPrimaryKey", not bean-style names without the prefix.
             */
            private boolean isAutoGenerate;

            private boolean isPrimaryKey;

            /**
             * This names the Cursor read method to use. For example, a value of "String" pairs
             * with Cursor.getString and a value of "Int" with Cursor.getInt.
             */
            private String dbType;

            /**
             * This is the column name in the table, which can differ from the field name held in
             * fieldMeta.
             */
            private String dbName;

            private EntityFieldMeta() {
            }

            public ClassMeta.FieldMeta getFieldMeta() {
                return fieldMeta;
            }

            public boolean isAutoGenerate() {
                return isAutoGenerate;
            }

            public boolean isPrimaryKey() {
                return isPrimaryKey;
            }

            public String getDbType() {
                return dbType;
            }

            public String getDbName() {
                return dbName;
            }
        }
    }
}
