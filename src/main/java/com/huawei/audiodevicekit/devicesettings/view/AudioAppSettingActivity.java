/*
 * Settings screen with a switch for joining the user experience improvement plan and a link to the
 * plan's description. The switch reads and writes the "isJoinExperienceProgram" preference through
 * SpUtils, defaulting to off. The switch card is set visible only when HiAnalyticsUtils reports
 * big-data support. The screen has no presenter, so createPresenter and getUiImplement return
 * null.
 */
package com.huawei.audiodevicekit.devicesettings.view;

import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.huawei.audiodevicekit.bigdata.utils.HiAnalyticsUtils;
import com.huawei.audiodevicekit.devicesettings.R;
import com.huawei.audiodevicekit.uikit.widget.BaseTextView;
import com.huawei.audiodevicekit.uikit.widget.HmTitleBar;
import com.huawei.audiodevicekit.utils.SpUtils;
import com.huawei.audiodevicekit.utils.ViewUtils.ViewClickUtils;
import com.huawei.mvp.base.activity.MyBaseAppCompatActivity;
import com.huawei.mvp.presenter.Presenter;
import com.huawei.mvp.ui.UiView;
import com.huawei.uikit.hwadvancedcardview.widget.HwAdvancedCardView;
import com.huawei.uikit.hwswitch.widget.HwSwitch;

import java.util.Locale;

/**
 * 改善计划Activity
 */
@Route(path = "/devicesettings/activity/AudioAppSettingActivity")
public class AudioAppSettingActivity extends MyBaseAppCompatActivity {

    private HwAdvancedCardView joinItemCardView;

    private BaseTextView planTextView;

    private HmTitleBar titleBar;

    private HwSwitch experienceSwitch;


    /**
     * Formats the R.string.join template with the plan name and highlights that name with the
     * highlight colour and the medium font. For example, template "Join %s" with plan "Plan X"
     * gives "Join Plan X", with start 5 and end 11. If the name is not found, or is empty (start
     * 0, end 0), the method returns before setting any text, so the layout's own text stays.
     */
    private void setPlanText(String plan) {
        String source = getString(R.string.join);
        // Locale.ROOT keeps the formatting independent of the device locale.
        String formatStr = String.format(Locale.ROOT, source, plan);
        SpannableStringBuilder builder = new SpannableStringBuilder(formatStr);
        int strStartIndex = formatStr.indexOf(plan);
        int strEndIndex = formatStr.indexOf(plan) + plan.length();
        if (strStartIndex < 0 || strEndIndex <= 0) {
            return;
        }
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.emui_control_highlight)),
                strStartIndex, strEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new TypefaceSpan(getResources().getString(R.string.emui_text_font_family_medium)),
                strStartIndex, strEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        planTextView.setText(builder);
    }

    @Override
    protected int getResId() {
        return R.layout.activity_audio_app_setting;
    }

    @Override
    protected void initData() {
        super.initData();
        setPlanText(getString(R.string.huawei_user_experience_improvement_plan));
    }

    @Override
    protected void initView() {
        titleBar = findViewById(R.id.mand_bar_center);
        titleBar.setTitleText(getString(R.string.accessory_setting));
        titleBar.setMenuIconVisibility(false);
        joinItemCardView = findViewById(R.id.join_itemview_car_bg);
        planTextView = findViewById(R.id.tv_plan);
        joinItemCardView.setClickAnimationEnable(false);
        experienceSwitch = findViewById(R.id.hwswitch);
        experienceSwitch.setClickable(true);
        experienceSwitch.setChecked(SpUtils.getInstance().getBoolean("isJoinExperienceProgram", false));
        // Without big-data support, the card keeps whatever visibility the layout gives it.
        if (HiAnalyticsUtils.getIsSupportBigData()) {
            joinItemCardView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void setOnclick() {
        super.setOnclick();
        titleBar.setOnIvAppBarNavigateClickListener(view -> finish());
        // Tapping the plan text opens the user-experience description through ARouter in a new
        // task.
        ViewClickUtils.setOnClickListener(planTextView, () -> ARouter
                .getInstance()
                .build("/privacystatement/activity/UserExpActivity")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .navigation());
        // Stores the switch's checked state after the click has toggled it, so the saved
        // preference follows what the switch shows.
        ViewClickUtils.setOnClickListener(experienceSwitch, 100L, () -> {
            SpUtils.getInstance().putBoolean("isJoinExperienceProgram", experienceSwitch.isChecked());
        });
    }

    @Override
    public Presenter createPresenter() {
        return null;
    }

    @Override
    public UiView getUiImplement() {
        return null;
    }
}
