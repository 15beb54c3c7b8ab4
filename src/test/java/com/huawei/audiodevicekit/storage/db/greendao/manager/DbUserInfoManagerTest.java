/*
 * Checks two rules of the account store on a fresh database: a privacy status given while nobody
 * is signed in adds no row, and signing out brings the account id back to 0.
 */
package com.huawei.audiodevicekit.storage.db.greendao.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The signed-in account in audio_device_kit.db, through the manager the app calls.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DbUserInfoManagerTest {
    @Before
    public void setUp() throws Exception {
        // Clears the process-wide manager so that it opens this test's new database file. Without
        // this, it would still point at the file an earlier test opened.
        FreshDatabase.open();
    }

    @Test
    public void privacyStatusWithNobodySignedInStoresNothing() {
        // The database is empty here, so there is no signed-in user to update.
        DbUserInfoManager.updateLoginUserPrivacyStatus(1);

        assertEquals(0, DbUserInfoManager.getUserInfos().size());
    }

    @Test
    public void signingOutLeavesNoAccount() {
        DbUserInfoManager.updateUserInfo("user-1");
        // The sign-in must first give a non-zero id, or the check after sign-out would prove
        // nothing.
        assertNotEquals(0L, DbUserInfoManager.getAccountId());

        DbUserInfoManager.updateUser2LoginOutStatus();

        // After sign-out, getAccountId falls back to 0.
        assertEquals(0L, DbUserInfoManager.getAccountId());
    }
}
