/*
 * Shows the user experience improvement plan page: a title bar whose navigate icon closes the
 * page, a notice with linked user-agreement and privacy-statement titles, and the plan's body
 * text. initData writes into mNotice and userExpContain, so initView must have found those views
 * first. When ProductInfo.isAudioGenesis() is true, the body text and both titles change, and the
 * titles are formatted with the genesis app name.
 */
package com.huawei.audiodevicekit.privacystatement.view;

import android.annotation.SuppressLint;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.huawei.audiodevicekit.privacystatement.R;
import com.huawei.audiodevicekit.privacystatement.helper.PrivacyStatementHelper;
import com.huawei.audiodevicekit.uikit.widget.BaseTextView;
import com.huawei.audiodevicekit.uikit.widget.HmTitleBar;
import com.huawei.audiodevicekit.uikit.widget.textlink.TextLinkBean;
import com.huawei.audiodevicekit.utils.ProductInfo;
import com.huawei.mvp.base.activity.MyBaseAppCompatActivity;
import com.huawei.mvp.presenter.Presenter;
import com.huawei.mvp.ui.UiView;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 用户体验计划页面
 */
@Route(path = "/privacystatement/activity/UserExpActivity")
public class UserExpActivity extends MyBaseAppCompatActivity {
    private HmTitleBar titleBar;

    private BaseTextView mNotice;

    /**
     * Body text view that shows either one string or two strings joined by a blank line.
     */
    private BaseTextView userExpContain;

    @Override
    protected int getResId() {
        return R.layout.activity_user_exp;
    }

    @Override
    @SuppressLint("SetTextI18n")
    protected void initData() {
        setNoticeInfoState();
        // isAudioGenesis builds show a single paragraph; other builds show two paragraphs
        // separated by a blank line.
        if (ProductInfo.getInstance().isAudioGenesis()) {
            userExpContain.setText(getString(R.string.audio_user_exp_contain1));
        } else {
            userExpContain.setText(getString(R.string.user_exp_contain1)
                    + "\n\n" + getString(R.string.user_exp_contain2));
        }
    }

    private void setNoticeInfoState() {
        // isTWS is simply isAudioGenesis(). When true, both titles are swapped for versions
        // formatted with genesis_app_name.
        boolean isTWS = ProductInfo.getInstance().isAudioGenesis();

        String userStatement = isTWS ?
                String.format(Locale.ROOT, getString(R.string.audio_user_statement), getString(R.string.genesis_app_name)) :
                getString(R.string.user_protocol_title);

        String privacyStatement = isTWS ?
                String.format(Locale.ROOT, getString(R.string.audio_privacy_statement), getString(R.string.genesis_app_name)) :
                getString(R.string.privacy_statement_title);
        // about_notice takes the user-agreement title and then the privacy title, and the same two
        // strings become the tappable links.
        String content = getString(R.string.about_notice, userStatement, privacyStatement);
        ArrayList<TextLinkBean> textLinkBeans =
                PrivacyStatementHelper.getInstance().getTextLinkBeans(userStatement, privacyStatement);
        PrivacyStatementHelper.getInstance().setTextLinks(mNotice, content, textLinkBeans);
    }

    @Override
    protected void initView() {
        mNotice = findViewById(R.id.about_notice_content);
        titleBar = findViewById(R.id.hm_title);
        // Hides the menu icon and titles the page with the plan name; the navigate click is wired
        // in setOnclick.
        titleBar.setMenuIconVisibility(false);
        titleBar.setTitleText(R.string.huawei_user_experience_improvement_plan);
        userExpContain = findViewById(R.id.user_exp_contain1);
    }

    @Override
    protected void setOnclick() {
        titleBar.setOnIvAppBarNavigateClickListener(view -> finish());
    }

    @Override
    public Presenter createPresenter() {
        // No presenter or UI implementation is used.
        return null;
    }

    @Override
    public UiView getUiImplement() {
        return null;
    }
}
