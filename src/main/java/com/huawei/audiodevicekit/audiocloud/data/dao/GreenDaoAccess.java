/*
 * Finds the greenDAO DAO for a UserData entity class by building a getter name from the class's
 * simple name and invoking it by reflection on a DaoSession; the readable and writable variants
 * differ only in which STGreenDaoManager session they pass in.
 */
package com.huawei.audiodevicekit.audiocloud.data.dao;

import com.huawei.audiodevicekit.cloudbase.exception.CloudBaseException;
import com.huawei.audiodevicekit.kitutils.utils.ObjectUtils;
import com.huawei.audiodevicekit.storage.db.greendao.UserData;
import com.huawei.audiodevicekit.storage.db.greendao.gen.DaoSession;
import com.huawei.audiodevicekit.storage.db.greendao.manager.STGreenDaoManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.greenrobot.greendao.AbstractDao;

public final class GreenDaoAccess {

	// Looks up the generated DaoSession#get<Entity>Dao() accessor by reflection
	@SuppressWarnings("unchecked")
	public static <T extends UserData> AbstractDao<T, Long> findDao(Class<T> cls, DaoSession session) {
		try {
			// For an entity whose simple name is Foo this looks up getFooDao, and
			// getDeclaredMethod sees only methods declared on DaoSession itself.
			Method daoMethod = DaoSession.class.getDeclaredMethod(ObjectUtils.format("get%sDao", cls.getSimpleName()));
			return (AbstractDao<T, Long>) daoMethod.invoke(session);
		} catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
			// A missing getter, a blocked call and an exception thrown inside the getter all
			// surface as this one CloudBaseException.
			throw new CloudBaseException("%s is not GreenDao Entity", cls.getSimpleName());
		}
	}


	public static <T extends UserData> AbstractDao<T, Long> getReadableDao(Class<T> cls) {
		return findDao(cls, STGreenDaoManager.getInstance().getCommonReadableDaoSession());
	}


	public static <T extends UserData> AbstractDao<T, Long> getWritableDao(Class<T> cls) {
		return findDao(cls, STGreenDaoManager.getInstance().getCommonWritableDaoSession());
	}


}
