package com.huawei.audiodevicekit.datarouter.base.manager.database;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.TypeConverter;

import com.huawei.audiodevicekit.datarouter.base.manager.device.DeviceInfo;
import com.huawei.audiodevicekit.datarouter.base.manager.device.DeviceInfoAdapter;
import com.huawei.audiodevicekit.datarouter.base.manager.user.UserInfo;
import com.huawei.audiodevicekit.datarouter.base.manager.user.UserInfoAdapter;
import com.huawei.audiodevicekit.kitutils.date.DateTime;
import com.huawei.audiodevicekit.kitutils.date.Day;
import com.huawei.audiodevicekit.kitutils.date.Millisecond;
import com.huawei.audiodevicekit.kitutils.date.Month;
import com.huawei.audiodevicekit.kitutils.date.Week;
import com.huawei.audiodevicekit.kitutils.date.Year;
import com.huawei.audiodevicekit.kitutils.plugin.Plugin;
import com.huawei.audiodevicekit.kitutils.plugin.PluginAccess;

/**
 * Converters
 *
 */
public final class Converters implements Plugin<FieldConverters>, FieldConverters {
    /**
     * deviceInfoFromDB
     *
     * @param mac mac
     * @return DeviceInfo
     */
    @TypeConverter
    public DeviceInfo deviceInfoFromDB(String mac) {
        // Only the MAC is stored. The rest of the DeviceInfo comes from the adapter lookup on
        // every read, so it reflects the adapter's current answer, not the state at write time.
        return PluginAccess.loadPlugin(DeviceInfoAdapter.class).getDevice(mac);
    }

    /**
     * deviceInfoToDB
     *
     * @param deviceInfo deviceInfo
     * @return String
     */
    @TypeConverter
    public String deviceInfoToDB(DeviceInfo deviceInfo) {
        // Pairs with deviceInfoFromDB: the column holds the MAC string alone.
        return deviceInfo.mac();
    }

    /**
     * userInfoFromDB
     *
     * @param uid uid
     * @return UserInfo
     */
    @TypeConverter
    public UserInfo userInfoFromDB(String uid) {
        // As with devices, only the UID is persisted, and the user is looked up again on each
        // read.
        return PluginAccess.loadPlugin(UserInfoAdapter.class).findUser(uid);
    }

    /**
     * userInfoToDB
     *
     * @param userInfo userInfo
     * @return String UID
     */
    @TypeConverter
    public String userInfoToDB(UserInfo userInfo) {
        return userInfo.getUid();
    }

    /**
     * millisecondFromDB
     *
     * @param timestamp timestamp
     * @return Millisecond
     */
    @TypeConverter
    public Millisecond millisecondFromDB(long timestamp) {
        // Each date type is stored as the long from formatTimestamp and rebuilt with fromFormat
        // for the same class. A column must be read back with the class that wrote it.
        return DateTime.fromFormat(timestamp, Millisecond.class);
    }

    /**
     * millisecondToDB
     *
     * @param millisecond millisecond
     * @return Long
     */
    @TypeConverter
    public long millisecondToDB(Millisecond millisecond) {
        // Keep each ToDB/FromDB pair on the same date class, or stored values come back through a
        // different type's format.
        return millisecond.formatTimestamp();
    }

    /**
     * dayFromDB
     *
     * @param timestamp timestamp
     * @return Day
     */
    @TypeConverter
    public Day dayFromDB(long timestamp) {
        return DateTime.fromFormat(timestamp, Day.class);
    }

    /**
     * dayToDB
     *
     * @param day day
     * @return Long
     */
    @TypeConverter
    public long dayToDB(Day day) {
        return day.formatTimestamp();
    }

    /**
     * weekFromDB
     *
     * @param timestamp timestamp
     * @return Week
     */
    @TypeConverter
    public Week weekFromDB(long timestamp) {
        return DateTime.fromFormat(timestamp, Week.class);
    }

    /**
     * weekToDB
     *
     * @param week week
     * @return Long
     */
    @TypeConverter
    public long weekToDB(Week week) {
        return week.formatTimestamp();
    }

    /**
     * monthFromDB
     *
     * @param timestamp timestamp
     * @return Month
     */
    @TypeConverter
    public Month monthFromDB(long timestamp) {
        return DateTime.fromFormat(timestamp, Month.class);
    }

    /**
     * monthToDB
     *
     * @param month month
     * @return Long
     */
    @TypeConverter
    public long monthToDB(Month month) {
        return month.formatTimestamp();
    }

    /**
     * yearFromDB
     *
     * @param timestamp timestamp
     * @return Year
     */
    @TypeConverter
    public Year yearFromDB(long timestamp) {
        return DateTime.fromFormat(timestamp, Year.class);
    }

    /**
     * yearToDB
     *
     * @param year year
     * @return Long
     */
    @TypeConverter
    public long yearToDB(Year year) {
        return year.formatTimestamp();
    }

    @Override
    @NonNull
    public FieldConverters provide(@Nullable FieldConverters converters) {
        // Ignores the argument and always provides this instance.
        return this;
    }
}
