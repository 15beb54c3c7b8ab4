package com.huawei.audiodevicekit.bigdata.bean;

import com.google.gson.Gson;
import com.huawei.audiodevicekit.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A firmware update report for the update server: the operation step and its log.
 */
public class OtaUpdateReport {
    private String operateType;

    private OtaUpdateLog updateLog;

    public void setOperateType(String operateType) {
        this.operateType = operateType;
    }

    public void setUpdateLog(OtaUpdateLog updateLog) {
        this.updateLog = updateLog;
    }

    /**
     * The report as posted: operateType and the update log with its fields as JSON members.
     *
     * @return the report as JSON
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("operateType", operateType);
            json.put("updateLog", new JSONObject(new Gson().toJson(updateLog)));
        } catch (JSONException e) {
            LogUtils.e("OtaUpdateReport", "toJson JSONException");
        }
        return json;
    }
}
