/*
 * Carries one service entry for a report: a service id, its data, and a timestamp string taken
 * when the object is created.
 */
package com.huawei.audiodevicekit.devicecloud.entity;

import com.huawei.audiodevicekit.utils.DateUtils;

import java.util.Date;

public class Services {
    /**
     * 时间
     */
    private String ts = DateUtils.formatDate("yyyyMMdd'T'HHmmssSSS'Z'", new Date());

    /**
     * Service Id
     */
    private String sid;

    /**
     * Service Data
     */
    private Data data;

    /**
     * The ts initializer runs before this body, so each instance is stamped with its creation time
     * in the pattern yyyyMMdd'T'HHmmssSSS'Z', with T and Z as literal letters.
     */
    public Services(String sid, Data data) {
        this.sid = sid;
        this.data = data;
    }

    public Data getData() {
        return data;
    }

    public String getSid() {
        return sid;
    }

    public String getTs() {
        return ts;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    /**
     * Replaces the creation stamp; any string is accepted without a format check.
     */
    public void setTs(String ts) {
        this.ts = ts;
    }

    @Override
    public String toString() {
        return "Services{" + "st='" + ts + '\'' + ", sid='" + sid + '\'' + ", data=" + data + '}';
    }

}
