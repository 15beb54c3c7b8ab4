/*
 * Implements Repository over the writable greenDAO DAO of one entity, which is looked up once in
 * the constructor.
 */
package com.huawei.audiodevicekit.audiocloud.data.repository;

import com.huawei.audiodevicekit.audiocloud.data.dao.GreenDaoAccess;
import com.huawei.audiodevicekit.cloudbase.definition.BaseResponse;
import com.huawei.audiodevicekit.storage.db.greendao.UserData;

import io.reactivex.rxjava3.core.Observable;

import org.greenrobot.greendao.AbstractDao;

public class DaoRepository<T extends UserData>
		implements Repository<T, Long> {

	private final AbstractDao<T, Long> dao;


	public DaoRepository(Class<T> entity) {
		GreenDaoAccess.getReadableDao(entity);
		this.dao = GreenDaoAccess.getWritableDao(entity);
	}


	@Override
	public Observable<BaseResponse> clear() {
		// deleteAll runs on the calling thread before the Observable is built, so rows are removed
		// even with no subscriber, and a failure is thrown rather than emitted.
		dao.deleteAll();
		return Observable.just(BaseResponse.success());
	}

}
