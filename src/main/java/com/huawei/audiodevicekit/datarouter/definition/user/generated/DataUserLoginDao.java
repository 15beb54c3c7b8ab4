package com.huawei.audiodevicekit.datarouter.definition.user.generated;

import androidx.room.Dao;

import com.huawei.audiodevicekit.datarouter.base.annotations.Generated;
import com.huawei.audiodevicekit.datarouter.definition.user.DataUserLogin;
import com.huawei.audiodevicekit.datarouter.orm.room.RoomDaoApi;

/**
 * The DAO of table t_user_login; Room runs it through DataUserLoginDao_Impl.
 **/
@Generated
@Dao
public abstract class DataUserLoginDao extends RoomDaoApi<DataUserLogin> {
    @Override
    public String tableName() {
        return "t_user_login";
    }
}
