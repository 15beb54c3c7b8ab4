package com.huawei.audiodevicekit.datarouter.base.annotationprocessor;

import androidx.annotation.Nullable;

import com.huawei.audiodevicekit.kitutils.jdk8compatible.Function;
import com.huawei.audiodevicekit.kitutils.jdk8compatible.Predicate;

import java.util.List;

/**
 * Implements the {@link MetaMatcher#and(Predicate)} method of {@link MetaMatcher} interface.
 */
class AndMetaMatcher implements MetaMatcher {

    /**
     * The mapper to convert stored data.
     */
    final Function mapper;

    /**
     * The first match predicate, taken from the matcher to be and operated.
     */
    final Predicate firstPredicate;

    /**
     * The second match predicate,
     * user parameter that determines if the input is matched.
     */
    final Predicate secondPredicate;

    /**
     * Constructor.
     *
     * @param interceptud     the instance of {@link MetaMatcher} to be and operated
     * @param mapper          the instance of {@link Function} to convert to output parameter
     * @param firstPredicate  the first match predicate
     * @param secondPredicate the second match predicate
     */
    AndMetaMatcher(MetaMatcher interceptud, Function mapper,
            Predicate firstPredicate, Predicate secondPredicate) {
        this.mapper = mapper;
        this.firstPredicate = firstPredicate;
        this.secondPredicate = secondPredicate;
    }

    /**
     * {@inheritDoc}
     */
    @Nullable
    @Override
    public Object map(Object input) {
        // Only the mapper runs here. Neither predicate is applied, so map can return a value that
        // match rejects; test, get and filter perform that check.
        return mapper.apply(input);

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean match(Object input) {
        // The second predicate runs only if the first one passes. When the first is a null check,
        // the user predicate never receives null.
        return firstPredicate.test(input)
                && secondPredicate.test(input);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public MetaMatcher and(Predicate predicate) {
        // Wraps this matcher again, so further and() calls stack their predicates behind this
        // one's.
        return MetaMatcherUtils.defaultAnd(this, predicate);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public MetaMatcher andNotNull(Function function) {
        return MetaMatcherUtils.defaultAndNotNull(this, function);
    }

    /**
     * {@inheritDoc}
     */
    @SuppressWarnings("unchecked")
    @Override
    public List filter(List input) {
        return MetaMatcherUtils.defaultFilter(this, input);
    }

    /**
     * {@inheritDoc}
     */
    @SuppressWarnings("unchecked")
    @Override
    public Object get(Object input) {
        return MetaMatcherUtils.defaultGet(this, input);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean test(Object input) {
        return MetaMatcherUtils.defaultTest(this, input);
    }
}
