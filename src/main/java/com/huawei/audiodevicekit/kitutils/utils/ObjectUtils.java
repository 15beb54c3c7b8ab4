package com.huawei.audiodevicekit.kitutils.utils;

import androidx.annotation.Nullable;

import com.huawei.audiodevicekit.kitutils.jdk8compatible.BiFunction;
import com.huawei.audiodevicekit.kitutils.jdk8compatible.Consumer;
import com.huawei.audiodevicekit.kitutils.jdk8compatible.Supplier;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * null-safe helpers for objects, arrays, collections and maps
 */
public final class ObjectUtils {
    private ObjectUtils() {
    }

    /**
     * String.format with a fixed locale, so that log and key texts do not depend on the device
     * language
     */
    public static String format(String format, Object... args) {
        return String.format(Locale.ENGLISH, format, args);
    }

    public static boolean isEmpty(@Nullable Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(@Nullable Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    /**
     * true when the collection is empty or holds a null element
     */
    public static boolean isAnyElementsEmpty(@Nullable Collection<?> collection) {
        if (isEmpty(collection)) {
            return true;
        }
        for (Object each : collection) {
            if (each == null) {
                return true;
            }
        }
        return false;
    }

    public static boolean notNull(@Nullable Object object) {
        return object != null;
    }

    public static <T> T defaultIfNull(@Nullable T value, T defaultValue) {
        return value == null ? defaultValue : value;
    }

    public static <T> T defaultIfNull(@Nullable T value, Supplier<T> defaultValue) {
        return value == null ? defaultValue.get() : value;
    }

    public static <T> void doIfNotNull(@Nullable T value, Consumer<T> consumer) {
        if (value != null) {
            consumer.accept(value);
        }
    }

    /**
     * the value of key in map, put there from the supplier first when absent
     */
    public static <K, V> V checkInMap(Map<K, V> map, K key, Supplier<V> supplier) {
        V value = map.get(key);
        if (value == null) {
            value = supplier.get();
            map.put(key, value);
        }
        return value;
    }

    /**
     * the element at index, null when the array is null or too short
     */
    @SuppressWarnings("unchecked")
    @Nullable
    public static <T> T getInArray(@Nullable Object[] array, int index) {
        if (array == null || index < 0 || index >= array.length) {
            return null;
        }
        return (T) array[index];
    }

    public static <T> T[] concat(T[] first, T[] second) {
        T[] result = Arrays.copyOf(first, first.length + second.length);
        System.arraycopy(second, 0, result, first.length, second.length);
        return result;
    }

    /**
     * folds the elements from the first to the last, null for an empty list
     */
    @Nullable
    public static <T> T reduce(@Nullable List<T> list, BiFunction<T, T, T> combinator) {
        if (isEmpty(list)) {
            return null;
        }
        T result = list.get(0);
        for (int i = 1; i < list.size(); i++) {
            result = combinator.apply(result, list.get(i));
        }
        return result;
    }

    /**
     * a combinator that joins two lists into a new one
     */
    public static <T> BiFunction<List<T>, List<T>, List<T>> combinator() {
        return (first, second) -> {
            List<T> result = new ArrayList<>();
            if (first != null) {
                result.addAll(first);
            }
            if (second != null) {
                result.addAll(second);
            }
            return result;
        };
    }

    /**
     * the one distinct element of the list, null for an empty list
     *
     * @throws RuntimeException from the supplier when the list holds more than one distinct element
     */
    @Nullable
    public static <T, E extends RuntimeException> T reduceToOne(@Nullable List<T> list, Supplier<E> exception) {
        if (isEmpty(list)) {
            return null;
        }
        Set<T> distinct = new HashSet<>(list);
        if (distinct.size() > 1) {
            throw exception.get();
        }
        return list.get(0);
    }
}
