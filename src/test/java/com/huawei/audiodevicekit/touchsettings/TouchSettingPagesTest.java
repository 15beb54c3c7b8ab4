package com.huawei.audiodevicekit.touchsettings;

import static com.huawei.audiobluetooth.standin.StandInLink.idleUntil;
import static com.huawei.audiodevicekit.touchsettings.TouchSettingsFromStartTest.info;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.huawei.audiobluetooth.standin.ConnectedHeadsetFixture;
import com.huawei.audiobluetooth.standin.StandInLink;
import com.huawei.audiodevicekit.touchsettings.mermaidtouchsettings.mermaidlongholddetail.MermaidLongHoldDetailActivity;
import com.huawei.audiodevicekit.touchsettings.nemotouchsettings.NemoTouchSettingsActivity;
import com.huawei.audiodevicekit.touchsettings.nemotouchsettings.nemolongholddetail.NemoLongHoldDetailActivity;
import com.huawei.audiodevicekit.touchsettings.niletouchsettings.NileTouchSettingActivity;
import com.huawei.audiodevicekit.touchsettings.roctouchsettings.RocTouchSettingActivity;
import com.huawei.audiodevicekit.touchsettings.sagatouchsettings.SagaThreeClickSettingActivity;
import com.huawei.audiodevicekit.touchsettings.walrustouchsettings.WalrusTouchSettingActivity;
import com.huawei.audiodevicekit.uikit.widget.MultiUsageTextView;
import com.huawei.audiogenesis.start.LaunchApp;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.Collections;

/**
 * The model touch-setting pages against the stand-in headset: each shows the function the headset
 * holds and a choice on the page is set on the headset (its next read gives the choice).
 */
@Config(qualifiers = "w393dp-h851dp-xxhdpi")
public class TouchSettingPagesTest extends ConnectedHeadsetFixture {
    /**
     * Opens the page for side 1. The right-ear tests pass side 2 through the three-argument form
     * instead.
     */
    private static <T extends Activity> T open(Class<T> page, String productId) {
        return open(page, productId, 1);
    }

    /**
     * Puts productId, the fixture's MAC as deviceId, and the side into the Intent extras, then
     * lets StandInLink start the activity with them.
     */
    private static <T extends Activity> T open(Class<T> page, String productId, int side) {
        return StandInLink.open(page, new Intent().putExtra("productId", productId).putExtra("deviceId", MAC)
            .putExtra("side", side));
    }

    @Test
    public void doubleClickPerEarIsSetOnTheHeadset() {
        WalrusTouchSettingActivity page = open(WalrusTouchSettingActivity.class, "ZA02");
        MultiUsageTextView leftPlayPause = page.findViewById(R.id.left_play_pause);
        MultiUsageTextView rightNext = page.findViewById(R.id.right_next);
        // Left play/pause being checked shows the page has applied the headset's double-click
        // values before anything is clicked.
        idleUntil(leftPlayPause::getCheckedState);

        rightNext.performClick();
        idleUntil(() -> headset.get("gesture.double.right") == 4 && rightNext.getCheckedState());
        // Setting the right ear must leave the left ear at 1, so the set changes one ear only.
        assertEquals(1, headset.get("gesture.double.left"));
    }

