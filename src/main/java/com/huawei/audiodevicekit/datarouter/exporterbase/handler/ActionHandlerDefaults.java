/*
 * Holds the shared behavior behind ActionHandler's methods as static functions that take the
 * handler explicitly and route every inner step back through it, so an overridden step still runs
 * inside the same flow. execute drives a request: it resolves the URI, records the data type on
 * the request, runs the permission chain, executes, optionally notifies observers, and writes an
 * action-log row for success or failure. The permission chain depends on order, because the client
 * found by package name is stored on the request before the signature and action checks read it.
 */
package com.huawei.audiodevicekit.datarouter.exporterbase.handler;

import android.content.Context;
import android.net.Uri;

import com.huawei.audiodevicekit.datarouter.base.DataRoutingException;
import com.huawei.audiodevicekit.datarouter.base.RoutingClient;
import com.huawei.audiodevicekit.datarouter.base.RoutingResult;
import com.huawei.audiodevicekit.datarouter.base.annotationprocessor.DataRouterMeta;
import com.huawei.audiodevicekit.datarouter.exporterbase.actionlog.ActionLog;
import com.huawei.audiodevicekit.datarouter.exporterbase.actionlog.ActionLogDatabase;
import com.huawei.audiodevicekit.datarouter.exporterbase.actionlog.ActionLogHelper;
import com.huawei.audiodevicekit.datarouter.exporterbase.permission.PermissionCenter;
import com.huawei.audiodevicekit.datarouter.exporterbase.permission.PermissionUtils;
import com.huawei.audiodevicekit.kitutils.jdk8compatible.Streams;
import com.huawei.audiodevicekit.kitutils.logger.Logger;
import com.huawei.audiodevicekit.kitutils.plugin.PluginManager;
import com.huawei.audiodevicekit.kitutils.utils.ObjectUtils;
import com.huawei.audiodevicekit.kitutils.utils.StringUtils;

public final class ActionHandlerDefaults {
    /**
     * Denies the request when the grant table gives this client no such action for the request's
     * data type; the logged message names the application and the action.
     */
    public static void $default$checkAction(ActionHandler actionHandler, Request request)
            throws DataRoutingException {
        RoutingClient client = request.getRoutingClient();
        if (!PermissionCenter.checkAction(client, request.getDataType(), request.getAction())) {
            String message = ObjectUtils.format("Client[%s] Action[%s] is denied",
                    client.getApplicationName(), request.getAction());
            actionHandler.consoleLog(request, message);
            throw new DataRoutingException(message, RoutingResult.ACTION_DENY);
        }
    }

    public static RoutingClient $default$checkPackageName(ActionHandler actionHandler, Request request)
            throws DataRoutingException {
        // Null means no loaded permission provider lists the calling package, which is reported as
        // PACKAGE_PERMISSION_DENY.
        RoutingClient value = PermissionCenter.findClient(request.getCallingPackageName());
        if (value != null) {
            return value;
        }
        throw new DataRoutingException(RoutingResult.PACKAGE_PERMISSION_DENY);
    }

    public static void $default$checkPermission(ActionHandler actionHandler, Request request)
            throws DataRoutingException {
        actionHandler.consoleLog(request, "datarouter client permission check for: %s,%s,%s",
                request.getCallingPackageName(), request.getDataType(), request.getAction());
        RoutingClient client = actionHandler.checkPackageName(request);
        // Stores the client on the request itself; checkSignature and checkAction read it back
        // through getRoutingClient and would work on a null client without this step.
        new ActionHandler.RequestBuilder(request).routingClient(client);
        actionHandler.consoleLog(request, "datarouter client request match: %s",
                client.getPackageName());
        actionHandler.checkSignature(request);
        actionHandler.consoleLog(request, "datarouter client signature match: %s",
                client.getPackageName());
        actionHandler.checkAction(request);
        actionHandler.consoleLog(request, "datarouter client action match: %s",
                request.getAction());
    }

