package com.huawei.audiodevicekit.audiocloud;

import com.huawei.audiodevicekit.audiocloud.data.repository.DaoRepository;
import com.huawei.audiodevicekit.audiocloud.data.repository.Repository;
import com.huawei.audiodevicekit.audiocloud.data.repository.SafeRepository;
import com.huawei.audiodevicekit.kitutils.jdk8compatible.Supplier;
import com.huawei.audiodevicekit.storage.db.greendao.UserData;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands out one repository per entity class through getRepository, which guards the shared cache.
 */
public final class CloudDaoFactory {

	private static final Map<Class<?>, DaoRepository<?>> repositories = new HashMap<>();

	static {
		new HashMap<>();
		new HashMap<>();
	}


	/**
	 * The creator runs only when cls has no entry yet; later calls for the same class return the
	 * stored instance, wrapped the same way as the first.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Repository<?, ?>> T getOrCreate(Map<Class<?>, T> map, Class<?> cls, Supplier<T> creator) {
		if (map.containsKey(cls)) {
			return (T) new SafeRepository<>((Repository) map.get(cls));
		}
		T result = creator.get();
		map.put(cls, result);
		return (T) new SafeRepository<>((Repository) result);
	}


	/**
	 * Synchronized because HashMap is not thread-safe, and the lock makes getOrCreate's
	 * check-then-put atomic, so each class gets one DaoRepository.
	 */
	@SuppressWarnings("unchecked")
	public static synchronized <T extends UserData> Repository<T, Long> getRepository(Class<T> cls) {
		return (Repository<T, Long>) getOrCreate(repositories, cls, () -> new DaoRepository<>(cls));
	}


}
