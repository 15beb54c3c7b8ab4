/*
 * Holds a single health-detection report: a detecting state and, once set, one measured sample
 * with its time, error code and trigger source.
 */
package com.huawei.audiobluetooth.layer.protocol.mbb;

public class HealthDetectOnceReportBean {
    /**
     * Starts at -1 until a setter runs. detectResult stays null until setDetectResult is called,
     * so check it before reading its fields.
     */
    private int detectingState = -1;
    private DetectOnceData detectResult;

    public DetectOnceData getDetectResult() {
        return detectResult;
    }

    public int getDetectingState() {
        return detectingState;
    }

    public void setDetectResult(DetectOnceData detectResult) {
        this.detectResult = detectResult;
    }

    public void setDetectingState(int detectingState) {
        this.detectingState = detectingState;
    }

    /**
     * Static, so a sample can be built without an outer report and attached later through
     * setDetectResult. Its timestamp is an int, unlike the long time in GlassHealthBean.
     */
    public static class DetectOnceData{
        private int detectValue;//检测值
        private int timestamp;//时间戳
        private int errorCode;//错误码
        private int triggerSource;//触发源

        public int getDetectValue() {
            return detectValue;
        }

        public int getErrorCode() {
            return errorCode;
        }

        public int getTimestamp() {
            return timestamp;
        }

        public int getTriggerSource() {
            return triggerSource;
        }

        public void setDetectValue(int detectValue) {
            this.detectValue = detectValue;
        }

        public void setErrorCode(int errorCode) {
            this.errorCode = errorCode;
        }

        public void setTimestamp(int timestamp) {
            this.timestamp = timestamp;
        }

        public void setTriggerSource(int triggerSource) {
            this.triggerSource = triggerSource;
        }
    }
}
