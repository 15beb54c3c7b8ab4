/*
 * Asks the user whether to take a satisfaction survey for a device identified by the "sn" and
 * "firmware" intent extras. initData loads the cached NpsDataBean stored under serial number plus
 * country code and the cached privacy link. It then fills the texts, turning the privacy statement
 * inside the notice into a link that opens NpsWebActivity. Rejecting records the current query
 * count as the reject period in that cache entry and closes. Accepting stores a per-country
 * privacy flag and posts a survey request; a successful reply is written back under the same key,
 * the survey is started through NpsServiceApi, and every failure closes the screen, some after a
 * toast.
 */
package com.huawei.audiodevicekit.nps.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.huawei.audiodevicekit.bigdata.utils.BiReportUtils;
import com.huawei.audiodevicekit.net.okhttp.OkHttpUtil;
import com.huawei.audiodevicekit.nps.R;
import com.huawei.audiodevicekit.nps.api.NpsServiceApi;
import com.huawei.audiodevicekit.nps.bean.NpsBean;
import com.huawei.audiodevicekit.nps.bean.NpsDataBean;
import com.huawei.audiodevicekit.nps.bean.NpsRequestBean;
import com.huawei.audiodevicekit.storage.ability.CacheManager;
import com.huawei.audiodevicekit.uikit.utils.ToastUtils;
import com.huawei.audiodevicekit.uikit.widget.HmTitleBar;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.LocaleUtils;
import com.huawei.audiodevicekit.utils.ProductInfo;
import com.huawei.audiodevicekit.utils.AppUtils;
import com.huawei.audiodevicekit.utils.SpUtils;
import com.huawei.audiodevicekit.utils.ContextUtils;
import com.huawei.audiodevicekit.utils.SystemUtils;
import com.huawei.audiodevicekit.utils.DeviceUtils;
import com.huawei.audiodevicekit.utils.ViewMarginUtils;
import com.huawei.common.DeviceManager;
import com.huawei.mvp.presenter.ContextView;
import com.huawei.mvp.base.activity.MyBaseAppCompatActivity;
import com.huawei.mvp.presenter.Presenter;
import com.huawei.mvp.ui.UiView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import okhttp3.Response;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Locale;

/**
 * 满意度调查问卷首次弹窗界面
 */
@Route(path = "/nps/activity/NpsWelcomeActivity")
public class NpsWelcomeActivity extends MyBaseAppCompatActivity implements ContextView {
    private static final String TAG = "NpsWelcomeActivity";

    private View rejectButton;

    private View acceptButton;

    private TextView contentText;

    private TextView privacyNoticeText;

    private View rootLayout;

    private ImageView welcomeImage;

    /**
     * Loaded from the cache in initData and read by requestSurvey and handleResponse.
     */
    private NpsDataBean npsData;

    /**
     * Privacy page address passed to NpsWebActivity when the link span is clicked.
     */
    private String privacyUrl;

    private String firmwareVersion;

    /**
     * Replaced in initData by the "sn" extra, which is null when absent; string concatenation then
     * makes the cache key start with "null".
     */
    private String sn = "";

    private HmTitleBar titleBar;

    /**
     * Builds the notice by inserting the privacy statement into the template, then locates the
     * statement to style it. Example: template "Read %s here" with statement "Privacy" gives "Read
     * Privacy here", start 5 and end 12, so only "Privacy" becomes blue and clickable.
     */
    private SpannableStringBuilder buildSpannableText() {
        String text = this.getString(R.string.nps_over_sea_this_questionnaire);
        String privacyStatement = this.getString(R.string.nps_over_sea_nps_privacy_end);
        String target = String.format(Locale.ROOT, text, privacyStatement);

        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(target);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent webIntent = new Intent(NpsWelcomeActivity.this, NpsWebActivity.class);
                // "urlAddress" is the extra that NpsWebActivity.initData reads.
                webIntent.putExtra("urlAddress", privacyUrl);
                startActivity(webIntent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint paint) {
                super.updateDrawState(paint);
                paint.setColor(getResources().getColor(R.color.accessory_emui_functional_blue));
                paint.setUnderlineText(false);
                // Keeps any bold or italic style of the current paint and swaps only the font
                // family; style 0, normal, is used when no typeface is set.
                paint.setTypeface(Typeface.create(getResources().
                    getString(R.string.emui_text_font_family_medium),
                paint.getTypeface() != null ? paint.getTypeface().getStyle() : 0));
            }
        };
        ForegroundColorSpan colorSpan =
            new ForegroundColorSpan(getResources().getColor(R.color.accessory_emui_functional_blue));

