/*
 * Checks SingleSelectListAdapter and the static helpers of SelectListItem on a three-option list
 * with ids 0, 4 and 255. The first test preselects 255, lays the adapter out in a RecyclerView and
 * taps the middle row. It then checks the listener's value, the items' selected flags and, after a
 * fresh layout, the radio buttons. The second test drives selectItem and resetDialogDate directly,
 * with no views.
 */
package com.huawei.audiodevicekit.uikit.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.FrameLayout;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.audiodevicekit.uikit.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** The single-choice list of the app's select dialogs returns the option the user taps. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SingleSelectListAdapterTest {
    /**
     * The list is built fresh for each test so that selections made in one test cannot leak into
     * the other; the ids 0, 4 and 255 sit at positions 0, 1 and 2.
     */
    private static List<SelectListItem<ListItem>> options() {
        List<SelectListItem<ListItem>> items = new ArrayList<>();
        items.add(new SelectListItem<>(new ListItem(0, "Play/Pause"), false));
        items.add(new SelectListItem<>(new ListItem(4, "Next song", "Skips forward"), false));
        items.add(new SelectListItem<>(new ListItem(255, "No function"), false));
        return items;
    }

    @Test
    public void tappedOptionIsReturnedAndBecomesTheOnlySelectedOne() {
        Application context = RuntimeEnvironment.getApplication();
        List<SelectListItem<ListItem>> items = options();
        SelectListItem.selectItem(items, 255);
        SingleSelectListAdapter<ListItem> adapter = new SingleSelectListAdapter<>(context, items, 0);
        AtomicReference<ListItem> chosen = new AtomicReference<>();
        adapter.setOnSelectListener(chosen::set);
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(context));
        list.setAdapter(adapter);
        FrameLayout parent = new FrameLayout(context);
        parent.addView(list);
        // The raw numbers act as unspecified-mode measure specs; measure and layout make the list
        // create the rows that getChildAt reads.
        parent.measure(1080, 1920);
        parent.layout(0, 0, 1080, 1920);

        // Child 1 is the middle row, the option with id 4.
        list.getChildAt(1).performClick();

        assertEquals(4, chosen.get().getId());
        // assertSame requires getSelectItem to return the very data object of the tapped item, not
        // an equal copy.
        assertSame(items.get(1).getData(), SelectListItem.getSelectItem(items));
        assertFalse(items.get(2).isSelected());
        // on screen too: the tapped row's radio button is checked and the earlier one's no longer
        parent.measure(1080, 1920);
        parent.layout(0, 0, 1080, 1920);
        assertTrue(((RadioButton) list.getChildAt(1).findViewById(R.id.check_item_single_select)).isChecked());
        assertFalse(((RadioButton) list.getChildAt(2).findViewById(R.id.check_item_single_select)).isChecked());
    }

    @Test
    public void currentValueSelectsItsOptionAndAnUnknownValueKeepsTheDefault() {
        List<SelectListItem<ListItem>> items = options();

        // After resetDialogDate with 2, selectItem with the unknown value 7 leaves the option at
        // position 2 (id 255) selected.
        SelectListItem.resetDialogDate(items, 2);
        SelectListItem.selectItem(items, 7);
        assertEquals(255, SelectListItem.getSelectItem(items).getId());

        SelectListItem.selectItem(items, 0);
        assertTrue(items.get(0).isSelected());
        assertFalse(items.get(2).isSelected());

        // With -1, no option stays selected, so getSelectItem returns null.
        SelectListItem.resetDialogDate(items, -1);
        assertNull(SelectListItem.getSelectItem(items));
    }
}
