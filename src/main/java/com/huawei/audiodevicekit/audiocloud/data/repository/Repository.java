/*
 * Contract for a store that can be emptied, with the outcome reported as an Observable of
 * BaseResponse.
 */
package com.huawei.audiodevicekit.audiocloud.data.repository;

import com.huawei.audiodevicekit.cloudbase.definition.BaseResponse;

import io.reactivex.rxjava3.core.Observable;

public interface Repository<T, R> {

	/**
	 * 清除
	 *
	 * @return Observable<BaseResponse>
	 */
	Observable<BaseResponse> clear();

}
