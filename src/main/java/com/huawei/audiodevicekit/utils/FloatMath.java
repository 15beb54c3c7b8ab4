package com.huawei.audiodevicekit.utils;

import java.math.BigDecimal;

public class FloatMath {
    public static BigDecimal add2(float f, float f2) {
        return new BigDecimal(Float.toString(f)).add(new BigDecimal(Float.toString(f2)));
    }

    public static BigDecimal divide2(float f, float f2) {
        return new BigDecimal(Float.toString(f)).divide(new BigDecimal(Float.toString(f2)), 2, 4);
    }

    public static BigDecimal multiply2(float f, float f2) {
        return new BigDecimal(Float.toString(f)).multiply(new BigDecimal(Float.toString(f2)));
    }

    public static BigDecimal subtract2(float f, float f2) {
        return new BigDecimal(Float.toString(f)).subtract(new BigDecimal(Float.toString(f2)));
    }
}
