/*
 * Process-wide singleton holding banned feature names and an overseas flag; getInstance creates it
 * lazily with double-checked locking on a volatile field, and isBanFuncion matches names against
 * the list stored by setBanList.
 */
package com.huawei.audiodevicekit.uikit.api;

import android.text.TextUtils;

/**
 * 音频被ban掉的功能
 *
 */
public class AudioBanApi {

    /**
     * 单例模式
     */
    private static volatile AudioBanApi mInstance;

    /**
     * 是否海外的耳机
     */
    private boolean isOversea = false;

    /**
     * ban掉的功能
     */
    private String[] mBanList;

    private AudioBanApi() {
        mBanList = new String[0];
    }

    public static AudioBanApi getInstance() {
        if (mInstance == null) {
            synchronized (AudioBanApi.class) {
                // Checked again inside the lock so two threads racing past the first check create
                // only one instance.
                if (mInstance == null) {
                    mInstance = new AudioBanApi();
                }
            }
        }
        return mInstance;
    }

    /**
     * 是否是ban掉的功能
     * @param funcName 功能名
     * @return 是否被ban掉
     */
    public boolean isBanFuncion(String funcName) {
        // An empty list, or a null or empty name, means not banned; otherwise the name must equal
        // an entry exactly, case included.
        if (mBanList.length == 0) {
            return false;
        }
        if (TextUtils.isEmpty(funcName)) {
            return false;
        }

        for (String banItem : mBanList) {
            if (funcName.equals(banItem)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否海外的耳机
     * @return 是否海外
     */
    public boolean isOversea() {
        return isOversea;
    }

    /**
     * 设置ban掉的功能
     * @param banList 功能列表
     */
    public void setBanList(String[] banList) {
        // Null or empty input resets to an empty array; otherwise a copy is stored, so later
        // changes to the caller's array do not alter the list.
        if (banList == null || banList.length == 0) {
            mBanList = new String[0];
            return;
        }
        mBanList = new String[banList.length];
        System.arraycopy(banList, 0, mBanList, 0, banList.length);
    }

    public void clearBanList() {
        setBanList(null);
    }

    /**
     * 设置是否海外的耳机
     * @param isOversea 是否海外
     */
    public void setOversea(boolean isOversea) {
        this.isOversea = isOversea;
    }
}
