/*
 * Creates one shared instance on the first call while holding the lock of class a. lmn is filled
 * from d_2.lmn() when that instance is built.
 */
package com.huawei.hianalytics;

import android.content.Context;

public class b {
    public static b klm;

    public Context lmn = d_2.lmn();

    public static b lmn() {
        synchronized (a.class) {
            if (klm == null) {
                klm = new b();
            }
            return klm;
        }
    }
}
