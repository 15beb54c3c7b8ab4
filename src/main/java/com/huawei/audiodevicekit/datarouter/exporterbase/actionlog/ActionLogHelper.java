/*
 * Static helpers that turn a request URI plus an outcome into an ActionLog, and turn log rows back
 * into ActionLog objects. The request id travels in the requestId query parameter, both on request
 * URIs and on the log URI that generateUri builds. isActionLogUri lets a caller tell log reads
 * apart from data requests.
 */
package com.huawei.audiodevicekit.datarouter.exporterbase.actionlog;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import com.huawei.audiodevicekit.datarouter.base.DataAuthority;
import com.huawei.audiodevicekit.datarouter.base.DataRoutingException;
import com.huawei.audiodevicekit.datarouter.base.RoutingResult;
import com.huawei.audiodevicekit.datarouter.base.permission.Action;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds action logs and the URIs they are read back with: a request carries its id in the
 * "requestId" query parameter, and its logs are at content://authority/actionlog?requestId=id.
 */
public final class ActionLogHelper {
    private static final String REQUEST_ID = "requestId";

    private static final String ACTION_LOG_PATH = "actionlog";

    private ActionLogHelper() {
    }

    public static ActionLog build(Uri uri, Action action, RoutingResult result) {
        // When no message is given, the message is the result's name, so a log always has a
        // non-null message here.
        return build(uri, action, result, result.name());
    }

    public static ActionLog build(Uri uri, Action action, RoutingResult result, String message) {
        ActionLog log = new ActionLog();
        log.setRequestId(requestId(uri));
        log.setAction(action.name());
        log.setResult(result.name());
        log.setMessage(message);
        // Stamped with the wall-clock time at build, not at insert.
        log.setTimestamp(System.currentTimeMillis());
        return log;
    }

    /**
     * a log of a failed request: the routing result of a DataRoutingException, else INTERNAL_ERROR
     */
    public static ActionLog build(Uri uri, Action action, Exception e) {
        // A DataRoutingException keeps its own RoutingResult. Any other exception is logged as
        // INTERNAL_ERROR.
        RoutingResult result = e instanceof DataRoutingException
                ? ((DataRoutingException) e).getResult()
                : RoutingResult.INTERNAL_ERROR;
        // String.valueOf turns a null exception message into the text "null" instead of passing
        // null on.
        return build(uri, action, result, String.valueOf(e.getMessage()));
    }

    public static String requestId(Uri uri) {
        // Opaque URIs such as mailto:x have no query to read, and getQueryParameter throws on
        // them. Those URIs, a null URI and a URI without the parameter all give null.
        return uri == null || uri.isOpaque() ? null : uri.getQueryParameter(REQUEST_ID);
    }

    public static Uri generateUri(DataAuthority authority, String requestId) {
        return new Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT)
                .authority(authority.getPackageName())
                .appendPath(ACTION_LOG_PATH)
                .appendQueryParameter(REQUEST_ID, requestId)
                .build();
    }

    /**
     * True only for a path of exactly one segment "actionlog", so /actionlog/x and /data are not
     * log URIs.
     */
    public static boolean isActionLogUri(Uri uri) {
        List<String> segments = uri.getPathSegments();
        return segments.size() == 1 && ACTION_LOG_PATH.equals(segments.get(0));
    }

    /**
     * Reads from the cursor's current position to the end and does not close it; the caller keeps
     * ownership. A null cursor gives an empty list. A missing column makes getColumnIndexOrThrow
     * throw.
     */
    public static List<ActionLog> fromCursor(Cursor cursor) {
        List<ActionLog> logs = new ArrayList<>();
        if (cursor == null) {
            return logs;
        }
        while (cursor.moveToNext()) {
            ActionLog log = new ActionLog();
            log.setId(cursor.getLong(cursor.getColumnIndexOrThrow("id")));
            log.setRequestId(cursor.getString(cursor.getColumnIndexOrThrow(REQUEST_ID)));
            log.setAction(cursor.getString(cursor.getColumnIndexOrThrow("action")));
            log.setResult(cursor.getString(cursor.getColumnIndexOrThrow("result")));
            log.setMessage(cursor.getString(cursor.getColumnIndexOrThrow("message")));
            log.setTimestamp(cursor.getLong(cursor.getColumnIndexOrThrow("timestamp")));
            logs.add(log);
        }
        return logs;
    }
}
