/*
 * Wraps another IProxy and forwards each data operation to it. A request whose input is null, or
 * that fails a CommonUtils check, does not reach the delegate and gets a success response carrying
 * 0 or null instead. Every forwarded call except onDestroy goes through catchThrowable, so an
 * exception thrown while the delegate builds its Task is handed to Task.k and returned rather than
 * reaching the caller. The delegate is the only state, so the checker can sit in front of any
 * IProxy with the same element and id types.
 */
package com.huawei.audiodevicekit.audiocloud.data.proxy;

import androidx.annotation.NonNull;

import b.c.d.b.a.ThrowingSupplier;
import b.c.d.b.e.CommonUtils;

import c.a.l.b.Task;

import com.huawei.audiodevicekit.cloudbase.definition.ArrayResponse;
import com.huawei.audiodevicekit.cloudbase.definition.BaseResponse;
import com.huawei.audiodevicekit.cloudbase.definition.IdListResponse;
import com.huawei.audiodevicekit.cloudbase.definition.IdResponse;
import com.huawei.audiodevicekit.cloudbase.definition.ObjectResponse;

import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.query.WhereCondition;

public class ProxyChecker<T, R> implements IProxy<T, R> {
    /**
     * The wrapped proxy; getDelegate returns it directly, and every other method reaches it only
     * after this class's input checks.
     */
    private final IProxy<T, R> delegate;

    public ProxyChecker(@NonNull IProxy<T, R> delegate) {
        this.delegate = delegate;
    }

    /**
     * The cast is unchecked and U is chosen by the caller, so asking for a class the delegate is
     * not only fails with ClassCastException where the result is assigned.
     */
    @SuppressWarnings("unchecked")
    public <U extends IProxy<T, R>> U getDelegate() {
        return (U) this.delegate;
    }

    /**
     * Runs the supplier and catches any Throwable, Errors included, passing it to Task.k so the
     * caller receives a Task instead of an exception; anything that goes wrong later, inside the
     * returned Task, is not caught here.
     */
    private <U> Task<U> catchThrowable(ThrowingSupplier<Task<U>> supplier) {
        try {
            return supplier.get();
        } catch (Throwable exception) {
            return Task.k(exception);
        }
    }

    @Override
    @NonNull
    public Task<BaseResponse> clear() {
        return catchThrowable(delegate::clear);
    }

    @Override
    @NonNull
    public Task<ObjectResponse<Long>> delete(@NonNull Map<String, String> param) {
        // When CommonUtils.f(param) holds, the delegate is skipped and the result is a success
        // with a count of 0.
        if (CommonUtils.f(param)) {
            return Task.t(ObjectResponse.success(0L));
        }

        return catchThrowable(() -> delegate.delete(param));
    }

    @Override
    @NonNull
    public Task<ObjectResponse<Long>> delete(@NonNull R id) {
        // @NonNull is not enforced at runtime, so a null id is still checked and answered with a
        // success IdResponse whose id is null.
        if (id == null) {
            return Task.t(IdResponse.success(null));
        }

        return catchThrowable(() -> delegate.delete(id));
    }

    @NonNull
    @Override
    public Task<ObjectResponse<Long>> delete(@NonNull List<R> id) {
        // Same short-circuit as the map overload: when CommonUtils.e(id) holds, the delegate is
        // skipped and the count is 0.
        if (CommonUtils.e(id)) {
            return Task.t(ObjectResponse.success(0L));
        }

        return catchThrowable(() -> delegate.delete(id));
    }

    @Override
    @NonNull
    public Task<IdListResponse<R>> deleteWithCondition(@NonNull WhereCondition where,
                                                       WhereCondition... others) {
        // Without a primary condition the extra conditions are ignored and the delegate is not
        // called.
        if (where == null) {
            return Task.t(IdListResponse.success(null, null));
        }

        return catchThrowable(() -> delegate.deleteWithCondition(where, others));
    }

    @Override
    @NonNull
    public Task<IdResponse<R>> insert(@NonNull T data) {
        if (data == null) {
            return Task.t(IdResponse.success(null));
        }

        return catchThrowable(() -> delegate.insert(data));
    }

    @NonNull
    @Override
    public Task<IdListResponse<R>> insert(@NonNull List<T> data) {
        if (CommonUtils.e(data)) {
            return Task.t(IdListResponse.success(null, null));
        }

        return catchThrowable(() -> delegate.insert(data));
    }

    @Override
    public void onDestroy() {
        // Forwarded without catchThrowable, so an exception from the delegate's onDestroy reaches
        // the caller.
        delegate.onDestroy();
    }

    @NonNull
    @Override
    public Task<ObjectResponse<T>> query(@NonNull R id) {
        if (id == null) {
            return Task.t(ObjectResponse.success(null));
        }

        return catchThrowable(() -> delegate.query(id));
    }

    @NonNull
    @Override
    public Task<ArrayResponse<T>> query(@NonNull List<R> id) {
        if (CommonUtils.e(id)) {
            // A list that CommonUtils.e accepts returns a success ArrayResponse built from null
            // instead of querying.
            return Task.t(ArrayResponse.success(null));
        }

        return catchThrowable(() -> delegate.query(id));
    }

    @Override
    @NonNull
    public Task<ArrayResponse<T>> query(@NonNull Map<String, String> param) {
        if (CommonUtils.f(param)) {
            return Task.t(ArrayResponse.success(null));
        }

        return catchThrowable(() -> delegate.query(param));
    }

    @Override
    @NonNull
    public Task<ArrayResponse<T>> queryAll() {
        // queryAll takes no input to check, so it is passed to the delegate on every call.
        return catchThrowable(delegate::queryAll);
    }

    @Override
    @NonNull
    public Task<ArrayResponse<T>> queryWithCondition(@NonNull WhereCondition where,
                                                     WhereCondition... others) {
        if (where == null) {
            return Task.t(ArrayResponse.success(null));
        }

        return catchThrowable(() -> delegate.queryWithCondition(where, others));
    }

    @Override
    @NonNull
    public Task<IdResponse<R>> update(@NonNull T data) {
        if (data == null) {
            return Task.t(IdResponse.success(null));
        }

        return catchThrowable(() -> delegate.update(data));
    }

    @NonNull
    @Override
    public Task<IdListResponse<R>> update(@NonNull List<T> data) {
        if (CommonUtils.e(data)) {
            return Task.t(IdListResponse.success(null, null));
        }

        return catchThrowable(() -> delegate.update(data));
    }

    @Override
    @NonNull
    public Task<IdResponse<R>> upsert(@NonNull T data) {
        if (data == null) {
            return Task.t(IdResponse.success(null));
        }

        return catchThrowable(() -> delegate.upsert(data));
    }

    @NonNull
    @Override
    public Task<IdListResponse<R>> upsert(@NonNull List<T> data) {
        if (CommonUtils.e(data)) {
            return Task.t(IdListResponse.success(null, null));
        }

        return catchThrowable(() -> delegate.upsert(data));
    }
}
