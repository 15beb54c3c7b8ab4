/*
 * Shows a consent screen with three linked statements (value-added services, privacy, user
 * statement) and agree/cancel buttons. initData reads an int tag and an optional JSON device
 * message from the launching intent. The value-added dialog's checkbox result is kept in a field,
 * and onClickAgree hands it to PrivacyStatementHelper together with the tag and the parsed
 * message. Agreeing then runs GRS, resource and unique-id setup on an executor, tries a silent
 * account login when no login is recorded, and finishes. Cancel, back and the pad-landscape left
 * area only finish. onDestroy removes the listener this screen registered on the shared helper.
 */
package com.huawei.audiogenesis.ui.view;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.huawei.audiodevicekit.datarouter.namespace.Mobile;
import com.huawei.audiodevicekit.grs.GrsManager;
import com.huawei.audiodevicekit.hwid.login.SignInCallback;
import com.huawei.audiodevicekit.hwid.api.HwAccountApi;
import com.huawei.audiodevicekit.hwid.bean.MobileUserInfo;
import com.huawei.audiodevicekit.net.TokenManager;
import com.huawei.audiodevicekit.privacystatement.helper.PrivacyDialogHelper;
import com.huawei.audiodevicekit.privacystatement.helper.PrivacyStatementHelper;
import com.huawei.audiodevicekit.privacystatement.tms.ProtocolUploadApi;
import com.huawei.audiodevicekit.resourcemanagement.manager.ResourceManager;
import com.huawei.audiodevicekit.storage.db.greendao.entity.DeviceMessage;
import com.huawei.audiodevicekit.uikit.R;
import com.huawei.audiodevicekit.uikit.interfaces.ValueAddedClickListener;
import com.huawei.audiodevicekit.uikit.utils.DensityUtils;
import com.huawei.audiodevicekit.uikit.widget.BaseTextView;
import com.huawei.audiodevicekit.uikit.widget.HwButtonBarLayout;
import com.huawei.audiodevicekit.uikit.widget.RoundTransformation;
import com.huawei.audiodevicekit.uikit.widget.textlink.TextLinkBean;
import com.huawei.audiodevicekit.utils.ActivityStyleUtils;
import com.huawei.audiodevicekit.utils.DeviceIdUtils;
import com.huawei.audiodevicekit.utils.ExecutorHolder;
import com.huawei.audiodevicekit.utils.GsonUtils;
import com.huawei.audiodevicekit.utils.LocaleUtils;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.bean.BaseAudioBean;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.libresource.CloudResourceManager;
import com.huawei.mvp.base.activity.MyBaseAppCompatActivity;
import com.huawei.mvp.presenter.Presenter;
import com.huawei.mvp.ui.UiView;
import com.huawei.uikit.hwbutton.widget.HwButton;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Genesis 欢迎页
 *
 */
@Route(path = "/genesisapp/activity/AudioWelcomeActivity")
public class AudioWelcomeActivity extends MyBaseAppCompatActivity {
    private static final String TAG = "AudioWelcomeActivityTag";

    /**
     * Stays null unless the intent carried a non-empty, parsable "audio_param" string; it is
     * passed unchanged to agreedStatement, null included.
     */
    private BaseAudioBean mAudioParam;
    /**
     * Defaults to true, so agreeing without ever opening the value-added dialog reports the option
     * as checked; only that dialog's OK callback changes it.
     */
    private boolean mIsValueAddedChecked = true;
    /**
     * Holds the "activity_tag" extra, or -1 when the extra is absent; it is only forwarded to
     * agreedStatement.
     */
    private int mActivityTag;

    /**
     * Only looked up in adaptPadView on pad landscape and otherwise stays null, which is why
     * setOnclick checks it before attaching a listener.
     */
    private FrameLayout mLeftLayout;
    private HwButton mAgreeButton;
    private HwButton mCancelButton;
    private BaseTextView mValueAddedTextView;
    private BaseTextView mPrivacyTextView;
    private BaseTextView mUserStatementTextView;

