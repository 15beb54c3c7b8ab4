/*
 * Covers three NewCustomDialog builders (text with buttons, single-choice list and edit field),
 * each created on a plain Activity and shown before its views are looked up by resource id. The
 * text dialog puts its buttons in one container, in the order they were added. The list dialog
 * needs the main looper idled and a manual measure and layout before its RecyclerView has child
 * rows to tap. The edit dialog's field contents are read back through the builder.
 */
package com.huawei.audiodevicekit.uikit.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.audiodevicekit.uikit.R;
import com.huawei.audiodevicekit.uikit.widget.ErrorTipPwdLayout;
import com.huawei.audiodevicekit.utils.ContextUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** The app's dialogs open with their texts and buttons and return the user's choice. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NewCustomDialogTest {
    private Activity activity;

    @Before
    public void setUp() {
        ContextUtils.setAppContext(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void normalDialogShowsItsTextsAndReportsTheTappedButton() {
        List<String> pressed = new ArrayList<>();
        // Only the Continue listener dismisses the dialog, so a closed dialog after the tap
        // confirms that the second child of the button layout is Continue.
        NewCustomDialog dialog = new NewCustomDialog.TextBuilder(activity)
            .setTitle("Turn off dual connection?")
            .setContentText("The other phone will be disconnected.")
            .addButton("Cancel", 0xFF256FFF, (d, which) -> pressed.add("cancel"))
            .addButton("Continue", true, (d, which) -> {
                pressed.add("continue");
                d.dismiss();
            })
            .create();
        dialog.show();

        TextView title = dialog.findViewById(R.id.tv_title_primary);
        assertEquals("Turn off dual connection?", title.getText().toString());
        ViewGroup buttons = dialog.findViewById(R.id.layout_button);
        // There is one child per addButton call, in call order, so index 1 is Continue.
        assertEquals(2, buttons.getChildCount());
        buttons.getChildAt(1).performClick();

        assertEquals(List.of("continue"), pressed);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void listDialogReturnsTheChosenOptionAndCloses() {
        List<SelectListItem<ListItem>> items = new ArrayList<>();
        items.add(new SelectListItem<>(new ListItem(1, "Clear vocals"), false));
        // Live sound starts selected and row 0 (id 1) is tapped, so the test sees the selection
        // move.
        items.add(new SelectListItem<>(new ListItem(0, "Live sound"), true));
        AtomicReference<ListItem> chosen = new AtomicReference<>();
        NewCustomDialog dialog = new NewCustomDialog.SelectListBuilder<ListItem>(activity)
            .setSelectListItems(items)
            .setSelectListener(chosen::set)
            .setTitle("Sound pickup")
            .create();
        dialog.show();
        // Runs any work posted to the main looper while the dialog was shown, before the list is
        // laid out.
        ShadowLooper.idleMainLooper();
        RecyclerView list = dialog.findViewById(R.id.rv_list);
        // Raw ints used as measure specs have zero mode bits, so 1080 means unspecified mode with
        // size 1080. This pass makes the RecyclerView create the child rows that getChildAt(0)
        // needs.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);

        list.getChildAt(0).performClick();

        // Tapping the first row returns its ListItem, whose id is 1, and marks that item selected.
        assertEquals(1, chosen.get().getId());
        assertTrue(items.get(0).isSelected());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void editDialogWithOnlyAHintHasAFieldToType() {
        NewCustomDialog.EditTextBuilder builder = new NewCustomDialog.EditTextBuilder(activity);
        // Only a hint is set, with no initial text; the test checks that the field is still shown.
        builder.clear().setHintText("Buds").setMaxLength(48).setCheckMaxChineceChararor(true)
            .setTitle("Device name");
        NewCustomDialog dialog = builder.create();
        dialog.show();

        EditText field = ((ErrorTipPwdLayout) dialog.findViewById(R.id.counter_tip_linear)).getEditText();
        assertTrue(field.isShown());
        field.setText("Office buds");
        // getOnlyEditText returns what the field holds now, so text typed after create reaches the
        // builder.
        assertEquals("Office buds", builder.getOnlyEditText());
    }
}
