/*
 * Builds CustomDialogEx dialogs on a plain Activity through the BuilderEx chain of style, title
 * and message, then shows them and inspects their views. valueAddedDialog adds each OK answer to a
 * list the caller passes in. This lets one test open the dialog twice and see both what the first
 * one returned and what the second one shows. The permission test reads back the message text.
 */
package com.huawei.audiodevicekit.uikit.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.TextView;

import com.huawei.audiodevicekit.uikit.R;
import com.huawei.audiodevicekit.uikit.interfaces.ValueAddedClickListener;
import com.huawei.audiodevicekit.utils.ContextUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The permission-description and value-added-services dialogs. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CustomDialogExTest {
    private Activity activity;

    @Before
    public void setUp() {
        ContextUtils.setAppContext(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Each call builds and shows a fresh dialog, while the answers list is shared between calls,
     * so it collects answers across dialogs.
     */
    private Dialog valueAddedDialog(List<Boolean> answers) {
        CustomDialogEx.BuilderEx builder = new CustomDialogEx.BuilderEx(activity);
        builder.setStyle(STYLE.VALUE_ADDED_SERVICES).setTitle("Value-added services").setMessage("Get more");
        builder.setAddedClickListener(new ValueAddedClickListener() {
            @Override
            public void okClickListener(boolean isServiceOpen) {
                answers.add(isServiceOpen);
            }
        });
        Dialog dialog = (Dialog) builder.create();
        dialog.show();
        return dialog;
    }

    @Test
    public void valueAddedChoiceIsReturnedAndOfferedAgainNextTime() {
        List<Boolean> answers = new ArrayList<>();
        Dialog first = valueAddedDialog(answers);
        CheckBox join = first.findViewById(R.id.ck_join_user_plan);
        // On its first showing, the join box starts checked.
        assertTrue(join.isChecked());
        join.setChecked(false);
        // Unchecking the box before OK makes the listener receive false.
        first.findViewById(R.id.tv_ok).performClick();
        first.dismiss();

        // The second dialog is built only after the first has answered; the assertion below shows
        // its box now starts unchecked, matching the earlier answer.
        Dialog second = valueAddedDialog(answers);

        // The list holds exactly one answer, so showing the second dialog added none.
        assertEquals(List.of(false), answers);
        assertFalse(((CheckBox) second.findViewById(R.id.ck_join_user_plan)).isChecked());
    }

    @Test
    public void permissionDescriptionShowsWhyThePermissionIsAsked() {
        // create returns ICustomDialog, which is cast to Dialog below to reach findViewById.
        ICustomDialog dialog = new CustomDialogEx.BuilderEx(activity).setStyle(STYLE.PERMISSIONS_DESCRIPTION)
            .setTitle("Location").setMessage("Used to find nearby headsets.").create();
        dialog.show();

        TextView message = ((Dialog) dialog).findViewById(R.id.dialog_message);
        assertEquals("Used to find nearby headsets.", message.getText().toString());
        assertTrue(dialog.isShowing());
    }
}
