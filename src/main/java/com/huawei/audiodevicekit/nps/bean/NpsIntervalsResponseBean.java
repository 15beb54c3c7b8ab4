/*
 * Holds the answer for the survey intervals: an int response code and the batch text.
 */
package com.huawei.audiodevicekit.nps.bean;

import java.io.Serializable;
/**
 * The survey intervals (getIntervals)
 */
public class NpsIntervalsResponseBean implements Serializable {
    private int responseCode;

    private ResponseData responseData;

    public int getResponseCode() {
        return responseCode;
    }

    public ResponseData getResponseData() {
        return responseData;
    }

    /**
     * The intervals: "times:fromDay-toDay" separated by ";"
     */
    public static class ResponseData implements Serializable {
        /**
         * Kept as the raw string; nothing in this class splits it into its parts.
         */
        private String batch;

        public String getBatch() {
            return batch;
        }
    }
}
