package com.huawei.audiodevicekit.datarouter.base.annotationprocessor;

import com.huawei.audiodevicekit.datarouter.base.annotationprocessor.collector.MbbMachineMeta;
import com.huawei.audiodevicekit.datarouter.base.collector.mbb.MbbMultipleMachineOutputTypeException;
import com.huawei.audiodevicekit.kitutils.jdk8compatible.Clazz;
import com.huawei.audiodevicekit.kitutils.jdk8compatible.Function;
import com.huawei.audiodevicekit.kitutils.jdk8compatible.Predicate;
import com.huawei.audiodevicekit.kitutils.jdk8compatible.Streams;
import com.huawei.audiodevicekit.kitutils.utils.ObjectUtils;

import java.util.List;
import java.util.Objects;

/**
 * Provides the framework default method for the {@link MetaMatcher} interface to invoke.
 *
 */
public final class MetaMatcherUtils {

    /**
     * Private constructor.
     */
    private MetaMatcherUtils() {
    }

    /**
     * Simple implementation of the default and method of {@link MetaMatcher} interface.
     *
     * @param intercepted the instance of {@link MetaMatcher} to be and operated
     * @param predicate   the instance of {@link Predicate} to be and operated
     * @param <T>         the input type
     * @param <R>         the output type
     * @return create a new {@link MetaMatcher} implementation
     */
    public static <T, R> MetaMatcher<T, R> defaultAnd(MetaMatcher<T, R> intercepted,
            Predicate<R> predicate) {
        // The new matcher maps exactly as the wrapped one. It matches only when the wrapped match
        // and the added predicate both pass.
        Function<T, R> function = intercepted::map;
        Predicate<R> filter = intercepted::match;

        // The wrapped matcher itself is passed along, but only its map and match are used through
        // these two references.
        return new AndMetaMatcher(intercepted, function, filter, predicate);
    }

    /**
     * Simple implementation of the default andNotNull method of {@link MetaMatcher} interface.
     *
     * @param function    the instance of {@link Function} to be and operated,
     *                    whose {@link Function#apply(Object)} function does not return null
     * @param interceptud the instance of {@link MetaMatcher} to be and operated
     * @param <T>         the input type
     * @param <R>         the output type
     * @param <V>         the output type of created {@link MetaMatcher}
     * @return create a new {@link MetaMatcher} implementation
     */
    public static <T, R, V> MetaMatcher<T, V> defaultAndNotNull(MetaMatcher<T, R> interceptud,
            Function<R, V> function) {
        // Chaining works link by link. Given
        // IS_MANAGER.andNotNull(getSpMeta).andNotNull(getImplementer), a missing manager or SpMeta
        // makes the whole chain map to null, and the implementer getter is never called.
        Function<T, R> source = interceptud::map;
        Predicate<R> filter = interceptud::match;

        // The function only ever receives values the wrapped matcher accepted. If it returns null,
        // the result counts as no match.
        return new ConditionalMetaMatcher(source, filter, function);
    }

    /**
     * Simple implementation of the default filter method of {@link MetaMatcher} interface.
     *
     * @param interceptud the instance of {@link MetaMatcher}
     * @param input       input list
     * @param <T>         the input type
     * @param <R>         the output type
     * @return filtered list
     */
    @SuppressWarnings("unchecked")
    public static <T, R> List<R> defaultFilter(MetaMatcher<T, R> interceptud, List<T> input) {
        // map runs twice for each kept item, once to test and once to produce the output. It
        // therefore has to give the same result on repeated calls. An empty input gives an empty
        // list.
        return Streams.map(Streams.filter(input, item -> interceptud.match(interceptud.map(item))),
                interceptud::map);
    }

    /**
     * Simple implementation of the default get method of {@link MetaMatcher} interface.
     *
     * @param interceptud the instance of {@link MetaMatcher}
     * @param input       input data
     * @param <T>         the input type
     * @param <R>         the output type
     * @return the mapped data
     * @throws IllegalArgumentException if the mapped data does not match
     */
    @SuppressWarnings("unchecked")
    public static <T, R> R defaultGet(MetaMatcher<T, R> interceptud, T input) {
        // Unlike map, get never returns a non-matching value.
        R current = interceptud.map(input);

        if (interceptud.match(current)) {
            return current;
        }
        // A non-matching value, including null, is reported as IllegalArgumentException rather
        // than being returned.
        throw new IllegalArgumentException("value is not match");
    }

