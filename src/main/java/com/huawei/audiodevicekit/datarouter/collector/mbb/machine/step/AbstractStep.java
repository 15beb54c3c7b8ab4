package com.huawei.audiodevicekit.datarouter.collector.mbb.machine.step;

import androidx.annotation.NonNull;

import com.huawei.audiodevicekit.datarouter.base.collector.DataBytes;
import com.huawei.audiodevicekit.datarouter.base.collector.mbb.Mbb;
import com.huawei.audiodevicekit.datarouter.base.collector.mbb.MbbErrorCode;
import com.huawei.audiodevicekit.datarouter.base.collector.mbb.MbbTransportException;
import com.huawei.audiodevicekit.datarouter.base.collector.mbb.machine.MbbMachineEvent;
import com.huawei.audiodevicekit.datarouter.base.collector.mbb.machine.MbbMachineStep;
import com.huawei.audiodevicekit.datarouter.collector.mbb.MbbBiFunction;
import com.huawei.audiodevicekit.datarouter.collector.mbb.MbbFunction;
import com.huawei.audiodevicekit.datarouter.collector.mbb.MbbUtils;
import com.huawei.audiodevicekit.datarouter.collector.mbb.converter.TlvDeserializer;
import com.huawei.audiodevicekit.datarouter.collector.mbb.predicate.CommonPredicate;
import com.huawei.audiodevicekit.datarouter.collector.mbb.predicate.MbbPredicate;
import com.huawei.audiodevicekit.datarouter.collector.mbb.tlv.MbbTLV;
import com.huawei.audiodevicekit.datarouter.collector.mbb.tv.MbbTV;
import com.huawei.audiodevicekit.kitutils.jdk8compatible.BiFunction;
import com.huawei.audiodevicekit.kitutils.jdk8compatible.Function;
import com.huawei.audiodevicekit.kitutils.utils.ClassUtils;

import java.util.LinkedList;
import java.util.Objects;

/**
 * Abstract AbstractStep.
 *
 */
@SuppressWarnings("unused")
public abstract class AbstractStep<INPUT, RESULT> implements MbbMachineStep<INPUT, RESULT> {
    /**
     * Each step links back to the step before it, and the first step has null here. Each builder
     * call returns a new step that points to this one, so a machine is a backward chain that end()
     * turns into a list.
     */
    protected final AbstractStep<?, INPUT> previousStep;

    public AbstractStep(AbstractStep<?, INPUT> previousStep) {
        this.previousStep = previousStep;
    }

    /**
     * create a new machine with integer input type
     *
     * @return new machine
     */
    public static AbstractStep<Void, Integer> forRepeat() {
        // T is inferred as Integer, so the machine starts with an Integer input of null.
        return newMachine(null);
    }

    /**
     * Walks from the EndStep back through previousStep and adds each step at the front, so the
     * list runs first to last. For example, newMachine().start().listenForMbb(p, f).end() gives
     * [InitStep, StartStep, MbbStep, EndStep].
     */
    private LinkedList<MbbMachineStep<?, ?>> getSteps(EndStep<RESULT> endStep) {
        AbstractStep<?, ?> current = endStep;
        LinkedList<MbbMachineStep<?, ?>> steps = new LinkedList<>();
        while (current != null) {
            steps.addFirst(current);
            current = current.previousStep;
        }
        return steps;
    }

    /**
     * create a new machine.
     *
     * @return new machine
     */
    public static AbstractStep<Void, Void> newMachine() {
        return new InitStep<>(null, null);
    }

    /**
     * create a step for output.
     *
     * @return OutputStep
     */
    public OutputStep<RESULT> asMachineOutput() {
        return new OutputStep<>(this);
    }

    /**
     * create a step for repeat something.
     *
     * @param stepToRepeat the step to repeat
     * @param aggregator   the result aggregator
     * @param repeatTime   the repeat time
     * @return RepeatStep
     */
    public <NEXT> RepeatStep<RESULT, NEXT> asRepeat(MbbStep<RESULT, NEXT> stepToRepeat, BiFunction<NEXT, NEXT, NEXT> aggregator,
        int repeatTime) {
        // The repeat count is fixed when the machine is built and ignores the previous result.
        return new RepeatStep<>(this, stepToRepeat, aggregator, input -> repeatTime);
    }

