package com.huawei.audiodevicekit.datarouter.definition.device.generated;

import androidx.room.Dao;

import com.huawei.audiodevicekit.datarouter.base.annotations.Generated;
import com.huawei.audiodevicekit.datarouter.definition.device.DataDeviceInfo;
import com.huawei.audiodevicekit.datarouter.orm.room.RoomDaoApi;

/**
 * The DAO of table t_device_info; Room runs it through DataDeviceInfoDao_Impl.
 **/
@Generated
@Dao
public abstract class DataDeviceInfoDao extends RoomDaoApi<DataDeviceInfo> {
    @Override
    public String tableName() {
        return "t_device_info";
    }
}
