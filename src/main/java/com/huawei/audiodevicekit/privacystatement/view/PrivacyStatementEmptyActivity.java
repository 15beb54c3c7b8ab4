/*
 * Shows the privacy-statement consent screen and records the user's choice. The layout and flow
 * depend on isOversea, which is read in onCreate. The domestic flow is a single page with an
 * optional big-data checkbox and a link to UserExpActivity. The oversea flow is two pages, and the
 * OK button steps through them before agreeing. initData keeps activityTag and the parsed
 * audioParam from the launching Intent so that onClickAgree can pass them to
 * PrivacyStatementHelper, and both flows fill aboutNoticeContent with linked statement titles
 * through that helper.
 */
package com.huawei.audiodevicekit.privacystatement.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.JsonSyntaxException;
import com.huawei.audiodevicekit.privacystatement.R;
import com.huawei.audiodevicekit.privacystatement.helper.PrivacyStatementHelper;
import com.huawei.audiodevicekit.privacystatement.tms.ProtocolUploadApi;
import com.huawei.audiodevicekit.storage.db.greendao.entity.DeviceMessage;
import com.huawei.audiodevicekit.uikit.api.AudioBanApi;
import com.huawei.audiodevicekit.uikit.utils.DensityUtils;
import com.huawei.audiodevicekit.uikit.widget.BaseTextView;
import com.huawei.audiodevicekit.uikit.widget.textlink.TextLinkBean;
import com.huawei.audiodevicekit.utils.GsonUtils;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.VersionUtils;
import com.huawei.audiodevicekit.utils.ViewUtils.ViewClickUtils;
import com.huawei.audiodevicekit.utils.bean.BaseAudioBean;
import com.huawei.mvp.base.activity.MyBaseAppCompatActivity;
import com.huawei.mvp.presenter.Presenter;
import com.huawei.mvp.ui.UiView;
import com.huawei.uikit.hwbutton.widget.HwButton;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Registered with ARouter under this path, so callers can open the screen by path.
 */
@Route(path = "/privacystatement/activity/PrivacyStatementEmptyActivity")
public class PrivacyStatementEmptyActivity extends MyBaseAppCompatActivity {
    public static final String TAG = PrivacyStatementEmptyActivity.class.getSimpleName();

    private TextView aboutNoticeContent;

    private BaseTextView tvContent1;

    private BaseTextView tvPermission1;
    private BaseTextView tvPermission2;
    private BaseTextView tvPermission3;

    /**
     * Comes from the "activity_tag" Intent extra and is -1 when the extra is absent; it is
     * forwarded unchanged to agreedStatement.
     */
    private int activityTag;

    /**
     * Parsed from the "audio_param" JSON extra as a DeviceMessage. It stays null when the extra is
     * empty or fails to parse, and is passed as it is to agreedStatement.
     */
    private BaseAudioBean audioParam;

    private BaseTextView tvPlan;

    private BaseTextView welcome;

    private HwButton btnOK;

    private CheckBox cbBigData;

    /**
     * Selects the oversea layouts and the two-page flow; it is assigned in onCreate before
     * getResId or initView read it.
     */
    private boolean isOversea = false;

    /**
     * 当前页的索引：第一页值为1，第二页值为2
     */
    private int viewPagerIndex = 1;

    /**
     * Holds the big-data checkbox, which is made visible only in the domestic flow when big_data
     * is not banned.
     */
    private ViewGroup layoutCheckbox;

    @Override
    protected int getResId() {
        // Four layouts are possible: pad landscape gets the parallel variant, and isOversea picks
        // the oversea or the domestic one, so isOversea must already be set when this runs.
        if (isOversea) {
            return DensityUtils.isPadLandscape(this) ? R.layout.activity_parallel_privacy_oversea :
                    R.layout.activity_privacy_oversea;
        }
        return DensityUtils.isPadLandscape(this) ? R.layout.activity_parallel_privacy :
                R.layout.activity_base_privacy_request;
    }

    @Override
    protected void initData() {
        super.initData();
        activityTag = getIntent().getIntExtra("activity_tag", -1);
        String audioStr = getIntent().getStringExtra("audio_param");
        // A null or empty string skips parsing. A parse error is logged rather than thrown, so in
        // both cases the screen still opens with audioParam null.
        if (!TextUtils.isEmpty(audioStr)) {
            try {
                audioParam =
                        GsonUtils.getInstance().parseObject(audioStr, DeviceMessage.class);
            } catch (IllegalStateException | JsonSyntaxException e) {
                LogUtils.e(TAG, "IllegalStateException | JsonSyntaxException error");
            }
        }
    }

