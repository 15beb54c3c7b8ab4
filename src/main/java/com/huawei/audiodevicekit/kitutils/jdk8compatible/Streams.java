/*
 * Collection helpers in the style of Java 8 streams, written as plain loops over the package's own
 * Function, Predicate, Consumer and Supplier interfaces. Most helpers return an empty result early
 * when ObjectUtils.isEmpty reports the input as empty. anyMatch, noneMatch, sortByInt, groupBy,
 * partition and findFirst iterate their input directly without that check.
 */
package com.huawei.audiodevicekit.kitutils.jdk8compatible;

import androidx.annotation.Nullable;

import com.huawei.audiodevicekit.kitutils.utils.ObjectUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Streams {
    public static <T, R> List<R> map(List<T> list, Function<T, R> fun) {
        if (ObjectUtils.isEmpty(list)) {
            // Collections.emptyList is immutable, so adding to the result of an empty call throws
            // UnsupportedOperationException, while a non-empty call returns a modifiable
            // ArrayList.
            return Collections.emptyList();
        }
        List<R> ret = new ArrayList<>();
        for (T o : list) {
            ret.add(fun.apply(o));
        }
        return ret;
    }

    public static <T> List<T> filter(List<T> list, Predicate<T> predicate) {
        return filter(list, predicate, ArrayList::new);
    }

    public static <T> Set<T> filterSet(Set<T> list, Predicate<T> predicate) {
        return filter(list, predicate, HashSet::new);
    }

    public static <T, R extends Collection<T>> R filter(R list, Predicate<T> predicate, Supplier<R> supplier) {
        if (ObjectUtils.isEmpty(list)) {
            // Even for empty input the supplier's fresh collection is returned, so both branches
            // hand back the same kind of collection.
            return supplier.get();
        }
        R ret = supplier.get();
        for (T o : list) {
            if (predicate.test(o)) {
                ret.add(o);
            }
        }
        return ret;
    }

    public static <T, R> void forEach(Map<T, R> map, BiConsumer<T, R> consumer) {
        if (ObjectUtils.isEmpty(map)) {
            return;
        }
        for (Map.Entry<T, R> t : map.entrySet()) {
            consumer.accept(t.getKey(), t.getValue());
        }
    }

    public static <T, R> void forEach(Map<T, R> map, Consumer<R> consumer) {
        if (ObjectUtils.isEmpty(map)) {
            return;
        }
        for (Map.Entry<T, R> t : map.entrySet()) {
            consumer.accept(t.getValue());
        }
    }

    public static <T> void forEach(Collection<T> list, Consumer<T> consumer) {
        if (ObjectUtils.isEmpty(list)) {
            return;
        }
        for (T t : list) {
            consumer.accept(t);
        }
    }

    public static <T> void apply(List<T> list, Consumer<T> consumer){
        if(ObjectUtils.isEmpty(list)){
            return;
        }
        for (T t : list){
            consumer.accept(t);
        }
    }

    public static <T, R> Map<R, T> toMap(List<T> list , Function<T, R> function){
        if(ObjectUtils.isEmpty(list)){
            return new HashMap<>();
        }
        Map<R,T> map = new HashMap<>();
        for(T each:list){
            // A later element with the same key overwrites an earlier one; for ["ab", "ac"] keyed
            // by first letter, the map holds only "a" -> "ac".
            map.put(function.apply(each), each);
        }
        return map;
    }

    public static <T> boolean allMatch(Collection<T> list, Function<T, Boolean> fun) {
        // An empty or null collection gives false here, not the vacuous true that Stream.allMatch
        // gives.
        if (list == null || list.isEmpty()) {
            return false;
        }
        for (T o : list) {
            // A null Boolean returned by fun throws NullPointerException on unboxing.
            if (!fun.apply(o)) return false;
        }
        return true;
    }

    public static <T> boolean noneMatch(Collection<T> list, Function<T, Boolean> fun) {
        // Empty input gives true, since anyMatch finds no match; null input throws
        // NullPointerException in anyMatch's loop.
        return !anyMatch(list, fun);
    }

    public static <T> boolean anyMatch(Collection<T> list, Function<T, Boolean> fun) {
        for (T t : list) if (fun.apply(t)) return true;
        return false;
    }

    public static <T> void sortByInt(List<T> list, Function<T, Integer> function) {
        // Sorts the list in place by ascending key. The function runs on both elements at every
        // comparison, and a null key throws NullPointerException.
        Collections.sort(list, (f, s) -> function.apply(f).compareTo(function.apply(s)));
    }

    public static <T, R> Map<T, List<R>> groupBy(List<R> list, Function<R, T> function) {
        Map<T, List<R>> map = new HashMap<>();
        for (R r : list) {
            T apply = function.apply(r);
            // checkInMap is passed ArrayList::new as its supplier, and elements are appended in
            // input order.
            List<R> check = ObjectUtils.checkInMap(map, apply, ArrayList::new);
            check.add(r);
        }
        return map;
    }

    public static <T, R> Set<R> mapToSet(List<T> source, Function<T, R> function) {
        return new HashSet<>(map(source, function));
    }

    public static <T, R> Set<R> map(Set<T> source, Function<T, R> function) {
        if (ObjectUtils.isEmpty(source)) {
            return Collections.emptySet();
        }
        Set<R> result = new HashSet<>();
        for (T o : source) {
            result.add(function.apply(o));
        }
        return result;
    }

    public static <T> List<List<T>> partition(List<T> source, int limit){
        int size = source.size();
        if(size <= limit){
            // When the list fits in one chunk, the source itself is returned, not a copy.
            return Collections.singletonList(source);
        }
        List<List<T>> result = new ArrayList<>();
        // This is ceiling division: a size of 10 with a limit of 4 gives n = 3 and chunks [0,4),
        // [4,8) and [8,10). A limit of 0 on a non-empty list throws ArithmeticException here.
        int n = size % limit == 0 ? size / limit : size / limit + 1;
        for(int i = 0; i < n; i++){
            int start = i * limit;
            int end = Math.min(i * limit + limit, size);
            // The chunks are subList views backed by the source, so changes to the source show
            // through them.
            result.add(source.subList(start, end));
        }
        return result;
    }

    @Nullable
    public static <T> T findFirst(Collection<T> list, Predicate<T> predicate){
        for(T each : list){
            if(predicate.test(each)){
                return each;
            }
        }
        // Null is also returned when the first match is itself a null element, so the two cases
        // cannot be told apart.
        return null;
    }

    public static String join(String separator, Iterable<?> chars) {
        if (chars == null) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        for(Object c : chars) {
            // join(", ", [a, b]) builds "a, b, " here, and the trailing ", " is then cut to leave
            // "a, b". A null separator is appended as "null" and cut by the same four characters.
            stringBuilder.append(c);
            stringBuilder.append(separator);
        }
        // For an empty iterable the builder is still empty, and trimming the separator's length
        // would set a negative length, which throws.
        if (stringBuilder.length() == 0) {
            return "";
        }
        // drop the trailing separator, whatever its length
        stringBuilder.setLength(stringBuilder.length() - String.valueOf(separator).length());
        return stringBuilder.toString();
    }
}
