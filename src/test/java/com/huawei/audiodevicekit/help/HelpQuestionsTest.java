/*
 * Tests the FAQ screens against the local customer-service server of LocalCloudFixture: the routed
 * top-questions page, whose list drops a filtered entry and whose first row opens its article; a
 * knowledge id the server does not know; a request failing after its fragment was removed; and the
 * search adapter's title highlight. A class-level step makes the JVM trust the local CA, and setUp
 * initialises the service locator before each test. nextStarted waits for the next intent started
 * from an activity or from the application.
 */
package com.huawei.audiodevicekit.help;

import static com.huawei.audiobluetooth.standin.StandInLink.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.huawei.audiodevicekit.help.adapter.SearchEntryAdapter;
import com.huawei.audiodevicekit.help.ui.HotsQuestionsActivity;
import com.huawei.audiodevicekit.help.ui.WebViewActivity;
import com.huawei.audiodevicekit.help.ui.WebViewFragment;
import com.huawei.audiodevicekit.net.LocalCloudFixture;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;

import router.core.service.api.ServiceLocator;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The FAQ pages against the local customer-service server: top questions (no screen of this app opens them), an
 * article the server does not know.
 */
public class HelpQuestionsTest extends LocalCloudFixture {
    /**
     * Article URLs are this base plus the question's id and ".html", as the first test expects for
     * SF0001.
     */
    private static final String ARTICLE_SITE = "https://consumer.vendor.example/support/knowledge/";

    /**
     * Public and static so other test classes can install the same trust before their own tests.
     */
    @BeforeClass
    public static void trustLocalServers() throws Exception {
        // the phone trusts the servers' CA (the search client uses the system's trust store)
        KeyStore store = KeyStore.getInstance("PKCS12");
        // Loading with null creates an empty store; setCertificateEntry throws KeyStoreException
        // on a store that was never loaded.
        store.load(null, null);
        try (InputStream in = new FileInputStream("src/main/assets/certs/local_test_ca.pem")) {
            store.setCertificateEntry("local", CertificateFactory.getInstance("X.509").generateCertificate(in));
        }
        // The trust store properties name a file, so the in-memory store is written to a temporary
        // file removed when the JVM exits.
        File file = File.createTempFile("trust", ".p12");
        file.deleteOnExit();
        try (OutputStream out = new FileOutputStream(file)) {
            store.store(out, "changeit".toCharArray());
        }
        // The default SSLContext reads these properties when it is first created, so they must be
        // set before any HTTPS call in this JVM; type and password must match the store() call
        // above.
        System.setProperty("javax.net.ssl.trustStore", file.getPath());
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
    }

    @Before
    public void setUp() {
        // Runs before every test so the route used below resolves against the fixture's app.
        ServiceLocator.init(app, "appId", true, false, true);
    }

    @Test
    public void topQuestionsLeaveOutFilteredOnesAndOpenTheirArticle() {
        // Navigating with the application context records the start on the application's shadow,
        // which is why nextStarted(app) reads it.
        ARouter.getInstance().build("/help/activity/HotsQuestionsActivity").withString("channel", "10018")
            .withString("offeringCode", "AUDIO_HEADSET").withString("languageCode", "en").withString("regionCode", "CN")
            .withInt("size", 10).withString("deviceName", "FreeBuds").navigation(app);
        Intent started = nextStarted(app);
        assertEquals(HotsQuestionsActivity.class.getName(), started.getComponent().getClassName());
        // The captured intent carries the route's extras to the page; setup() runs create, start
        // and resume.
        Activity page = Robolectric.buildActivity(HotsQuestionsActivity.class, started).setup().get();
        RecyclerView list = page.findViewById(R.id.rv_content);
        // six questions on the server, one of them in help_filter_list.json
        idleUntil(() -> list.getAdapter().getItemCount() == 5);
        // In the test the RecyclerView lays out no rows until measured and laid out, so
        // findViewHolderForAdapterPosition(0) would return null; 1000 by 2000 pixels leaves room
        // for the rows.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_content).performClick();

        // This start comes from the page, so it is queued on the activity's shadow, not the
        // application's.
        Intent article = nextStarted(page);
        assertEquals(WebViewActivity.class.getName(), article.getComponent().getClassName());
        Activity articlePage = Robolectric.buildActivity(WebViewActivity.class, article).setup().get();
        WebView web = articlePage.findViewById(R.id.wb_content);
        idleUntil(() -> (ARTICLE_SITE + "SF0001.html").equals(shadowOf(web).getLastLoadedUrl()));
    }

    @Test
    public void knowledgeArticleOfAnUnknownIdShowsEmpty() {
        // The page is opened directly with an id the server has no article for, skipping any
        // route.
        Intent unknown = new Intent(app, WebViewActivity.class).putExtra("knowledgeId", "NO-SUCH");
        Activity empty = Robolectric.buildActivity(WebViewActivity.class, unknown).setup().get();
        idleUntil(() -> empty.findViewById(R.id.rl_null).getVisibility() == View.VISIBLE);
    }

    @Test
    public void knowledgeFailingAfterTheFragmentLeftShowsRetryWithoutCrash() {
        List<Throwable> uncaught = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Catches errors thrown on any thread by the late response, so the test can assert none
        // happened instead of failing elsewhere.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> uncaught.add(e));
        // From here the local servers answer with status 500.
        servers.failWith(500);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WebViewFragment fragment = new WebViewFragment();
        Bundle args = new Bundle();
        args.putString("knowledgeId", "SF0001");
        fragment.setArguments(args);
        // commitNow runs the transaction at once, so the fragment's view exists on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Kept before removal, since getView() returns null once the fragment's view is destroyed.
        View page = fragment.getView();
        // the user leaves before the request fails
        host.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        idleUntil(() -> page.findViewById(R.id.view_network_error).getVisibility() == View.VISIBLE);
        // Restored before asserting, so later tests get the previous handler back.
        Thread.setDefaultUncaughtExceptionHandler(before);
        assertTrue(uncaught.toString(), uncaught.isEmpty());
    }

    @Test
    public void searchTitleWithAStrayClosingTagShowsItsHighlight() {
        Map<String, Object> hit = new HashMap<>();
        // The closing tag before "Tips" has no opening one: the expected title keeps it as text
        // and drops only the matched pair, giving "Tips</em> for cleaning".
        hit.put("highlight", "{\"title\":\"Tips</em> for <em>cleaning</em>\",\"content\":\"\"}");
        hit.put("_source", "{}");
        List<Map> hits = new ArrayList<>();
        hits.add(hit);
        SearchEntryAdapter adapter = new SearchEntryAdapter(hits, app);
        // View type 0 with a plain FrameLayout parent is enough to inflate one row.
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(app), 0);
        adapter.onBindViewHolder(row, 0);
        TextView title = row.itemView.findViewById(R.id.tv_title);
        assertEquals("Tips</em> for cleaning", title.getText().toString());
    }

    /**
     * Polls until a start is queued; getNextStartedActivity removes the intent it returns, and
     * activities and the application keep separate queues, hence the two branches. The array lets
     * the lambda hand the intent out.
     */
    private static Intent nextStarted(android.content.Context context) {
        Intent[] started = new Intent[1];
        idleUntil(() -> (started[0] = context instanceof Activity ? shadowOf((Activity) context).getNextStartedActivity()
            : shadowOf((Application) context).getNextStartedActivity()) != null);
        return started[0];
    }
}
