package com.huawei.audiodevicekit.audiocloud.data.repository;

import com.huawei.audiodevicekit.cloudbase.definition.BaseResponse;

import e.a.a.b.f_2;

/**
 * T is the stored type; DaoRepository binds R to Long, the GreenDao key type.
 */
public interface Repository<T, R> {

	/**
	 * 清除
	 *
	 * @return f_2<BaseResponse>
	 */
	f_2<BaseResponse> clear();

}
