package com.huawei.audiodevicekit.core.betaclub;

import android.content.Context;

import com.huawei.audiodevicekit.core.AudioService;

/**
 * BetaClubService
 */
public interface BetaClubService extends AudioService {
    /**
     * open beta club
     *
     * @param activity activity
     * @param address address
     */
    void openClub(Context activity, String address);

}
