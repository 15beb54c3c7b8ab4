/*
 * Returns fixed product ID strings chosen by two switches. The product type (SMART_LIFE versus
 * everything else) selects a family, and the current environment (TEST versus everything else)
 * selects the value within it. The primary and secondary getters are the public entry points, and
 * each of the four private helpers holds one pair of test and non-test values.
 */
package com.huawei.audiodevicekit.helpandservice.request;

import com.huawei.audiodevicekit.cloudbase.Environment;
import com.huawei.audiodevicekit.utils.ProductInfo;

public class ProductIdProvider {
    public static String getPrimaryProductId() {
        // Any product type other than SMART_LIFE falls to the default branch.
        switch (ProductInfo.getInstance().getProductType()) {
            case SMART_LIFE:
                return getSmartLifePrimaryEnvId();
            default:
                return getPrimaryEnvId();
        }
    }

    private static String getPrimaryEnvId() {
        // Every environment other than TEST gets the second value.
        switch (Environment.now()) {
            case TEST:
                return "934739728756901760";
            default:
                return "960837548429541504";
        }
    }

    private static String getSecondaryEnvId() {
        switch (Environment.now()) {
            case TEST:
                return "934739131571898240";
            default:
                return "965146687842549888";
        }
    }

    public static String getSecondaryProductId() {
        switch (ProductInfo.getInstance().getProductType()) {
            case SMART_LIFE:
                return getSmartLifeSecondaryEnvId();
            default:
                return getSecondaryEnvId();
        }
    }

    private static String getSmartLifePrimaryEnvId() {
        switch (Environment.now()) {
            case TEST:
                return "1066652112751953792";
            default:
                return "1071766079635718784";
        }
    }

    private static String getSmartLifeSecondaryEnvId() {
        switch (Environment.now()) {
            case TEST:
                return "1066651873181697920";
            default:
                return "1071766253154075392";
        }
    }
}
