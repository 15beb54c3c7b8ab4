/*
 * Opens each privacy statement page through its ARouter path, as the app's callers do, and checks
 * what it loads, shows or starts. setUp initialises ServiceLocator and records each sign callback
 * of the privacy service in signResults. open waits for the started intent, checks its target
 * class and builds the activity from it. loadedUrl idles the main looper before it reads the
 * WebView's last URL. ProtocolUploadApi is a shared singleton, so tests that turn protocol upload
 * on turn it off again, and tests that read the statement flag set it first.
 */
package com.huawei.audiodevicekit.privacystatement.view;

import static com.huawei.audiobluetooth.standin.StandInLink.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.huawei.audiodevicekit.core.privacystatement.PrivacyStatementApiService;
import com.huawei.audiodevicekit.core.privacystatement.listener.StatementListener;
import com.huawei.audiodevicekit.net.LocalCloudFixture;
import com.huawei.audiodevicekit.net.TokenManager;
import com.huawei.audiodevicekit.privacystatement.R;
import com.huawei.audiodevicekit.privacystatement.tms.ProtocolUploadApi;
import com.huawei.audiodevicekit.utils.SpUtils;
import com.huawei.audiogenesis.host.cloud.LocalServers;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import router.core.service.api.ServiceLocator;

/** The statement pages reached by their routes: viewer, about page with stopping the service, consent page, plan page. */
public class PrivacyStatementPagesTest extends LocalCloudFixture {
    /**
     * Filled by the sign listener set in setUp. The consent test expects one entry after agreeing
     * and none after cancelling.
     */
    private final List<String> signResults = new ArrayList<>();

    @Before
    public void setUp() throws InterruptedException {
        SpUtils.init("Genesis");
        // The privacy service below is looked up by path only after the locator is initialised
        // here.
        ServiceLocator.init(app, "appId", true, false, true);
        PrivacyStatementApiService privacy =
            (PrivacyStatementApiService) ServiceLocator.getService("/privacystatement/service/PrivacyStatementHelper");
        // Only sure and tag are recorded; bigData and bean are dropped. The consent test expects
        // "true 3", and 3 is also the activity_tag that open passes.
        privacy.setSignStatementListener((sure, bigData, tag, bean) -> signResults.add(sure + " " + tag));
    }

