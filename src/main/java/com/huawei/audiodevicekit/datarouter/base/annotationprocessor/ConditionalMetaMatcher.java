package com.huawei.audiodevicekit.datarouter.base.annotationprocessor;

import com.huawei.audiodevicekit.kitutils.jdk8compatible.Function;
import com.huawei.audiodevicekit.kitutils.jdk8compatible.Predicate;

import java.util.List;

/**
 * Implement {@link MetaMatcher} through a source {@link Function}, a {@link Predicate}
 * and a transform {@link Function}.
 * <p>
 * The source {@link Function} maps the input,
 * the {@link Predicate} determines whether the mapped value matches,
 * and if it does, the transform {@link Function} returns the final result, otherwise null be returned.
 */
public final class ConditionalMetaMatcher implements MetaMatcher {

    /**
     * The function to map the input.
     */
    public final Function source;

    /**
     * The predicate to determine match condition.
     */
    public final Predicate filter;

    /**
     * The function to output matched result.
     */
    public final Function transform;

    /**
     * Constructor, specifies the necessary functions.
     *
     * @param source    the function to map the input
     * @param filter    the predicate to determine match condition
     * @param transform the function to output matched result
     */
    public ConditionalMetaMatcher(Function source, Predicate filter, Function transform) {
        // The three functions are stored as given. map applies them in order: source, then filter,
        // then transform.
        this.source = source;
        this.filter = filter;
        this.transform = transform;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public MetaMatcher and(Predicate predicate) {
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
    @Override
    public List filter(List input) {
        return MetaMatcherUtils.defaultFilter(this, input);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object get(Object input) {
        return MetaMatcherUtils.defaultGet(this, input);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final Object map(Object input) {
        // Returns null when the filter rejects the source value or when the transform itself
        // yields null. Either way, match then reports no match.
        return MetaMatcherUtils.mapWhen(source, filter, transform, input);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean match(Object input) {
        // Only a null check. The filter has already been applied inside map.
        return MetaMatcherUtils.defaultMatch(this, input);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean test(Object input) {
        return MetaMatcherUtils.defaultTest(this, input);
    }
}
