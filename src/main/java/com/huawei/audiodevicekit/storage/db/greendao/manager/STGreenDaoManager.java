/*
 * Keeps one process-wide access point to the shared greenDAO database file "audio_device_kit.db",
 * opened through STSQLiteOpenHelper. The constructor tries to open the helper and build a writable
 * and a readable DaoMaster, each with a cached DaoSession. If the application context is not
 * available yet, every field stays null. Each public getter then retries the whole setup before
 * returning, so callers can get null until the context exists. The singleton's fields are shared
 * by all callers without further locking.
 */
package com.huawei.audiodevicekit.storage.db.greendao.manager;

import android.content.Context;

import com.huawei.audiodevicekit.storage.db.greendao.gen.DaoMaster;
import com.huawei.audiodevicekit.storage.db.greendao.gen.DaoSession;
import com.huawei.audiodevicekit.utils.ContextUtils;
import com.huawei.audiodevicekit.utils.LogUtils;

public class STGreenDaoManager {
    private static final String DB_COMMON_NAME = "audio_device_kit.db";
    /**
     * Volatile so the double-checked creation in getInstance publishes a fully constructed manager
     * to other threads.
     */
    private static volatile STGreenDaoManager sGreenDaoManager;

    private final String TAG = STGreenDaoManager.class.getSimpleName();
    //公用数据库帮助器
    private STSQLiteOpenHelper mSTSQLiteOpenHelper;
    //公用数据库Master
    private DaoMaster mCommonWritableDaoMaster;
    /**
     * Both masters wrap databases from the same helper, so closing or replacing the helper affects
     * both.
     */
    private DaoMaster mCommonReadableDaoMaster;

    //公用数据库Session
    private DaoSession mCommonWritableDaoSession;
    /**
     * Cached sessions handed out by the non-"New" getters; they are created once and then reused
     * by every caller.
     */
    private DaoSession mCommonReadableDaoSession;

    /**
     * Construction opens the database at once; when no context is available, all getters fall back
     * to initCommonDB later.
     */
    private STGreenDaoManager() {
        initCommonDB();
    }

    /**
     * 关闭公用数据库
     */
    private void closeCommonDB() {
        LogUtils.i(TAG, "关闭公用数据库连接通道");
        // Nulling the helper is what makes the getters treat the database as unopened and run
        // initCommonDB again.
        if (mSTSQLiteOpenHelper != null) {
            mSTSQLiteOpenHelper.close();
            mSTSQLiteOpenHelper = null;
        }
    }

    /**
     * The method is already synchronized, so the inner check and lock are redundant but harmless;
     * exactly one instance is created either way.
     */
    public static synchronized STGreenDaoManager getInstance() {
        if (sGreenDaoManager == null) {
            synchronized (STGreenDaoManager.class) {
                if (sGreenDaoManager == null) {
                    sGreenDaoManager = new STGreenDaoManager();
                }
            }
        }
        return sGreenDaoManager;
    }

    /**
     * 公用数据库初始化
     */
    private void initCommonDB() {
        // Re-initialising first closes the old helper so two helpers are not left open on the same
        // file.
        if (mSTSQLiteOpenHelper != null) {
            closeCommonDB();
        }
        // Context stays null when ContextUtils throws IllegalStateException, which skips all setup
        // below and leaves the fields as they were.
        Context context = null;
        try {
            context = ContextUtils.getAppContext().getApplicationContext();
        } catch (IllegalStateException illegalStateException) {
            LogUtils.e(TAG, "Initialize the application in the onCreate method.");
        }
        if (context != null) {
            mSTSQLiteOpenHelper = new STSQLiteOpenHelper(context, DB_COMMON_NAME, null);
            // Opening the writable database first lets SQLiteOpenHelper run onCreate, onUpgrade or
            // onDowngrade before any reads.
            mCommonWritableDaoMaster = new DaoMaster(mSTSQLiteOpenHelper.getWritableDatabase());
            mCommonReadableDaoMaster = new DaoMaster(mSTSQLiteOpenHelper.getReadableDatabase());

            mCommonWritableDaoSession = mCommonWritableDaoMaster.newSession();
            mCommonReadableDaoSession = mCommonReadableDaoMaster.newSession();

            LogUtils.i(TAG, "ST:mSTSQLiteOpenHelper:" + mSTSQLiteOpenHelper.hashCode()
                + "mCommonWritableDaoMaster:" + mCommonWritableDaoMaster.hashCode()
                + "mCommonReadableDaoMaster:" + mCommonReadableDaoMaster.hashCode());
        }
    }

