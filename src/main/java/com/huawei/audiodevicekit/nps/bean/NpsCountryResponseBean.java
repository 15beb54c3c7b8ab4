package com.huawei.audiodevicekit.nps.bean;

/**
 * The survey server of a country (getCountryInfo)
 */
public class NpsCountryResponseBean {
    private int resCode;

    private CountryInfo countryInfo;

    public int getResCode() {
        return resCode;
    }

    public CountryInfo getCountryInfo() {
        return countryInfo;
    }

    /**
     * Where the survey server of the country is
     */
    public static class CountryInfo {
        private String serverAddress;

        public String getServerAddress() {
            return serverAddress;
        }

        public void setServerAddress(String serverAddress) {
            this.serverAddress = serverAddress;
        }
    }
}
