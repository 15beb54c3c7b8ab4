/*
 * Checks that LoggerInterceptor returns a response body byte for byte. The test builds a request
 * and a 200 octet-stream response, and wraps both in a dynamic-proxy Interceptor.Chain so the
 * interceptor runs with no network. It then runs intercept once and compares the bytes that come
 * out with the bytes that went in.
 */
package com.huawei.audiodevicekit.net.retrofit.interceptor;

import static org.junit.Assert.assertArrayEquals;

import android.app.Application;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;

/** The logging interceptor every Retrofit call goes through hands the body on unchanged. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoggerInterceptorTest {
    @Test
    public void bodyWithLineBreaksAndBinaryBytesReachesTheCallerUnchanged() throws Exception {
        // The body mixes text, line breaks and bytes outside the text range, so any line-by-line
        // or character re-encoding of the body on the way through would change the result.
        byte[] body = {'{', '"', 'a', '"', ':', '1', '}', '\n', 0, (byte) 0xFF, (byte) 0x80, '\r', '\n'};
        Request request = new Request.Builder().url("https://vendor.example/file.bin").build();
        Response response = new Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(200)
            .message("OK").body(ResponseBody.create(MediaType.get("application/octet-stream"), body)).build();
        // request() answers with the prepared request, and every other Chain method, proceed among
        // them, returns the prepared response, which the interceptor treats as the server's
        // answer.
        Interceptor.Chain chain = (Interceptor.Chain) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[] {Interceptor.Chain.class},
            (proxy, method, args) -> "request".equals(method.getName()) ? request : response);

        // bytes() consumes the body, so this compares whatever the interceptor left readable for
        // the caller.
        assertArrayEquals(body, new LoggerInterceptor().intercept(chain).body().bytes());
    }
}
