/*
 * Checks that the click listener of a reused row holder reports the ItemBean of the row it is
 * bound to now, not the row it was first bound to. The test builds the adapter over two rows,
 * creates one holder, and binds it to row 0 and then to row 1. It then taps the first option view
 * and checks which ItemBean the listener gets.
 */
package com.huawei.audiodevicekit.touchsettings;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.audiodevicekit.touchsettings.bean.ContentBean;
import com.huawei.audiodevicekit.touchsettings.bean.ItemBean;
import com.huawei.audiodevicekit.uikit.widget.recycler.BaseViewHolder;
import com.huawei.audiodevicekit.utils.ContextUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The rows of a touch-setting page: a tap on an option reports the option of the row it shows. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FunctionAdapterTest {
    /**
     * Builds one MultiUsageTextView row with one ItemBean per value given. All items share the
     * same primary text, so only the selected value tells them apart.
     */
    private static ContentBean row(int... values) {
        List<ItemBean> items = new ArrayList<>();
        for (int value : values) {
            ItemBean item = new ItemBean();
            item.setPrimaryText("fiji_touch_settings_play_pause");
            item.setSelectedValue(value);
            items.add(item);
        }
        ContentBean row = new ContentBean();
        row.setCustomView("MultiUsageTextView");
        row.setItemBeans(items);
        return row;
    }

    @Test
    public void recycledRowReportsTheOptionItShows() {
        // The app context must be set before the adapter builds its views.
        ContextUtils.setAppContext(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // The first option of row 0 holds 1 and the first option of row 1 holds 7, so the value
        // that comes back names the row the tap used.
        FunctionAdapter adapter = new FunctionAdapter(Arrays.asList(row(1, 2), row(7, 0)), activity);
        List<ItemBean> tapped = new ArrayList<>();
        // Each tap adds the reported ItemBean to the list.
        adapter.setItemClickListener(tapped::add);
        // View type 0 is used. The holder is created once and reused for both binds.
        BaseViewHolder holder = adapter.onCreateViewHolder(list, 0);
        adapter.onBindViewHolder(holder, 0);
        // the list scrolled: the first row's holder now shows the second row
        adapter.onBindViewHolder(holder, 1);

        ((ViewGroup) holder.itemView.findViewById(R.id.adapter_layout)).getChildAt(0).performClick();
        // If the click still came from the first bind, the value would be 1. Getting 7 shows the
        // listener uses the current row.
        assertEquals(7, tapped.get(0).getSelectedValue());
    }
}