    /**
     * create the final step of machine and link all steps in sequence.
     *
     * @return linked steps
     */
    public LinkedList<MbbMachineStep<?, ?>> end() {
        // Each call appends a new EndStep. Calling end() twice on one chain gives two lists that
        // hold the same earlier step objects.
        return getSteps(new EndStep<>(this));
    }

    /**
     * create a step for sending an event to external.
     *
     * @param event the event to send
     * @return EventStep
     */
    public EventStep<RESULT> event(MbbMachineEvent event) {
        // The same event instance is posted on every run of this step.
        return new EventStep<>(this, r -> event);
    }

    /**
     * create a step to check if result equals to expected.
     *
     * @param expected    the expected to check
     * @return ExpectStep
     */
    public ExpectStep<RESULT> expect(RESULT expected) {
        // Uses no description and error code -1001.
        return expect(expected, null, MbbErrorCode.ERROR_TLV);
    }

    /**
     * create a step to listen for a mbb.
     *
     * @param predicate  the predicate to match mbb
     * @param resultFunc the function to convert the mbb data to result
     * @return MbbStep
     */
    public <NEXT> MbbStep<RESULT, NEXT> listenForMbb(MbbPredicate predicate, MbbBiFunction<RESULT, byte[], NEXT> resultFunc) {
        return new MbbStep<>(this, predicate, resultFunc);
    }

    /**
     * create a step to listen for tlv
     *
     * @param predicate    predicate
     * @param deserializer tlv deserializer
     * @param <NEXT>       next result type
     * @return MbbStep
     */
    public <NEXT> MbbStep<RESULT, NEXT> listenForTLV(MbbPredicate predicate, TlvDeserializer<NEXT> deserializer) {
        // The deserializer receives the whole raw packet.
        return new MbbStep<>(this, predicate, (input, data) -> deserializer.convert(new DataBytes(data)));
    }

    /**
     * create a step to listen for tv
     *
     * @param predicate    predicate
     * @param resultFunc function to convert tv result to other type
     * @param <NEXT>       next result type
     * @return MbbStep
     */
    public <NEXT> MbbStep<RESULT, NEXT> listenForTV(MbbPredicate predicate, MbbBiFunction<RESULT, MbbTV, NEXT> resultFunc) {
        return new MbbStep<>(this, predicate, (input, data) -> {
            MbbTV tv = MbbUtils.parseTV(new DataBytes(data));
            // If the TV fails to parse, the step fails with a transport exception (-1001) and
            // resultFunc never sees null.
            if (tv == null) {
                throw new MbbTransportException("tv is null", MbbErrorCode.ERROR_TLV);
            }
            return resultFunc.apply(input, tv);
        });
    }

    /**
     * create a step to get the map result.
     *
     * @param validator    the data validator
     * @param mapperFunc the data mapper
     * @return MapStep
     */
    public <NEXT> MapStep<RESULT, NEXT> map(CommonPredicate<RESULT> validator, MbbFunction<RESULT, NEXT> mapperFunc) {
        return new MapStep<>(this, validator, mapperFunc);
    }

    /**
     * create a step for response mbb command.
     *
     * @param mbb      the response cmd
     * @param response the response data
     * @return ResponseStep
     */
    public ResponseStep<RESULT> response(Mbb mbb, MbbTLV response) {
        return new ResponseStep<>(this, mbb, response);
    }

    /**
     * create the start step of machine.
     *
     * @return StartStep
     */
    public StartStep<RESULT> start() {
        return new StartStep<>(this);
    }

    /**
     * machine name.
     *
     * @return machine name
     */
    @NonNull
    @Override
    public String toString() {
        return getClass().getSimpleName();
    }

    /**
     * create a new machine with specific input type.
     *
     * @param obj the object with specific input type
     * @param <T> object type
     * @return new machine
     */
    public static <T> AbstractStep<Void, T> newMachine(T obj) {
        return new InitStep<>(null, obj);
    }

