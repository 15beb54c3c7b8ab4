/*
 * Looks up product metadata by model id in the ProductBasics enum and decides whether a Bluetooth
 * device belongs to the supported audio family. Model-id lookups all go through
 * getProductBasicInfo, a case-insensitive linear scan. The public getters turn its null result
 * into an empty string or false. Device detection checks the app flavour first, then compares the
 * device name with the product names and with a list of internal name fragments.
 */
package com.huawei.audiobluetooth.utils;

import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;

import com.huawei.audiobluetooth.constant.ProductBasics;
import com.huawei.audiodevicekit.utils.ProductInfo;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * product Basic Info Utils
 *
 */
public class ProductBasicInfoUtils {

    /**
     * Uppercase fragments that are matched as substrings of the uppercased device name in
     * isHwAudioDevice.
     */
    public static final String[] INTERNAL_NAMES = {
        "SHARK", "HERO E", "HERO-E", "CM530", "WALRUS", "NILE", "ROC", "MERMAID", "OTTER", "HERO", "COOPER", "PUFFER",
        "RHEIN", "HEROE", "NEMO", "NEMO\u5c0a\u4eab\u7248", "ORANGE", "ORANGE-T020", "ORANGE_T020", "SAGA", "FIJI",
        "EVIAN", "FIJLITE"
    };

    public static final int SN_EFFECTIVE_LENGTH = 16;

    /**
     * check sn (sn length = 16)
     *
     * @param sn sn code
     * @return true: sn available
     */
    public static boolean checkSn(String sn) {
        // Null or empty serials fail; otherwise only a length of exactly 16 is accepted, and the
        // characters are not checked.
        if (TextUtils.isEmpty(sn)) {
            return false;
        }

        return sn.length() == SN_EFFECTIVE_LENGTH;
    }

    /**
     * Returns the first enum entry whose model id equals the argument ignoring case, or null for
     * an empty or unknown id.
     */
    private static ProductBasics getProductBasicInfo(String modelId) {
        if (!TextUtils.isEmpty(modelId)) {
            for (ProductBasics model : ProductBasics.values()) {
                if (modelId.equalsIgnoreCase(model.getModelId())) {
                    return model;
                }
            }
        }
        return null;
    }

    public static String getProductIdByModelId(String modelId) {
        final ProductBasics productBasicInfo = getProductBasicInfo(modelId);
        if (productBasicInfo != null) {
            return productBasicInfo.getProductId();
        }
        return "";
    }

    public static String getProductNameByModelId(String modelId) {
        final ProductBasics productBasicInfo = getProductBasicInfo(modelId);
        if (productBasicInfo != null) {
            return productBasicInfo.getProductName();
        }
        return "";
    }

    /**
     * check support product
     *
     * @param modelId modelId
     * @return true: the model id belongs to a known product
     */
    public static boolean isSupportDevice(String modelId) {
        final ProductBasics productBasicInfo = getProductBasicInfo(modelId);
        if (productBasicInfo != null) {
            return true;
        }
        return false;
    }

    public static boolean isHwAudioDevice(BluetoothDevice bluetoothDevice) {
        // Some app flavours accept every device, even a null one, without looking at its name.
        if (ProductInfo.getInstance().isSmartLife()) {
            return true;
        }
        if (ProductInfo.getInstance().isAudioGenesis() || ProductInfo.getInstance().isAudioAssistant()) {
            return true;
        }
        if (bluetoothDevice == null) {
            return false;
        }
        final String name = bluetoothDevice.getName();
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        if (name.startsWith("HUAWEI")) {
            return true;
        }
        final ProductBasics[] productBasics = ProductBasics.values();
        // Product names are collected into a set so that duplicates are compared once; empty names
        // are skipped below so they cannot match.
        final Set<String> nameSet = new HashSet<>();
        for (ProductBasics productBasic : productBasics) {
            if (productBasic != null) {
                nameSet.add(productBasic.getProductName());
            }
        }
        for (String productName : nameSet) {
            if (TextUtils.isEmpty(productName)) {
                continue;
            }
            // A product name must equal the whole device name, with both uppercased using the root
            // locale.
            final boolean equals = TextUtils.equals(name.toUpperCase(Locale.ROOT), productName.toUpperCase(Locale.ROOT));
            if (equals) {
                return true;
            }
        }
        nameSet.clear();
        nameSet.addAll(Arrays.asList(INTERNAL_NAMES));
        for (String productName : nameSet) {
            if (TextUtils.isEmpty(productName)) {
                continue;
            }
            // Unlike product names, an internal fragment only has to appear somewhere inside the
            // uppercased device name. A name that merely contains one of the fragments, in any
            // letter case, is therefore accepted, even with extra words around it.
            final boolean equals = name.toUpperCase(Locale.ROOT).contains(productName);
            if (equals) {
                return true;
            }
        }
        return false;
    }
}
