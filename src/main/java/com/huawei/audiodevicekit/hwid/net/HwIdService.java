package com.huawei.audiodevicekit.hwid.net;

import e.a.a.b.f_2;

import g.f0;

import i.b0.a;
import i.b0.d_2;
import i.b0.e_2;
import i.b0.j;
import i.b0.n;
import i.b0.w;

import java.util.Map;

/**
 * Every call takes its full URL from the caller, as built by HwIdServiceHelper.
 */
public interface HwIdService {
    @e_2
    @n
    f_2<String> getUserInfo(
            @w String url, @j Map<String, String> headers, @d_2 Map<String, String> parameters);


    @e_2
    @n
    f_2<String> getAccessToken(
            @w String url,
            @j Map<String, String> headers,
            @d_2 Map<String, String> parameters);

    /**
     * The form arrives as a prebuilt body here, not as a field map like the calls above.
     */
    @n
    f_2<String> getAtAndRtByCode(@w String url, @j Map<String, String> headers,
                                 @a f0 body);

}
