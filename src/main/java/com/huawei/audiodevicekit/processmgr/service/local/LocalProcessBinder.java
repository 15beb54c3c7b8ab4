/*
 * Binder stub returned by LocalProcessService.onBind; its onEvent callback has an empty body and
 * does nothing.
 */
package com.huawei.audiodevicekit.processmgr.service.local;

import com.huawei.audiodevicekit.processmgr.MainProcessCallback;

/**
 * local aidl binder
 */
public class LocalProcessBinder extends MainProcessCallback.Stub {

    @Override
    public void onEvent() {
    }
}
