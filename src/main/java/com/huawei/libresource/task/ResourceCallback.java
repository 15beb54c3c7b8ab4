package com.huawei.libresource.task;

/**
 * Receives the request id and one ResourceStatus outcome for the named resource, along with its
 * locate string and response.
 */
public interface ResourceCallback {
    /**
     * onResult
     *
     * @param id           long
     * @param status       ResourceStatus
     * @param resourceName String
     * @param locate       String
     * @param response     Object
     */
    void onResult(long id, ResourceStatus status, String resourceName, String locate, Object response);
}
