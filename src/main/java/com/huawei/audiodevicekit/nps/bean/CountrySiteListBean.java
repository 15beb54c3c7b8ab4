/*
 * Holds the country site list answer: a response code and, under responseData, each country code
 * with the site codes it has.
 */
package com.huawei.audiodevicekit.nps.bean;

import java.util.List;

/**
 * The country site list of the service (queryCountrySiteList)
 */
public class CountrySiteListBean {
    /**
     * Kept as text, unlike the int codes in the survey answer beans.
     */
    private String responseCode;

    private ResponseData responseData;

    public String getResponseCode() {
        return responseCode;
    }

    public ResponseData getResponseData() {
        return responseData;
    }

    /**
     * The countries
     */
    public static class ResponseData {
        /**
         * Not initialised, so null until filled; the getter returns it as is.
         */
        private List<CountrySite> countrySiteList;

        public List<CountrySite> getCountrySiteList() {
            return countrySiteList;
        }
    }

    /**
     * A country and its sites
     */
    public static class CountrySite {
        private String countryCode;

        /**
         * Also null until filled, and the getter hands back this same list, so changes made
         * through it show here.
         */
        private List<Site> siteList;

        public String getCountryCode() {
            return countryCode;
        }

        public void setCountryCode(String countryCode) {
            this.countryCode = countryCode;
        }

        public List<Site> getSiteList() {
            return siteList;
        }
    }

    /**
     * A site of a country
     */
    public static class Site {
        private String siteCode;

        public String getSiteCode() {
            return siteCode;
        }

        public void setSiteCode(String siteCode) {
            this.siteCode = siteCode;
        }
    }
}
