/*
 * Calls the account OAuth service synchronously on the shared OkHttp client. getAppAT exchanges an
 * app's id and secret for an app-level access token, and getTokenInfo looks up the user, expiry
 * and client behind a token. Base URLs come from GrsManager on each call. A bad HTTP status, a
 * missing body, an I/O error or a parse error each surfaces as the unchecked OauthException. Both
 * methods block, so on Android they must not run on the main thread.
 */
package com.huawei.audiodevicekit.cloudbase.oauth;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.huawei.audiodevicekit.cloudbase.token.TokenInfo;
import com.huawei.audiodevicekit.datarouter.base.manager.app.AppInfo;
import com.huawei.audiodevicekit.grs.GrsManager;
import com.huawei.audiodevicekit.grs.config.GrsAddressKey;
import com.huawei.audiodevicekit.grs.config.GrsServiceName;
import com.huawei.audiodevicekit.net.model.AtAndRtBean;
import com.huawei.audiodevicekit.net.retrofit.RetrofitHelper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 帐号OAuth服务：查询access token对应的用户与有效期
 */
public final class OauthAdapter {
    private static final String TOKEN_INFO_PATH = "/rest.php?nsp_fmt=JSON&nsp_svc=huawei.oauth2.user.getTokenInfo";

    private static final String TOKEN_PATH = "/oauth2/v3/token";

    private OauthAdapter() {
    }

    /**
     * 以应用的appid与secret获取应用级access token（client_credentials）
     *
     * @param info 应用信息（appid、secret）
     * @return access token与有效期（秒）
     * @throws OauthException 请求或解析失败
     */
    public static AtAndRtBean getAppAT(AppInfo info) {
        String url = GrsManager.getGrsUrl(GrsServiceName.AUDIO_DEVICE_KIT, GrsAddressKey.LOGIN_API) + TOKEN_PATH;
        // Sends the app id and secret as form fields of a client_credentials grant.
        Request request = new Request.Builder().url(url)
            .post(new FormBody.Builder().add("grant_type", "client_credentials")
                .add("client_id", String.valueOf(info.getAppid()))
                .add("client_secret", String.valueOf(info.getAppSecret())).build()).build();
        // try-with-resources closes the response, and with it the connection, on every path,
        // including the throws inside.
        try (Response response = RetrofitHelper.getInstance().getOkHttpClient().newCall(request).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new OauthException("app token request failed: " + response.code());
            }
            // Gson returns null for an empty body, which the next check rejects along with an
            // answer that has no access token.
            AtAndRtBean token = new Gson().fromJson(body.string(), AtAndRtBean.class);
            if (token == null || token.getAccessToken() == null) {
                throw new OauthException("app token missing in answer");
            }
            return token;
        } catch (IOException | JsonParseException e) {
            throw new OauthException("app token request failed: " + e.getMessage());
        }
    }

    /**
     * 查询token信息
     *
     * @param accessToken access token（可带"Bearer "前缀）
     * @return token信息
     * @throws OauthException 请求或解析失败
     */
    public static TokenInfo getTokenInfo(String accessToken) {
        // Strips a case-sensitive "Bearer " prefix, so "Bearer abc" sends abc. A null token throws
        // NullPointerException.
        String token = accessToken.startsWith("Bearer ") ? accessToken.substring("Bearer ".length()) : accessToken;
        String url = GrsManager.getGrsUrl(GrsServiceName.AUDIO_DEVICE_KIT, GrsAddressKey.OAUTH_API) + TOKEN_INFO_PATH;
        Request request = new Request.Builder().url(url)
            .post(new FormBody.Builder().add("access_token", token).add("open_id", "OPENID").build()).build();
        try (Response response = RetrofitHelper.getInstance().getOkHttpClient().newCall(request).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new OauthException("token info request failed: " + response.code());
            }
            JSONObject json = new JSONObject(body.string());
            // A successful status with an error field in the JSON still counts as a failure, and
            // the field's text goes into the message.
            if (json.has("error")) {
                throw new OauthException("token info error: " + json.optString("error"));
            }
            // Missing fields become null, or 0 for expire_in and type, instead of failing.
            return new TokenInfo(json.optString("uid", null), json.optString("open_id", null),
                json.optString("union_id", null), json.optLong("expire_in", 0L), json.optString("client_id", null),
                json.optInt("type", 0));
        } catch (IOException | JSONException e) {
            throw new OauthException("token info request failed: " + e.getMessage());
        }
    }
}
