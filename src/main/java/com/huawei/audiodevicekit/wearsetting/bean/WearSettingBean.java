/*
 * Holds one list of strings that Gson fills from the JSON key notAllSupportsWearSettingProducts,
 * with a plain getter and setter. The list is stored and returned as given, so it stays null when
 * the key is absent.
 */
package com.huawei.audiodevicekit.wearsetting.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WearSettingBean {
    @SerializedName("notAllSupportsWearSettingProducts")
    private List<String> notAllSupportsWearSettingProducts;

    public List<String> getNotAllSupportsWearSettingProducts() {
        return notAllSupportsWearSettingProducts;
    }

    public void setNotAllSupportsWearSettingProducts(List<String> notAllSupportsWearSettingProducts) {
        this.notAllSupportsWearSettingProducts = notAllSupportsWearSettingProducts;
    }

    @Override
    public String toString() {
        return "WearSettingBean{" + "notAllSupportsWearSettingProducts=" + notAllSupportsWearSettingProducts + '}';
    }
}
