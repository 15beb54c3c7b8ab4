package com.huawei.audiodevicekit.audiocloud;

import androidx.annotation.NonNull;

import c.a.l.b.f_2;
import c.a.l.j.a_2;

import com.huawei.audiodevicekit.audiocloud.data.utils.LocalDaoUtils;
import com.huawei.audiodevicekit.cloudbase.definition.ArrayResponse;
import com.huawei.audiodevicekit.net.TokenManager;
import com.huawei.audiodevicekit.storage.db.greendao.UserData;
import com.huawei.audiodevicekit.storage.db.greendao.manager.DbUserInfoManager;
import com.huawei.audiodevicekit.utils.LogUtils;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * A helper for local data operation
 */
public class LocalDataHelper {
    private static final String TAG = "AudioCloud_LocalDataHelper";

    /**
     * Get data that has not uploaded to audio cloud
     *
     * @param dataClass Target data Class
     * @param productId Target Product Id
     * @param <T>       Target data type
     * @return the query result
     */
    public static <T extends UserData> f_2<ArrayResponse<T>> getAllDataNotUploadedToAudioCloud(final Class<T> dataClass,
                                                                                               final String productId) {
        // Without a login there is no account id to match, so no query runs and the result is a
        // success with a null list.
        if (!TokenManager.getInstance().getIsLogin()) {
            return f_2.t(ArrayResponse.success(null));
        }

        long accountId = DbUserInfoManager.getLoginUserInfo().getId();
        AbstractDao readableDao = LocalDaoUtils.getReadableDao(dataClass);
        // Rows with no product or account set count as matching any product or account.
        WhereCondition productIdCondition = readableDao.queryBuilder().or(
            getWhereCondition("PRODUCT_ID", productId), getWhereCondition("PRODUCT_ID", null));
        WhereCondition accountIdCondition = readableDao.queryBuilder().or(
            getWhereCondition("ACCOUNT_ID", String.valueOf(accountId)),
            getWhereCondition("ACCOUNT_ID", null));
        // Example: account 42 and product "P1" select rows with IS_UPLOADED '0', PRODUCT_ID 'P1'
        // or null, and ACCOUNT_ID '42' or null. A null productId matches only rows whose
        // PRODUCT_ID is null.
        WhereCondition whereCondition = readableDao.queryBuilder()
            .and(getWhereCondition("IS_UPLOADED", "0"), productIdCondition, accountIdCondition);

        return DataProxy.getLocal(dataClass).queryWithCondition(whereCondition);
    }

    /**
     * A null value becomes "is null" because "= NULL" matches no row in SQL. The column name is
     * formatted into the SQL, so only fixed column names belong here.
     */
    private static WhereCondition getWhereCondition(@NonNull String column, String value) {
        // The value is bound as an argument instead of being spliced into the SQL
        return value == null ? new WhereCondition.StringCondition(String.format("%s is null", column)) :
            new WhereCondition.StringCondition(String.format("%s = ?", column), value);
    }

    /**
     * Insert data to local
     *
     * @param userData target data
     */
    public static synchronized <T extends UserData> void insert(@NonNull T userData) {
        //noinspection unchecked
        DataProxy.getLocal((Class<T>) userData.getClass()).insert(userData)
            .E(a_2.b())
            .B(response -> LogUtils.i(TAG, "insert data success"),
                throwable -> LogUtils.e(TAG, "insert data fail: " + throwable));
    }

    /**
     * Update data to local
     *
     * @param userData target data
     */
    public static synchronized <T extends UserData> void update(@NonNull T userData) {
        //noinspection unchecked
        DataProxy.getLocal((Class<T>) userData.getClass()).update(userData)
            .E(a_2.b())
            .B(response -> LogUtils.i(TAG, "update data success"),
                throwable -> LogUtils.e(TAG, "update data fail: " + throwable));
    }

    /**
     * Insert list data to local
     *
     * @param userDataList target data list
     */
    public static synchronized <T extends UserData> void insert(@NonNull List<T> userDataList) {
        // get(0) below would throw on an empty list. The proxy is chosen from the first element's
        // runtime class, so all elements should share it. Failures are only logged; callers get no
        // result.
        if (userDataList.isEmpty()) {
            LogUtils.e(TAG, "insert data list fail: empty dataList");
            return;
        }
        //noinspection unchecked
        DataProxy.getLocal((Class<T>) userDataList.get(0).getClass()).insert(userDataList)
            .E(a_2.b())
            .B(response -> LogUtils.i(TAG, "insert data list success"),
                throwable -> LogUtils.e(TAG, "insert data list fail: " + throwable));
    }

    /**
     * Update list data to local
     *
     * @param userDataList target data list
     */
    public static synchronized <T extends UserData> void update(@NonNull List<T> userDataList) {
        // Same rules as the list insert: empty lists are rejected, the first element picks the
        // proxy, and failures are only logged.
        if (userDataList.isEmpty()) {
            LogUtils.e(TAG, "update data list fail: empty dataList");
            return;
        }
        //noinspection unchecked
        DataProxy.getLocal((Class<T>) userDataList.get(0).getClass()).update(userDataList)
            .E(a_2.b())
            .B(response -> LogUtils.i(TAG, "update data list success"),
                throwable -> LogUtils.e(TAG, "update data list fail: " + throwable));
    }
}
