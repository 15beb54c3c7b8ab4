/*
 * Receives parsed TLV entries and acts only on type 2, passing its first byte, sign-extended to
 * int, to the listener's onSuccess; other types are ignored.
 */
package com.huawei.audiobluetooth.api;

import com.huawei.audiobluetooth.layer.data.entity.ParseCallbackAdapter;

class MbbCmdValueAdapter extends ParseCallbackAdapter {
    final MbbCmdSuccessListener outer;

    MbbCmdValueAdapter(MbbCmdSuccessListener outer) {
        this.outer = outer;
    }

    @Override
    public void onValue(byte type, int len, byte[] value) {
        switch (type) {
            case 2:
                outer.listener.onSuccess((int)value[0]);
                break;
        }
    }
}
