/*
 * Read handler whose execute serves action-log uris directly and sends every other uri through the
 * default execute pipeline. Reads never ask for change notification, and both kinds of exception
 * make the query return a null cursor.
 */
package com.huawei.audiodevicekit.datarouter.exporter.contentprovider.server.action;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.audiodevicekit.datarouter.base.DataRoutingException;
import com.huawei.audiodevicekit.datarouter.base.permission.Action;
import com.huawei.audiodevicekit.datarouter.exporterbase.actionlog.ActionLog;
import com.huawei.audiodevicekit.datarouter.exporterbase.actionlog.ActionLogDatabase;
import com.huawei.audiodevicekit.datarouter.exporterbase.actionlog.ActionLogHelper;
import com.huawei.audiodevicekit.datarouter.exporterbase.handler.ActionHandlerDefaults;
import com.huawei.audiodevicekit.datarouter.exporterbase.handler.Request;

/**
 * 数据库读取操作
 *
 */
public abstract class QueryAction extends ProviderActionHandler<Cursor> {
    @Override
    public Cursor execute(@NonNull Context context, @NonNull Uri uri, @NonNull String callingPackageName) {
        // 如果是查询操作日志的请求，直接返回日志Cursor
        if (ActionLogHelper.isActionLogUri(uri)) {
            String requestId = ActionLogHelper.requestId(uri);
            Cursor logCursor = ActionLogDatabase.getInstance(context).actionLogDao().query(requestId, "timestamp");
            consoleLog(requestId, ActionLog.class, "query action log, size: %d", logCursor.getCount());
            return logCursor;
        }
        // Calls the defaults directly rather than super.execute; both reach the same default
        // implementation with the same arguments.
        return (Cursor) ActionHandlerDefaults.$default$execute(this, context, uri, callingPackageName);
    }

    @Override
    @NonNull
    public Action action() {
        return Action.QUERY;
    }

    @Override
    public boolean notifyChange(@NonNull Request request, @Nullable Cursor resource) {
        // A query changes no data, so no observers are notified.
        return false;
    }

    /**
     * Routing failures, such as a denied authority or an unknown uri, reach the ContentResolver
     * caller as a null cursor.
     */
    @Override
    public Cursor onDataRoutingException(@NonNull Request request, @NonNull DataRoutingException throwable) {
        // 及不返回 Cursor
        return null;
    }

    @Override
    public Cursor onUnexpectedException(@NonNull Request request, @NonNull Exception throwable) {
        // 及不返回 Cursor
        return null;
    }
}
