/*
 * Shows the account center screen: initData reads the device details passed in the intent and
 * requests that product's audio config, initView looks up the header and entry views, and
 * setOnclick wires each entry to a route, an account action or a presenter call while recording a
 * click code with BiReportUtils. The presenter from createPresenter is used through casts to
 * MainView, and it reaches back through the DeviceSettingsView callbacks showDeviceName,
 * setConnected and clearDevices. Entry visibility is recomputed by refreshEntries on each resume
 * and each showDeviceName call, and login state from TokenManager picks the entry, avatar click
 * and leave report codes.
 */
package com.huawei.audiogenesis.ui.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.huawei.audiodevicekit.bigdata.utils.BiReportUtils;
import com.huawei.audiodevicekit.hwid.api.HwAccountApi;
import com.huawei.audiodevicekit.net.TokenManager;
import com.huawei.audiodevicekit.uikit.R;
import com.huawei.audiodevicekit.uikit.bean.ConfigBean;
import com.huawei.audiodevicekit.uikit.utils.DensityUtils;
import com.huawei.audiodevicekit.uikit.utils.ToastUtils;
import com.huawei.audiodevicekit.uikit.widget.BaseTextView;
import com.huawei.audiodevicekit.uikit.widget.MultiLayerTextView;
import com.huawei.audiodevicekit.uikit.widget.RoundTransformation;
import com.huawei.audiodevicekit.utils.NetworkUtils;
import com.huawei.audiodevicekit.utils.ViewUtils.ViewClickUtils;
import com.huawei.audiogenesis.contract.DeviceSettingsView;
import com.huawei.audiogenesis.contract.MainView;
import com.huawei.audiogenesis.presenter.AccountCenterPresenter;
import com.huawei.audiogenesis.ui.base.GenesisBaseActivity;
import com.huawei.common.product.AudioSupportApi;
import com.huawei.mvp.ui.UiView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

/**
 *  AccountCenterActivity
 */
public class AccountCenterActivity extends GenesisBaseActivity implements DeviceSettingsView {
    /**
     * Device details copied from intent extras in initData; each stays null when there is no
     * intent or the extra is missing, and all four are forwarded to the beta club route.
     */
    private String deviceName;
    private String mac;
    private String productId;
    private String subModelId;
    private AudioSupportApi.OnGetAudioConfig audioConfigListener;
    /**
     * Audio config delivered to audioConfigListener; while it is null the beta club click sends
     * isSupportRecordV3 as false.
     */
    private ConfigBean config;

    private ImageView backButton;
    private ImageView avatarImage;
    private TextView nameText;
    private MultiLayerTextView redDotEntry;
    private MultiLayerTextView betaClubEntry;
    private MultiLayerTextView deviceManagerEntry;
    private MultiLayerTextView privacyEntry;
    private MultiLayerTextView settingsEntry;

    @Override
    protected int getResId() {
        return R.layout.activity_account_center;
    }

    @Override
    protected void initData() {
        super.initData();
        // Without an intent the method stops here, leaving the device fields and config null and
        // skipping the presenter calls and the entry report.
        if (getIntent() == null) {
            return;
        }
        deviceName = getIntent().getStringExtra("deviceName");
        mac = getIntent().getStringExtra("mac");
        productId = getIntent().getStringExtra("productId");
        subModelId = getIntent().getStringExtra("subModelId");
        ((MainView) getPresenter()).refreshList();
        ((MainView) getPresenter()).showRetry();
        // The listener only stores the delivered bean; nothing is redrawn when it arrives, so it
        // takes effect on the next beta club click.
        audioConfigListener = bean -> config = bean;
        AudioSupportApi.getInstance().getAudioConfig(productId, audioConfigListener);
        // Entry report code is chosen by login state at the moment the data is set up.
        BiReportUtils.setEntryDataMap("oper_key",
            TokenManager.getInstance().getIsLogin() ? "49101002" : "49101001");
    }

    /**
     * setOnclick and refreshEntries use the fields assigned here, so they rely on this lookup
     * having happened first.
     */
    @Override
    protected void initView() {
        ((BaseTextView) findViewById(R.id.tv_back_title)).setText(R.string.setting_text);
        backButton = findViewById(R.id.iv_back);
        avatarImage = findViewById(R.id.img_avatar);
        nameText = findViewById(R.id.tv_name);

        redDotEntry = findViewById(R.id.mltv_red_dot);
        betaClubEntry = findViewById(R.id.mltv_beta_club);
        deviceManagerEntry = findViewById(R.id.mltv_device_manager);
        privacyEntry = findViewById(R.id.mltv_privacy);
        settingsEntry = findViewById(R.id.mltv_settings);
    }

