package com.huawei.audiodevicekit.net.retrofit.interceptor;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;

import com.huawei.audiodevicekit.utils.LogUtils;

import g.a0;
import g.e0;
import g.g0;
import g.h0;
import g.z;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Request和Response 拦截器
 */
public class LoggerInterceptor implements z {
    private static final String TAG = LoggerInterceptor.class.getSimpleName();

    /**
     * The body is read fully and closed here, so the response is rebuilt from the buffered text
     * with the same media type before it is returned.
     */
    @SuppressLint("DefaultLocale")
    @Override
    public g0 intercept(@NonNull z.a chain) throws IOException {
        e0 request = chain.d();
        g0 response = chain.a(request);
        h0 responseBody = response.d();
        a0 mediaType = responseBody.q();
        String content = inputStream2String(responseBody.d());
        responseBody.close();
        LogUtils.i("OtaHelper", "response code: " + response.q());
        g0.a builder = response.J();
        builder.b(h0.t(mediaType, content));
        return builder.c();
    }

    /**
     * Returns "" for a null stream. readLine drops line breaks, so "a\nb" becomes "ab". On a read
     * error it returns whatever text was read before the failure.
     */
    private String inputStream2String(InputStream inputStream) {
        if (inputStream == null) {
            return "";
        }
        InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
        String readLineString;
        StringBuilder stringBuilder = new StringBuilder();
        BufferedReader bufferReader = new BufferedReader(inputStreamReader);
        try {
            while ((readLineString = bufferReader.readLine()) != null) {
                stringBuilder.append(readLineString);
            }
        } catch (IOException iOException) {
            LogUtils.i(TAG, "IOException");
        } finally {
            try {
                inputStreamReader.close();
                inputStream.close();
            } catch (IOException iOException) {
                LogUtils.i(TAG, "IOException while close");
            }
        }
        return stringBuilder.toString();
    }

}
