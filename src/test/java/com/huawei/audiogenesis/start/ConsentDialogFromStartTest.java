/*
 * Opens the app from its launcher entry through LaunchApp up to the first-run consent page. It
 * then drives the value-added services dialog through the single link in the page's text. The test
 * unticks the join checkbox, taps OK and checks that the choice is saved as false under
 * "record_value_added_cb_status". It reopens the dialog to see the untick kept, then taps the
 * positive button, after which the statement counts as agreed and the page finishes. The
 * qualifiers give a phone-sized screen, and NATIVE graphics mode makes drawing produce real pixels
 * for the PNG.
 */
package com.huawei.audiogenesis.start;

import static com.huawei.audiobluetooth.standin.StandInLink.idleUntil;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.CheckBox;
import android.widget.TextView;

import com.huawei.audiodevicekit.privacystatement.tms.ProtocolUploadApi;
import com.huawei.audiodevicekit.utils.SpUtils;
import com.huawei.audiogenesis.R;
import com.huawei.audiogenesis.host.cloud.LocalServers;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

/**
 * From the app's start: on the first-run consent page the value-added services link opens its dialog; OK
 * returns the join-plan choice (kept for the next opening of the dialog) before the user agrees.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w393dp-h851dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ConsentDialogFromStartTest {
    @AfterClass
    public static void stop() {
        // Stops the local servers that opening the app started, once all tests of the class have
        // run.
        LocalServers.stop();
    }

    @Test
    public void valueAddedServicesDialogReturnsTheJoinPlanChoice() throws Exception {
        Activity consent = LaunchApp.openConsentPage();
        Dialog dialog = openValueAddedDialog(consent);
        assertNotNull(LaunchApp.findText(dialog.getWindow().getDecorView(),
            consent.getString(R.string.audio_value_added_services_sub_title)));
        // Lets the dialog's pending layout work run before it is drawn to the PNG.
        ShadowLooper.idleMainLooper();
        LaunchApp.writePng(dialog.getWindow().getDecorView(), new File("target/value-added-dialog.png"));
        CheckBox join = dialog.findViewById(R.id.ck_join_user_plan);
        // The join box starts ticked on a first run, so the click unticks it.
        assertTrue(join.isChecked());
        join.performClick();
        dialog.findViewById(R.id.tv_ok).performClick();
        assertFalse(dialog.isShowing());
        // A default of true means false can only come from a written value.
        assertFalse(SpUtils.getInstance().getBoolean("record_value_added_cb_status", true));

        // opened again, the dialog shows the choice made; OK keeps it
        Dialog again = openValueAddedDialog(consent);
        assertFalse(((CheckBox) again.findViewById(R.id.ck_join_user_plan)).isChecked());
        again.findViewById(R.id.tv_ok).performClick();
        assertFalse(again.isShowing());

        // Agreeing after the dialog closed must mark the statement as agreed and finish the
        // consent page.
        consent.findViewById(R.id.btn_positive).performClick();
        assertTrue(ProtocolUploadApi.getInstance().isAgreeHwStatement());
        assertTrue(consent.isFinishing());
    }

    /** Taps the value-added services link of the page's text (again once the app's double-tap guard lets it). */
    private static Dialog openValueAddedDialog(Activity consent) {
        // The link is a ClickableSpan inside the tips text, not a view of its own, so it is found
        // among the text's spans and its onClick is called directly.
        TextView tips = consent.findViewById(R.id.tv_value_added_tips);
        Spanned text = (Spanned) tips.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertTrue(links.length == 1);
        // The dialog showing before the tap, so that a new one can be told apart by identity.
        Dialog before = ShadowDialog.getLatestDialog();
        // The tap is repeated each round only while no new dialog has appeared, since a tap too
        // soon after the last one is ignored. The wait ends once a different dialog is showing.
        idleUntil(() -> {
            if (ShadowDialog.getLatestDialog() == before) {
                links[0].onClick(tips);
            }
            return ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing();
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's title text confirms that the dialog that opened is the value-added services
        // one.
        assertNotNull(LaunchApp.findText(dialog.getWindow().getDecorView(),
            consent.getString(R.string.audio_value_added_services)));
        return dialog;
    }
}
