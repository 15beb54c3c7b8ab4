/*
 * Gets a greenDAO DAO for an entity class by looking up a no-argument method on DaoSession, whose
 * name is built from the class's simple name, and invoking it on the given session. getReadableDao
 * and getWritableDao choose the readable or writable common session from the STGreenDaoManager
 * singleton, then do that same lookup.
 */
package com.huawei.audiodevicekit.audiocloud.data.utils;

import b.c.d.b.e.CommonUtils;

import com.huawei.audiodevicekit.cloudbase.exception.CloudBaseException;
import com.huawei.audiodevicekit.storage.db.greendao.UserData;
import com.huawei.audiodevicekit.storage.db.greendao.gen.DaoSession;
import com.huawei.audiodevicekit.storage.db.greendao.manager.STGreenDaoManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.greenrobot.greendao.AbstractDao;

public final class LocalDaoUtils {
    private LocalDaoUtils() {
    }

    @SuppressWarnings("unchecked")
    public static <T extends UserData> AbstractDao<T, Long> getDao(Class<T> clazz, DaoSession session) {
        try {
            Method method = DaoSession.class.getDeclaredMethod(CommonUtils.d("get%sDao", clazz.getSimpleName()));
            // The cast is unchecked, so a getter returning a DAO for another entity type is not
            // caught here.
            return (AbstractDao<T, Long>) method.invoke(session);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            throw new CloudBaseException("%s is not GreenDao Entity", clazz.getSimpleName());
        }
    }

    public static <T extends UserData> AbstractDao<T, Long> getReadableDao(Class<T> clazz) {
        return getDao(clazz, STGreenDaoManager.getInstance().getCommonReadableDaoSession());
    }

    public static <T extends UserData> AbstractDao<T, Long> getWritableDao(Class<T> clazz) {
        return getDao(clazz, STGreenDaoManager.getInstance().getCommonWritableDaoSession());
    }
}
