package com.huawei.audiodevicekit.dualconnect.pairing;

import com.huawei.audiodevicekit.dualconnect.R;

/**
 * icons of a paired device by its type; the headset reports no type the app tells apart,
 * so every type shows the phone icons
 */
public class DeviceTypeIcons {
    private DeviceTypeIcons() {
    }

    public static int getListIconResId(int deviceType) {
        return R.drawable.dualconnect_ic_phone;
    }

    public static int getCardIconResId(int deviceType) {
        return R.drawable.dualconnect_ic_phone_active;
    }

    public static int getCardIconSecondResId(int deviceType) {
        return R.drawable.dualconnect_ic_phone;
    }
}
