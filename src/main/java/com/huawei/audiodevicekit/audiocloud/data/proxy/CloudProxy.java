/*
 * Implements IProxy for remote data by calling DataProxyApi against one resource path read from
 * DataOption. Every directly implemented operation passes through checkEnable. When the option is
 * disabled, that method skips the network and returns a built response carrying the disabled code
 * and message. Reads get a String body and convert it to the typed response. List inserts first
 * check DataOption's page-size limits, then either send one request or split the list into batches
 * sent one after another.
 */
package com.huawei.audiodevicekit.audiocloud.data.proxy;

import b.b.a.b0.a_2;
import b.c.d.b.a.h;
import b.c.d.b.d.e_2;
import b.c.d.b.e.b_2;

import c.a.l.b.f_2;

import com.huawei.audiodevicekit.audiocloud.data.api.DataProxyApi;
import com.huawei.audiodevicekit.audiocloud.data.definition.CloudData;
import com.huawei.audiodevicekit.audiocloud.data.utils.DataUtils;
import com.huawei.audiodevicekit.cloudbase.definition.ArrayResponse;
import com.huawei.audiodevicekit.cloudbase.definition.BaseResponse;
import com.huawei.audiodevicekit.cloudbase.definition.IdListResponse;
import com.huawei.audiodevicekit.cloudbase.definition.IdResponse;
import com.huawei.audiodevicekit.cloudbase.definition.ObjectResponse;
import com.huawei.audiodevicekit.cloudbase.http.HttpUtils;

import e.j0;

import g.j;
import g.t;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.query.WhereCondition;

/**
 * Cloud类型代理
 *
 * @param <T> 实体类型
 */
public class CloudProxy<T extends CloudData> implements IProxy<T, String> {
    /**
     * Supplies the placeholder that checkEnable fills in when insert, update or upsert is called
     * on a disabled option.
     */
    private static final h<IdListResponse<String>> EMPTY_ID_LIST = () -> IdListResponse.success(null, null);

    private static final h<IdResponse<String>> EMPTY_ID = () -> IdResponse.success(null);

    private final Class<T> type;

    private final String resourceUrl;

    private final DataProxyApi api;

    private final DataOption dataOption;

    /**
     * dataOption must be non-null, since getPath is called here and later calls read its enable
     * flag and policy options.
     */
    public CloudProxy(Class<T> type, DataProxyApi api, DataOption dataOption) {
        this.type = type;
        this.api = api;
        this.dataOption = dataOption;
        this.resourceUrl = dataOption.getPath();
    }

    @Override
    public f_2<ArrayResponse<T>> queryAll() {
        // When enabled, fetches the whole resource; when disabled, an empty ArrayResponse carries
        // the disabled code instead.
        return checkEnable(() ->
                api
                        .queryAll(resourceUrl)
                        .u(it -> {
                            // The Type is built from ArrayResponse.class together with the entity
                            // class, so the String body can be read as ArrayResponse<T>. Using
                            // ArrayResponse.class alone would drop the element type.
                            @SuppressWarnings("all") Type resType = a_2
                                    .c(ArrayResponse.class, type)
                                    .f();
                            return e_2.h(b.c.d.b.b.b_2.class)
                                    .b(it, resType);
                        }),
                () -> ArrayResponse.success(null)
        );
    }

    @Override
    public f_2<ArrayResponse<T>> query(Map<String, String> condition) {
        return checkEnable(() ->
                api
                        .query(resourceUrl, condition)
                        .u(it -> {
                            @SuppressWarnings("all") Type resType = a_2
                                    .c(ArrayResponse.class, type)
                                    .f();
                            return e_2.h(b.c.d.b.b.b_2.class)
                                    .b(it, resType);
                        }),
                () -> ArrayResponse.success(null)
        );
    }

    @Override
    public f_2<ObjectResponse<T>> query(String id) {
        // Same flow as the list queries, but the body is read as ObjectResponse<T> for the single
        // id.
        return checkEnable(() ->
                api
                        .query(resourceUrl, id)
                        .u(it -> {
                            @SuppressWarnings("all") Type resType = a_2
                                    .c(ObjectResponse.class, type)
                                    .f();
                            return e_2.h(b.c.d.b.b.b_2.class)
                                    .b(it, resType);
                        }),
                () -> ObjectResponse.success(null)
        );
    }

    @Override
    public f_2<ObjectResponse<Long>> delete(String id) {
        // A disabled option reports 0 deleted instead of sending the request.
        return checkEnable(() ->
                        api
                                .delete(resourceUrl, id),
                () -> ObjectResponse.success(0L)
        );
    }

    @Override
    public f_2<ObjectResponse<Long>> delete(Map<String, String> condition) {
        return checkEnable(() ->
                        api
                                .delete(resourceUrl, condition),
                () -> ObjectResponse.success(0L)
        );
    }

    @Override
    public f_2<IdListResponse<String>> insert(List<T> objects) {
        return checkEnable(() ->
                insertBySize(objects), EMPTY_ID_LIST);
    }

    /**
     * Example with minPageSize 1 and maxPageSize 100: 0 items fail with status 400 and no request;
     * 99 items go in one request; 100 or 250 items go to batchInsert. A list exactly equal to the
     * maximum is batched because the test is strictly less than.
     */
    private f_2<IdListResponse<String>> insertBySize(List<T> objects) {
        final int minSize = dataOption.getPolicyOption().getMinPageSize();
        final int size = objects.size();
        if (size < minSize) {
            return HttpUtils.error(
                    BaseResponse.fail(400,
                            "data size is less than min size" + minSize)
            );
        }

        final int maxSize = dataOption.getPolicyOption().getMaxPageSize();
        if (size < maxSize) {
            return doInsertDirectly(objects);
        }
        // The copy is made because doInsertWithMaxSize removes items from the head, so the
        // caller's list stays untouched and LinkedList keeps remove(0) cheap.
        return batchInsert(new LinkedList<>(objects), maxSize);
    }

