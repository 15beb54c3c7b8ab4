/*
 * Adapts a command's success reply: its bytes are split into TLV entries, each handed to an
 * MbbCmdValueAdapter, which reports results to the wrapped listener.
 */
package com.huawei.audiobluetooth.api;

import com.huawei.audiobluetooth.layer.data.entity.IRspListener;
import com.huawei.audiodevicekit.utils.ByteStringUtils;

class MbbCmdSuccessListener extends MbbCmdApi.IRspListenerAdapter {
    MbbCmdSuccessListener(MbbCmdApi outer, IRspListener innerListener) {
        super(innerListener);
    }

    @Override
    public void onSuccess(byte[] value) {
        // parse values starting at offset 2
        ByteStringUtils.parseTlv(value, 2, new MbbCmdValueAdapter(this));
    }
}
