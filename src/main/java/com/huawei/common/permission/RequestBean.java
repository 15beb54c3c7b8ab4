/*
 * Carries one permission request: the permissions, the request code that ties the system answer to
 * it, the callback, and the Activity that asked. Every field except the activity is fixed at build
 * time. PermissionManager sets the activity just before requesting and reads it back to judge
 * permanent denial.
 */
package com.huawei.common.permission;

import android.app.Activity;

/**
 * 请求权限所需数据
 */
public class RequestBean {
    private final String[] permissions;
    private final int requestCode;
    private final RequestResultCallback requestResultCallback;
    private Activity activity;

    private RequestBean(String[] permissions,
            RequestResultCallback requestResultCallback, int requestCode) {
        this.permissions = permissions;
        this.requestResultCallback = requestResultCallback;
        this.requestCode = requestCode;
    }

    public Activity getActivity() {
        return activity;
    }

    public String[] getPermissions() {
        return permissions;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public RequestResultCallback getRequestResultCallback() {
        return requestResultCallback;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Builder
     */
    public static class Builder {
        private String[] permissionArray;
        private int requestCode;
        private RequestResultCallback requestResultCallback;

        /**
         * Unset builder fields keep their defaults: null permissions, a null callback and code 0.
         */
        public RequestBean build() {
            return new RequestBean(permissionArray, requestResultCallback, requestCode);
        }

        /**
         * The array is stored as given. A later call replaces the earlier array instead of adding
         * to it.
         */
        public Builder permissions(String... permissions) {
            permissionArray = permissions;
            return this;
        }

        public Builder requestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public Builder requestResultCallback(RequestResultCallback requestResultCallback) {
            this.requestResultCallback = requestResultCallback;
            return this;
        }
    }
}
