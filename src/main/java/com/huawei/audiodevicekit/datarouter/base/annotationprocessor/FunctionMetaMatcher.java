/*
 * Turns one mapping function into a MetaMatcher. Only map uses the function; match, test, and,
 * andNotNull, filter and get all go to the shared MetaMatcherUtils defaults with this matcher
 * passed in, so how they behave depends on map and on those defaults.
 */
package com.huawei.audiodevicekit.datarouter.base.annotationprocessor;

import androidx.annotation.Nullable;

import com.huawei.audiodevicekit.kitutils.jdk8compatible.Function;
import com.huawei.audiodevicekit.kitutils.jdk8compatible.Predicate;

import java.util.List;

/**
 * A {@link MetaMatcher} that maps the input through a function and matches any non-null result.
 */
final class FunctionMetaMatcher<T, R> implements MetaMatcher<T, R> {
    private final Function<T, R> function;

    FunctionMetaMatcher(Function<T, R> function) {
        this.function = function;
    }

    @Nullable
    @Override
    public R map(T input) {
        // A null input gives null without calling the function, so the function never has to
        // handle null.
        return input == null ? null : function.apply(input);
    }

    @Override
    public boolean match(R input) {
        return MetaMatcherUtils.defaultMatch(this, input);
    }

    @Override
    public boolean test(T input) {
        return MetaMatcherUtils.defaultTest(this, input);
    }

    @Override
    public MetaMatcher<T, R> and(Predicate<R> predicate) {
        return MetaMatcherUtils.defaultAnd(this, predicate);
    }

    @Override
    public <V> MetaMatcher<T, V> andNotNull(Function<R, V> function) {
        return MetaMatcherUtils.defaultAndNotNull(this, function);
    }

    @Override
    public List<R> filter(List<T> input) {
        return MetaMatcherUtils.defaultFilter(this, input);
    }

    @Override
    public R get(T input) {
        return MetaMatcherUtils.defaultGet(this, input);
    }
}
