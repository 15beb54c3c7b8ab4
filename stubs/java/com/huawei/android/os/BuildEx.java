/*
 * Stand-in for the EMUI framework class com.huawei.android.os.BuildEx (present on Huawei phones only).
 * It answers as a phone without EMUI: no EMUI SDK level, no UDID.
 */
package com.huawei.android.os;

public class BuildEx {
    public static String getUDID() {
        throw new UnsupportedOperationException("no UDID: not an EMUI phone");
    }

    /**
     * EMUI version levels.
     */
    public static class VERSION {
        /** 0: no EMUI on this phone */
        public static final int EMUI_SDK_INT = 0;
    }
}
