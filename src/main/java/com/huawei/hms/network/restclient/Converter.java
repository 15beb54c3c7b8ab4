package com.huawei.hms.network.restclient;

import com.huawei.hms.network.httpclient.RequestBody;
import com.huawei.hms.network.httpclient.ResponseBody;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

/**
 * Network requests for data convert and result processing tool class.<br>
 * Developers can implement the class to perform customized data conversion.
 */
public abstract class Converter<F, T> {
    /**
     * Data convert.
     *
     * @param value Convert data.
     * @return Types of data after conversion.
     */
    public abstract T convert(F value);

    /**
     * Data convert factory.
     */
    public abstract static class Factory {
        /**
         * Returns a {@link com.huawei.hms.network.httpclient.RequestBody} conversion {@code type} with the type and
         * annotation specified for each method and parameter, or returns {@code null} if the type cannot be processed.
         *
         * @param type The type converted of the request type.
         * @param parameterAnnotations Annotations to the parameters.
         * @param methodAnnotations Annotation of a type that is converted.
         * @param retrofit {@link RestClient} instance.
         * @return Instance of {@link Converter} or {@code null}.
         */
        public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
            Annotation[] methodAnnotations, RestClient retrofit) {
            // Returning null by default means this factory handles no request body type, so a
            // subclass that never overrides this method converts no request bodies.
            return null;
        }

        /**
         * Response{@link com.huawei.hms.network.httpclient.ResponseBody} converts to the type or returns {@code null}.
         * <p>
         *
         * @param type The type of the payload.
         * @param annotations Annotation of a type that is converted.
         * @param retrofit {@link RestClient} instance.
         * @return Instance of {@link Converter} or {@code null}.
         */
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
            RestClient retrofit) {
            // The default null declines every payload type, so a subclass overriding only request
            // or string conversion still reports response bodies as unhandled.
            return null;
        }

        /**
         * Transform a string to the annotated type or return {@code null}.
         * <p>
         *
         * @param type The type annotated for string conversion.
         * @param annotations Annotation of a type that is converted.
         * @param retrofit {@link RestClient} instance.
         * @return Instance of {@link Converter} or {@code null}.
         */
        public Converter<?, String> stringConverter(Type type, Annotation[] annotations, RestClient retrofit) {
            // Null is the default for string conversion too, so each of the three conversions
            // stays unhandled unless a subclass overrides its own method.
            return null;
        }
    }
}
