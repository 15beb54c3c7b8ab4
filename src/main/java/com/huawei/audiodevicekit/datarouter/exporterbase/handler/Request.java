/*
 * Carries the state of one data routing request to the content provider. The fields are
 * package-private and start empty. The RequestBuilder in ActionHandler fills them in place as each
 * check passes, and handlers then read them through the getters. The uri field has no getter.
 */
package com.huawei.audiodevicekit.datarouter.exporterbase.handler;

import android.content.Context;
import android.net.Uri;

import com.huawei.audiodevicekit.datarouter.base.RoutingClient;
import com.huawei.audiodevicekit.datarouter.base.annotationprocessor.DataRouterMeta;
import com.huawei.audiodevicekit.datarouter.base.annotationprocessor.manager.DatabaseMeta;
import com.huawei.audiodevicekit.datarouter.base.permission.Action;

/**
 * A data routing request to the content provider, filled in by {@link ActionHandler.RequestBuilder}
 * as it is checked.
 */
public final class Request {
    /**
     * Fields stay null until the builder sets them, so a getter can return null on a request that
     * is only partly built.
     */
    Action action;

    String callingPackageName;

    Context context;

    DataRouterMeta dataMeta;

    Class<?> dataType;

    DatabaseMeta.EntityMeta entityMeta;

    String requestId;

    RoutingClient routingClient;

    Uri uri;

    /**
     * Package-private, so requests are only created inside the handler package.
     */
    Request() {
    }

    /**
     * a builder that edits this request in place
     */
    public ActionHandler.RequestBuilder newBuilder() {
        // The builder writes into this same object, so changes made through it are visible to
        // everyone holding the request.
        return new ActionHandler.RequestBuilder(this);
    }

    public Action getAction() {
        return action;
    }

    public String getCallingPackageName() {
        return callingPackageName;
    }

    public Context getContext() {
        return context;
    }

    public DataRouterMeta getDataMeta() {
        return dataMeta;
    }

    public Class<?> getDataType() {
        return dataType;
    }

    public DatabaseMeta.EntityMeta getEntityMeta() {
        return entityMeta;
    }

    public String getRequestId() {
        return requestId;
    }

    public RoutingClient getRoutingClient() {
        return routingClient;
    }
}
