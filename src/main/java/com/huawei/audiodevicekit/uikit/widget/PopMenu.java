/*
 * A popup menu whose rows come from a list of MenuItemBean supplied by the caller, shown through a
 * MenuAdapter in a vertical RecyclerView. The constructor removes the "club" row when AudioBanApi
 * bans that function, then builds the adapter over the same list, so later in-place edits followed
 * by notifyDataSetChanged update the rows on screen. itemSelected marks one tag as checked.
 * showDualConnect adds or removes a "dual_connect" row at the top, gated by a static flag that
 * setHasDualConnectAbility sets for every instance. The list is edited in place, so the caller's
 * list changes too and must be mutable.
 */
package com.huawei.audiodevicekit.uikit.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.audiodevicekit.uikit.R;
import com.huawei.audiodevicekit.uikit.api.AudioBanApi;
import com.huawei.audiodevicekit.uikit.utils.DensityUtils;
import com.huawei.audiodevicekit.uikit.widget.bean.MenuItemBean;
import com.huawei.audiodevicekit.uikit.widget.recycler.MenuAdapter;

import java.util.Iterator;
import java.util.List;

public class PopMenu extends PopupWindow {

    /**
     * Margin in dp; show converts it to pixels for both offsets.
     */
    private static final float MARGIN_END_OF_BASE_MENU = 12f;
    /**
     * Static, so one value covers all menus, including ones already built.
     */
    private static boolean hasDualConnectAbility = false;
    private RecyclerView rvMenu;
    private Context mContext;
    private IItemClickListener itemClickListener;
    private List<MenuItemBean> menuBeans;
    private MenuAdapter adapter;

    public PopMenu(Context context, List<MenuItemBean> menuBeans,
            IItemClickListener itemClickListener) {
        this.mContext = context;
        this.menuBeans = menuBeans;
        this.itemClickListener = itemClickListener;
        View view = LayoutInflater.from(context).inflate(R.layout.custom_pop_menu, null, false);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        // The ban filter runs before setAdapter, so the adapter never holds the banned row.
        initView(view);
        setOverSeaBan();
        setAdapter();
    }

    /**
     * Checks for duplicates by tag, not by equals; each existing row's tag is dereferenced, so
     * every row needs a non-null tag.
     */
    private void addHeadMenuItem(MenuItemBean item) {
        for (MenuItemBean menuItemBean : menuBeans) {
            if (menuItemBean.getTag().equals(item.getTag())) {
                return;
            }
        }
        menuBeans.add(0, item);
    }

    private void addMenuItem(MenuItemBean item) {
        if (!menuBeans.contains(item)) {
            menuBeans.add(item);
        }
    }

    private void initData() {
        rvMenu.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        rvMenu.setAdapter(adapter);
    }

    private void initView(View view) {
        rvMenu = view.findViewById(R.id.rv_content);
    }

    /**
     * Removes only the first row with this tag; a null or empty tag does nothing.
     */
    private void removeItem(String tag){
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        Iterator<MenuItemBean> itemIterator = menuBeans.iterator();
        while (itemIterator.hasNext()) {
            if (tag.equals(itemIterator.next().getTag())) {
                itemIterator.remove();
                break;
            }
        }
    }

    /**
     * Matches by tag because showDualConnect passes a new bean on each call; the break stops
     * iteration right after the list is changed.
     */
    private void removeMenuItem(MenuItemBean item) {
        for (MenuItemBean menuItemBean : menuBeans) {
            if (menuItemBean.getTag().equals(item.getTag())) {
                menuBeans.remove(menuItemBean);
                break;
            }
        }
    }

    private void setAdapter() {
        adapter = new MenuAdapter(menuBeans, itemClickListener, mContext);
        initData();
    }

    public static void setHasDualConnectAbility(boolean hasDualConnectAbility) {
        PopMenu.hasDualConnectAbility = hasDualConnectAbility;
    }

    private void setOverSeaBan() {
        boolean isBanClub = AudioBanApi.getInstance().isBanFuncion("club");
        if (isBanClub) {
            removeItem("club");
        }
    }

    /**
     * Rewrites every row's flag. For example, with tags [a, b], itemSelected("b") leaves a
     * unchecked and b checked, and a tag that matches no row clears every check.
     */
    public void itemSelected(String tag) {
        if (menuBeans == null || menuBeans.size() == 0) {
            return;
        }
        for (MenuItemBean item : menuBeans) {
            item.setChecked(TextUtils.equals(item.getTag(), tag));
        }
        adapter.notifyDataSetChanged();
    }

    public void show(View view, boolean hasDualConnectAbility) {
        if (view == null) {
            return;
        }
        // For example, at density 3.0 the 12 dp margin is 36 px, so the menu is raised 36 px; in
        // RTL it is also shifted 36 px horizontally, aligned to the anchor's end edge.
        int menuMarginEnd = DensityUtils.dipToPx(MARGIN_END_OF_BASE_MENU);
        int offsetY = -menuMarginEnd;
        int horizontalOffset = DensityUtils.isRtl() ? -menuMarginEnd : 0;
        showAsDropDown(view, horizontalOffset, offsetY, Gravity.END);
    }

    public void showDualConnect(boolean show) {
        if (!hasDualConnectAbility) {
            return;
        }

        // A new bean is made on each call; the add and remove helpers find the existing row by
        // tag, so repeated calls never add a duplicate.
        MenuItemBean dualConnectMenuItem = new MenuItemBean();
        dualConnectMenuItem.setTag("dual_connect");
        dualConnectMenuItem.setItemNameResId(R.string.help_double_connection);

        // With show true, the row goes first if it is absent; with show false, it is removed if
        // present; in both cases the adapter then redraws.
        if (hasDualConnectAbility && show) {
            addHeadMenuItem(dualConnectMenuItem);
        } else {
            removeMenuItem(dualConnectMenuItem);
        }
        adapter.notifyDataSetChanged();
    }

    public interface IItemClickListener {
        void onItemClick(String tag);
    }
}
