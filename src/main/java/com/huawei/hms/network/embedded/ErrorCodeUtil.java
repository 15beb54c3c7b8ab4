/*
 * Maps an exception to an integer error code by testing its type in a fixed order and returning
 * the first match. Any exception that matches none of the types is passed to ExceptionCode for its
 * code.
 */
package com.huawei.hms.network.embedded;

import com.huawei.hms.framework.common.ExceptionCode;
import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.network.exception.NetworkCanceledException;
import com.huawei.hms.network.exception.NetworkInternalException;
import com.huawei.hms.network.exception.NetworkTimeoutException;
import com.huawei.hms.network.exception.NetworkUnsupportedException;

public class ErrorCodeUtil {
    public static int getErrorCode(Exception e) {
        // The ConnectionShutdownException test sits in its own try block so that a
        // NoClassDefFoundError or NoSuchMethodError raised when that type is loaded is only
        // logged. The remaining type checks then still run.
        try {
            if (e instanceof ConnectionShutdownException) {
                return 10000202;
            }
        } catch (NoClassDefFoundError | NoSuchMethodError error) {
            Logger.w("ErrorCodeUtil", "class connectionShutdownException is not found", error.getClass().getSimpleName());
        }
        if (e instanceof NetworkCanceledException) {
            return 10000100;
        }
        if (e instanceof NetworkTimeoutException) {
            return 10000101;
        }
        if (e instanceof NetworkUnsupportedException) {
            return 10000102;
        }
        if (e instanceof NetworkInternalException) {
            return 10000000;
        }
        return ExceptionCode.getErrorCodeFromException(e);
    }
}
