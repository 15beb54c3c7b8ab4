package com.huawei.audiodevicekit.privacystatement.view;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.huawei.audiodevicekit.core.musicfm.MusicFmService;
import com.huawei.audiodevicekit.net.TokenManager;
import com.huawei.audiodevicekit.privacystatement.R;
import com.huawei.audiodevicekit.privacystatement.contract.LoadingView;
import com.huawei.audiodevicekit.privacystatement.contract.ProtocolView;
import com.huawei.audiodevicekit.privacystatement.presenter.PrivacyRevokePresenter;
import com.huawei.audiodevicekit.privacystatement.helper.PrivacyStatementHelper;
import com.huawei.audiodevicekit.uikit.api.AudioBanApi;
import com.huawei.audiodevicekit.uikit.utils.DensityUtils;
import com.huawei.audiodevicekit.uikit.utils.ToastUtils;
import com.huawei.audiodevicekit.uikit.widget.BaseTextView;
import com.huawei.audiodevicekit.uikit.widget.HmTitleBar;
import com.huawei.audiodevicekit.uikit.widget.MultiUsageTextView;
import com.huawei.audiodevicekit.uikit.widget.RoundTransformation;
import com.huawei.audiodevicekit.uikit.widget.dialog.CustomDialog;
import com.huawei.audiodevicekit.uikit.widget.textlink.TextLinkBean;
import com.huawei.audiodevicekit.utils.AppUtils;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.ProductInfo;
import com.huawei.audiodevicekit.utils.VersionUtils;
import com.huawei.audiodevicekit.utils.ViewUtils.ViewClickUtils;
import com.huawei.mvp.base.activity.MyBaseAppCompatActivity;
import com.huawei.uikit.hwadvancedcardview.widget.HwAdvancedCardView;
import com.huawei.uikit.hwbutton.widget.HwButton;
import com.huawei.uikit.hwcolumnlayout.widget.HwColumnLinearLayout;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import router.core.service.api.ServiceLocator;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The ARouter annotation registers this activity under the given path so other modules can open it
 * by path instead of by class.
 */
