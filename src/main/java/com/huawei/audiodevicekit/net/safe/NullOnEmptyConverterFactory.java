/*
 * Puts itself ahead of the next response converter for the same type, so a body whose length is
 * zero becomes null instead of reaching that converter.
 */
package com.huawei.audiodevicekit.net.safe;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * 空响应体转换为null，非空时交给后面的转换器
 */
public class NullOnEmptyConverterFactory extends Converter.Factory {
    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        final Converter<ResponseBody, ?> delegate = retrofit.nextResponseBodyConverter(this, type, annotations);
        return (Converter<ResponseBody, Object>) body -> {
            // Only a declared length of zero counts; OkHttp reports -1 for an unknown length, and
            // such a body still goes to the delegate.
            if (body.contentLength() == 0) {
                return null;
            }
            return delegate.convert(body);
        };
    }
}
