/*
 * Robolectric tests of the first-run consent page, opened directly with an activity_tag extra
 * while the statement is marked not agreed. Each test builds a fresh page through open() and reads
 * started activities through nextStarted(), which first drains the main looper. Cancel and Back
 * must both finish the page without agreeing or starting anything. Each of the two statement links
 * must open the statement page, titled with the link's own text.
 */
package com.huawei.audiogenesis.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.huawei.audiodevicekit.datarouter.base.DataRouterManager;
import com.huawei.audiodevicekit.privacystatement.tms.ProtocolUploadApi;
import com.huawei.audiodevicekit.privacystatement.view.UserPrivacyStatementActivity;
import com.huawei.audiodevicekit.utils.ContextUtils;
import com.huawei.audiodevicekit.utils.ProductInfo;
import com.huawei.audiodevicekit.utils.SpUtils;
import com.huawei.audiogenesis.R;
import com.huawei.audiogenesis.start.LaunchApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/**
 * First run: the consent page that the home page opens while the statements are not agreed (Agree runs from the
 * start in every from-start test: LaunchApp.openHome); Cancel, Back and the statement links.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AudioWelcomeActivityTest {
    @Before
    public void firstRun() throws Exception {
        // what MyApplication sets up for this page
        ContextUtils.setAppContext(RuntimeEnvironment.getApplication());
        DataRouterManager.getInstance().onCreate(RuntimeEnvironment.getApplication());
        SpUtils.init("Genesis");
        ProductInfo.getInstance().setProductType(ProductInfo.ProductType.AUDIO_GENESIS);
        LaunchApp.installProviders();
        // Resetting consent before each test gives every page the not-agreed state it is shown
        // for, whatever an earlier test left in the shared preferences.
        ProtocolUploadApi.getInstance().setAgreeHwStatement(false);
    }

    private static ActivityController<AudioWelcomeActivity> open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AudioWelcomeActivity.class)
                .putExtra("activity_tag", 1);
        // setup() runs create, start and resume, so the returned controller holds a visible page
        // that accepts clicks.
        return Robolectric.buildActivity(AudioWelcomeActivity.class, intent).setup();
    }

    private static Intent nextStarted() {
        // Idling first lets starts posted by a click be recorded before the application shadow is
        // asked; the result is null when nothing was started.
        ShadowLooper.idleMainLooper();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void cancelAndBackLeaveWithoutConsent() {
        AudioWelcomeActivity page = open().get();
        page.findViewById(R.id.btn_negative).performClick();
        assertTrue(page.isFinishing());

        AudioWelcomeActivity again = open().get();
        again.onBackPressed();
        assertTrue(again.isFinishing());

        assertFalse(ProtocolUploadApi.getInstance().isAgreeHwStatement());
        // Checked only after both pages are gone: neither Cancel nor Back may have started any
        // activity.
        assertNull(nextStarted());
    }

    @Test
    public void privacyAndUserStatementLinksOpenTheStatementPage() {
        AudioWelcomeActivity page = open().get();
        for (int id : new int[] {R.id.tv_privacy_statement_tips, R.id.tv_user_statement_tips}) {
            TextView text = page.findViewById(id);
            Spanned spanned = (Spanned) text.getText();
            ClickableSpan[] links = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
            // Each text view must hold exactly one clickable span, so links[0] is the link under
            // test.
            assertEquals(1, links.length);
            ShadowSystemClock.advanceBy(Duration.ofSeconds(1)); // past the app's double-tap guard
            links[0].onClick(text);
            Intent opened = nextStarted();
            assertEquals(UserPrivacyStatementActivity.class.getName(), opened.getComponent().getClassName());
            // The expected title is cut from the text between the span's start and end, so the
            // check follows whatever wording the string resources give the link.
            assertEquals(spanned.subSequence(spanned.getSpanStart(links[0]), spanned.getSpanEnd(links[0])).toString(),
                    opened.getStringExtra("title"));
        }
    }
}
