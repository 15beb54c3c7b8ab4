package com.huawei.audiodevicekit.datarouter.definition.user.generated;

import androidx.room.Dao;

import com.huawei.audiodevicekit.datarouter.base.annotations.Generated;
import com.huawei.audiodevicekit.datarouter.definition.user.DataUserInfo;
import com.huawei.audiodevicekit.datarouter.orm.room.RoomDaoApi;

/**
 * The DAO of table t_user_info; Room runs it through DataUserInfoDao_Impl.
 **/
@Generated
@Dao
public abstract class DataUserInfoDao extends RoomDaoApi<DataUserInfo> {
    @Override
    public String tableName() {
        return "t_user_info";
    }
}