    @Override
    protected void initView() {
        layoutCheckbox = findViewById(R.id.layout_checkbox);
        welcome = findViewById(R.id.about_name);
        tvContent1 = findViewById(R.id.ll_content1);
        tvPermission1 = findViewById(R.id.tv_permission1);
        tvPermission2 = findViewById(R.id.tv_permission2);
        tvPermission3 = findViewById(R.id.tv_permission3);
        aboutNoticeContent = findViewById(R.id.about_notice_content);
        btnOK = findViewById(R.id.btn_agree);
        TextView version = findViewById(R.id.about_version);
        version.setText(VersionUtils.getVersion());
        cbBigData = findViewById(R.id.checkbox_big_data);
        // In the domestic flow the checkbox is shown unless big_data is banned; the welcome line
        // is filled here only in the banned case.
        if (!isOversea) {
            if (!AudioBanApi.getInstance().isBanFuncion("big_data")) {
                layoutCheckbox.setVisibility(View.VISIBLE);
            } else {
                welcome.setText(String.format(getString(R.string.welcome), getString(R.string.audio_device_kit)));
            }
            setNoticeInfoState();
            tvPlan = findViewById(R.id.tv_plan);
            // tvPlan must be found before this call, because the call writes the highlighted text
            // into it.
            initLocationServiceView(getString(R.string.huawei_user_experience_improvement_plan));
            ViewClickUtils.setClickListener(tvPlan, () ->
                    startActivity(new Intent(PrivacyStatementEmptyActivity.this, UserExpActivity.class)));
        } else {
            // Oversea page 1 starts with the collect-info notice and a Next button; onClickNext
            // and onClickPrevious swap between this state and page 2.
            btnOK.setText(R.string.next);
            setNoticeInfoStateOversea(getResources().getString(R.string.notice_collect_info_oversea), "",
                    getResources().getString(R.string.here));
            welcome.setText(String.format(getString(R.string.welcome), getString(R.string.audio_device_kit)));
        }

        View llContent = findViewById(R.id.ll_content);
        int adapterPadding;
        // Pad landscape uses the 12 margin and a transparent background, and other screens use the
        // 24 dp margin with the sub-background colour. The same value pads llContent's sides and
        // llBt's bottom.
        if (DensityUtils.isPadLandscape(this)) {
            adapterPadding = (int) getResources().getDimension(R.dimen.base_margin_12);
            llContent.setBackgroundColor(0);
        } else {
            adapterPadding = (int) getResources().getDimension(R.dimen.base_margin_24_dp);
            llContent.setBackgroundColor(getResources().getColor(R.color.emui_color_subbg));
        }
        llContent.setPadding(adapterPadding, 0, adapterPadding, 0);
        findViewById(R.id.llBt).setPadding(0, 0, 0, adapterPadding);
    }

