/*
 * Holds the current device language, a unit value and the list of supported languages decoded from
 * bytes. setSupportLanguages has to run before getLanguagePosition, which looks the current
 * language up in that list.
 */
package com.huawei.audiobluetooth.layer.protocol.mbb;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class DeviceLanguage {
    private int uInt;
    private String language;
    private String[] supportLanguages;

    public String getLanguage() {
        return language;
    }

    /**
     * Linear search for the first exact match; returns 0 when nothing matches, so not-found looks
     * the same as the first entry. Throws NullPointerException if supportLanguages was never set.
     */
    public int getLanguagePosition() {
        for (int i = 0; i < supportLanguages.length; i++) {
            if (supportLanguages[i].equals(language)) {
                return i;
            }
        }
        return 0;
    }

    public int getuInt() {
        return uInt;
    }

    /**
     * True when either value is present; both are not required.
     */
    public boolean isDataOK() {
        return language != null || supportLanguages != null;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    /**
     * Decodes as UTF-8, cuts at the first NUL and splits on commas. Example: the bytes for
     * "en,zh\0\0" give ["en", "zh"]; an empty array gives one empty entry.
     */
    public void setSupportLanguages(byte[] languages) {
        String languagesString = new String(languages, StandardCharsets.UTF_8);
        if (languagesString.contains("\0") && languagesString.indexOf("\0") < languagesString.length()) {
            languagesString = languagesString.substring(0, languagesString.indexOf("\0"));
        }
        supportLanguages = languagesString.split(",");
    }

    public void setuInt(int uInt) {
        this.uInt = uInt;
    }

    @Override
    public String toString() {
        return "\n-----------------设备语言-------------------\n" +
                "[当前语言]:" + language + "\n" +
                "[单位]    :" + uInt + "\n" +
                "[支持语言]:" + Arrays.toString(supportLanguages) + "\n" +
                "--------------------------------------------";
    }

}
