/*
 * Uploads a list of items for a data type through the cloud API named in that type's metadata, and
 * frames each upload with manager lifecycle events. upload looks up the cloud metadata, posts a
 * start event, then calls the API either once with the whole list or once per item. Results that
 * are Observables are subscribed to, and other results count as immediate success. Each success
 * runs the caller's callback, stores the data in the context and posts an end event. An error only
 * reaches the error callback, and no end event is posted for it.
 */
package com.huawei.audiodevicekit.datarouter.manager.clouddataproxy;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.audiodevicekit.cloudbase.ApiProxy;
import com.huawei.audiodevicekit.cloudbase.api.CloudApi;
import com.huawei.audiodevicekit.cloudbase.definition.BaseResponse;
import com.huawei.audiodevicekit.cloudbase.definition.ObjectResponse;
import com.huawei.audiodevicekit.cloudbase.http.HttpUtils;
import com.huawei.audiodevicekit.datarouter.base.DataRouterComponent;
import com.huawei.audiodevicekit.datarouter.base.annotationprocessor.DataRouterMeta;
import com.huawei.audiodevicekit.datarouter.base.annotationprocessor.MetaMatcher;
import com.huawei.audiodevicekit.datarouter.base.annotationprocessor.manager.CloudMeta;
import com.huawei.audiodevicekit.datarouter.base.annotationprocessor.processor.MetaProcessor;
import com.huawei.audiodevicekit.datarouter.base.context.DataRouterContext;
import com.huawei.audiodevicekit.datarouter.base.context.DataRouterData;
import com.huawei.audiodevicekit.datarouter.base.lifecycle.LifecycleEventBuses;
import com.huawei.audiodevicekit.kitutils.jdk8compatible.Consumer;
import com.huawei.audiodevicekit.kitutils.jdk8compatible.Streams;
import com.huawei.audiodevicekit.kitutils.plugin.Plugin;
import com.huawei.audiodevicekit.kitutils.plugin.PluginLoader;
import com.huawei.audiodevicekit.kitutils.utils.ClassUtils;
import com.huawei.audiodevicekit.kitutils.utils.ObjectUtils;

import io.reactivex.rxjava3.core.Observable;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Objects;

/**
 * cloud
 */
public class CloudManager implements Plugin<DataRouterComponent>, DataRouterComponent, MetaProcessor {

    /**
     * The instance comes from PluginLoader under the DataRouterComponent type.
     */
    public static CloudManager getInstance() {
        return PluginLoader.load(DataRouterComponent.class, CloudManager.class);
    }

    private <T> Consumer<BaseResponse> wrapSuccessHandler(DataRouterContext context, List<T> data,
            Consumer<BaseResponse> success) {
        // The caller's callback runs first, so it sees the response before the end event fires.
        return baseResponse -> {
            ObjectUtils.doIfNotNull(success, consumer -> consumer.accept(baseResponse));
            // The uploaded list is attached to the context so that end-event listeners can read
            // it.
            context.data(data);
            LifecycleEventBuses.getManagerEventBus().postEndEvent(context);
        };
    }

    /**
     * Types without cloud metadata return at once, posting no events and making no call.
     */
    public <T> void upload(Class<T> dataType, List<T> data, Consumer<BaseResponse> success,
            Consumer<BaseResponse> error) {
        DataRouterMeta meta = find(dataType);
        CloudMeta cloudMeta = MetaMatcher.IS_MANAGER_BY_CLOUD.get(meta);
        if (cloudMeta == null) {
            return;
        }
        // The context is created and the start event posted before any API call, so the end event
        // has a matching start.
        DataRouterContext context = DataRouterContext.create(DataRouterData.of(dataType));
        Consumer<BaseResponse> successWrapper = wrapSuccessHandler(context, data, success);
        LifecycleEventBuses.getManagerEventBus().postStartEvent(context);

        // The API class is required to be present, and requireNonNull throws if the metadata names
        // none.
        Class<? extends CloudApi> api = Objects.requireNonNull(cloudMeta.getApi().clazz());
        CloudApi apiObj = ApiProxy.getApi(api);
        String methodName = cloudMeta.getName();
        // Both lookups use the same method name: one takes the item type and one takes a List.
        Method individualMethod = ClassUtils.findMethodOrNull(api, methodName, dataType);
        Method batchMethod = ClassUtils.findMethodOrNull(api, methodName, List.class);
        // a method taking the whole list is preferred over one taking a single item
        if (batchMethod != null) {
            // One call carries the whole list, so success and the end event happen at most once.
            Object batchResult = ClassUtils.invoke(batchMethod, apiObj, data);
            if (batchResult instanceof Observable) {
                handleObservableResponse((Observable<?>) batchResult, successWrapper, error);
            } else {
                successWrapper.accept(ObjectResponse.success(batchResult));
            }
        } else if (individualMethod != null) {
            // Each item gets its own call and its own success. With three items, the callback and
            // the end event can each fire three times, and each end event carries the full list.
            Streams.forEach(data, datum -> {
                Object result = ClassUtils.invoke(individualMethod, apiObj, datum);
                if (result instanceof Observable) {
                    Observable<?> observable = (Observable<?>) result;
                    handleObservableResponse(observable, successWrapper, error);
                } else {
                    successWrapper.accept(ObjectResponse.success(result));
                }
            });
        } else {
            // This is thrown after the start event has already been posted, so no end event
            // follows it.
            throw new IllegalStateException(ObjectUtils
                    .format("api[%s(%s)] not found in CloudApi[%s]", methodName, dataType.getSimpleName(),
                            api.getSimpleName()));
        }
    }

    private void handleObservableResponse(Observable<?> result, Consumer<BaseResponse> success,
            Consumer<BaseResponse> error) {
        // Responses that are already a BaseResponse pass through unchanged. Other values are
        // wrapped with ObjectResponse.success, and errors are turned into a BaseResponse by
        // HttpUtils.parseThrowable.
        result.subscribe(
                response -> success
                        .accept(response instanceof BaseResponse ? (BaseResponse) response : ObjectResponse
                                .success(response)), 
                        throwable -> error.accept(HttpUtils.parseThrowable(throwable)));
    }

    @Override
    public ComponentType type() {
        // Registers this class as a framework component rather than a feature component.
        return ComponentType.FRAMEWORK;
    }

    @Override
    public int priority() {
        // Keeps the interface's default priority.
        return DataRouterComponent.super.priority();
    }

    @Override
    @NonNull
    public DataRouterComponent provide(@Nullable DataRouterComponent component) {
        // Ignores any earlier component, so this instance is the one the loader returns.
        return this;
    }
}
