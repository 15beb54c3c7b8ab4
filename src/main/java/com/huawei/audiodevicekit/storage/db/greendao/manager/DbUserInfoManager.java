/*
 * Keeps the table of signed-in accounts, marking which row is logged in (status 1) and which are
 * logged out (status 0). Reads go through the readable greenDAO session and writes through the
 * writable one, both taken from STGreenDaoManager. updateUserInfo(String) decides whether a
 * sign-in is a new account, a repeat login or an account switch. It queues the changed rows and
 * hands them to updateUserIdToCache. That method writes the rows, drops the read-side cache and
 * then recomputes the static accountId from the row that is now logged in. Most methods catch
 * SQLiteException, log it, and return null, 0 or false instead of throwing.
 */
package com.huawei.audiodevicekit.storage.db.greendao.manager;

import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import com.huawei.audiodevicekit.storage.db.greendao.entity.DbUserInfo;
import com.huawei.audiodevicekit.storage.db.greendao.gen.DbUserInfoDao;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.secret.CryptoUtils;
import com.huawei.audiodevicekit.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class DbUserInfoManager {
    private static final String TAG = "DbUserManager";

    private static final String DATA_HEALTHY_LOG = "data_healthy_log";

    private static final int RESPONSE_SUCCESS = 0;

    private static final int STATUS_LOGIN = 1;

    private static final int STATUS_LOGOUT = 0;

    /**
     * Id of the logged-in row, or 0 when none is logged in; it is only reassigned by
     * updateUserIdToCache, after a batch of writes.
     */
    private static long accountId;

    /**
     * Detaches every cached entity from the readable session's DAO, so that the next query loads
     * rows from the database again instead of returning stale cached objects; it does nothing when
     * that session is null.
     */
    public static void clearBuffer() {
        if (STGreenDaoManager.getInstance().getCommonReadableDaoSession() != null) {
            STGreenDaoManager.getInstance().getCommonReadableDaoSession().getDbUserInfoDao().detachAll();
        }
    }

    public static void deleteAll() {
        try {
            getWriteDao().deleteAll();
        } catch (SQLiteException e) {
            LogUtils.d(TAG, "delete token Failed");
        }
    }

    /**
     * The key is the last four characters of the id, or the whole id when it has four or fewer;
     * for example "abc123456" is encrypted with "3456". Returns null for a null or empty id.
     */
    public static String encryptUserId(String userId) {
        if (TextUtils.isEmpty(userId)) {
            return null;
        }
        String secret = userId;
        if (secret.length() > 4) {
            secret = secret.substring(secret.length() - 4);
        }
        return CryptoUtils.encrypt(userId, secret);
    }

    public static long getAccountId() {
        return accountId;
    }

    /**
     * Returns 0 both when no row has this user id and when the query fails, so callers cannot tell
     * the two cases apart.
     */
    public static long getAccountIdWithUserId(String userId) {
        try {
            DbUserInfo userInfo = getReadDao().queryBuilder()
                    .where(DbUserInfoDao.Properties.UserId.eq(userId))
                    .unique();
            if (userInfo != null) {
                return userInfo.getId();
            }
        } catch (SQLiteException e) {
            LogUtils.d(TAG, "deleteByUserIdAndDataType Failed");
        }
        return 0L;
    }

    /**
     * If several rows are logged in, the first one the query lists is returned; returns null when
     * none is logged in or the query fails.
     */
    public static DbUserInfo getLoginUserInfo() {
        DbUserInfo userInfo = null;
        try {
            List<DbUserInfo> userInfoList = getReadDao().queryBuilder()
                    .where(DbUserInfoDao.Properties.Status.eq(STATUS_LOGIN))
                    .list();
            if (userInfoList != null && userInfoList.size() > 0) {
                userInfo = userInfoList.get(0);
            }
        } catch (SQLiteException e) {
            LogUtils.d(TAG, "deleteByUserIdAndDataType Failed");
        }
        return userInfo;
    }

    /**
     * Returns null, not an empty list, when the query throws.
     */
    public static List<DbUserInfo> getLoginUserInfos() {
        List<DbUserInfo> userInfoList = null;
        try {
            userInfoList = getReadDao().queryBuilder()
                    .where(DbUserInfoDao.Properties.Status.eq(STATUS_LOGIN))
                    .list();
        } catch (SQLiteException e) {
            LogUtils.d(TAG, "deleteByUserIdAndDataType Failed");
        }
        return userInfoList;
    }

    private static DbUserInfoDao getReadDao() {
        return STGreenDaoManager.getInstance().getCommonReadableDaoSession().getDbUserInfoDao();
    }

    public static DbUserInfo getUserInfoWithUserId(String userId) {
        DbUserInfo userInfo = null;
        try {
            userInfo = getReadDao().queryBuilder()
                    .where(DbUserInfoDao.Properties.UserId.eq(userId))
                    .unique();
        } catch (SQLiteException e) {
            LogUtils.d(TAG, "deleteByUserIdAndDataType Failed");
        }
        return userInfo;
    }

    public static List<DbUserInfo> getUserInfos() {
        List<DbUserInfo> infoList = null;
        try {
            infoList = getReadDao().queryBuilder()
                    .list();
        } catch (SQLiteException e) {
            LogUtils.d(TAG, "getToken from database Failed");
        }
        return infoList;
    }

    private static DbUserInfoDao getWriteDao() {
        return STGreenDaoManager.getInstance().getCommonWritableDaoSession().getDbUserInfoDao();
    }

    /**
     * Yields true only when no row has this user id; a failed query yields false, so the user is
     * then treated as existing.
     */
    public static boolean isNewUser(String userId) {
        try {
            List<DbUserInfo> userInfoList = getReadDao().queryBuilder()
                    .where(DbUserInfoDao.Properties.UserId.eq(userId))
                    .list();
            return userInfoList == null || userInfoList.size() == 0;
        } catch (SQLiteException e) {
            LogUtils.d(TAG, "deleteByUserIdAndDataType Failed");
        }
        return false;
    }

    /**
     * Marks the logged-in row as logged out and writes it, but it neither clears the read cache
     * nor resets accountId, unlike updateUser2LoginOutStatus.
     */
    public static void signOutCurrentUserInfo() {
        DbUserInfo currentUserInfo = getLoginUserInfo();
        if (currentUserInfo == null) {
            LogUtils.e(TAG, "signOutCurrentUserInfo fail: currentUserInfo is empty");
            return;
        }
        currentUserInfo.setStatus(STATUS_LOGOUT);
        updateUserInfo(currentUserInfo);
    }

    /**
     * unique() expects at most one logged-in row; when none exists nothing is written.
     */
    public static void updateLoginUserPrivacyStatus(int healthPrivacyStatus) {
        try {
            DbUserInfo userInfo = getReadDao().queryBuilder()
                    .where(DbUserInfoDao.Properties.Status.eq(STATUS_LOGIN))
                    .unique();
            if (userInfo != null) {
                userInfo.setHealthPrivacyPolicyStatus(healthPrivacyStatus);
                updateUserInfo(userInfo);
            }
        } catch (SQLiteException e) {
            LogUtils.d(TAG, "deleteByUserIdAndDataType Failed");
        }
    }

    public static void updatePrivacyToCloudStatus(int agreeStatus) {
        try {
            DbUserInfo userInfo = getReadDao().queryBuilder()
                    .where(DbUserInfoDao.Properties.Status.eq(STATUS_LOGIN))
                    .unique();
            if (userInfo != null) {
                userInfo.setAgreeStatusToCloud(agreeStatus);
                updateUserInfo(userInfo);
            }
        } catch (SQLiteException e) {
            LogUtils.d(TAG, "deleteByUserIdAndDataType Failed");
        }
    }

    public static void updateToken(DbUserInfo userInfo) {
        try {
            getWriteDao().insertOrReplace(userInfo);
        } catch (SQLiteException e) {
            LogUtils.d(TAG, "updateToken All Failed");
        }
    }

    /**
     * Logs out the current row through updateUserIdToCache, so the read cache is cleared and
     * accountId falls back to 0 afterwards unless another row is still logged in.
     */
    public static void updateUser2LoginOutStatus() {
        LogUtils.e(TAG, "updateUser2LoginOutStatus");
        DbUserInfo dbUserInfo = getLoginUserInfo();
        if (dbUserInfo == null) {
            return;
        }

        List<DbUserInfo> daoList = new ArrayList<>();

        dbUserInfo.setStatus(STATUS_LOGOUT);
        daoList.add(dbUserInfo);

        updateUserIdToCache(daoList);
    }

    /**
     * Order matters: the rows are written first, then the cache is cleared, then getLoginUserInfo
     * is queried, so that accountId reflects the statuses just stored and not cached entities. An
     * empty or null list skips the write but still refreshes accountId.
     */
    private static void updateUserIdToCache(List<DbUserInfo> updateList) {
        if (updateList != null && updateList.size() > 0) {
            DbUserInfoManager.updateUserInfos(updateList);
        }

        // 清除greenDao缓存
        DbUserInfoManager.clearBuffer();

        // 更新当前登录账号的accountId
        DbUserInfo userInfo = DbUserInfoManager.getLoginUserInfo();
        if (userInfo != null) {
            accountId = userInfo.getId();
        } else {
            accountId = 0L;
        }
    }

    /**
     * insertOrReplace replaces the row that has the same primary key, or inserts the row when no
     * such key exists.
     */
    public static void updateUserInfo(DbUserInfo userInfo) {
        try {
            getWriteDao().insertOrReplace(userInfo);
        } catch (SQLiteException e) {
            LogUtils.d(TAG, "updateUserInfo All Failed");
        }
    }

    /**
     * All rows are written in one transaction; if it fails, the whole batch is only logged.
     */
    public static void updateUserInfos(List<DbUserInfo> infos) {
        try {
            getWriteDao().insertOrReplaceInTx(infos);
        } catch (SQLiteException e) {
            LogUtils.d(TAG, "updateUserInfo All Failed");
        }
    }

    /**
     * 存在以下几种场景：
     * 1、新用户；
     * 2、已有用户，再次登录；
     * 3、用户切换。
     */
    public static boolean updateUserInfo(String userId) {
        if (StringUtils.isEmpty(userId)) {
            LogUtils.w(TAG, "updateUserInfo fail: userId is empty");
            return false;
        }

        List<DbUserInfo> dbUserInfoList = getUserInfos();
        List<DbUserInfo> daoList = new ArrayList<>();
        if (dbUserInfoList == null || dbUserInfoList.size() == 0) {
            DbUserInfo newUserInfo = new DbUserInfo();
            newUserInfo.setId(null);
            newUserInfo.setUserId(userId);
            newUserInfo.setStatus(STATUS_LOGIN);
            daoList.add(newUserInfo);
            updateUserIdToCache(daoList);
            LogUtils.v(DATA_HEALTHY_LOG, "新用户进入");
            return true;
        } else if (dbUserInfoList.size() == 1) {
            DbUserInfo daoUserInfo = dbUserInfoList.get(0);
            boolean isSwitched = false;
            if (TextUtils.isEmpty(daoUserInfo.getUserId())) {
                daoUserInfo.setUserId(userId);
                daoUserInfo.setAccessToken(null);
                daoUserInfo.setRefreshToken(null);
                daoUserInfo.setOpenId(null);
                daoUserInfo.setStatus(STATUS_LOGIN);
                daoList.add(daoUserInfo);
            } else if (!TextUtils.equals(userId, daoUserInfo.getUserId())) {
                isSwitched = true;

                DbUserInfo newDbUserInfo = new DbUserInfo();
                newDbUserInfo.setId(null);
                newDbUserInfo.setUserId(userId);
                newDbUserInfo.setStatus(STATUS_LOGIN);

                daoUserInfo.setStatus(STATUS_LOGOUT);

                daoList.add(daoUserInfo);
                daoList.add(newDbUserInfo);
            } else {
                LogUtils.i(TAG, "the same account login, update sign in state");
                daoUserInfo.setStatus(STATUS_LOGIN);
                daoList.add(daoUserInfo);
            }

            updateUserIdToCache(daoList);
            LogUtils.v(DATA_HEALTHY_LOG, "只有一个账号的情况，本次进入，是否切换了账号 = " + isSwitched);
            return isSwitched;
        } else {
            dbUserInfoList.size();

            boolean isSwitched = false;

            List<DbUserInfo> logInDbUserInfoList = getLoginUserInfos();
            // Example: row A is logged in, row B is logged out, and the user signs in as B.
            // isNewUser is false, so A is marked logged out, B is loaded, marked logged in and
            // queued, and true is returned. If the user was already the logged-in row, nothing is
            // queued and false is returned.
            if (logInDbUserInfoList != null && logInDbUserInfoList.size() != 0) {
                boolean isNewUser = isNewUser(userId);
                for (DbUserInfo loginUserInfo : logInDbUserInfoList) {
                    // For an unknown user id, every logged-in row is logged out before the new row
                    // is added below.
                    if (isNewUser) {
                        loginUserInfo.setStatus(STATUS_LOGOUT);
                        daoList.add(loginUserInfo);
                    } else {
                        if (!TextUtils.equals(loginUserInfo.getUserId(), userId)) {
                            loginUserInfo.setStatus(STATUS_LOGOUT);
                            daoList.add(loginUserInfo);

                            DbUserInfo dbUserInfo = getUserInfoWithUserId(userId);
                            if (dbUserInfo != null) {
                                // 该账户存在，更新为登录状态
                                dbUserInfo.setStatus(STATUS_LOGIN);
                                daoList.add(dbUserInfo);
                                isSwitched = true;
                            }
                        }
                    }
                }

                if (isNewUser) {
                    DbUserInfo newDbUserInfo = new DbUserInfo();
                    newDbUserInfo.setId(null);
                    newDbUserInfo.setUserId(userId);
                    newDbUserInfo.setStatus(STATUS_LOGIN);
                    daoList.add(newDbUserInfo);
                    isSwitched = true;
                }

                updateUserIdToCache(daoList);
                LogUtils.v(DATA_HEALTHY_LOG, "已存在多个账号的情况，本次进入，用户是否切换了账号 = " + isSwitched);
                return isSwitched;
            } else {
                DbUserInfo newDbUserInfo = new DbUserInfo();
                newDbUserInfo.setId(null);
                newDbUserInfo.setUserId(userId);
                newDbUserInfo.setStatus(STATUS_LOGIN);
                daoList.add(newDbUserInfo);

                updateUserIdToCache(daoList);
                LogUtils.v(DATA_HEALTHY_LOG, "新的账号，增加一个用户账号");
                return true;
            }
        }
    }
}
