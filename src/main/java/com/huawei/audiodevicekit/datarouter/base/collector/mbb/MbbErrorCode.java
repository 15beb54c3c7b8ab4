/*
 * Integer result codes: one positive success value and three negative error values.
 */
package com.huawei.audiodevicekit.datarouter.base.collector.mbb;

public final class MbbErrorCode {
    public static final int SUCCESS = 100000;

    public static final int ERROR = -1000;

    public static final int ERROR_TLV = -1001;

    public static final int ERROR_MACHINE = -2000;
}
