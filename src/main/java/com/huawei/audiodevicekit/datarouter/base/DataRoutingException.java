package com.huawei.audiodevicekit.datarouter.base;

/**
 * A data routing request refused or failed, with the result to report.
 */
public class DataRoutingException extends Exception {
    private final RoutingResult result;

    public DataRoutingException(RoutingResult result) {
        this(result.name(), result);
    }

    public DataRoutingException(String message, RoutingResult result) {
        super(message);
        this.result = result;
    }

    public RoutingResult getResult() {
        return result;
    }
}
