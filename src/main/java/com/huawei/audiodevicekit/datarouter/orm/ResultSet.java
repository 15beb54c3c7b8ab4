package com.huawei.audiodevicekit.datarouter.orm;

import com.huawei.audiodevicekit.datarouter.exporterbase.actionlog.ActionLog;
import com.huawei.audiodevicekit.kitutils.jdk8compatible.Function;

import java.util.List;

/**
 * The outcome of a request to the data router's content provider: its id, whether it succeeded,
 * the data and the action logs the provider wrote for it.
 */
public final class ResultSet<T> {
    public final String requestId;

    public final boolean isSuccess;

    public final T data;

    public final List<ActionLog> logs;

    public ResultSet(String requestId, boolean isSuccess, T data, List<ActionLog> logs) {
        this.requestId = requestId;
        this.isSuccess = isSuccess;
        this.data = data;
        this.logs = logs;
    }

    /**
     * the same outcome with the data converted; no data stays no data
     */
    public <R> ResultSet<R> map(Function<T, R> mapper) {
        return new ResultSet<>(requestId, isSuccess, data == null ? null : mapper.apply(data), logs);
    }
}