    /**
     * create a step for repeat something.
     *
     * @param stepToRepeat      the step to repeat
     * @param aggregator        the result aggregator
     * @param repeatTimesMapper the repeat time mapper
     * @return RepeatStep
     */
    public <NEXT> RepeatStep<RESULT, NEXT> asRepeat(MbbStep<RESULT, NEXT> stepToRepeat,
        BiFunction<NEXT, NEXT, NEXT> aggregator, Function<RESULT, Integer> repeatTimesMapper) {
        return new RepeatStep<>(this, stepToRepeat, aggregator, repeatTimesMapper);
    }

    /**
     * create a step for sending an event to external.
     *
     * @param eventMapper the event mapper to send
     * @return EventStep
     */
    public EventStep<RESULT> event(Function<RESULT, MbbMachineEvent> eventMapper) {
        return new EventStep<>(this, eventMapper);
    }

    /**
     * create a step to check if result equals to expected.
     *
     * @param expected    the expected to check
     * @param description the description
     * @param errorCode   the error code
     * @return ExpectStep
     */
    public ExpectStep<RESULT> expect(RESULT expected, String description, int errorCode) {
        // The check uses Objects.equals, so equal values match even when they are different
        // instances.
        return new ExpectStep<>(this, expected,
                new CommonPredicate<>(description, errorCode, result -> Objects.equals(result, expected)));
    }

    /**
     * create a step to listen for tlv
     *
     * @param predicate         predicate
     * @param deserializerClass tlv deserializer class
     * @param <NEXT>            next result type
     * @return MbbStep
     */
    public <NEXT> MbbStep<RESULT, NEXT> listenForTLV(MbbPredicate predicate,
        Class<? extends TlvDeserializer<NEXT>> deserializerClass) {
        // A new deserializer instance is created for every received packet. If newInstance returns
        // null, this throws NullPointerException while the step runs.
        return new MbbStep<>(this, predicate, (input, data) ->
            Objects.requireNonNull(ClassUtils.newInstance(deserializerClass)).convert(new DataBytes(data)));
    }

    /**
     * create a step to listen for tlv
     *
     * @param predicate    predicate
     * @param resultFunc function to convert tlv result to other type
     * @param <NEXT>       next result type
     * @return MbbStep
     */
    public <NEXT> MbbStep<RESULT, NEXT> listenForTLV(MbbPredicate predicate,
        MbbBiFunction<RESULT, MbbTLV, NEXT> resultFunc) {
        return new MbbStep<>(this, predicate, (input, data) -> {
            MbbTLV tlv = MbbUtils.parseTLV(new DataBytes(data, 2));
            // If the TLV fails to parse, the step fails with a transport exception (-1001) and
            // resultFunc never sees null.
            if (tlv == null) {
                throw new MbbTransportException("tlv is null", MbbErrorCode.ERROR_TLV);
            }
            return resultFunc.apply(input, tlv);
        });
    }

    /**
     * create a step to get the map result.
     *
     * @param mapperFunc the data mapper
     * @return MapStep
     */
    public <NEXT> MapStep<RESULT, NEXT> map(MbbFunction<RESULT, NEXT> mapperFunc) {
        // No validator is passed, so the mapper applies to every result.
        return new MapStep<>(this, null, mapperFunc);
    }

    /**
     * create a step for repeat something.
     *
     * @param stepToRepeat the step to repeat
     * @param aggregator   the result aggregator
     * @return RepeatStep
     */
    public <NEXT> RepeatStep<RESULT, NEXT> asRepeat(MbbStep<RESULT, NEXT> stepToRepeat, BiFunction<NEXT, NEXT, NEXT> aggregator) {
        // Uses the previous result as the repeat count. A non-Integer result throws
        // ClassCastException when the step runs. A null result fails when RepeatStep unboxes it
        // into an int.
        return new RepeatStep<>(this, stepToRepeat, aggregator, result -> (Integer) result);
    }

    /**
     * create a step for sending an event to external.
     *
     * @param eventClass the event to send
     * @return EventStep
     */
    public <T extends MbbMachineEvent> EventStep<RESULT> event(Class<T> eventClass) {
        // The event is created once, when the machine is built, and is then reused on every run.
        return event(ClassUtils.newInstance(eventClass));
    }

    /**
     * create a step to check result.
     *
     * @param predicate the predicate to check result
     * @return ExpectStep
     */
    public ExpectStep<RESULT> expect(CommonPredicate<RESULT> predicate) {
        return new ExpectStep<>(this, predicate);
    }
}
