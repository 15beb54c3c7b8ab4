/*
 * Read and write contract for one exported data type T. Every operation returns a ResultSet
 * wrapping its outcome: row counts for insert, update and delete, entities or a raw Cursor for
 * queries. Conditions come either as WhereClause objects or as raw where strings with selection
 * arguments.
 */
package com.huawei.audiodevicekit.datarouter.orm;

import android.content.ContentValues;
import android.database.Cursor;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * Reads and writes the rows of an exported data type through the data router's content provider.
 */
public interface DataRouterDao<T> {
    ResultSet<Integer> delete(WhereClause condition);

    /**
     * Raw form: where holds ? placeholders that are filled from selectionArgs in order.
     */
    ResultSet<Integer> delete(String where, String[] selectionArgs);

    ResultSet<Integer> deleteByPrimary(@NonNull Object primaryInfo);

    /**
     * Conversion helpers that map between T, ContentValues, WhereClause and Cursor rows.
     */
    List<T> fromCursor(@NonNull Cursor cursor);

    ContentValues fromEntity(@NonNull T obj);

    WhereClause fromEntity(@NonNull T obj, boolean neglectNull);

    ResultSet<Integer> insert(T row);

    ResultSet<Integer> insert(ContentValues rowInfo);

    ResultSet<List<T>> query(T condition, String groupBy);

    ResultSet<List<T>> query(String[] projection, WhereClause condition, String groupBy);

    /**
     * The only query that returns the Cursor itself rather than converted entities.
     */
    ResultSet<Cursor> query(String[] projection, String where, String[] selectionArgs, String groupBy);

    ResultSet<List<T>> queryAll(String groupBy);

    ResultSet<T> queryByPrimaryKey(@NonNull Object primaryInfo);

    ResultSet<Integer> update(T rowInfo);

    /**
     * Takes the new values from rowInfo and selects rows by condition, unlike update(T), which
     * takes no condition.
     */
    ResultSet<Integer> update(T rowInfo, WhereClause condition);

    ResultSet<Integer> update(ContentValues values, String where, String[] selectionArgs);
}