@Route(path = "/privacystatement/activity/BaseAboutActivity")
public class BaseAboutActivity extends
    MyBaseAppCompatActivity<ProtocolView, LoadingView> implements LoadingView {
    private static final String TAG = "BaseAboutActivityTag";

    /**
     * Year text inserted into the about_copyright template for every product except Audio Genesis.
     */
    private static final String COPYRIGHT_TIME = "2020 - 2022";

    /**
     * Year text inserted into the about_copyright_new template, which is used only for Audio
     * Genesis.
     */
    private static final String AUDIO_APP_COPYRIGHT_TIME = "2022";

    private AlertDialog mAlertDialog;

    private RelativeLayout mAboutNoticeContentRl;

    private ImageView ivLogo;

    private LinearLayout llLogo;

    private BaseTextView aboutName;

    private BaseTextView aboutVersion;

    private HwButton mBtnStopService;

    private BaseTextView mCopyright;

    private BaseTextView mNoticeContent;

    private CustomDialog mStopServiceDialog;

    private MultiUsageTextView mMtOpenSource;

    private MultiUsageTextView mMtAudioManagerVersion;

    private MultiUsageTextView mMtPlugInVersion;

    private HmTitleBar mTitleBar;

    private HwColumnLinearLayout mClStopService;

    private LinearLayout mLlContent;

    private HwAdvancedCardView mHwAgreementCardView;

    private HwAdvancedCardView mCardPlugInVersion;
    private MultiUsageTextView mInfoCollectionCard;
    private MultiUsageTextView mThirdPartiesInfoCard;

    /**
     * Cached once in onCreate and read by showStopServiceDialog to choose between the text-link
     * dialog and the plain prompt dialog.
     */
    private boolean isOversea;

    @Override
    protected int getResId() {
        return R.layout.activity_about_check;
    }

    @Override
    public ProtocolView createPresenter() {
        return new PrivacyRevokePresenter();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public LoadingView getUiImplement() {
        return this;
    }

    @Override
    protected void initData() {
        if (ProductInfo.getInstance().isAudioGenesis()) {
            mCopyright.setText(getString(R.string.about_copyright_new, AUDIO_APP_COPYRIGHT_TIME));
        } else {
            mCopyright.setText(getString(R.string.about_copyright, COPYRIGHT_TIME));
        }
        if (ProductInfo.getInstance().isSmartLife()) {
            aboutName.setText(R.string.smart_audio_plugin);
            mMtPlugInVersion.setPrimacyTextView(getString(R.string.smart_life_plug_in_version));
        } else if (ProductInfo.getInstance().isHuaweiMusic()) {
            mMtPlugInVersion.setPrimacyTextView(getString(R.string.huawei_music_plug_in_version));
        } else if (ProductInfo.getInstance().isAudioGenesis()) {
            // For Audio Genesis the row title is built by formatting the app name into a template
            // with Locale.ROOT, then removing every space, so "Foo Version" would become
            // "FooVersion".
            String infoTitle = String.format(Locale.ROOT,
                getString(R.string.audio_app_version), getString(R.string.genesis_app_name));
            if (!TextUtils.isEmpty(infoTitle)) {
                infoTitle = infoTitle.replace(" ", "");
            }
            mMtPlugInVersion.setPrimacyTextView(infoTitle);
        } else {
            mMtPlugInVersion.setPrimacyTextView(getString(R.string.audio_sdk_plug_in_version));
        }

        aboutVersion.setText(VersionUtils.getVersion());

        // Keeps only the part before the first underscore, so "1.2.3_beta" becomes "1.2.3"; an
        // empty value or one without an underscore passes through unchanged.
        String version = VersionUtils.getVersionNumber();
        if (!TextUtils.isEmpty(version) && version.contains("_")) {
            version = version.substring(0, version.indexOf("_"));
        }
        mMtPlugInVersion.setInfo(version);
        // The companion app's version name decides the layout; an empty result is treated as
        // having no companion version to show.
        String audioManagerVersion = VersionUtils.getPackageVersionName(this, "com.huawei.audioaccessorymanager");
        if (TextUtils.isEmpty(audioManagerVersion)) {
            // With no companion version, its card is hidden, the plug-in row loses its divider,
            // and the logo block is shown instead; Audio Genesis also loads its logo through
            // Picasso with a rounding of 24 and replaces the name text.
            mCardPlugInVersion.setVisibility(View.GONE);
            mMtPlugInVersion.setDividerVisiable(false);
            llLogo.setVisibility(View.VISIBLE);
            if (ProductInfo.getInstance().isAudioGenesis()) {
                Picasso picasso = Picasso.get();
                RequestCreator requestCreator = picasso.load(R.mipmap.ic_audio_logo);
                requestCreator.transform(new RoundTransformation(this, 24));
                requestCreator.into(ivLogo);
                aboutName.setText(R.string.genesis_app_name);
            }
        } else {
            // When a companion version exists, the divider separates the two version rows and the
            // logo block is hidden to make room for the card.
            mMtPlugInVersion.setDividerVisiable(true);
            mCardPlugInVersion.setVisibility(View.VISIBLE);
            llLogo.setVisibility(View.GONE);
            mMtAudioManagerVersion.setPrimacyTextView(getString(R.string.audio_manager_version));
            mMtAudioManagerVersion.setInfo(audioManagerVersion);
        }

        setNoticeInfoState();
        // On a pad in landscape without the parallel layout, the stop-service column gets margins
        // of 12, 12, 0, 0 through DensityUtils.updateMargin.
        if (DensityUtils.isPadLandscape(this) && !mParallelSupportApi.isSetParallelLayout()) {
            DensityUtils.updateMargin(mClStopService, new int[] {12, 12, 0, 0});
        }
    }

    @Override
    protected void initView() {
        mTitleBar = findViewById(R.id.title_bar);
        mTitleBar.setMenuIconVisibility(false);
        llLogo = findViewById(R.id.ll_logo);
        ivLogo = findViewById(R.id.iv_logo);
        aboutName = findViewById(R.id.about_name);
        aboutVersion = findViewById(R.id.about_version);
        mAboutNoticeContentRl = findViewById(R.id.about_notice_content_rl);
        mMtAudioManagerVersion = findViewById(R.id.mt_audio_manager_version);
        mCardPlugInVersion = findViewById(R.id.plug_in_version);
        mHwAgreementCardView = findViewById(R.id.hw_agreement_card_view);
        mMtPlugInVersion = findViewById(R.id.mt_plug_in_version);
        mMtOpenSource = findViewById(R.id.mt_open_source);
        mClStopService = findViewById(R.id.cl_stop_service);
        mBtnStopService = findViewById(R.id.btn_stop_service);
        mNoticeContent = findViewById(R.id.about_notice_content);
        mCopyright = findViewById(R.id.about_copyright);
        mLlContent = findViewById(R.id.ll_content);
        mInfoCollectionCard = findViewById(R.id.about_info_collection_card);
        mThirdPartiesInfoCard = findViewById(R.id.about_third_parties_info_card);

        // Per-product visibility: Audio Genesis hides only the third-party card; Smart Life and
        // Health hide both cards, the notice and the stop-service column; Huawei Music hides both
        // cards; any other product keeps everything and only logs.
        if (ProductInfo.getInstance().isAudioGenesis()) {
            mMtOpenSource.setDividerVisiable(true);
            mThirdPartiesInfoCard.setVisibility(View.GONE);
            mInfoCollectionCard.setDividerVisiable(false);
        } else if (ProductInfo.getInstance().isSmartLife() || ProductInfo.getInstance().isHealth()) {
            mInfoCollectionCard.setVisibility(View.GONE);
            mThirdPartiesInfoCard.setVisibility(View.GONE);
            mMtOpenSource.setDividerVisiable(false);
            mAboutNoticeContentRl.setVisibility(View.GONE);
            mClStopService.setVisibility(View.GONE);
        } else if (ProductInfo.getInstance().isHuaweiMusic()) {
            mInfoCollectionCard.setVisibility(View.GONE);
            mThirdPartiesInfoCard.setVisibility(View.GONE);
            mMtOpenSource.setDividerVisiable(false);
        } else {
            LogUtils.d(TAG, "initView other sdk");
        }
        // Neither version row gets a click listener in setOnclick, so their arrows are turned off.
        mMtAudioManagerVersion.setArrowHead(false);
        mMtPlugInVersion.setArrowHead(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once per activity instance; a later change in the oversea state is not picked up
        // until the activity is recreated.
        this.isOversea = AudioBanApi.getInstance().isOversea();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the screen comes back with the stop-service dialog still open, its window
        // attributes are applied again so its size matches the current display.
        if (mStopServiceDialog != null && mStopServiceDialog.isShowing()) {
            DensityUtils.setDialogAttributes(mStopServiceDialog.getWindow(), this);
        }
    }

    @Override
    protected void setOnclick() {
        mTitleBar.setOnIvAppBarNavigateClickListener((v) -> finish());
        // The open-source card passes type 2 to the helper and catches ActivityNotFoundException,
        // so a missing target is only logged; the two cards below pass 16 and 17 and start their
        // intents without such a catch.
        ViewClickUtils.setClickListener(mMtOpenSource, () -> {
            try {
                startActivity(PrivacyStatementHelper.getInstance().createIntent(
                    BaseAboutActivity.this,
                    2,
                    getResources().getString(R.string.open_source_license)));
            } catch (ActivityNotFoundException e) {
                LogUtils.d(TAG, "not found activity");
            }
        });
        mBtnStopService.setOnClickListener(v -> showStopServiceDialog());

        // Any layout change of the content, such as a window resize, re-applies the stop-service
        // dialog's window attributes while that dialog is showing.
        mLlContent.addOnLayoutChangeListener((view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            if (mStopServiceDialog != null && mStopServiceDialog.isShowing()) {
                DensityUtils.setDialogAttributes(mStopServiceDialog.getWindow(), this);
            }
        });
        ViewClickUtils.setClickListener(mInfoCollectionCard, () -> {
            Intent intent = PrivacyStatementHelper.getInstance().createIntent(
                BaseAboutActivity.this,
                16,
                getResources().getString(R.string.open_personal_information_collection));
            startActivity(intent);
        });

        ViewClickUtils.setClickListener(mThirdPartiesInfoCard, () -> {
            Intent intent = PrivacyStatementHelper.getInstance().createIntent(
                BaseAboutActivity.this,
                17,
                getResources().getString(R.string.open_third_parties_info));
            startActivity(intent);
        });
    }

    /**
     * Shows a toast for the cloud-data clean result; only the failure branch logs the message and
     * closes the loading dialog.
     */
    public void showResult(boolean result, String msg) {
        if (result) {
            ToastUtils.showShortToast(getResources().getString(R.string.clean_cloud_data_success));
        } else {
            ToastUtils.showShortToast(getResources().getString(R.string.clean_cloud_data_fail));
            LogUtils.e(TAG, "onClearSongListFail ,msg ==>" + msg);
            dismissLoadingDialog();
        }
    }

    private void setNoticeInfoState() {
        // Audio Genesis uses titles formatted with its app name; the same two strings go into both
        // the notice template and getTextLinkBeans, so the linked spans match words that actually
        // appear in the text.
        String serviceStr = ProductInfo.getInstance().isAudioGenesis() ? String.format(Locale.ROOT,
                getString(R.string.audio_user_statement), getString(R.string.genesis_app_name))
                : getString(R.string.user_protocol_title);
        String policyStr = ProductInfo.getInstance().isAudioGenesis() ? String.format(Locale.ROOT,
                getString(R.string.audio_privacy_statement), getString(R.string.genesis_app_name))
                : getString(R.string.privacy_statement_title);
        String info = getString(R.string.about_notice, serviceStr, policyStr);
        ArrayList<TextLinkBean> textLinkBeans = PrivacyStatementHelper.getInstance()
            .getTextLinkBeans(serviceStr, policyStr);
        PrivacyStatementHelper.getInstance().setTextLinks(mNoticeContent, info, textLinkBeans);
    }

    /**
     * Does nothing for a null view, which covers a builder that returns no link message.
     */
    private void setNoticeInfoStateInDialog(TextView message) {
        if (message == null) {
            return;
        }
        // This dialog version links only the privacy statement, so an empty string is passed where
        // the service title would be.
        String policyStr = getString(R.string.privacy_statement_title);
        String text = getString(R.string.link_to_audio_device_kit, policyStr);
        ArrayList<TextLinkBean> textLinkBeans = PrivacyStatementHelper.getInstance()
            .getTextLinkBeans("", policyStr);
        PrivacyStatementHelper.getInstance().setTextLinks(message, text, textLinkBeans);
    }

    @Override
    public void dismissLoadingDialog() {
        // mAlertDialog stays null until showLoadingDialog runs, so this is safe to call before any
        // loading dialog exists.
        if (mAlertDialog != null && mAlertDialog.isShowing()) {
            mAlertDialog.dismiss();
        }
    }

    private void showLoadingDialog() {
        // The dialog style follows the current dark-mode setting of this context.
        int style = AppUtils.isDarkModeEnabledWithContext(this) ? R.style.dark_dialog_style : R.style.custom_dialog;
        // A new dialog is created on every call, and the field is pointed at the newest one.
        mAlertDialog = new AlertDialog.Builder(this, style).create();
        Window window = mAlertDialog.getWindow();
        if (window != null) {
            // Gives the window a transparent background; with cancel disabled and the key listener
            // returning true for the search and back keys, only dismissLoadingDialog can close it.
            window.setBackgroundDrawable(new ColorDrawable());
            mAlertDialog.setCancelable(false);
            mAlertDialog.setOnKeyListener((dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_SEARCH
                    || keyCode == KeyEvent.KEYCODE_BACK);
            mAlertDialog.show();
            // Pads get a fixed width of 448dp, anchored to the bottom; other devices use the
            // shared DensityUtils sizing.
            if (DensityUtils.isPad(this)) {
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                if (layoutParams == null) {
                    return;
                }
                layoutParams.width = DensityUtils.dipToPx(this, 448.0f);
                float density = DensityUtils.getDisplayMetrics(window).density;
                // The dialog-bottom dimension is converted from pixels to dp and back to pixels:
                // 48px at density 2.0 gives 24dp and then 48px again, though the int cast drops
                // any fraction first.
                int bottomDp = (int) (getResources().getDimensionPixelSize(R.dimen.emui_dimens_dialog_bottom)
                        / density);
                layoutParams.gravity = Gravity.BOTTOM;
                layoutParams.y = DensityUtils.dipToPx(this, bottomDp);
                window.setAttributes(layoutParams);
            } else {
                DensityUtils.setDialogAttributes(window, this);
            }
            // The cleaning layout becomes the dialog's content, and touches outside it are
            // ignored.
            mAlertDialog.setContentView(R.layout.layout_cleaning);
            mAlertDialog.setCanceledOnTouchOutside(false);
        } else {
            LogUtils.d(TAG, "showLoadingDialog window is null");
        }
    }

    private void showStopServiceDialog() {
        // Cancel closes the dialog; the red positive button runs stopService; the dialog itself
        // cannot be cancelled by back or outside touches.
        final CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setStyle(CustomDialog.Style.NORMAL);
        builder.setCancelable(false);
        builder.setNegativeButton(getString(R.string.base_cancel), (dialog, which) -> dismissStopServiceDialog());
        builder.setPositiveNewButtonColor(getResources().getColor(R.color.emui_badge_red));
        builder.setPositiveButton(getString(R.string.btn_stop),
            (dialog, which) -> stopService());
        final String appName = getString(R.string.audio_device_kit);
        // Oversea builds switch to the text-link style, put the app name into the title and twice
        // into the message, and add a privacy-statement link to the builder's link message.
        if (isOversea) {
            builder.setStyle(CustomDialog.Style.TEXT_LINK);
            builder.setTitle(String.format(getString(R.string.disable_sth), appName));
            builder.setMessage(String.format(getString(R.string.disable_audio_device_kit), appName, appName));
            setNoticeInfoStateInDialog(builder.getLinkMessage());
        } else {
            // Otherwise a plain prompt is shown, whose message names either the Genesis app or the
            // device kit depending on the product.
            builder.setTitle(getString(R.string.base_prompt));
            if (ProductInfo.getInstance().isAudioGenesis()) {
                builder.setMessage(getString(R.string.audio_app_logout_service_msg, getString(R.string.genesis_app_name)));
            } else {
                builder.setMessage(getString(R.string.no_login_logout_service_msg, getString(R.string.audio_device_kit)));
            }
        }
        // If the builder yields null, nothing is shown and the field stays null, which every later
        // isShowing check guards against.
        mStopServiceDialog = builder.create();
        if (mStopServiceDialog == null) {
            return;
        }
        // Attributes are applied before show and applied again on resume or layout change.
        DensityUtils.setDialogAttributes(mStopServiceDialog.getWindow(), this);
        mStopServiceDialog.show();
    }

    private void dismissStopServiceDialog() {
        if (mStopServiceDialog != null && mStopServiceDialog.isShowing()) {
            mStopServiceDialog.dismiss();
        }
    }

    private void stopService() {
        // The confirmation dialog closes before the loading dialog opens, so the two are never on
        // screen together.
        dismissStopServiceDialog();
        boolean isFmSupport = false;
        showLoadingDialog();

        // A missing FM service is logged and leaves isFmSupport false, which leads to the dismiss
        // branch below.
        MusicFmService musicFmService = ServiceLocator.getService(MusicFmService.class);
        if (musicFmService != null) {
            isFmSupport = musicFmService.isFmSupported();
        } else {
            LogUtils.e(TAG, "musicFmService is null");
        }

        // The agreement dialog is shown only when the product is Huawei Music, the user is logged
        // in, FM is supported and "fm" is not banned; any failed condition dismisses it instead.
        if (!ProductInfo.getInstance().isHuaweiMusic()) {
            getPresenter().dismissAgreementDialog();
        } else if (!TokenManager.getInstance().getIsLogin()) {
            getPresenter().dismissAgreementDialog();
        } else if (!isFmSupport) {
            getPresenter().dismissAgreementDialog();
        } else if (AudioBanApi.getInstance().isBanFuncion("fm")) {
            getPresenter().dismissAgreementDialog();
        } else {
            getPresenter().showAgreementDialog();
        }
    }
}