    public static void $default$checkSignature(ActionHandler actionHandler, Request request)
            throws DataRoutingException {
        RoutingClient client = request.getRoutingClient();
        String packageName = client.getPackageName();
        String apkSignature = PermissionUtils.getApkSignature(request.getContext(), packageName);
        // The hash of the installed package's first signer must be one of the client's granted
        // hashes; both sides are anonymized before logging, so full digests are not written to the
        // console here.
        if (!client.getSha256().contains(apkSignature)) {
            actionHandler.consoleLog(request, "apk grant signature[%s],but actual signature[%s]",
                    Streams.join(",", Streams.map(client.getSha256(), StringUtils::anonymize)),
                    StringUtils.anonymize(apkSignature));
            throw new DataRoutingException(RoutingResult.SIGNATURE_ILLEGAL);
        }
    }

    public static void $default$consoleLog(ActionHandler actionHandler, Request request, String format,
            Object... args) {
        actionHandler.consoleLog(request.getRequestId(), request.getDataType(), format, args);
    }

    public static void $default$dbLog(ActionHandler actionHandler, Request request, ActionLog actionLog) {
        ActionLogDatabase.getInstance(request.getContext()).actionLogDao().insert(actionLog);
    }

    public static Object $default$execute(ActionHandler actionHandler, Context context, Uri uri,
            String callingPackageName) {
        Request request = new ActionHandler.RequestBuilder().context(context).uri(uri).callingPackageName(
                callingPackageName).action(actionHandler.action()).build();
        Object result;
        // Any Exception thrown in this block, including one from content notification, is handled
        // by the catch blocks below, so it is recorded as a failure and answered by a callback
        // instead of propagating.
        try {
            DataRouterMeta meta = actionHandler.checkUri(context, uri);
            // Copies the entity meta and data type out of the resolved meta onto the request;
            // checkAction later looks up permissions by this data type.
            request.newBuilder().dataMeta(meta).entityMeta(
                    meta.getManagerMeta().getDatabaseMeta().getEntityMeta()).dataType(
                    meta.getClassMeta().getType().clazz());
            actionHandler.checkPermission(request);
            actionHandler.consoleLog(request, "pass permission check");
            result = actionHandler.doExecute(request);
            actionHandler.consoleLog(request, "pass execute");
            // Observers of the URI are notified only when the handler reports a change for this
            // result.
            if (actionHandler.notifyChange(request, result)) {
                context.getContentResolver().notifyChange(uri, null);
            }
        } catch (DataRoutingException e) {
            actionHandler.consoleLog(request, "data routing exception: %s,%s", e.getResult(),
                    e.getMessage());
            actionHandler.dbLog(request, ActionLogHelper.build(request.uri, actionHandler.action(), e));
            return actionHandler.onDataRoutingException(request, e);
        } catch (Exception e) {
            actionHandler.consoleLog(request, "data routing unexpected exception: %s,%s",
                    e.getClass(), e.getMessage());
            actionHandler.dbLog(request, ActionLogHelper.build(uri, actionHandler.action(), e));
            return actionHandler.onUnexpectedException(request, e);
        } catch (Throwable e) {
            // Errors are logged as failures before being rethrown
            actionHandler.dbLog(request, ActionLogHelper.build(
                    request.uri, actionHandler.action(), new Exception(e)));
            // The throwable is wrapped in a new Exception only for the log entry; the caller
            // receives the original throwable.
            throw e;
        }
        // Reached only when nothing was thrown, so a call writes either this success row or a
        // failure row from a catch block, not both.
        actionHandler.dbLog(request,
                ActionLogHelper.build(request.uri, actionHandler.action(), RoutingResult.SUCCESS));
        return result;
    }

    /**
     * Every console line passes through here in the layout [requestId][action][simple class
     * name]message; for example, request id r1 with data type Foo logs pass execute as
     * [r1][action][Foo]pass execute, with the handler's action in the middle slot.
     */
    public static void $default$consoleLog(ActionHandler actionHandler, String requestId, Class cls,
            String format, Object... args) {
        PluginManager.getService(Logger.class).i(ActionHandler.TAG,
                ObjectUtils.format("[%s][%s][%s]%s", requestId, actionHandler.action(),
                        cls == null ? null : cls.getSimpleName(), ObjectUtils.format(format, args)));
    }
}
