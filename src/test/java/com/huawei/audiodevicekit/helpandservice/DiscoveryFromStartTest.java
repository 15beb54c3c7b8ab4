package com.huawei.audiodevicekit.helpandservice;

import static com.huawei.audiobluetooth.standin.StandInLink.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.huawei.audiodevicekit.help.HelpQuestionsTest;
import com.huawei.audiodevicekit.help.ui.SearchActivity;
import com.huawei.audiodevicekit.helpandservice.ui.view.FaqWebViewActivity;
import com.huawei.audiodevicekit.helpandservice.ui.view.FaqsQuestionsActivity;
import com.huawei.audiodevicekit.helpandservice.ui.view.PopularActivitiesActivity;
import com.huawei.audiodevicekit.helpandservice.ui.view.TipsDetailActivity;
import com.huawei.audiodevicekit.helpandservice.ui.view.WebViewActivity;
import com.huawei.audiodevicekit.nps.activity.NpsActivity;
import com.huawei.audiodevicekit.uikit.utils.MobileTrafficUtils;
import com.huawei.audiodevicekit.utils.SpUtils;
import com.huawei.audiogenesis.R;
import com.huawei.audiogenesis.host.cloud.LocalServers;
import com.huawei.audiogenesis.start.LaunchApp;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * From the app's start, on a phone in China (where the Discovery tab shows the operation
 * platform's banners and activities): the survey the device tab offers, then the Discovery tab's banners,
 * popular activities with an activity's web page, my-devices card, search (no hits, a hit's knowledge article)
 * the FAQ list, and tips down to a FAQ article with its mobile-data prompt.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class DiscoveryFromStartTest {
    @BeforeClass
    public static void trustLocalServers() throws Exception {
        // the phone trusts the servers' CA (the search client uses the system's trust store)
        HelpQuestionsTest.trustLocalServers();
    }

    @AfterClass
    public static void stop() {
        LocalServers.stop();
    }

    @Test
    public void surveySearchAndTipsOpenFromHome() throws Exception {
        Activity home = LaunchApp.openHome();

        // the survey server's round for a first use today: the device tab shows the survey entry with its
        // bubble, whose enter button opens the survey on its questions
        idleUntil(() -> home.findViewById(R.id.nps_icon).getVisibility() == View.VISIBLE);
        View[] enter = new View[1];
        idleUntil(() -> (enter[0] = LaunchApp.findInWindows(home, R.id.nps_enter)) != null);
        enter[0].performClick();
        Activity survey = LaunchApp.nextScreen();
        assertEquals(NpsActivity.class, survey.getClass());
        survey.findViewById(R.id.nps_welcome_accept_button).performClick();
        idleUntil(() -> survey.findViewById(R.id.nps_question).getVisibility() == View.VISIBLE);

        // banners and popular activities of the operation server, my devices with the warranty badge
        home.findViewById(R.id.rb_discovery).performClick();
        ViewPager banners = home.findViewById(R.id.discovery_banner);
        idleUntil(() -> banners.getAdapter() != null && banners.getAdapter().getCount() > 0);
        LaunchApp.tapText(home, "Popular activities");
        Activity activities = LaunchApp.nextScreen();
        assertEquals(PopularActivitiesActivity.class, activities.getClass());
        RecyclerView activityList = activities.findViewById(R.id.recycler_view);
        idleUntil(() -> activityList.getAdapter() != null && activityList.getAdapter().getItemCount() > 0);
        // an activity card opens its article in the web page
        idleUntil(() -> LaunchApp.findText(activities.getWindow().getDecorView(), "Activity 1") != null);
        LaunchApp.tapText(activities, "Activity 1");
        Activity activityPage = LaunchApp.nextScreen();
        assertEquals(WebViewActivity.class, activityPage.getClass());
        WebView activityWeb = activityPage.findViewById(R.id.web_view);
        idleUntil(() -> shadowOf(activityWeb).getLastLoadedUrl() != null
            && shadowOf(activityWeb).getLastLoadedUrl().endsWith("/static/article1.html"));
        idleUntil(() -> LaunchApp.findText(home.getWindow().getDecorView(), "Under warranty") != null);
        assertNotNull(LaunchApp.findText(home.getWindow().getDecorView(), "My devices (1)"));
        // the user swipes the device cards: the one they settle on names its product to the FAQ section
        RecyclerView myDevices = home.findViewById(R.id.rcv_devices);
        long down = SystemClock.uptimeMillis();
        float middle = myDevices.getHeight() / 2f;
        myDevices.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 200, middle, 0));
        myDevices.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_MOVE, 100, middle, 0));
        myDevices.dispatchTouchEvent(MotionEvent.obtain(down, down + 200, MotionEvent.ACTION_UP, 100, middle, 0));

        // search: the customer-service server has nothing for one word and a hit for another, whose
        // knowledge article it opens
        LaunchApp.tapText(home, "Headphone maintenance");
        Activity search = LaunchApp.nextScreen();
        assertEquals(SearchActivity.class, search.getClass());
        EditText input = search.findViewById(R.id.help_search_input);
        RecyclerView results = search.findViewById(R.id.help_search_results);
        View noResult = search.findViewById(R.id.help_search_no_result);
        input.setText("firmware");
        search.findViewById(R.id.help_search_button).performClick();
        idleUntil(() -> noResult.getVisibility() == View.VISIBLE);
        input.setText("clean");
        search.findViewById(R.id.help_search_button).performClick();
        idleUntil(() -> results.getAdapter() != null && results.getAdapter().getItemCount() == 1
            && LaunchApp.findText(results, "How to clean the earbuds") != null);
        assertEquals(View.GONE, noResult.getVisibility());
        LaunchApp.tapText(search, "How to clean the earbuds");
        Activity knowledge = LaunchApp.nextScreen();
        assertEquals(com.huawei.audiodevicekit.help.ui.WebViewActivity.class, knowledge.getClass());
        WebView knowledgeWeb = knowledge.findViewById(R.id.wb_content);
        idleUntil(() -> "https://consumer.vendor.example/support/knowledge/SF0003.html"
            .equals(shadowOf(knowledgeWeb).getLastLoadedUrl()));

        // the FAQ section's "more" lists the product's questions
        View faqMore = home.findViewById(R.id.faq_more_ll);
        idleUntil(faqMore::isShown);
        Activity faqs = LaunchApp.openFrom(faqMore);
        assertEquals(FaqsQuestionsActivity.class, faqs.getClass());
        RecyclerView faqList = faqs.findViewById(R.id.rv_content);
        idleUntil(() -> faqList.getAdapter() != null && faqList.getAdapter().getItemCount() > 0);

        // tips: a volume's articles, then one article, whose playing video asks before using mobile data
        LaunchApp.tapText(home, "Wearing");
        Activity tips = LaunchApp.nextScreen();
        assertEquals(TipsDetailActivity.class, tips.getClass());
        idleUntil(() -> LaunchApp.findText(tips.getWindow().getDecorView(), "How to wear the earbuds") != null);
        LaunchApp.tapText(tips, "How to wear the earbuds");
        Activity article = LaunchApp.nextScreen();
        assertEquals(FaqWebViewActivity.class, article.getClass());
        WebView web = article.findViewById(R.id.wb_content);
        // the web engine loads the article the server names and starts its video
        idleUntil(() -> shadowOf(web).getLastLoadedUrl() != null);
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getLastEvaluatedJavascriptCallback().onReceiveValue("{}");
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertNotNull(LaunchApp.findText(prompt.getWindow().getDecorView(),
            article.getString(R.string.network_tips)));
        prompt.findViewById(R.id.dialog_title_message_positive_button).performClick();
        // the consent is kept, so the next video plays without asking
        idleUntil(() -> SpUtils.getInstance().getBoolean(MobileTrafficUtils.MOBILE_TRAFFIC_AGREE_KEY, false));
    }
}
