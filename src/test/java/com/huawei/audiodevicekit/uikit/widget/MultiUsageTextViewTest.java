/*
 * Exercises MultiUsageTextView as it sits inside a RadioButtonTextView, switching the row's button
 * type for each test and tapping the row, its switch hot zone or its container. Each test installs
 * listeners that either count taps or flip state, so the assertions show which taps got through.
 * In the switch case the row does not change its own state; the listener does, and the enclosing
 * RadioButtonTextView reflects the change.
 */
package com.huawei.audiodevicekit.uikit.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicInteger;

/** The settings row: a switch reports taps, an arrow row opens its target, a gray row ignores taps. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MultiUsageTextViewTest {
    private RadioButtonTextView radioRow;

    private MultiUsageTextView row;

    @Before
    public void setUp() {
        // RadioButtonTextView inflates its layout around a settings row, as the app's screens do
        radioRow = new RadioButtonTextView(RuntimeEnvironment.getApplication());
        // row is the inner widget; the tests act on it and read radioRow only to see that the
        // outer view follows.
        row = radioRow.getRadioBtn();
    }

    @Test
    public void switchTapIsReportedAndTheCallerSetsTheNewState() {
        row.setButtonType(MultiUsageTextView.BUTTON_TYPE_SWITCH);
        row.setCheckedState(false);
        // The listener toggles the state itself, so the expected true after one tap means this
        // listener ran exactly once.
        row.setOnCheckedClickListener(() -> row.setCheckedState(!row.getCheckedState()));

        // View.performClick returns true only when a click listener is attached, which shows the
        // hot zone has one.
        assertTrue(row.getSwitchViewHotZone().performClick());

        assertTrue(row.getCheckedState());
        assertTrue(radioRow.getChecked());
    }

    @Test
    public void arrowRowOpensItsTarget() {
        AtomicInteger opened = new AtomicInteger();
        row.setButtonType(MultiUsageTextView.BUTTON_TYPE_ARROW);
        row.setInfo("On");
        row.setOnClickListener(v -> opened.incrementAndGet());

        row.performClick();

        assertEquals(1, opened.get());
        assertEquals(View.GONE, row.getSwitchViewHotZone().getVisibility());
        assertEquals("On", row.getInfoTextView().getText().toString());
    }

    @Test
    public void grayOrDisabledRowIgnoresTaps() {
        AtomicInteger taps = new AtomicInteger();
        row.setButtonType(MultiUsageTextView.BUTTON_TYPE_SWITCH);
        row.setOnCheckedClickListener(taps::incrementAndGet);
        row.setOnClickListener(v -> taps.incrementAndGet());

        // Two kinds of blocking are tried in turn: gray-and-unclickable, against both the hot zone
        // and the row, then a disabled view against the hot zone; any tap that got through would
        // raise the count above zero.
        row.setGrayAndUnClickable(true);
        row.getSwitchViewHotZone().performClick();
        row.performClick();
        row.setGrayAndUnClickable(false);
        row.setViewEnable(false);
        row.getSwitchViewHotZone().performClick();

        assertEquals(0, taps.get());
        assertFalse(row.getCheckedState());
    }

    @Test
    public void radioRowIsChosenByATapAnywhereOnIt() {
        AtomicInteger taps = new AtomicInteger();
        row.setButtonType(MultiUsageTextView.BUTTON_TYPE_RADIO);
        row.setOnCheckedClickListener(taps::incrementAndGet);

        // The tap goes to the container view rather than the radio control, so the test shows that
        // a radio row reacts anywhere in its area.
        row.findViewById(com.huawei.audiodevicekit.uikit.R.id.container).performClick();

        assertEquals(1, taps.get());
    }
}
