/*
 * Feeds a list of strings to an Android list view, creating or reusing an IotHostItemView per row
 * and filling it with that row's name. When showRemark is set, the last row also gets a localized
 * remark string.
 */
package com.huawei.audiodevicekit.touchsettings.herotouchsettings.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.huawei.audiodevicekit.touchsettings.R;

import java.util.ArrayList;
import java.util.List;

public class IotHostListAdapter extends BaseAdapter {
    private Context context;

    private boolean showRemark = false;

    private List<String> items = new ArrayList<>();

    public IotHostListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public String getItem(final int position) {
        // A position past the end yields null instead of throwing.
        if (items != null && position < items.size()) {
            return items.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(final int position) {
        // The row's position doubles as its id.
        return position;
    }

    @Override
    public int getCount() {
        if(items!=null) {
            return items.size();
        }
        return 0;
    }

    @Override
    public View getView(final int position, final View recycledView, final ViewGroup parent) {
        View convertView = recycledView;
        // Only a missing recycled view creates a new row; any view passed in must be an
        // IotHostItemView or the cast below fails.
        if (convertView == null) {
            convertView = new IotHostItemView(context);
        }

        final IotHostItemView item = (IotHostItemView) convertView;
        if (items != null && items.size() > position) {
            final String name = items.get(position);
            // A null entry clears the row's text, so a recycled row shows nothing stale.
            if (name == null) {
                item.setItemName("");
                return convertView;
            }
            // The remark applies to the final row only: with three items, only position 2 shows
            // it.
            if (showRemark && position == items.size() - 1) {
                final String remark = context.getString(R.string.generic_country_remark);
                item.setItemNameAndRemark(name, remark);
            } else {
                item.setItemName(name);
            }
        }
        return convertView;
    }
}