    @Override
    public f_2<IdListResponse<String>> update(List<T> objects) {
        // Sends all objects in one PUT, with no page-size limits applied, unlike insert.
        return checkEnable(() ->
                api.update(resourceUrl, DataUtils.buildBody(objects, dataOption)), EMPTY_ID_LIST);
    }

    @Override
    public f_2<IdListResponse<String>> upsert(List<T> objects) {
        // Remote upsert is the same as update(list). Since update runs checkEnable again, the
        // enable check happens twice.
        return checkEnable(() ->
                update(objects), EMPTY_ID_LIST);
    }

    @Override
    public f_2<BaseResponse> clear() {
        return checkEnable(() ->
                        api
                                .clear(resourceUrl, "true"),
                BaseResponse::success);
    }

    /**
     * The request supplier runs only when the option is enabled, so nothing is built or sent when
     * disabled. In the disabled case, the empty response gets its code, DataOption's message and
     * the disabled status. It is then serialized to JSON with HttpUtils.JSON and returned under
     * disabledCode.
     */
    private <R extends BaseResponse> f_2<R> checkEnable(
            h<f_2<R>> request,
            h<R> emptyResponse
    ) {
        if (!dataOption.isEnable()) {
            R response = emptyResponse.get();
            // 给空响应增加code和message
            response.setCode(b_2.b(response.getCode(), "00000000"));
            response.setMessage(dataOption.getDisabledMessage());
            int disabledCode = dataOption.getDisabledCode();
            response.setStatus(disabledCode);
            return f_2.k(new j(t.c(disabledCode,
                    j0.v(HttpUtils.JSON,
                            e_2
                                    .h(b.c.d.b.b.b_2.class)
                                    .a(response)))));
        }
        return request.get();
    }

    /**
     * Each subscription creates one response with empty lists and passes it to w0, together with
     * the shared shrinking list and the page size. That emitter then drives doInsertWithMaxSize.
     */
    private f_2<IdListResponse<String>> batchInsert(List<T> objects, int size) {
        return f_2.c(emitter -> {
            IdListResponse response = IdListResponse.success(new ArrayList<>(), new ArrayList<>());
            doInsertWithMaxSize(
                    new w0(this, response, objects, size, emitter),
                    objects,
                    size
            );
        });
    }

    /**
     * Takes up to maxSize items off the front of objects, changing that list, and sends them as
     * one request. Example: 250 items with maxSize 100 leaves 150 after the first call. With no
     * items left, it signals the emitter and returns without a request.
     */
    final void doInsertWithMaxSize(c.a.l.b.j<IdListResponse<String>> emitter, List<T> objects, int maxSize) {
        if (objects.isEmpty()) {
            emitter.a();
            return;
        } else {
            List<T> temp = new ArrayList<>();
            int count = Math.min(objects.size(), maxSize);
            for (int index = 0; index < count; index++) {
                temp.add(objects.remove(0));
            }
            doInsertDirectly(emitter, temp);
        }
    }

    private void doInsertDirectly(c.a.l.b.j<IdListResponse<String>> emitter, List<T> data) {
        // The DataOption flag chooses between a PUT through update and a POST through insert. Both
        // use the same body built by DataUtils.buildBody. The call's result and error go straight
        // to the emitter.
        if (dataOption.isUploadWithPut()) {
            api.update(resourceUrl, DataUtils.buildBody(data, dataOption))
                    .B(emitter::c, emitter::b);
        } else {
            api.insert(resourceUrl, DataUtils.buildBody(data, dataOption))
                    .B(emitter::c, emitter::b);
        }
    }

    private f_2<IdListResponse<String>> doInsertDirectly(List<T> objects) {
        // Defers the single request until subscription, using an x0 emitter around this proxy.
        return f_2.c(emitter -> doInsertDirectly(new x0(this, emitter), objects));
    }

    // The following operations use the shared IProxy implementations
    @Override
    public f_2<ObjectResponse<Long>> delete(List<String> ids) {
        return y0.$default$delete(this, ids);
    }

    @Override
    public f_2<ObjectResponse<Long>> delete(List<T> objects, b.c.d.b.a.f_2<T, String> mapper) {
        return y0.$default$delete(this, objects, mapper);
    }

    @Override
    public f_2<IdListResponse<String>> deleteWithCondition(WhereCondition condition, WhereCondition... more) {
        return y0.$default$deleteWithCondition(this, condition, more);
    }

    @Override
    public f_2<IdResponse<String>> insert(T object) {
        return y0.$default$insert(this, object);
    }

    @Override
    public void onDestroy() {
        y0.$default$onDestroy(this);
    }

    @Override
    public f_2<ArrayResponse<T>> query(List<String> ids) {
        return y0.$default$query(this, ids);
    }

    @Override
    public f_2<ArrayResponse<T>> queryWithCondition(WhereCondition condition, WhereCondition... more) {
        return y0.$default$queryWithCondition(this, condition, more);
    }

    @Override
    public f_2<IdResponse<String>> update(T object) {
        return y0.$default$update(this, object);
    }

    @Override
    public f_2<IdResponse<String>> upsert(T object) {
        return y0.$default$upsert(this, object);
    }
}
