/*
 * Hosts the touch-settings screen, which has two states switched by showGuide and showTabs. One is
 * a guide with a hand image, text and an unlock button. The other shows four sub-tabs (double
 * click, long press, slide, ANC) in a ViewPager. initData builds the overflow menu and creates the
 * presenter, which then queries the touch state. The menu's lock item opens a confirmation dialog
 * whose positive button calls presenter.enableTouch, and the unlock button calls
 * presenter.disableTouch.
 */
package com.huawei.audiodevicekit.touchsettings.roctouchsettings;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.huawei.audiodevicekit.bigdata.utils.BiReportUtils;
import com.huawei.audiodevicekit.touchsettings.R;
import com.huawei.audiodevicekit.touchsettings.base.activity.BaseFeatureFragmentActivity;
import com.huawei.audiodevicekit.uikit.widget.PopMenu;
import com.huawei.audiodevicekit.uikit.widget.bean.MenuItemBean;
import com.huawei.audiodevicekit.uikit.widget.dialog.CustomDialog;
import com.huawei.audiodevicekit.uikit.widget.tablayout.SubTabLayoutFragmentPagerAdapter;
import com.huawei.uikit.hwbutton.widget.HwButton;
import com.huawei.uikit.hwsubtab.widget.HwSubTabWidget;

import java.util.ArrayList;
import java.util.List;

/**
 * 触摸配置页面
 *
 */
public class RocTouchSettingActivity extends BaseFeatureFragmentActivity {

    /**
     * Overflow menu holding one item tagged "roc_lock". It is opened from the title-bar menu icon.
     */
    private PopMenu popMenu;

    private HwButton unlockButton;

    private HwSubTabWidget tabWidget;

    private ViewPager viewPager;

    private SubTabLayoutFragmentPagerAdapter pagerAdapter;

    private RocTouchSettingsPresenter presenter;

    private CustomDialog lookDialog;

    /**
     * The builder is kept and reused if initDialog runs again, while the dialog itself is rebuilt
     * on every call.
     */
    private CustomDialog.Builder lookDialogBuilder;

    private ImageView handImage;

    private TextView contentText;

    private ArrayList<RocTouchSettingsBaseFragment> fragments;
    
    private void initDialog() {
        if (lookDialogBuilder == null) {
            lookDialogBuilder = new CustomDialog.Builder(this);
        }
        // The dialog is not cancelable, so only its two buttons close it.
        lookDialogBuilder.setStyle(CustomDialog.Style.NORMAL).setCancelable(false);
        String cancel = getString(R.string.base_cancel);
        lookDialogBuilder.setNegativeButton(cancel, (dialog, which) -> dismissDialog());
        String sure = getString(R.string.roc_touch_look_dialog_confirm);
        // The positive button dismisses the dialog before calling enableTouch. The lambda reads
        // presenter only when tapped, so the presenter just has to exist by then.
        lookDialogBuilder.setPositiveButton(sure, (dialog, which) -> {
            dismissDialog();
            presenter.enableTouch();
        });
        String title = getString(R.string.roc_touch_look_dialog_title);
        String msg = getString(R.string.roc_touch_look_dialog_msg);
        // The positive button is drawn in the badge-red color.
        lookDialogBuilder.setPositiveNewButtonColor(getResources().getColor(R.color.emui_badge_red));
        lookDialogBuilder.setTitle(title);
        lookDialogBuilder.setMessage(msg);
        lookDialog = lookDialogBuilder.create();
    }

    /**
     * The three guide views always share one visibility, opposite to the tab widget and pager.
     */
    private void setGuideVisibility(int visibility) {
        handImage.setVisibility(visibility);
        contentText.setVisibility(visibility);
        unlockButton.setVisibility(visibility);
    }

    private void dismissDialog() {
        if (lookDialog != null) {
            lookDialog.dismiss();
        }
    }