    /**
     * Simple implementation of the default test method of {@link MetaMatcher} interface.
     *
     * @param interceptud the instance of {@link MetaMatcher}
     * @param input       input data
     * @param <T>         the input type
     * @param <R>         the output type
     * @return true if the mapped data matches, false otherwise
     */
    public static <T, R> boolean defaultTest(MetaMatcher<T, R> interceptud, T input) {
        return interceptud.match(interceptud.map(input));
    }

    /**
     * Maps the input through the source {@link Function}, and applies the transfer {@link Function}
     * when the {@link Predicate} accepts the mapped value.
     *
     * @param source   the source {@link Function}
     * @param filter   the {@link Predicate}
     * @param transfer the transfer {@link Function}
     * @param input    input data
     * @param <T>      the input type
     * @param <R>      the output type of the source {@link Function}
     * @param <V>      the output type of the transfer {@link Function}
     * @return the transferred value, or null if the mapped value does not match
     */
    public static <T, R, V> V mapWhen(final Function<T, R> source, final Predicate<R> filter,
            final Function<R, V> transfer, final T input) {
        R current = source.apply(input);

        // The transfer function never sees a value the filter rejected. A null return here is what
        // makes the next stage's null check fail.
        if (!filter.test(current)) {
            return null;
        }

        return transfer.apply(current);
    }

    /**
     * Simple implementation of the default match method of {@link MetaMatcher} interface.
     * Functions default to non-null objects.
     *
     * @param interceptud the instance of {@link MetaMatcher}
     * @param input       input data
     * @param <T>         the input type
     * @param <R>         the output type
     * @return true if match, false otherwise
     */
    public static <T, R> boolean defaultMatch(MetaMatcher<T, R> interceptud, R input) {
        // Matching means non-null and nothing more. Any further condition, such as
        // ManualMeta::isEnable, has to be added with and().
        return input != null;
    }

    /**
     * Returns the given meta unchanged.
     *
     * @param meta the meta
     * @return the same meta
     */
    public static DataRouterMeta identity(DataRouterMeta meta) {
        return meta;
    }

    /**
     * Creates a {@link MetaMatcher} that maps the input through the given function.
     *
     * @param function the mapping function
     * @param <T>      the input type
     * @param <R>      the output type
     * @return the created {@link MetaMatcher}
     */
    public static <T, R> MetaMatcher<T, R> of(final Function<T, R> function) {
        // A null function fails here, at construction, rather than on the first map call.
        Objects.requireNonNull(function);
        return new FunctionMetaMatcher(function);
    }

    /**
     * Checks whether the list has any element.
     *
     * @param input the list
     * @return true if the list is not empty
     */
    public static boolean hasItems(List<MbbMachineMeta> input) {
        // The input must not be null. In IS_COLLECT_BY_MBB_MACHINE, an andNotNull step runs before
        // this, so null lists never get here. An empty list means no machine and no match.
        return !input.isEmpty();
    }

    /**
     * Collects the implementers of the given machines.
     *
     * @param inputs the machine metas
     * @return the implementers
     */
    public static List<Clazz> implementersOf(List<MbbMachineMeta> inputs) {
        // One entry per machine, in the same order. Duplicates are kept, so reducing to one
        // happens in the next step.
        return Streams.map(inputs, MbbMachineMeta::getImplementer);
    }

    /**
     * Reduces the implementers to a single one.
     *
     * @param implementers the implementers
     * @return the single implementer
     */
    public static Clazz singleImplementer(List<Clazz> implementers) {
        // The exception constructor is passed so that reduceToOne can use it when the implementers
        // do not come down to a single one.
        return ObjectUtils.reduceToOne(implementers, MbbMultipleMachineOutputTypeException::new);
    }
}
