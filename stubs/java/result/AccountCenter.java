package result;

import android.app.Activity;
import android.text.TextUtils;

/**
 * Stand-in for the H5 account SDK's account-center page (not served, a sign-in service): the
 * local test user looks at the page and comes back without signing out. An empty access token is
 * answered "atExpired", as the page does for a token it cannot use.
 */
public final class AccountCenter {
    private AccountCenter() {
    }

    public static void open(Activity activity, String accessToken, String deviceInfo, String clientType,
        ResultCallback<ResponseCarrier> callback) {
        Response response = new Response(0, TextUtils.isEmpty(accessToken) ? "atExpired" : "back");
        callback.onResult(new ResponseCarrier(response));
    }
}
