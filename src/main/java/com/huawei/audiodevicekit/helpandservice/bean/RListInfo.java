package com.huawei.audiodevicekit.helpandservice.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The data of an HWCCPC answer: a question list or the device rights
 */
public class RListInfo {
    private List<RListData> rList;

    private List<RightData> right;

    public List<RListData> getrList() {
        return rList;
    }

    public List<RightData> getRight() {
        return right;
    }

    public void setRight(List<RightData> right) {
        this.right = right;
    }

    /**
     * One question or article of a list
     */
    public static class RListData implements Serializable {
        private String resourceId;

        private String resourceTitle;

        private String url;

        public String getResourceId() {
            return resourceId;
        }

        public String getResourceTitle() {
            return resourceTitle;
        }

        public String getUrl() {
            return url;
        }
    }
}
