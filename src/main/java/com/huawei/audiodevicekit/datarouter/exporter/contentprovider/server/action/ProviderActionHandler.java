/*
 * Base of the content provider's action handlers. It fills in the ActionHandler interface by
 * delegating each check, log and execute step to ActionHandlerDefaults, except checkUri, which
 * resolves the uri through the ProviderServer singleton. Subclasses and the anonymous handlers in
 * AbstractProvider supply the action type, doExecute and the results used on exceptions.
 */
package com.huawei.audiodevicekit.datarouter.exporter.contentprovider.server.action;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.huawei.audiodevicekit.datarouter.base.DataRoutingException;
import com.huawei.audiodevicekit.datarouter.base.RoutingClient;
import com.huawei.audiodevicekit.datarouter.base.annotationprocessor.DataRouterMeta;
import com.huawei.audiodevicekit.datarouter.exporter.contentprovider.server.ProviderServer;
import com.huawei.audiodevicekit.datarouter.exporterbase.actionlog.ActionLog;
import com.huawei.audiodevicekit.datarouter.exporterbase.handler.ActionHandler;
import com.huawei.audiodevicekit.datarouter.exporterbase.handler.ActionHandlerDefaults;
import com.huawei.audiodevicekit.datarouter.exporterbase.handler.Request;

public abstract class ProviderActionHandler<T> implements ActionHandler<T> {
    @Override
    public DataRouterMeta checkUri(@NonNull Context context, @NonNull Uri uri) throws DataRoutingException {
        // Throws DataRoutingException with AUTHORITY_DENY or URI_NOT_FOUND when the uri does not
        // map to an exported entity; getInstance builds the singleton on first use.
        return ProviderServer.getInstance(context).matchUri(uri);
    }

    @Override
    public void checkAction(Request request) throws DataRoutingException {
        ActionHandlerDefaults.$default$checkAction(this, request);
    }

    @Override
    public RoutingClient checkPackageName(Request request) throws DataRoutingException {
        return ActionHandlerDefaults.$default$checkPackageName(this, request);
    }

    @Override
    public void checkPermission(Request request) throws DataRoutingException {
        ActionHandlerDefaults.$default$checkPermission(this, request);
    }

    @Override
    public void checkSignature(Request request) throws DataRoutingException {
        ActionHandlerDefaults.$default$checkSignature(this, request);
    }

    @Override
    public void consoleLog(Request request, String format, Object... args) {
        ActionHandlerDefaults.$default$consoleLog(this, request, format, args);
    }

    @Override
    public void consoleLog(String requestId, Class<?> clazz, String format, Object... args) {
        ActionHandlerDefaults.$default$consoleLog(this, requestId, clazz, format, args);
    }

    @Override
    public void dbLog(Request request, ActionLog log) {
        ActionHandlerDefaults.$default$dbLog(this, request, log);
    }

    @Override
    public T execute(Context context, Uri uri, String callingPackageName) {
        // The cast is unchecked, so a result of another type fails only where the caller uses it
        // as T.
        return (T) ActionHandlerDefaults.$default$execute(this, context, uri, callingPackageName);
    }
}
