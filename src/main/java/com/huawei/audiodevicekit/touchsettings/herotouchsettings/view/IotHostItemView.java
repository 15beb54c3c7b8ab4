/*
 * A list row that inflates its own layout and shows either a single room name or a name with a
 * remark line below it, switching between the two by toggling which layout is visible. It
 * implements Checkable by storing a flag and showing it only through the selected state of the
 * icon, with toggle() going through setChecked so the two stay in step.
 */
package com.huawei.audiodevicekit.touchsettings.herotouchsettings.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.audiodevicekit.touchsettings.R;

public class IotHostItemView extends RelativeLayout implements Checkable {

    private TextView roomName;
    private RelativeLayout lastItemLayout;
    private ImageView selectedIcon;
    private TextView lastItemName;
    private TextView lastSubItemName;
    private boolean checked;

    public IotHostItemView(Context context) {
        this(context, null);
    }

    public IotHostItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.accessory_layout_modify_location_room_item, this);
        roomName = findViewById(R.id.modify_device_room_name);

        lastItemLayout = findViewById(R.id.last_item_rl);
        lastItemName = findViewById(R.id.last_item_name);
        lastSubItemName = findViewById(R.id.last_sub_item_name);
        selectedIcon = findViewById(R.id.rb_selected_location);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        // The flag is the source of truth for isChecked; the icon's selected state is the only
        // visible sign of it.
        this.checked = checked;

        selectedIcon.setSelected(checked);
    }

    public void setItemName(String roomNameStr) {
        // Hides the name-and-remark layout so that only the single-name row is visible.
        lastItemLayout.setVisibility(GONE);
        roomName.setVisibility(VISIBLE);

        // A null or empty name clears the text, so a reused row shows no stale name from earlier.
        if (!TextUtils.isEmpty(roomNameStr)) {
            roomName.setText(roomNameStr);
        } else {
            roomName.setText("");
        }
    }

    /**
     * Shows the last-item layout with the name and its remark line instead of the single-name row.
     */
    public void setItemNameAndRemark(String roomNameStr, String remark) {
        // Unlike setItemName, the text values are set as given, without an empty check.
        roomName.setVisibility(GONE);
        lastItemLayout.setVisibility(VISIBLE);
        lastItemName.setText(roomNameStr);
        lastSubItemName.setText(remark);
    }

    @Override
    public void toggle() {
        // Going through setChecked keeps the selection icon in step with the flag.
        setChecked(!checked);
    }
}
