package com.huawei.hmf.tasks;

/**
 * Stand-in for the HMS task success listener (not served).
 *
 * @param <T> type of the result
 */
public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