    @Override
    protected int getResId() {
        // adaptPadView repeats this check, so the flLeft and layout_welcome_top_base_view lookups
        // happen only when the vertical layout has been inflated.
        if (DensityUtils.isPadLandscape(this)) {
            return R.layout.activity_audio_welcome_vertical;
        }
        return R.layout.activity_audio_welcome;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Welcome页面禁止分屏
        mParallelSupportApi.setSupportParallel(false);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        super.initData();
        mActivityTag = getIntent().getIntExtra("activity_tag", -1);
        String audioParamStr = getIntent().getStringExtra("audio_param");
        // A missing or empty extra skips parsing entirely and leaves mAudioParam null.
        if (!TextUtils.isEmpty(audioParamStr)) {
            try {
                // The JSON is parsed as a DeviceMessage and stored through the BaseAudioBean field
                // type.
                mAudioParam = GsonUtils.getInstance().parseObject(audioParamStr, DeviceMessage.class);
            } catch (IllegalStateException | JsonSyntaxException e) {
                // A malformed string is only logged; mAudioParam stays null, and agreeing still
                // works with a null parameter.
                LogUtils.e(TAG, "IllegalStateException | JsonSyntaxException error");
            }
        }
    }

    @Override
    protected void initView() {
        mAgreeButton = findViewById(R.id.btn_positive);
        mCancelButton = findViewById(R.id.btn_negative);

        ImageView logoImageView = findViewById(R.id.app_icon_imageview);
        int padding = 24;
        // The app logo is loaded through Picasso with a RoundTransformation that receives this
        // activity and the padding value of 24.
        RequestCreator creator = Picasso.get().load(R.mipmap.ic_audio_logo);
        creator.transform(new RoundTransformation(this, padding));
        creator.into(logoImageView);
        initTextViews();
        adaptPadView();
        ActivityStyleUtils.applyStyle(this);
    }

    private void adaptPadView() {
        // Returning here keeps mLeftLayout null on every non-pad-landscape screen.
        if (!DensityUtils.isPadLandscape(this)) {
            LogUtils.d(TAG, "adaptationPadView is not pad land scape");
            return;
        }
        mLeftLayout = findViewById(R.id.flLeft);
        LinearLayout layout = findViewById(R.id.layout_welcome_top_base_view);
        int padding;
        if (DensityUtils.isPadLandscape(this)) {
            // On pad landscape the 12-margin dimension becomes both the horizontal padding of the
            // top block and the bottom padding of the button bar, and the block's background is
            // made transparent.
            padding = (int) getResources().getDimension(R.dimen.base_margin_12);
            layout.setBackgroundColor(Color.TRANSPARENT);
        } else {
            padding = (int) getResources().getDimension(R.dimen.base_margin_24_dp);
            layout.setBackgroundColor(getResources().getColor(com.huawei.uikit.hwbutton.R.color.emui_color_subbg));
        }
        layout.setPadding(padding, 0, padding, 0);
        HwButtonBarLayout buttonBarLayout = findViewById(R.id.layout_button);
        buttonBarLayout.setPadding(0, 0, 0, padding);
    }

    private void initTextViews() {
        mValueAddedTextView = findViewById(R.id.tv_value_added_tips);
        mPrivacyTextView = findViewById(R.id.tv_privacy_statement_tips);
        mUserStatementTextView = findViewById(R.id.tv_user_statement_tips);
        setValueAddedText();
        setPrivacyText();
        setUserStatementText();
    }

    private void setValueAddedText() {
        String originText = getResources().getString(R.string.audio_value_added_services_tips_new);
        String networkingPreTips = getString(R.string.audio_value_added_services_networking);
        // originText needs one format placeholder, which receives the networking phrase; the same
        // phrase is then passed to getValueAddedTextLinkBeans with an empty second argument.
        String nameStr = String.format(Locale.ROOT, originText, networkingPreTips);
        ArrayList<TextLinkBean> linkBeans =
                PrivacyStatementHelper.getInstance().getValueAddedTextLinkBeans(networkingPreTips, "");
        PrivacyStatementHelper.getInstance().setTextLinks(mValueAddedTextView, nameStr, linkBeans);
        // The listener is stored on the singleton helper and refers to this activity, so onDestroy
        // resets it to null.
        PrivacyStatementHelper.getInstance().setAddedClickListener(new ValueAddedClickListener() {
            @Override
            public void valueAddedClickListener() {
                // Each tap builds a new dialog helper; whichever dialog's OK is pressed last
                // decides mIsValueAddedChecked.
                PrivacyDialogHelper helper = new PrivacyDialogHelper();
                helper.showValueAddedServicesDialog(AudioWelcomeActivity.this,
                        getString(R.string.audio_value_added_services),
                        getString(R.string.audio_value_added_services_sub_title));
                helper.setAddedClickListener(new ValueAddedClickListener() {
                    @Override
                    public void okClickListener(boolean isChecked) {
                        mIsValueAddedChecked = isChecked;
                    }
                });
            }
        });
    }

