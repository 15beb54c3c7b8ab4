/*
 * Static helpers that move entity field values between Android's SQLite Cursor and ContentValues
 * using entity field metadata, plus a joiner for where-clause fragments. getValueInCursor picks a
 * Cursor getter by reflection from the field's database type name, while setContentValues picks a
 * ContentValues.put overload from the field's declared Java type. No state is kept, and the class
 * has only a private constructor.
 */
package com.huawei.audiodevicekit.datarouter.orm;

import android.content.ContentValues;
import android.database.Cursor;

import com.huawei.audiodevicekit.datarouter.base.annotationprocessor.manager.DatabaseMeta;
import com.huawei.audiodevicekit.kitutils.logger.Logger;
import com.huawei.audiodevicekit.kitutils.plugin.PluginAccess;
import com.huawei.audiodevicekit.kitutils.utils.ObjectUtils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public final class DataRouterDaoUtils {

    private static final String TAG = "DataRouter_DataRouterDaoUtils";

    private DataRouterDaoUtils() {}

    /**
     * Puts " and " only between fragments and adds no parentheses, so ["a = ?", "b = ?"] gives "a
     * = ? and b = ?", a single fragment comes back as is, and an empty list gives an empty string.
     */
    public static String concatWhereClause(List<String> clauses) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < clauses.size(); i++) {
            if (i > 0) builder.append(" and ");
            builder.append(clauses.get(i));
        }
        return builder.toString();
    }

    /**
     * Builds the Cursor method name as "get" plus the field's dbType, so "String" resolves
     * getString(int) and "Long" resolves getLong(int). The cast to T is unchecked, so a mismatch
     * with the caller's expected type surfaces only where the result is used.
     */
    @SuppressWarnings("unchecked")
    public static <T> T getValueInCursor(
            DatabaseMeta.EntityMeta.EntityFieldMeta entityFieldMeta, Cursor cursor, int columnIndex) {
        Method method;
        try {
            String dbType = entityFieldMeta.getDbType();
            // Integer.TYPE is int.class, so only getters taking a primitive column index match,
            // and getMethod is case-sensitive, so dbType must match the getter suffix exactly.
            method = Cursor.class.getMethod("get" + dbType, Integer.TYPE);
        } catch (NoSuchMethodException e) {
            // An unrecognised dbType becomes an unchecked RuntimeException naming the field, its
            // Java type and the dbType, instead of the checked reflection exception.
            throw new RuntimeException(String.format("Field(%s),javaType(%s),dbType %s is unknown",
                entityFieldMeta.getFieldMeta().getName(), entityFieldMeta.getFieldMeta().getType(),
                entityFieldMeta.getDbType()), e);
        }
        try {
            // Cursor getters return primitives, so invoke hands back boxed values, for example a
            // long as Long. Any exception thrown by the getter itself arrives wrapped in
            // InvocationTargetException and is rethrown with the column's db name.
            return (T) (method.invoke(cursor, columnIndex));
        } catch (IllegalAccessException | InvocationTargetException e) {
            throw new RuntimeException(String.format("Field(%s),javaType(%s),dbType(%s),dbName(%s)"
                    + " get from cursor failed", entityFieldMeta.getFieldMeta().getName(),
                entityFieldMeta.getFieldMeta().getType(), entityFieldMeta.getDbType(),
                entityFieldMeta.getDbName()), e);
        }
    }

    /**
     * @param values              数据库操作的入参，新建数据和更新数据使用此处填充参数
     * @param field               Entity字段反射
     * @param entityFieldMeta     Entity字段meta
     * @param fieldValueInstance  字段值
     */
    public static void setContentValues(ContentValues values, Field field,
        DatabaseMeta.EntityMeta.EntityFieldMeta entityFieldMeta, Object fieldValueInstance) {
        // The ContentValues key is the database column name from the metadata, not the Java field
        // name.
        String dbName = entityFieldMeta.getDbName();
        // Dispatch is on the field's declared type rather than the value's runtime class, and each
        // primitive shares a branch with its wrapper because the value arrives boxed. A null value
        // passes the cast and is stored as a null entry.
        if (field.getType() == String.class) {
            values.put(dbName, ((String) fieldValueInstance));
        } else if (field.getType() == Long.class || field.getType() == long.class) {
            values.put(dbName, ((Long) fieldValueInstance));
        } else if (field.getType() == Integer.class || field.getType() == int.class) {
            values.put(dbName, ((Integer) fieldValueInstance));
        } else if (field.getType() == Double.class || field.getType() == double.class) {
            values.put(dbName, ((Double) fieldValueInstance));
        } else if (field.getType() == Float.class || field.getType() == float.class) {
            values.put(dbName, ((Float) fieldValueInstance));
        } else if (field.getType() == Boolean.class || field.getType() == boolean.class) {
            values.put(dbName, ((Boolean) fieldValueInstance));
        } else if (field.getType() == Short.class || field.getType() == short.class) {
            values.put(dbName, ((Short) fieldValueInstance));
        } else if (field.getType() == Byte.class || field.getType() == byte.class) {
            values.put(dbName, ((Byte) fieldValueInstance));
        } else if (field.getType() == byte[].class) {
            values.put(dbName, ((byte[]) fieldValueInstance));
        } else {
            // Any other type, such as an enum, is logged as an error and skipped, so that column
            // is simply absent from values instead of causing an exception.
            String message =
                ObjectUtils.format("unknown field(%s) type:%s,skip it", field.getName(), field.getType().getName());
            PluginAccess.loadPlugin(Logger.class).e(TAG, message);
        }
    }
}
