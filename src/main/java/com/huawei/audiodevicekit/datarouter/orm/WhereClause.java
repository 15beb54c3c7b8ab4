package com.huawei.audiodevicekit.datarouter.orm;

/**
 * A content provider selection: the WHERE text with "?" placeholders and its arguments.
 */
public final class WhereClause {
    private final String where;

    private final String[] selectionArgs;

    public WhereClause(String where, String[] selectionArgs) {
        this.where = where;
        this.selectionArgs = selectionArgs;
    }

    public String getWhere() {
        return where;
    }

    public String[] getSelectionArgs() {
        return selectionArgs;
    }
}