        // If a translated template does not contain the statement, indexOf gives -1 and the text
        // is shown without a link.
        int start = target.indexOf(privacyStatement);
        if (start > -1) {
            int end = start + privacyStatement.length();
            builder.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            builder.setSpan(colorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    private void closeActivity() {
        finish();
    }

    /**
     * Checks the HTTP status, then the body, then the response code inside the parsed NpsBean, in
     * that order; every path ends by closing the screen.
     */
    private void handleResponse(Response response) {

        if (response.code() != 200) {
            LogUtils.i(TAG, "response code ==" + response.code());
            closeActivity();
            return;
        }
        if (response.body() == null) {
            LogUtils.i(TAG, "Request onResult: response body is empty");
            closeActivity();
            return;
        }
        try {
            // string() reads the whole body and can throw IOException, which the catch below turns
            // into closing the screen.
            String responseBody = response.body().string();

            Type type = new TypeToken<NpsBean>() {}.getType();
            NpsBean npsBean = new Gson().fromJson(responseBody, type);
            int responseCode = npsBean.getResponseCode();
            if (responseCode != 200) {
                LogUtils.i(TAG, "responseCode == " + responseCode);
                // The code is compared as text against two specific values, each with its own
                // toast; any other non-200 code gets the network disconnection message.
                if (TextUtils.equals(String.valueOf(responseCode), "305003")) {
                    ToastUtils.showShortToast(R.string.nps_over_sea_you_have);
                } else if (TextUtils.equals(String.valueOf(responseCode), "302002")) {
                    ToastUtils.showShortToast(R.string.nps_over_sea_try_again);
                } else {
                    ToastUtils.showShortToast(R.string.nps_network_disconnection);
                }
                closeActivity();
                return;
            }
            // Sets the current interval to the query count and stores the reply in the bean. It is
            // then saved under the same sn plus country key that initData loaded it from, before
            // the survey is started.
            npsData.setCurrentInterval(npsData.getQueryTimes());
            npsData.setNpsBean(npsBean);
            CacheManager.saveObject(npsData.getSn() + LocaleUtils.getCountryCode(), npsData, ContextUtils.getAppContext());
            NpsServiceApi.getInstance().startNps(ContextUtils.getAppContext(), DeviceManager.getInstance().getDeviceInfo(), true);
            finish();
        } catch (IOException exception) {
            LogUtils.e(TAG, "GSON/JSON error:" + exception);
            closeActivity();
        }
    }

    private void initTitleBar() {
        titleBar = (HmTitleBar) findViewById(R.id.welcome_main_appbar);
        titleBar.setMenuIconVisibility(false);
        titleBar.setTitleText(R.string.nps_over_sea_retail_user);
    }

    /**
     * 发送开始调研请求
     */
    public void requestSurvey() {
        // Builds the request from the cached bean, the locale, the app version, the firmware extra
        // and the system build string. The serial number fills both the sn and imeiEnc fields, and
        // the channel value depends on ProductInfo.isSmartLife.
        NpsRequestBean bean = new NpsRequestBean();
        bean.setNpsId("26");
        bean.setSiteCode(npsData.getSiteCode());
        bean.setLangCode(LocaleUtils.getLocaleTag());
        String channel = ProductInfo.getInstance().isSmartLife() ? "2600002" : "2600003";
        bean.setChannel(channel);
        String times = Integer.toString(npsData.getQueryTimes());
        bean.setTimes(times);
        bean.setCountryCode(LocaleUtils.getCountryCode());
        bean.setSn(npsData.getSn());
        bean.setImeiEnc(npsData.getSn());
        bean.setFirmware(firmwareVersion);
        String versionCode = Integer.toString(AppUtils.getVersionCode(this));
        bean.setcVer(versionCode);
        bean.setEmuiVersion(SystemUtils.extractSecondField(Build.DISPLAY));
        String brand = DeviceUtils.getManufacturer();
        bean.setBrand(brand);
        bean.setChannelCode("APP");
        bean.setModel(npsData.getDeviceTypeModel());
        String json = new Gson().toJson(bean);
        String serverAddress = npsData.getServerAddress();
        // Without a server address no request is sent and the screen closes.
        if (TextUtils.isEmpty(serverAddress)) {
            closeActivity();
            return;
        }
        String url = serverAddress + "/secured/CCPC/EN/ccpcnps/getSurvey/1";
        // A failure closes the screen with no toast; any result is handed to handleResponse.
        OkHttpUtil.getInstance().jsonFormPost(url, json, new OkHttpUtil.OkHttpListener() {
            @Override
            public void onFailure(IOException exception) {
                LogUtils.i(TAG, "onFailure IOException");
                finish();
            }

            @Override
            public void onResult(Response response) {
                handleResponse(response);
            }
        });
    }

    @Override
    public Presenter createPresenter() {
        return getPresenter();
    }

    @Override
    protected int getResId() {
        return R.layout.activity_nps_welcom;
    }

    @Override
    protected void initData() {
        firmwareVersion = getIntent().getStringExtra("firmware");
        sn = getIntent().getStringExtra("sn");
        // The key is sn followed by country code, the same key the reject button and
        // handleResponse use; npsData is null if nothing was cached.
        npsData = CacheManager.loadObject(this.sn + LocaleUtils.getCountryCode(), NpsDataBean.class, this);
        // The privacy link is cached per country and language.
        privacyUrl = CacheManager.loadValue("nps_privacy_link" + LocaleUtils.getCountryCode() + LocaleUtils.getLanguage(), String.class, ContextUtils.getAppContext());
        contentText.setText(String.format(Locale.ROOT, getString(R.string.nps_over_sea_in_order),
                getString(R.string.nps_over_sea_the_questioinnaire)));
        // The transparent highlight hides the background color shown when the link is tapped, and
        // LinkMovementMethod is what lets the ClickableSpan receive clicks.
        privacyNoticeText.setHighlightColor(Color.TRANSPARENT);
        privacyNoticeText.setMovementMethod(LinkMovementMethod.getInstance());
        privacyNoticeText.setText(buildSpannableText());
    }

    @Override
    protected void initView() {
        privacyNoticeText = this.findViewById(R.id.privacy_notice_tv_over);
        rejectButton = this.findViewById(R.id.nps_welcome_reject_button1);
        acceptButton = this.findViewById(R.id.nps_welcome_accept_button2);
        welcomeImage = this.findViewById(R.id.nps_welcome_iv_over);
        contentText = this.findViewById(R.id.nps_welcome_text_content_over);
        initTitleBar();
        rootLayout = this.findViewById(R.id.nps_root_rl_over);
        ViewMarginUtils.adjustMargins(rootLayout, welcomeImage);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first because initData writes into the text views it finds, and
        // setOnclick attaches listeners to the title bar and buttons found there.
        this.initView();
        this.initData();
        this.setOnclick();
    }

    @Override
    protected void setOnclick() {
        titleBar.setOnIvAppBarNavigateClickListener(view -> finish());
        rejectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BiReportUtils.setClickDataMap("oper_key", "01319005");
                LogUtils.d(TAG, "over sea welcome page reject Nps");
                // The bean is reloaded from the cache rather than taken from npsData. If nothing
                // is cached, the rejection is not recorded, but the screen still closes.
                NpsDataBean bean = CacheManager.loadObject(sn + LocaleUtils.getCountryCode(), NpsDataBean.class, NpsWelcomeActivity.this);
                if (bean != null) {
                    bean.setUserRejectPeriod(bean.getQueryTimes());
                    CacheManager.saveObject(sn + LocaleUtils.getCountryCode(), bean, NpsWelcomeActivity.this);
                }
                LogUtils.d(TAG, "over sea  welcome page reject Nps");
                finish();
            }
        });

        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BiReportUtils.setClickDataMap("oper_key", "01319004");
                // The privacy flag is stored per country before the request is sent. The screen
                // stays open until requestSurvey or its callbacks close it.
                SpUtils.getInstance().putBoolean("nps_privacy_status" + LocaleUtils.getCountryCode(), true);
                requestSurvey();
            }
        });
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public UiView getUiImplement() {
        return this;
    }

}
