package result;

import android.app.Activity;
import android.text.TextUtils;

import java.util.UUID;

/**
 * Stand-in for the H5 account SDK's authorization request (not served, a sign-in service): where
 * the SDK shows the account's web sign-in page, the local test user authorizes the app at once and
 * the callback gets an authorization code (the message) with an ok response; the token server
 * exchanges that code later. The web sign-in does not go through HMS Core, so it does not share
 * the HMS stand-in's failures.
 */
public class AuthorizationRequest {
    private final Builder builder;

    private AuthorizationRequest(Builder builder) {
        this.builder = builder;
    }

    /**
     * Runs the authorization and tells the callback its result.
     *
     * @throws ParamInvalidException when app id, redirect URI or scopes are missing
     */
    public void execute() throws ParamInvalidException {
        if (TextUtils.isEmpty(builder.appId) || TextUtils.isEmpty(builder.redirectUri)
            || builder.scopes == null || builder.scopes.length == 0) {
            throw new ParamInvalidException("appId, redirectUri and scopes are required");
        }
        Response response = new Response(0, "ok");
        response.setOk(true);
        String code = "local-auth-code-" + UUID.randomUUID();
        if (builder.callback != null) {
            builder.callback.onResult(new MessageResult(code, response));
        }
    }

    /**
     * Builder of the request.
     */
    public static class Builder {
        private String appId;

        private String redirectUri;

        private String[] scopes;

        private ResultCallback<MessageResult> callback;

        public Builder(Activity activity) {
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setRedirectUri(String redirectUri) {
            this.redirectUri = redirectUri;
            return this;
        }

        public Builder setScopes(String[] scopes) {
            this.scopes = scopes;
            return this;
        }

        /**
         * The stand-in knows the device without this and the state is not echoed, so these two
         * change nothing.
         */
        public Builder setDeviceInfo(String deviceInfo) {
            return this;
        }

        public Builder setState(String state) {
            return this;
        }

        public Builder setCallback(ResultCallback<MessageResult> callback) {
            this.callback = callback;
            return this;
        }

        public AuthorizationRequest build() {
            return new AuthorizationRequest(this);
        }
    }
}
