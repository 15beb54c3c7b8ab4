/*
 * Checks the WDRC cache table through DbHearingCacheInfoManager. Saving again for a MAC that was
 * already measured replaces the values in its one row, and the last cache is chosen by its time.
 * Each save is followed by idleUntil until the stored row shows it. The save helper sleeps first,
 * so successive saves get distinct millisecond times. The second case inserts rows straight
 * through the DAO, with explicit times a month apart.
 */
package com.huawei.audiodevicekit.storage.db.greendao.manager;

import static com.huawei.audiobluetooth.standin.StandInLink.idleUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.huawei.audiodevicekit.storage.db.greendao.entity.DbHearingCacheInfo;
import com.huawei.audiodevicekit.storage.db.greendao.gen.DbHearingCacheInfoDao;
import com.huawei.audiodevicekit.utils.ConvertUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The hearing-test WDRC cache: a headset measured again keeps one row with the new values, and the
 * last cache is the one written last.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DbHearingCacheInfoManagerTest {
    private static final String FIRST = "AA:BB:CC:DD:EE:01";

    private static final String SECOND = "AA:BB:CC:DD:EE:02";

    @Test
    public void remeasuredHeadsetKeepsNewValuesAndIsTheLastCache() throws Exception {
        FreshDatabase.open();

        save(FIRST, 1);
        // Each save is awaited before the next one, so the rows are written in the order FIRST,
        // SECOND, FIRST.
        idleUntil(() -> DbHearingCacheInfoManager.getDbHearingCacheInfo(FIRST).id != -1L);
        save(SECOND, 2);
        idleUntil(() -> DbHearingCacheInfoManager.getDbHearingCacheInfo(SECOND).id != -1L);
        save(FIRST, 3);
        // FIRST's row already has an id, so this wait watches its value change to 3 instead.
        idleUntil(() -> DbHearingCacheInfoManager.getDbHearingCacheInfo(FIRST).wdrc[0] == 3);

        assertArrayEquals(new byte[] {3}, DbHearingCacheInfoManager.getDbHearingCacheInfo(FIRST).wdrc);
        DbHearingCacheInfo last = DbHearingCacheInfoManager.getLastInsertCacheInfo();
        // The stored mac is the SHA-256 of the MAC, not the MAC itself; FIRST counts as last
        // because its second save came after SECOND.
        assertEquals(ConvertUtils.sha256(FIRST), last.mac);
    }

    @Test
    public void cacheWrittenAMonthLaterIsTheLastCache() throws Exception {
        FreshDatabase.open();
        long now = System.currentTimeMillis();
        DbHearingCacheInfoDao dao = STGreenDaoManager.getInstance().getCommonWritableDaoSession()
            .getDbHearingCacheInfoDao();
        dao.insert(new DbHearingCacheInfo(null, ConvertUtils.sha256(FIRST), new byte[] {1}, now, now));
        // 30 days in milliseconds: 30 × 24 × 60 × 60 × 1000 = 2,592,000,000. This is past int
        // range, so the leading 30L makes the product a long.
        long monthLater = now + 30L * 24 * 60 * 60 * 1000;
        dao.insert(new DbHearingCacheInfo(null, ConvertUtils.sha256(SECOND), new byte[] {2}, monthLater, monthLater));

        assertEquals(ConvertUtils.sha256(SECOND), DbHearingCacheInfoManager.getLastInsertCacheInfo().mac);
    }

    private static void save(String mac, int value) throws InterruptedException {
        // Rows are ordered by their update time in milliseconds.
        Thread.sleep(5);
        DbHearingCacheInfo info = new DbHearingCacheInfo();
        info.mac = mac;
        info.wdrc = new byte[] {(byte) value};
        // The MAC is set as plain text here, and the stored row holds its hash, as the assertion
        // on the last cache shows.
        DbHearingCacheInfoManager.setDbHearingCacheInfo(info);
    }
}
