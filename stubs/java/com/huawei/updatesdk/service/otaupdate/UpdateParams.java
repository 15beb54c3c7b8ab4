package com.huawei.updatesdk.service.otaupdate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the app store's update-check parameters (not served): the packages to check.
 */
public class UpdateParams {
    private final List<String> packageList;

    private UpdateParams(Builder builder) {
        packageList = builder.packageList == null
            ? Collections.emptyList() : Collections.unmodifiableList(new ArrayList<>(builder.packageList));
    }

    public List<String> getPackageList() {
        return packageList;
    }

    /**
     * Builder of the parameters.
     */
    public static class Builder {
        private List<String> packageList;

        /**
         * The stand-in store shows no dialog of its own, so this and the next two change nothing.
         */
        public Builder setIsShowImmediate(boolean showImmediate) {
            return this;
        }

        public Builder setMustBtnOne(boolean mustBtnOne) {
            return this;
        }

        public Builder setMinIntervalDay(int days) {
            return this;
        }

        public Builder setPackageList(List<String> packages) {
            packageList = packages;
            return this;
        }

        public UpdateParams build() {
            return new UpdateParams(this);
        }
    }
}
