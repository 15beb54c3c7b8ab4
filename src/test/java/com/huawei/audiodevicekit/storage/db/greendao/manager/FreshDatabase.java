package com.huawei.audiodevicekit.storage.db.greendao.manager;

import com.huawei.audiodevicekit.utils.ContextUtils;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/**
 * Each test gets a fresh database file, so the process-wide manager must open it anew.
 */
public final class FreshDatabase {
    private FreshDatabase() {
    }

    /**
     * Gives the app this test's application and drops the manager that an earlier test opened.
     */
    public static void open() throws Exception {
        ContextUtils.setAppContext(RuntimeEnvironment.getApplication());
        Field instance = STGreenDaoManager.class.getDeclaredField("sGreenDaoManager");
        instance.setAccessible(true);
        instance.set(null, null);
    }
}
