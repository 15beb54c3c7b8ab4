/*
 * Wraps another Repository so that anything thrown while a call builds its Observable, such as
 * DaoRepository's synchronous delete, reaches the caller as an error Observable instead.
 */
package com.huawei.audiodevicekit.audiocloud.data.repository;

import androidx.annotation.NonNull;

import com.huawei.audiodevicekit.cloudbase.definition.BaseResponse;
import com.huawei.audiodevicekit.kitutils.jdk8compatible.Supplier;

import io.reactivex.rxjava3.core.Observable;

public class SafeRepository<T, R> implements Repository<T, R> {

	private final Repository<T, R> delegate;


	public SafeRepository(@NonNull Repository<T, R> delegate) {
		this.delegate = delegate;
	}


	/**
	 * Catches Throwable, Errors included, and hands it to Observable.error instead of rethrowing.
	 */
	private <U> Observable<U> runSafely(Supplier<Observable<U>> call) {
		try {
			return call.get();
		} catch (Throwable e) {
			return Observable.error(e);
		}
	}


	@Override
	public Observable<BaseResponse> clear() {
		// The delegate runs now, at call time, and errors its Observable emits later pass through
		// unchanged.
		return runSafely(delegate::clear);
	}

}