    public void showGuide() {
        setGuideVisibility(View.VISIBLE);
        tabWidget.setVisibility(View.GONE);
        viewPager.setVisibility(View.GONE);
        // The menu icon is hidden while the guide shows, so the lock item cannot be reached in
        // that state.
        setMenuIconVisible(false);
    }

    public void showTabs() {
        setGuideVisibility(View.GONE);
        tabWidget.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.VISIBLE);
        setMenuIconVisible(true);
    }

    @Override
    protected int getResId() {
        return R.layout.roc_touchsetting_view;
    }

    @Override
    protected void initData() {
        MenuItemBean menuLook = new MenuItemBean();
        menuLook.setItemNameResId(R.string.roc_touch_lock);
        menuLook.setTag("roc_lock");
        List<MenuItemBean> menuItemBeans = new ArrayList<>();
        menuItemBeans.add(menuLook);
        popMenu = new PopMenu(this, menuItemBeans, items -> {
            // Selecting the item toggles the dialog, closing it if shown and opening it otherwise.
            // Nothing opens if initDialog has not built it yet.
            if ("roc_lock".equals(items)) {
                BiReportUtils.setClickDataMap("oper_key", "06305001");
                popMenu.dismiss();
                if (lookDialog == null) {
                    return;
                }
                if (lookDialog.isShowing()) {
                    dismissDialog();
                } else {
                    lookDialog.show();
                }
            }
        });
        // queryTouchState is called right after creation. The presenter receives the activity
        // itself, which exposes the public showGuide and showTabs.
        presenter = new RocTouchSettingsPresenter(this, new RocTouchSettingsModel());
        presenter.queryTouchState();
    }

    @Override
    protected void initView() {
        tabWidget = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);
        unlockButton = findViewById(R.id.roc_unlock);
        handImage = findViewById(R.id.imgHand);
        contentText = findViewById(R.id.tv_image_content);
        initDialog();
        fragments = new ArrayList<>();
        fragments.add(RocTouchSettingsBaseFragment.createFragment(this, 0));
        fragments.add(RocTouchSettingsBaseFragment.createFragment(this, 1));
        fragments.add(RocTouchSettingsBaseFragment.createFragment(this, 2));
        fragments.add(RocTouchSettingsBaseFragment.createFragment(this, 4));
        pagerAdapter = new SubTabLayoutFragmentPagerAdapter(this, viewPager, tabWidget);
        // A limit of 4 keeps every page of the four tabs alive while swiping, so their animations
        // and video are not recreated on each swipe.
        viewPager.setOffscreenPageLimit(4);
        // Tabs are added with the ids 0, 1, 2 and 4 that createFragment handles. The final
        // argument is true only for the first tab.
        pagerAdapter.addSubTab(tabWidget.newSubTab(getString(R.string.roc_touch_settings_double_click_title)),
            RocTouchSettingsBaseFragment.createFragment(this, 0), null, true);
        pagerAdapter.addSubTab(tabWidget.newSubTab(getString(R.string.roc_touch_settings_press_title)),
            RocTouchSettingsBaseFragment.createFragment(this, 1), null, false);
        pagerAdapter.addSubTab(tabWidget.newSubTab(getString(R.string.base_touch_setting_slide_title)),
            RocTouchSettingsBaseFragment.createFragment(this, 2), null, false);
        pagerAdapter.addSubTab(tabWidget.newSubTab(getString(R.string.anc_title)),
                RocTouchSettingsBaseFragment.createFragment(this, 4), null, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts with the menu icon shown. showGuide hides it again if the device reports the
        // locked state.
        setMenuIconVisible(true);
    }

    @Override
    protected void setOnclick() {
        setMenuClickListener((View v) -> popMenu.show(v, false));
        unlockButton.setOnClickListener(v -> {
            // The click is reported before disableTouch so it is recorded even if the request
            // fails.
            BiReportUtils.setClickDataMap("oper_key", "06305002");
            presenter.disableTouch();
        });
    }
}
