/*
 * Maps the version-check status strings "0", "1", "2" and "-1" to descriptions. Status is a
 * String, so it must be compared with equals, and toString labels it VersionCheckStatusCode.
 */
package com.huawei.common.ota;

public enum VersionStatusCode {
    STATUS_HAS_NEW_VERSION("0", "有新版本"),
    STATUS_NO_NEW_VERSION("1", "无新版本"),
    STATUS_SERVER_BUSY("2", "服务器忙"),
    STATUS_SYSTEM_ERROR("-1", "系统错误");

    private String status;
    private String desc;

    VersionStatusCode(String status, String desc) {
        this.status = status;
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    public String getStatus() {
        return status;
    }

    @Override
    public String toString() {
        return "VersionCheckStatusCode{"
            + "status='" + status + '\''
            + ", desc='" + desc + '\''
            + '}';
    }
}