    @Test
    public void doubleClickSetLeftUnansweredKeepsTheHeadsetsChoiceChecked() {
        // Presets the left ear to 12, which the page shows as change device checked once it has
        // read the headset.
        headset.set("gesture.double.left", 12);
        NileTouchSettingActivity page = open(NileTouchSettingActivity.class, "ZA04");
        MultiUsageTextView changeDevice = page.findViewById(R.id.change_device);
        MultiUsageTextView none = page.findViewById(R.id.no_function);
        ((ViewPager) page.findViewById(R.id.view_pager)).setCurrentItem(1);
        idleUntil(changeDevice::getCheckedState);
        // Counts the 0120 messages received so far. A later rise in this count marks the page
        // reading the headset again.
        int queries = Collections.frequency(headset.getReceived(), "0120");

        // With the headset silent, the set that the click sends gets no answer.
        headset.setSilent(true);
        none.performClick();
        // Answers resume as soon as 011F has arrived, so only that message goes unanswered.
        idleUntil(() -> headset.getReceived().contains("011F"));
        headset.setSilent(false);
        // the set times out: the page reads the headset again instead of checking the choice
        idleUntil(() -> none.getCheckedState() || Collections.frequency(headset.getReceived(), "0120") > queries);
        // Idles a little longer so that a late change of the checked state would happen before the
        // assertions.
        StandInLink.idle(20);
        // The headset still holds 12, so the earlier choice stays checked and none is not checked.
        assertTrue(changeDevice.getCheckedState());
        assertFalse(none.getCheckedState());
    }

    @Test
    public void longHoldNoiseControlOrNoneIsSetOnTheHeadset() {
        WalrusTouchSettingActivity page = open(WalrusTouchSettingActivity.class, "ZA02");
        MultiUsageTextView noiseControl = page.findViewById(R.id.vc_noise_control);
        MultiUsageTextView none = page.findViewById(R.id.vc_no_function);
        ((ViewPager) page.findViewById(R.id.view_pager)).setCurrentItem(1);
        // Waits for 2B17 to reach the headset after the long-hold tab is selected, so the click
        // does not race the page's own traffic.
        idleUntil(() -> headset.getReceived().contains("2B17"));

        none.performClick();
        idleUntil(() -> headset.get("gesture.long.left") == 255 && none.getCheckedState());
        // Choosing none sets both ears to 255, not only the left one, and leaves noise control
        // unchecked.
        assertEquals(255, headset.get("gesture.long.right"));
        assertTrue(!noiseControl.getCheckedState());
    }

    @Test
    public void tripleClickOfOneEarIsSetOnTheHeadset() {
        SagaThreeClickSettingActivity page = open(SagaThreeClickSettingActivity.class, "ZAAA");
        MultiUsageTextView noiseControl = page.findViewById(R.id.tv_noise_control);
        MultiUsageTextView none = page.findViewById(R.id.tv_none);
        // None being checked first shows the page has read the headset's triple-click value.
        idleUntil(none::getCheckedState);

        noiseControl.performClick();
        idleUntil(() -> headset.get("gesture.triple.left") == 4 && noiseControl.getCheckedState());
        // Only the left ear changes; the right ear stays at 255.
        assertEquals(255, headset.get("gesture.triple.right"));
    }

    @Test
    public void longHoldNoiseModeOfTwoGetsTheThirdAdded() {
        // Both ears start at 3. Waiting for hear-through to become enabled keeps the click from
        // landing before the page has applied these values.
        headset.set("gesture.long.left", 3);
        headset.set("gesture.long.right", 3);
        WalrusTouchSettingActivity page = open(WalrusTouchSettingActivity.class, "ZA02");
        MultiUsageTextView hearThrough = page.findViewById(R.id.sc_hear_through);
        ((ViewPager) page.findViewById(R.id.view_pager)).setCurrentItem(1);
        idleUntil(hearThrough::isEnabled);

        hearThrough.performClick();
        // From 3, the right ear's value becomes 5 after the click: the third mode is added to the
        // two it held.
        idleUntil(() -> headset.get("gesture.long.right") == 5 && hearThrough.getCheckedState());
    }

    @Test
    public void tripleClickNoiseModeOfTwoGetsTheThirdAdded() {
        // A left triple click of 4 with a noise value of 1 makes the page show its noise detail
        // layout. The test waits for that layout before clicking.
        headset.set("gesture.triple.left", 4);
        headset.set("gesture.noise.left", 1);
        SagaThreeClickSettingActivity page = open(SagaThreeClickSettingActivity.class, "ZAAA");
        MultiUsageTextView passThrough = page.findViewById(R.id.anc_pass_through);
        idleUntil(() -> page.findViewById(R.id.anc_detail_layout).getVisibility() == View.VISIBLE);

        passThrough.performClick();
        // Clicking pass-through moves the left noise value from 1 to 2.
        idleUntil(() -> headset.get("gesture.noise.left") == 2 && passThrough.getCheckedState());
    }

