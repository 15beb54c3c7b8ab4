/*
 * Describes a service by name and address key, both fixed at construction, and carries a content
 * string that is set afterwards and may stay null.
 */
package com.huawei.audiodevicekit.cloudbase.config;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class GrsConfig {
    private final String serviceName;

    private final String addressKey;

    /**
     * Only field that can change after construction; starts null.
     */
    private String content;

    public GrsConfig(@NonNull String name, @NonNull String addressKey){
        this.serviceName = name;
        this.addressKey = addressKey;
    }

    public static GrsConfig empty(){
        // Uses empty strings rather than null so the non-null constructor contract still holds.
        return new GrsConfig("","");
    }

    public String getAddressKey() {
        return addressKey;
    }

    @Nullable
    public String getContent() {
        return content;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setContent(@Nullable String content) {
        this.content = content;
    }
}