    /**
     * 为用户体验改进计划的文字设置高亮样式
     */
    private void initLocationServiceView(String s) {
        // Formats the join string with s, then gives the first occurrence of s the highlight
        // colour and the medium font.
        String temp = getString(R.string.join);
        String tempStr = String.format(Locale.ROOT, temp, s);
        SpannableStringBuilder text = new SpannableStringBuilder(tempStr);
        int start = tempStr.indexOf(s);
        int end = tempStr.indexOf(s) + s.length();
        // If s is absent, start is -1 and tvPlan keeps its layout text. For example, s of length 8
        // found at index 5 is styled over 5 to 13.
        if (start >= 0 && end > 0) {
            text.setSpan(
                    new ForegroundColorSpan(getResources().getColor(R.color.emui_control_highlight)),
                    start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            text.setSpan(
                    new TypefaceSpan(getResources().getString(R.string.emui_text_font_family_medium)), start, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvPlan.setText(text);
        }
        LogUtils.d(TAG, "initPrivacyStatementEmptyView-end");
    }

    @Override
    public void onBackPressed() {
        // On oversea page 2, Back returns to page 1 instead of closing. The domestic flow never
        // leaves page 1, so there Back closes the screen.
        if (viewPagerIndex > 1) {
            onClickPrevious();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public Presenter createPresenter() {
        // No presenter or UI implementation is used; the activity drives its views directly.
        return null;
    }

    @Override
    public UiView getUiImplement() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both getResId and initView branch on isOversea, so it is read before super.onCreate.
        isOversea = AudioBanApi.getInstance().isOversea();
        // Turns off parallel support for this screen before the base creation runs.
        mParallelSupportApi.setSupportParallel(false);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setOnclick() {
        findViewById(R.id.btn_cancel).setOnClickListener(v -> finish());
        // Only oversea page 1 advances. Oversea page 2 and the whole domestic flow go straight to
        // agreeing.
        btnOK.setOnClickListener(v -> {
            if (isOversea && viewPagerIndex == 1) {
                onClickNext();
            } else {
                onClickAgree();
            }
        });
        FrameLayout flLeft = findViewById(R.id.flLeft);
        // Guarded because flLeft may not exist in the inflated layout.
        if (null != flLeft) {
            flLeft.setOnClickListener(v -> finish());
        }
    }

    private void onClickAgree() {
        // Marks the statement as agreed, then records the choice with the helper and closes the
        // screen.
        ProtocolUploadApi.getInstance().setAgreeHwStatement(true);

        boolean checkBigData = false;

        // When big_data is banned, false is sent whatever the checkbox holds.
        if (!AudioBanApi.getInstance().isBanFuncion("big_data")) {
            checkBigData = cbBigData.isChecked();
        }
        PrivacyStatementHelper.getInstance()
                .agreedStatement(true, checkBigData, activityTag, audioParam);
        finish();
    }

    private void onClickNext() {
        // The index is raised before the text swap, so the OK button and Back already treat the
        // screen as page 2.
        viewPagerIndex++;
        runOnUiThread(() -> {
            tvContent1.setText(R.string.notice_requires_title);
            tvPermission1.setText(R.string.permission4);
            tvPermission2.setText(R.string.permission5);
            tvPermission3.setText(R.string.permission6);
            // Page 2 links the new user-agreement title, so the privacy argument is empty.
            setNoticeInfoStateOversea(getResources().getString(R.string.notice_request_permission_oversea),
                    getResources().getString(R.string.user_protocol_title_new), "");
            btnOK.setText(R.string.notice_confirm);
        });
    }

    private void onClickPrevious() {
        // Restores the page 1 texts, which mirror the oversea branch of initView.
        viewPagerIndex--;
        runOnUiThread(() -> {
            tvContent1.setText(R.string.notice_collected_title);
            tvPermission1.setText(R.string.permission1);
            tvPermission2.setText(R.string.permission2);
            tvPermission3.setText(R.string.permission3);
            setNoticeInfoStateOversea(getResources().getString(R.string.notice_collect_info_oversea), "",
                    getResources().getString(R.string.here));
            btnOK.setText(R.string.next);
        });
    }

    private void setNoticeInfoState() {
        // packageName holds the format string. It is filled with the service name, the privacy
        // title and the user-agreement title in that order, and those same three strings become
        // the links.
        String packageName = getResources().getString(R.string.notice_request_permission_new);

        String userStatement = getString(R.string.user_protocol_title);
        String privacyStatement = getString(R.string.privacy_statement_title);
        String serviceName = getString(R.string.audio_value_added_services_networking);
        String content = String.format(Locale.ROOT, packageName, serviceName,
                privacyStatement, userStatement);
        ArrayList<TextLinkBean> textLinkBeans =
                PrivacyStatementHelper.getInstance().getTextLinkBeans(serviceName, privacyStatement, userStatement);
        PrivacyStatementHelper.getInstance().setTextLinks(aboutNoticeContent, content, textLinkBeans);
    }

    private void setNoticeInfoStateOversea(String content, String userStatement, String privacyStatement) {
        String contentConfig;
        // The format takes one argument: the user-agreement title when it is given, otherwise the
        // privacy title. Each caller passes one of the two titles as an empty string, for example
        // ("", here) on page 1.
        if (TextUtils.isEmpty(userStatement)) {
            contentConfig = String.format(Locale.ROOT, content, privacyStatement);
        } else {
            contentConfig = String.format(Locale.ROOT, content, userStatement);
        }
        ArrayList<TextLinkBean> textLinkBeans =
                PrivacyStatementHelper.getInstance().getTextLinkBeans(userStatement, privacyStatement);
        PrivacyStatementHelper.getInstance().setTextLinks(aboutNoticeContent, contentConfig, textLinkBeans);
    }
}
