/*
 * Declares the contract for handling one data-routing request addressed by a content URI, along
 * with a builder for the Request that carries it between steps. execute is the entry point. The
 * check methods validate the URI, the calling package, its signature and its permitted action.
 * doExecute produces the result, and the log and exception methods report outcomes. Steps share
 * state only through the Request, which each step reads and the builder fills in.
 */
package com.huawei.audiodevicekit.datarouter.exporterbase.handler;

import android.content.Context;
import android.net.Uri;

import com.huawei.audiodevicekit.datarouter.base.DataRoutingException;
import com.huawei.audiodevicekit.datarouter.base.RoutingClient;
import com.huawei.audiodevicekit.datarouter.base.annotationprocessor.DataRouterMeta;
import com.huawei.audiodevicekit.datarouter.base.annotationprocessor.manager.DatabaseMeta;
import com.huawei.audiodevicekit.datarouter.base.permission.Action;
import com.huawei.audiodevicekit.datarouter.exporterbase.actionlog.ActionLog;
import com.huawei.audiodevicekit.datarouter.exporterbase.actionlog.ActionLogHelper;

/**
 * T is the result type, returned on success and by both exception callbacks.
 */
public interface ActionHandler<T> {
    String TAG = "DataRouter_ActionHandler";

    Action action();

    void checkAction(Request request) throws DataRoutingException;

    RoutingClient checkPackageName(Request request) throws DataRoutingException;

    void checkPermission(Request request) throws DataRoutingException;

    void checkSignature(Request request) throws DataRoutingException;

    DataRouterMeta checkUri(Context context, Uri uri) throws DataRoutingException;

    void consoleLog(Request request, String format, Object... args);

    void consoleLog(String requestId, Class<?> dataType, String format, Object... args);

    void dbLog(Request request, ActionLog actionLog);

    T doExecute(Request request);

    T execute(Context context, Uri uri, String callingPackageName);

    /**
     * Returning true makes the caller broadcast a content change for the request URI after
     * doExecute succeeds.
     */
    boolean notifyChange(Request request, T result);

    T onDataRoutingException(Request request, DataRoutingException exception);

    T onUnexpectedException(Request request, Exception exception);

    /**
     * Mutates one Request instance: each setter returns the builder for chaining, and build hands
     * back that same instance rather than a copy, so later setter calls still change it.
     */
    class RequestBuilder {
        private final Request request;

        public RequestBuilder() {
            this.request = new Request();
        }

        // Edits the given request in place
        public RequestBuilder(Request request) {
            this.request = request;
        }

        public RequestBuilder action(Action action) {
            this.request.action = action;
            return this;
        }

        public RequestBuilder callingPackageName(String callingPackageName) {
            this.request.callingPackageName = callingPackageName;
            return this;
        }

        public RequestBuilder context(Context context) {
            this.request.context = context;
            return this;
        }

        public RequestBuilder dataMeta(DataRouterMeta dataMeta) {
            this.request.dataMeta = dataMeta;
            return this;
        }

        public RequestBuilder dataType(Class<?> dataType) {
            this.request.dataType = dataType;
            return this;
        }

        public RequestBuilder entityMeta(DatabaseMeta.EntityMeta entityMeta) {
            this.request.entityMeta = entityMeta;
            return this;
        }

        public RequestBuilder routingClient(RoutingClient client) {
            this.request.routingClient = client;
            return this;
        }

        public RequestBuilder uri(Uri uri) {
            this.request.uri = uri;
            // The request id is derived from the URI here, so a request built without calling uri
            // has no id for its log lines.
            this.request.requestId = ActionLogHelper.requestId(uri);
            return this;
        }

        public Request build() {
            return this.request;
        }
    }
}
