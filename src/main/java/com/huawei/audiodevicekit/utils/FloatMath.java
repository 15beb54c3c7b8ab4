/*
 * Does float arithmetic in BigDecimal, going through Float.toString so 0.1f enters as exactly 0.1
 * rather than its binary expansion.
 */
package com.huawei.audiodevicekit.utils;

import java.math.BigDecimal;

public class FloatMath {
    public static BigDecimal add2(float first, float second) {
        return new BigDecimal(Float.toString(first)).add(new BigDecimal(Float.toString(second)));
    }

    public static BigDecimal divide2(float dividend, float divisor) {
        // Keeps two decimals with rounding mode 4, half up, so 1 / 3 gives 0.33 and 2 / 3 gives
        // 0.67; a zero divisor throws ArithmeticException.
        return new BigDecimal(Float.toString(dividend)).divide(new BigDecimal(Float.toString(divisor)), 2, 4);
    }

    public static BigDecimal multiply2(float first, float second) {
        return new BigDecimal(Float.toString(first)).multiply(new BigDecimal(Float.toString(second)));
    }

    public static BigDecimal subtract2(float first, float second) {
        return new BigDecimal(Float.toString(first)).subtract(new BigDecimal(Float.toString(second)));
    }
}