    /**
     * 初始化可读取的Master
     */
    private void initRDaoMasterCommon() {
        // Does nothing while the helper is null, so the readable master can remain null.
        if (mCommonReadableDaoMaster == null && mSTSQLiteOpenHelper != null) {
            mCommonReadableDaoMaster = new DaoMaster(mSTSQLiteOpenHelper.getReadableDatabase());
        }
    }

    /**
     * 初始化可写入Master
     */
    private void initWDaoMasterCommon() {
        if (mCommonWritableDaoMaster == null && mSTSQLiteOpenHelper != null) {
            mCommonWritableDaoMaster = new DaoMaster(mSTSQLiteOpenHelper.getWritableDatabase());
        }
    }

    // ----------------------------------------公用数据库数据相关接口----------------------------
    /**
     * 获取可读数据库
     */
    public DaoMaster getCommonReadableDaoMaster() {
        // Each getter first retries full initialisation when the helper is missing, then fills in
        // only the missing master.
        if (mSTSQLiteOpenHelper == null) {
            initCommonDB();
        }
        if (mCommonReadableDaoMaster == null) {
            initRDaoMasterCommon();
        }
        return mCommonReadableDaoMaster;
    }

    /**
     * 获取可读数据库Session
     */
    public DaoSession getCommonReadableDaoSession() {
        if (mSTSQLiteOpenHelper == null) {
            initCommonDB();
        }
        if (mCommonReadableDaoMaster == null) {
            initRDaoMasterCommon();
        }
        // The session is built once from the readable master and then shared, so its entity cache
        // is shared by all callers too.
        if (mCommonReadableDaoSession == null && mCommonReadableDaoMaster != null) {
            mCommonReadableDaoSession = mCommonReadableDaoMaster.newSession();
        }
        return mCommonReadableDaoSession;
    }

    /**
     * 获取可读数据库新的Session
     */
    public DaoSession getCommonReadableNewSession() {
        if (mSTSQLiteOpenHelper == null) {
            initCommonDB();
        }
        if (mCommonReadableDaoMaster == null) {
            initRDaoMasterCommon();
        }
        // A new session on each call, with an entity cache separate from the shared one; the
        // result is null when the database could not be opened.
        return mCommonReadableDaoMaster == null ? null : mCommonReadableDaoMaster.newSession();
    }

    /**
     * 获取可写数据库Master
     */
    public DaoMaster getCommonWritableDaoMaster() {
        if (mSTSQLiteOpenHelper == null) {
            initCommonDB();
        }
        if (mCommonWritableDaoMaster == null) {
            initWDaoMasterCommon();
        }
        return mCommonWritableDaoMaster;
    }

    /**
     * 获取可写数据库Session
     */
    public DaoSession getCommonWritableDaoSession() {
        if (mSTSQLiteOpenHelper == null) {
            initCommonDB();
        }
        if (mCommonWritableDaoMaster == null) {
            initWDaoMasterCommon();
        }
        if (mCommonWritableDaoSession == null && mCommonWritableDaoMaster != null) {
            mCommonWritableDaoSession = mCommonWritableDaoMaster.newSession();
        }
        return mCommonWritableDaoSession;
    }

    /**
     * 获取新的Session
     */
    public DaoSession getCommonWritableNewSession() {
        if (mSTSQLiteOpenHelper == null) {
            initCommonDB();
        }
        if (mCommonWritableDaoMaster == null) {
            initWDaoMasterCommon();
        }
        return mCommonWritableDaoMaster == null ? null : mCommonWritableDaoMaster.newSession();
    }

    /**
     * 启动公共数据库操作
     */
    public void startCommonDB() {
        // Lets callers open the database early without asking for a master or session.
        if (mSTSQLiteOpenHelper == null) {
            initCommonDB();
        }
    }

    /**
     * 更新数据库
     */
    public void upgradeCommonDB(int oldVersion, int newVersion) {
        // Calls the helper's upgrade logic directly on its readable Database wrapper; the helper
        // must already exist, or this throws NullPointerException.
        mSTSQLiteOpenHelper.onUpgrade(mSTSQLiteOpenHelper.getReadableDb(), oldVersion, newVersion);
    }
}
