/*
 * Calls audio cloud interfaces created by ApiProxy against the local servers set up by
 * LocalCloudFixture, reached through its servers field. setUp registers a user authorization and
 * an app authorization with AuthorizationManager, makes the app token ready, and logs the user in
 * with "local-at-1". The user's refresh subscriber counts refreshes and logs in again with
 * "local-at-2". Each call ends in blockingFirst, so the request has completed before the
 * assertions run. The refresh count shows whether a request took the user-token refresh path. The
 * last test calls AudioCloudHttpUtils.wrapResponse directly on a hand-built OkHttp response.
 */
package com.huawei.audiodevicekit.audiocloud.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.huawei.audiodevicekit.audiocloud.inteceptor.AudioCloudHttpUtils;
import com.huawei.audiodevicekit.cloudbase.ApiProxy;
import com.huawei.audiodevicekit.cloudbase.authorization.AppAuthorization;
import com.huawei.audiodevicekit.cloudbase.authorization.AuthorizationManager;
import com.huawei.audiodevicekit.cloudbase.authorization.UserAuthorization;
import com.huawei.audiodevicekit.cloudbase.definition.ArrayResponse;
import com.huawei.audiodevicekit.net.LocalCloudFixture;
import com.huawei.audiodevicekit.net.model.CoursesBean;
import com.huawei.audiodevicekit.net.model.Music;
import com.huawei.audiodevicekit.net.model.PlaylistBean;
import com.huawei.audiodevicekit.utils.VersionUtils;

import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.junit.Before;
import org.junit.Test;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

/** The audio cloud's courses (app token), playlist and health data (user token) through the cloud API proxy, as the signed-in user, against the local server. */
public class AudioCloudApiTest extends LocalCloudFixture {
    /**
     * Counts refresh events: 0 when the first user token is accepted or the app token is used, 1
     * after one expiry.
     */
    private final AtomicInteger refreshes = new AtomicInteger();

    private UserAuthorization user;

    @Before
    public void setUp() {
        // set at start by MyApplication
        VersionUtils.setVersion("10.0.0.300");
        // signed in as the data router's login event does it
        user = new UserAuthorization("10000001", "local-test-client-secret");
        // On a refresh event, logs in again with the same IDs but the token "local-at-2", which a
        // retried request then carries.
        user.subscribeRefreshTokenEvent(() -> {
            refreshes.incrementAndGet();
            user.login("10086000000000001", "open-1", "union-1", "local-at-2", 3600L);
        });
        // Clears registrations left by an earlier test, so exactly these two authorizations are
        // registered.
        AuthorizationManager.getInstance().reset();
        AuthorizationManager.getInstance().register(user);
        // the app's own token, as the data router's app-supply event hands it on
        AppAuthorization appToken = new AppAuthorization("10000001", "local-test-client-secret");
        AuthorizationManager.getInstance().register(appToken);
        appToken.ready("local-app-at", 3600L);
        // Logs in last, with "local-at-1", the token the expiry tests tell the server to reject.
        user.login("10086000000000001", "open-1", "union-1", "local-at-1", 3600L);
    }

    /**
     * Builds a track with only an ID and a name; for example, id "42" gives the name "Song 42"
     * that the first test checks.
     */
    private static Music song(String id) {
        Music music = new Music();
        music.setId(id);
        music.setSongName("Song " + id);
        return music;
    }

    @Test
    public void aSongPutOnThePlaylistIsListedAfterwards() {
        PlaylistApi api = ApiProxy.getApi(PlaylistApi.class);
        PlaylistBean playlist = new PlaylistBean();
        playlist.setPlaylist(Collections.singletonList(song("42")));

        api.putPlaylist(playlist).blockingFirst();
        // Reads back with no query parameters, after the put has completed.
        ArrayResponse<Music> listed = api.getPlaylist(Collections.emptyMap()).blockingFirst();

        assertEquals(1, listed.getData().size());
        assertEquals("Song 42", listed.getData().get(0).getSongName());
        assertEquals(0, refreshes.get());
    }

    @Test
    public void anExpiredTokenIsRefreshedOnceAndTheRequestRetriedWithTheNewOne() {
        // From here the server rejects "local-at-1", so the first request fails and triggers the
        // refresh subscriber.
        servers.expireToken("local-at-1");

        ArrayResponse<Music> listed = ApiProxy.getApi(PlaylistApi.class).getPlaylist(Collections.emptyMap())
            .blockingFirst();

        assertEquals(0, listed.getData().size());
        assertEquals(1, refreshes.get());
        // The user authorization now holds the token set by the refresh subscriber.
        assertEquals("local-at-2", user.getAccessToken());
    }

    @Test
    public void uploadedHealthDataIsQueriedBackAndDeleted() {
        CervicalHealthyApi api = ApiProxy.getApi(CervicalHealthyApi.class);
        String record = "{\"dataType\":\"cervical\",\"collectTime\":\"20240101\",\"value\":35}";

        // Uploads the record, queries it back by type, period and date, deletes everything of its
        // type, then queries the range "0" to "99999999".
        api.uploadGlassHistoryData(RequestBody.create(MediaType.parse("application/json"), record)).blockingFirst();
        String stored = api.queryGlassPressureHistoryData("cervical", "day", "20240101").blockingFirst();
        api.deleteCloudCervicalData("cervical").blockingFirst();
        String deleted = api.queryGlassHistoryData("cervical", "0", "99999999").blockingFirst();

        // The response body is the assertion message, so a failure shows what the server returned.
        assertTrue(stored, stored.contains("\"value\":35"));
        assertFalse(deleted, deleted.contains("\"value\":35"));
    }

    @Test
    public void coursesAreServedToTheAppWithItsOwnToken() {
        // The user token is expired, yet the courses call succeeds with no refresh, which shows it
        // is sent with the app token.
        servers.expireToken("local-at-1");

        CoursesBean courses = ApiProxy.getApi(CoursesApi.class).getCoursesList("course", 3, "home").blockingFirst();

        assertEquals("00000000", courses.getCode());
        assertEquals(0, refreshes.get());
    }

    @Test
    public void anEmptyJsonAnswerIsWrappedWithItsStatus() throws Exception {
        // A 200 response with an empty JSON body, built by hand with no network call.
        Response answer = new Response.Builder().request(new Request.Builder().url("http://localhost/").build())
            .protocol(Protocol.HTTP_1_1).code(200).message("OK")
            .body(ResponseBody.create(MediaType.parse("application/json"), "")).build();

        // Reads the wrapped body as a string to check that the status was added to it.
        String wrapped = AudioCloudHttpUtils.wrapResponse(answer).body().string();

        assertTrue(wrapped, wrapped.contains("\"status\":200"));
    }
}