    @Test
    public void slideIsSetOnTheHeadset() {
        NemoTouchSettingsActivity page = open(NemoTouchSettingsActivity.class, "ZAA6");
        MultiUsageTextView slide = page.findViewById(R.id.nemo_slide_view);
        String noFunction = page.getString(R.string.fiji_touch_settings_no_function);
        ((ViewPager) page.findViewById(R.id.view_pager)).setCurrentItem(2);
        // The slide row lives on tab 2. Its info text turns into the slide up/down description
        // once the page has read the headset.
        idleUntil(() -> page.getString(R.string.base_touch_settings_slide_up_down_description).equals(info(slide)));
        slide.performClick();
        // Row 1 of the dialog that the slide row opens is the option that sets 255 and shows the
        // no-function text in the row.
        LaunchApp.dialogRow(1).performClick();
        idleUntil(() -> headset.get("gesture.slide.left") == 255 && noFunction.equals(info(slide)));
    }

    @Test
    public void lockedTouchBoardIsUnlockedFromThePage() {
        // With touch.lock at 0, the page opens locked: unlock is visible, the tabs are gone, and
        // the locked tip fills tv_image_content.
        headset.set("touch.lock", 0);
        RocTouchSettingActivity page = open(RocTouchSettingActivity.class, "ZA06");
        View unlock = page.findViewById(R.id.roc_unlock);
        View tabs = page.findViewById(R.id.view_pager);
        idleUntil(() -> unlock.getVisibility() == View.VISIBLE && tabs.getVisibility() == View.GONE);
        assertEquals(page.getString(R.string.roc_touch_locked_tips),
            ((TextView) page.findViewById(R.id.tv_image_content)).getText().toString());

        unlock.performClick();
        // Unlocking sets touch.lock to 1 and swaps the views back: the tabs become visible and
        // unlock goes away.
        idleUntil(() -> headset.get("touch.lock") == 1 && tabs.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, unlock.getVisibility());
    }

    @Test
    public void noiseModesSetOnTheRightEarAreShownOnItsLongHoldPage() {
        // Side 2 opens the Mermaid long-hold detail page for the right ear.
        closeIsSetOnTheRightEar(open(MermaidLongHoldDetailActivity.class, "ZA07", 2),
            R.id.mermaid_anc_close, R.id.mermaid_anc_noise_control);
    }

    @Test
    public void noiseModesSetOnTheRightEarAreShownOnItsNemoLongHoldPage() {
        // Runs the same steps on the Nemo detail page, also for side 2.
        closeIsSetOnTheRightEar(open(NemoLongHoldDetailActivity.class, "ZAA6", 2),
            R.id.nemo_anc_close, R.id.nemo_anc_noise_control);
    }

    /**
     * The steps shared by the Mermaid and Nemo long-hold detail pages opened for the right ear.
     */
    private void closeIsSetOnTheRightEar(Activity page, int closeId, int noiseControlId) {
        // The ids differ per page, so the caller passes the close and noise-control option ids.
        MultiUsageTextView close = page.findViewById(closeId);
        // both ears hold mode 3: only close is usable, unchecked
        idleUntil(() -> !page.findViewById(noiseControlId).isClickable());

        close.performClick();
        // Clicking close changes only the right ear's noise value, to 2, and checks close.
        idleUntil(() -> headset.get("gesture.noise.right") == 2 && close.getCheckedState());
        // The left ear keeps 3, so the set was sent for the right side alone.
        assertEquals(3, headset.get("gesture.noise.left"));
    }
}