    @Override
    protected void setOnclick() {

        // Back arrow simply closes the activity.
        ViewClickUtils.setOnClick(backButton, this::finish);

        // 账号中心头像
        ViewClickUtils.setOnClick(avatarImage, () -> {
            // Network is checked before login state, so with no connection only a toast appears
            // and no click code is recorded.
            if (!NetworkUtils.isNetworkAvailable(this)) {
                ToastUtils.showShortToast(getString(R.string.exception_network));
            } else {
                // Logged-in users go to the account center; otherwise the presenter's initViews is
                // called with this activity, and each branch records its own click code.
                if (TokenManager.getInstance().getIsLogin()) {
                    HwAccountApi.getInstance().jumpToAccountCenter(this);
                    BiReportUtils.setClickDataMap("oper_key", "49301002");
                } else {
                    ((MainView) getPresenter()).initViews(this);
                    BiReportUtils.setClickDataMap("oper_key", "49301001");
                }
            }
        });
        // Tapping the red dot entry calls the presenter's showError and records a click.
        ViewClickUtils.setOnClick(redDotEntry, () -> {
            ((MainView) getPresenter()).showError();
            BiReportUtils.setClickDataMap("oper_key", "49304001");
        });

        ViewClickUtils.setOnClick(betaClubEntry, () -> {
            // Record support is a fixed product id check: productId "ZCA0" gives true, while any
            // id other than the two listed, null included, gives false.
            boolean isSupportRecord = TextUtils.equals(productId, "ZAA4")
                || TextUtils.equals(productId, "ZCA0");
            // V3 support comes from the config bean and is false until the config has arrived.
            boolean isSupportRecordV3 = config != null && config.isSupportBetaRecordV3;
            // Launches the beta module route with NEW_TASK and SINGLE_TOP, carrying all four
            // device extras and both support flags.
            ARouter.getInstance().build("/betaclub/activity/BetaStartModuleActivity")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .withString("mac", mac)
                .withString("productId", productId)
                .withString("subModelId", subModelId)
                .withString("deviceName", deviceName)
                .withBoolean("isSupportRecord", isSupportRecord)
                .withBoolean("isSupportRecordV3", isSupportRecordV3)
                .navigation();

            BiReportUtils.setClickDataMap("oper_key", "49302001");
        });
        // Privacy entry opens the about page route in a new task and records its click.
        ViewClickUtils.setOnClick(privacyEntry, () -> {// 隐私声明
            ARouter.getInstance().build("/privacystatement/activity/BaseAboutActivity").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation();
            BiReportUtils.setClickDataMap("oper_key", "49305001");
        });
        // Settings entry opens the app settings route in a new task and records its click.
        ViewClickUtils.setOnClick(settingsEntry, () -> {// 设置
            ARouter.getInstance().build("/devicesettings/activity/AudioAppSettingActivity")
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation();
            BiReportUtils.setClickDataMap("oper_key", "49303001");
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Entries are recomputed on each resume before the presenter's hideRetry and dismissDialog
        // run.
        refreshEntries();// 刷新组件
        ((MainView) getPresenter()).hideRetry();
        ((MainView) getPresenter()).dismissDialog();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leave report code, like the entry one, is picked by login state at pause time.
        BiReportUtils.setLeaveDataMap("oper_key",
            TokenManager.getInstance().getIsLogin() ? "49202002" : "49202001");
    }

    @Override
    protected void onDestroy() {
        // The presenter's updateTitle and showEmpty are called only after the base class has
        // finished its own destroy handling.
        super.onDestroy();
        ((MainView) getPresenter()).updateTitle();
        ((MainView) getPresenter()).showEmpty();
    }

    /**
     * 刷新组件
     */
    private void refreshEntries() {
        // A missing device_num extra reads as 0, so in that case the beta club entry is dimmed to
        // 40% opacity and disabled.
        if (getIntent().getIntExtra("device_num", 0) == 0) {
            betaClubEntry.setAlpha(0.4F);
            betaClubEntry.setEnabled(false);
        }
        // Whatever the count, the beta club and device manager entries and their divider lines are
        // then hidden.
        betaClubEntry.setVisibility(View.GONE);
        findViewById(R.id.line_beta_club).setVisibility(View.GONE);
        deviceManagerEntry.setVisibility(View.GONE);
        findViewById(R.id.line_device_manager).setVisibility(View.GONE);
    }

    /**
     * 将红点设置上去
     */
    public void updateRedDot(boolean showPoint) {
        // True puts the red dot in the right-hand compound drawable slot of the primary text view,
        // spaced by 8 dp converted to pixels; false clears all four drawables and sets the padding
        // back to 0.
        if (showPoint) {
            redDotEntry.getPrimacyTextView().setCompoundDrawablesWithIntrinsicBounds(0, 0,
                R.drawable.accessory_img_circle_red, 0);
            redDotEntry.getPrimacyTextView()
                .setCompoundDrawablePadding(DensityUtils.dipToPx(8.0F));
        } else {
            redDotEntry.getPrimacyTextView().setCompoundDrawablesWithIntrinsicBounds(0, 0,
                0, 0);
            redDotEntry.getPrimacyTextView().setCompoundDrawablePadding(0);
        }
    }

    /**
     * Returns this activity as the view the presenter talks to; getUiImplement hands out the same
     * object.
     */
    public DeviceSettingsView getViewInterface() {
        return this;
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Creates the presenter; every presenter call in this activity casts getPresenter() to
     * MainView.
     */
    @Override
    public MainView createPresenter() {
        return new AccountCenterPresenter();
    }

    @Override
    public UiView getUiImplement() {
        return getViewInterface();
    }

    @Override
    public void showDeviceName(String deviceName, String imageUrl) {
        // An empty or null name keeps the current text, and an empty or null URL keeps the current
        // avatar.
        if (!TextUtils.isEmpty(deviceName)) {
            nameText.setText(deviceName);
        }
        if (!TextUtils.isEmpty(imageUrl)) {
            // Picasso shows the default logo while loading, then rounds the downloaded image with
            // a RoundTransformation built with 32 before setting it on the avatar.
            RequestCreator creator = Picasso.get().load(Uri.parse(imageUrl));
            creator.placeholder(R.drawable.account_image_logo);
            creator.transform(new RoundTransformation(this, 32));
            creator.into(avatarImage);
        }
        // Entries are recomputed after every device name update, not only on resume.
        refreshEntries();
    }
    @Override
    public void setConnected(boolean connected) {
        // Connection state drives the red dot: connected shows it, disconnected removes it.
        updateRedDot(connected);
    }

    @Override
    public void clearDevices() {
        // Resets the header to the default logo and the default login text.
        avatarImage.setImageResource(R.drawable.account_image_logo);
        nameText.setText(getResources().getString(R.string.login_default_text));
    }
}
