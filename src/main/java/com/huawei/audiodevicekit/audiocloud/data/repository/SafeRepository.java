package com.huawei.audiodevicekit.audiocloud.data.repository;

import androidx.annotation.NonNull;

import com.huawei.audiodevicekit.cloudbase.definition.BaseResponse;
import com.huawei.audiodevicekit.kitutils.jdk8compatible.Supplier;

import e.a.a.b.f_2;

/**
 * Wrapper that keeps any Throwable from the delegate from reaching the caller.
 */
public class SafeRepository<T, R> implements Repository<T, R> {

	private final Repository<T, R> delegate;


	public SafeRepository(@NonNull Repository<T, R> delegate) {
		this.delegate = delegate;
	}


	/**
	 * Catches Throwable, Errors included, and hands it to f_2.k instead of rethrowing.
	 */
	private <U> f_2<U> runSafely(Supplier<f_2<U>> call) {
		try {
			return call.get();
		} catch (Throwable e) {
			return f_2.k(e);
		}
	}


	@Override
	public f_2<BaseResponse> clear() {
		return runSafely(delegate::clear);
	}

}