    private void setPrivacyText() {
        String originText = getResources().getString(R.string.audio_privacy_statement_tips_new);
        // Two nested formats: the app name is put into the privacy-statement string, and the
        // result is put into the tips sentence.
        String privacyPreTips = String.format(Locale.ROOT,
                getString(R.string.audio_privacy_statement), getString(R.string.genesis_app_name));
        String nameStr = String.format(Locale.ROOT, originText, privacyPreTips);
        // The privacy phrase goes in the second argument, while setUserStatementText puts its
        // phrase in the first; that argument position is the only difference between the two link
        // requests.
        ArrayList<TextLinkBean> linkBeans = PrivacyStatementHelper.getInstance().getTextLinkBeans("", privacyPreTips);
        PrivacyStatementHelper.getInstance().setTextLinks(mPrivacyTextView, nameStr, linkBeans);
    }

    private void setUserStatementText() {
        String originText = getResources().getString(R.string.audio_user_statement_tips_new);
        String statementPreTips = String.format(Locale.ROOT,
                getString(R.string.audio_user_statement), getString(R.string.genesis_app_name));
        String nameStr = String.format(Locale.ROOT, originText, statementPreTips);
        ArrayList<TextLinkBean> linkBeans = PrivacyStatementHelper.getInstance()
                .getTextLinkBeans(statementPreTips, "");
        PrivacyStatementHelper.getInstance().setTextLinks(mUserStatementTextView, nameStr, linkBeans);
    }

    @Override
    public Presenter createPresenter() {
        // This screen uses no presenter and no separate UI implementation.
        return null;
    }

    @Override
    public UiView getUiImplement() {
        return null;
    }

    @Override
    protected void setOnclick() {
        if (mLeftLayout != null) {
            mLeftLayout.setOnClickListener(view -> finish());
        }
        // Only the agree button records consent; every other exit just finishes.
        mAgreeButton.setOnClickListener(view -> onClickAgree());
        mCancelButton.setOnClickListener(view -> finish());
    }

    @Override
    public void onBackPressed() {
        // Back closes the screen without recording any agreement.
        finish();
    }

    @Override
    protected void onDestroy() {
        // The cast selects the ValueAddedClickListener overload for the null argument.
        PrivacyStatementHelper.getInstance().setAddedClickListener((ValueAddedClickListener) null);
        super.onDestroy();
    }

    private void onClickAgree() {
        LogUtils.d(TAG, "onClickAgree");
        // Consent is recorded in two places: first the statement flag on ProtocolUploadApi, then
        // agreedStatement with the value-added choice, tag and parameter.
        ProtocolUploadApi.getInstance().setAgreeHwStatement(true);
        PrivacyStatementHelper.getInstance().agreedStatement(
                true, mIsValueAddedChecked, mActivityTag, mAudioParam);
        // This setup runs on the executor, so the activity finishes without waiting for it. The
        // steps are GRS init with the locale's country code, clearing ResourceManager,
        // initializing CloudResourceManager, and storing the device id as the unique id.
        ExecutorHolder.getInstance().execute(() -> {
            GrsManager.initGrs("audioDeviceKit", this, LocaleUtils.getCountryCode());
            ResourceManager.getInstance().clear();
            CloudResourceManager.getInstance().init();
            String udid = DeviceIdUtils.getDeviceId();
            Mobile.Config.Setter.UniqueId.set(udid);
        });

        // Silent login is attempted only when TokenManager reports no login; every callback only
        // logs, and no result is used here.
        if (!TokenManager.getInstance().getIsLogin()) {
            HwAccountApi.getInstance().loginSilent(this, new SignInCallback() {
                @Override
                public void onUserInfo(MobileUserInfo userInfo) {
                    LogUtils.d(TAG, "onClickAgree(), loginSilent H5 success");
                }

                @Override
                public void onSuccess(AuthHuaweiId huaweiAccount) {
                    LogUtils.d(TAG, "onClickAgree(), loginSilent success");
                }

                @Override
                public void onFailed(int errorCode) {
                    LogUtils.d(TAG, "onClickAgree(), onFailed errorCode = " + errorCode);
                }
            });
        }
        // finish runs right after these calls are started, not from the login callbacks.
        finish();
    }
}