    /** Opens a page the way the app's callers do, through its ARouter path. */
    private <T extends Activity> T open(Class<T> page, String path, int textType) throws InterruptedException {
        ARouter.getInstance().build(path).withInt("textType", textType).withInt("activity_tag", 3).navigation(app);
        // A one-slot array lets the polling lambda both store the intent and test it on every
        // poll.
        Intent[] started = new Intent[1];
        // the interceptor chain runs on ARouter's pool, the start is then posted to the main thread
        idleUntil(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        Intent intent = started[0];
        assertEquals(page.getName(), intent.getComponent().getClassName());
        // Robolectric only records the start, so the activity is built from that intent by hand;
        // setup drives it through create, start and resume.
        return Robolectric.buildActivity(page, intent).setup().get();
    }

    private static String loadedUrl(Activity page) {
        // Idling first runs posted work that loads the page. A null result means nothing has
        // loaded yet, which callers poll on.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    @Test
    public void statementViewerShowsTheLocalPrivacyStatement() throws InterruptedException {
        Activity page = open(UserPrivacyStatementActivity.class,
            "/privacystatement/activity/UserPrivacyStatementActivity", 1);

        // textType 1 loads the bundled privacy statement asset.
        assertEquals("file:///android_asset/privacy_statement_en_gb.html", loadedUrl(page));
    }

    @Test
    public void lightModeShowsTheLightPagesOfTheAppStatementsAndThirdPartyList() throws InterruptedException {
        // textType 13 and 17 open the app statement and the third-party list. Only the second page
        // is polled, because loadedUrl idles the main looper that both pages share.
        Activity privacy = open(UserPrivacyStatementActivity.class,
            "/privacystatement/activity/UserPrivacyStatementActivity", 13);
        Activity thirdParties = open(UserPrivacyStatementActivity.class,
            "/privacystatement/activity/UserPrivacyStatementActivity", 17);
        idleUntil(() -> loadedUrl(thirdParties) != null);

        assertEquals("file:///android_asset/audio_app_privacy_statement_zh_cn.html", loadedUrl(privacy));
        assertEquals("file:///android_asset/third_parties_info.html", loadedUrl(thirdParties));
    }

    @Test
    public void netStatementComesFromTheAgreementServerAndFallsBackToTheAsset() throws InterruptedException {
        // With upload support on, textType 7 asks the agreement server, so the page loads a URL
        // under its legal path.
        ProtocolUploadApi.getInstance().setIsSupportProtocolUpload(true);
        Activity online = open(UserPrivacyStatementActivity.class,
            "/privacystatement/activity/UserPrivacyStatementActivity", 7);
        idleUntil(() -> loadedUrl(online) != null);
        assertTrue(loadedUrl(online), loadedUrl(online).startsWith("https://localhost:18443/agreement/legal/"));

        // Once every server request fails with 500, a second page of the same type falls back to
        // the bundled asset.
        LocalServers.start().failWith(500);
        Activity offline = open(UserPrivacyStatementActivity.class,
            "/privacystatement/activity/UserPrivacyStatementActivity", 7);
        idleUntil(() -> loadedUrl(offline) != null);
        assertEquals("file:///android_asset/privacy_statement_en_gb.html", loadedUrl(offline));
        // Turned off again so later tests on the singleton start without upload support.
        ProtocolUploadApi.getInstance().setIsSupportProtocolUpload(false);
    }

    @Test
    public void aboutPageShowsTheCopyrightAndOpensTheOpenSourceNotice() throws InterruptedException {
        Activity about = open(BaseAboutActivity.class, "/privacystatement/activity/BaseAboutActivity", 0);

        assertEquals(about.getString(R.string.about_copyright, "2020 - 2022"),
            ((TextView) about.findViewById(R.id.about_copyright)).getText().toString());
        about.findViewById(R.id.mt_open_source).performClick();
        // The about page starts the viewer itself, so the intent is read from the about activity's
        // shadow rather than the app's.
        Intent statement = shadowOf(about).getNextStartedActivity();
        assertEquals(UserPrivacyStatementActivity.class.getName(), statement.getComponent().getClassName());
        assertEquals(2, statement.getIntExtra("textType", -1));
    }

    @Test
    public void stoppingTheServiceClearsDataRevokesTheAgreementAndClosesThePages() throws InterruptedException {
        // A login token, an agreed Hw statement and a stored display name give the stop action
        // something to clear.
        ProtocolUploadApi.getInstance().setIsSupportProtocolUpload(true);
        TokenManager.getInstance().setAccessToken("local-access-token");
        ProtocolUploadApi.getInstance().setAgreeHwStatement(true);
        SpUtils.getInstance().putString("user_display_name", "Local user");
        Activity about = open(BaseAboutActivity.class, "/privacystatement/activity/BaseAboutActivity", 0);

        about.findViewById(R.id.btn_stop_service).performClick();
        // Stop only opens a confirm dialog; clearing starts with its positive button.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.dialog_title_message_positive_button).performClick();

        // The revoke is recorded with syncNetStatusType 0 before the page is waited on to finish.
        // After that, the name, the agreement flag and the login state must all be cleared.
        idleUntil(() -> ProtocolUploadApi.getInstance().getRecentAgreements().contains("\"syncNetStatusType\":0"));
        idleUntil(about::isFinishing);
        assertEquals("", SpUtils.getInstance().getString("user_display_name", ""));
        assertFalse(ProtocolUploadApi.getInstance().isAgreeHwStatement());
        assertFalse(TokenManager.getInstance().getIsLogin());
        ProtocolUploadApi.getInstance().setIsSupportProtocolUpload(false);
    }

    @Test
    public void consentPageStoresTheAgreementAndTellsTheListenerButCancelDoesNot() throws InterruptedException {
        // Reset first because an earlier test may leave the singleton's flag true.
        ProtocolUploadApi.getInstance().setAgreeHwStatement(false);
        Activity cancelled = open(PrivacyStatementEmptyActivity.class,
            "/privacystatement/activity/PrivacyStatementEmptyActivity", 0);
        cancelled.findViewById(R.id.btn_cancel).performClick();
        assertTrue(cancelled.isFinishing());
        assertFalse(ProtocolUploadApi.getInstance().isAgreeHwStatement());
        // Cancel finishes the page without storing the agreement or calling the sign listener.
        assertTrue(signResults.isEmpty());

        Activity agreed = open(PrivacyStatementEmptyActivity.class,
            "/privacystatement/activity/PrivacyStatementEmptyActivity", 0);
        agreed.findViewById(R.id.btn_agree).performClick();
        assertTrue(ProtocolUploadApi.getInstance().isAgreeHwStatement());
        // Agreeing stores the flag and calls the listener exactly once.
        assertEquals("[true 3]", signResults.toString());
        assertTrue(agreed.isFinishing());
    }

    @Test
    public void userExperiencePlanPageLinksThePrivacyStatement() throws InterruptedException {
        Activity plan = open(UserExpActivity.class, "/privacystatement/activity/UserExpActivity", 0);

        TextView notice = plan.findViewById(R.id.about_notice_content);
        Spanned text = (Spanned) notice.getText();
        // The link is found by the title's position in the notice, and the span over its first
        // character is clicked, as a tap would.
        int at = text.toString().indexOf(plan.getString(R.string.privacy_statement_title));
        text.getSpans(at, at + 1, ClickableSpan.class)[0].onClick(notice);
        Intent statement = shadowOf(app).getNextStartedActivity();
        assertEquals(UserPrivacyStatementActivity.class.getName(), statement.getComponent().getClassName());
        // The plan page's link opens the viewer with textType 1, the same local statement as the
        // first test.
        assertEquals(1, statement.getIntExtra("textType", -1));
    }

    @Test
    public void noticeWhoseFirstLinkTextIsMissingIsStillShownAndLinked() {
        PrivacyStatementApiService privacy = ServiceLocator.getService(PrivacyStatementApiService.class);
        TextView notice = new TextView(app);
        // Only the second link text occurs in the notice, so the text stays unchanged and exactly
        // one clickable span is added.
        privacy.setTextLinks(notice, "Read the Privacy Statement.",
            privacy.getTextLinkBeans("User Agreement", "Privacy Statement"));
        assertEquals("Read the Privacy Statement.", notice.getText().toString());
        Spanned text = (Spanned) notice.getText();
        assertEquals(1, text.getSpans(0, text.length(), ClickableSpan.class).length);
    }

    @Test
    public void consentDialogOfThePrivacyServiceStoresTheAgreementOnlyOnAgree() throws InterruptedException {
        ProtocolUploadApi.getInstance().setAgreeHwStatement(false);
        PrivacyStatementApiService privacy = ServiceLocator.getService(PrivacyStatementApiService.class);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> answers = new ArrayList<>();
        // The listener reads the flag when it is called, so each answer records whether the
        // agreement was stored by then.
        StatementListener listener = new StatementListener() {
            @Override
            public void onAgree() {
                answers.add("agree " + ProtocolUploadApi.getInstance().isAgreeHwStatement());
            }

            @Override
            public void onDisagree() {
                answers.add("disagree " + ProtocolUploadApi.getInstance().isAgreeHwStatement());
            }
        };

        Dialog cancelled = privacy.createDialog(host, false, listener);
        cancelled.show();
        cancelled.findViewById(R.id.dialog_title_message_negative_button).performClick();
        // Answers are delivered asynchronously, so each dialog's answer is waited for before the
        // next dialog opens.
        idleUntil(() -> answers.size() == 1);
        Dialog agreed = privacy.createDialog(host, false, listener);
        agreed.show();
        agreed.findViewById(R.id.dialog_title_message_positive_button).performClick();
        idleUntil(() -> answers.size() == 2);

        // Disagree leaves the flag false; agree has already stored true when the listener runs.
        assertEquals("[disagree false, agree true]", answers.toString());
    }
}
