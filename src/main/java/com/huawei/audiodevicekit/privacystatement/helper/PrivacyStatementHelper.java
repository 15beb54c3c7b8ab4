/*
 * Builds the clickable links shown inside privacy-statement and user-agreement text, and picks the
 * asset pages those statements are loaded from. Callers build a list of TextLinkBean objects with
 * getTextLinkBeans, getValueAddedTextLinkBeans or getTextLinkBean, then pass the list with the
 * full text to setTextLinks, which attaches one ClickableSpan per matched link. A tap is routed by
 * the product flavour reported by ProductInfo to a handler. The handler either opens
 * UserPrivacyStatementActivity with a title and textType extra, calls the value-added listener, or
 * starts the bean's own intent. The singleton holds the sign callback and the value-added
 * listener, so these must be set before the events they serve, or those events are dropped.
 */
package com.huawei.audiodevicekit.privacystatement.helper;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.audiobluetooth.api.AudioBluetoothApi;
import com.huawei.audiodevicekit.core.privacystatement.listener.SignStatementListener;
import com.huawei.audiodevicekit.privacystatement.R;
import com.huawei.audiodevicekit.privacystatement.view.UserPrivacyStatementActivity;
import com.huawei.audiodevicekit.uikit.interfaces.ValueAddedClickListener;
import com.huawei.audiodevicekit.uikit.widget.textlink.TextLinkBean;
import com.huawei.audiodevicekit.utils.ClickGuard;
import com.huawei.audiodevicekit.utils.ContextUtils;
import com.huawei.audiodevicekit.utils.FileIOUtils;
import com.huawei.audiodevicekit.utils.LocaleUtils;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.ProductInfo;
import com.huawei.audiodevicekit.utils.StringUtils;
import com.huawei.audiodevicekit.utils.bean.BaseAudioBean;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 协议和声明的帮助类
 *
 */
public class PrivacyStatementHelper {

    private static final String TAG = "PrivacyStatementHelper";

    /**
     * Volatile is needed for the double-checked locking in getInstance, so that other threads
     * never see a reference to a partly built instance.
     */
    private static volatile PrivacyStatementHelper instance;

    /**
     * Taken once when the singleton is built; only the smart-home click handler uses it, to read
     * the current device's SPP state.
     */
    private final AudioBluetoothApi btControl = AudioBluetoothApi.getInstance();

    /**
     * Receives the values passed to agreedStatement; while it is null, those values are dropped.
     * The singleton keeps a reference to the last listener set until another one replaces it.
     */
    private SignStatementListener callback;

    /**
     * Invoked when the value-added services link is tapped in the audio app flavour; if it is
     * null, that tap does nothing.
     */
    private ValueAddedClickListener addedClickListener;

    /**
     * 单例
     */
    public static PrivacyStatementHelper getInstance() {
        // The outer check skips locking once the instance exists; the inner check, made under the
        // lock, stops two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (PrivacyStatementHelper.class) {
                if (instance == null) {
                    instance = new PrivacyStatementHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 跳转用户协议和用户声明
     *
     * @param context   context
     * @param textTitle 标题文字
     * @param type      协议类型
     */
    private void goUserPrivacyStatement(Context context, String textTitle, int type) {
        // UserPrivacyStatementActivity reads the extras under the keys title and textType.
        // FLAG_ACTIVITY_NEW_TASK is required because the context may be the application context,
        // which is what setTextLinks passes, and starting an activity from it without that flag
        // fails.
        Intent intent = new Intent();
        intent.setClass(context, UserPrivacyStatementActivity.class);
        intent.putExtra("title", textTitle);
        intent.putExtra("textType", type);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 跳转用户协议和用户声明
     *
     * @param context 上下文
     * @param title   标题
     * @param type    类型
     */
    private void goUserPrivacyStatement(Context context, int title, int type) {
        // Works like the String overload but resolves the title from a string resource id, so the
        // screen title can differ from the tapped text; for example, the here link opens with the
        // privacy statement title.
        Intent intent = new Intent();
        intent.setClass(context, UserPrivacyStatementActivity.class);
        intent.putExtra("title", StringUtils.getStringById(title));
        intent.putExtra("textType", type);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 音频app隐私声明和用户声明跳转
     */
    private void audioAppStatementIntent(Context context, TextLinkBean bean) {
        // Both link texts are rebuilt from format resources with the app name inserted, so they
        // must equal the on-screen link text exactly for the equals checks below to pick them;
        // Locale.ROOT keeps the formatting independent of the device locale.
        String audioAppPrivacyStr = String.format(Locale.ROOT,
            StringUtils.getStringById(R.string.audio_privacy_statement),
            StringUtils.getStringById(R.string.genesis_app_name));
        String audioAppUserStr = String.format(
            Locale.ROOT, StringUtils.getStringById(R.string.audio_user_statement),
            StringUtils.getStringById(R.string.genesis_app_name));
        // Matching is by displayed content, checked in order: value-added services, then the
        // privacy statement (textType 15), then the user terms (textType 14). Anything else falls
        // back to the bean's own intent, and a bean without an intent does nothing.
        if (bean.getContent().equals(StringUtils.getStringById(R.string.audio_value_added_services))) {
            if (addedClickListener != null) {
                addedClickListener.valueAddedClickListener();
            }
        } else if (bean.getContent().equals(audioAppPrivacyStr)) {
            goUserPrivacyStatement(context, audioAppPrivacyStr, 15);
        } else if (bean.getContent().equals(audioAppUserStr)) {
            goUserPrivacyStatement(context, audioAppUserStr, 14);
        } else {
            if (bean.getIntent() != null) {
                context.startActivity(bean.getIntent());
            }
        }
    }

    /**
     * 华为音乐声明独立跳转
     */
    private void musicStatementIntent(Context context, TextLinkBean bean) {
        // Either the old or the new user agreement title opens the agreement with textType 6. The
        // privacy title or the plain word here opens the privacy statement with textType 7, so any
        // link whose content equals that word in this flavour opens the privacy statement.
        if (bean.getContent().equals(StringUtils.getStringById(R.string.user_protocol_title))
            || bean.getContent().equals(StringUtils.getStringById(R.string.user_protocol_title_new))) {
            goUserPrivacyStatement(context, R.string.user_protocol_title, 6);
        } else if (bean.getContent().equals(StringUtils.getStringById(R.string.privacy_statement_title)) ||
            bean.getContent().equals(StringUtils.getStringById(R.string.here))) {
            goUserPrivacyStatement(context, R.string.privacy_statement_title, 7);
        } else {
            if (bean.getIntent() != null) {
                context.startActivity(bean.getIntent());
            }
        }
    }

    /**
     * 智能家居声明跳转，仅在SPP已连接时打开健康隐私声明
     */
    private void smartHomeStatementIntent(Context context, TextLinkBean bean) {
        String healthCare = StringUtils.getStringById(R.string.health_care_statement_privacy);
        if (bean.getContent().equals(healthCare)) {
            // Reads the SPP state for the MAC of the current device, and only a state equal to 3
            // counts as connected. Otherwise the tap is only logged, and the user sees no
            // feedback.
            String deviceMac = btControl.getCurrentDeviceMac();
            boolean checkSppConnected = btControl.getDeviceSppState(deviceMac) == 3;
            LogUtils.d(TAG, "checkSppConnected:" + checkSppConnected);
            if (checkSppConnected) {
                goUserPrivacyStatement(context, healthCare, 18);
            } else {
                LogUtils.d(TAG, "smartHomeStatementIntent spp is disconnect");
            }
        } else {
            // Links other than the health-care statement use the intent stored in the bean; a bean
            // without an intent does nothing.
            if (bean.getIntent() != null) {
                context.startActivity(bean.getIntent());
            }
        }
    }

    /**
     * 点击文字实现跳转
     *
     * @param context  上下文
     * @param textLink 跳转参数
     * @return ClickableSpan
     */
    private ClickableSpan getClickableSpan(Context context, TextLinkBean textLink) {
        // Each call creates a new span that captures this context and bean, so every link in the
        // text dispatches its own TextLinkBean.
        ClickableSpan sp = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (textLink == null) {
                    return;
                }
                // 快速点击保护
                if (ClickGuard.getInstance().isBlocked()) {
                    return;
                }
                // Huawei Music is checked first and returns at once, so its handler wins even if
                // another flavour flag is also true. The audio app and smart-home flavours follow,
                // and any other flavour only starts the bean's intent when it has one.
                if (ProductInfo.getInstance().isHuaweiMusic()) {
                    musicStatementIntent(context, textLink);
                    return;
                }
                if (ProductInfo.getInstance().isAudioGenesis()) {
                    audioAppStatementIntent(context, textLink);
                } else if (ProductInfo.getInstance().isSmartLife()) {
                    smartHomeStatementIntent(context, textLink);
                } else {
                    if (textLink.getIntent() != null) {
                        context.startActivity(textLink.getIntent());
                    }
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Calls super first so the default link drawing state is applied, then turns off
                // only the underline.
                super.updateDrawState(ds);
                // 去除链接的下划线
                ds.setUnderlineText(false);
            }
        };
        return sp;
    }

    /**
     * 勾选隐私声明或者用户协议
     */
    public void agreedStatement(final boolean isSure, final boolean areYouOk, final int type, final BaseAudioBean bean) {
        // Passes the four values unchanged to the registered listener; without a listener the call
        // has no effect.
        if (callback != null) {
            callback.onSignResult(isSure, areYouOk, type, bean);
        }
    }

    /**
     * 设置勾选隐私声明或者用户协议的回调
     *
     * @param listener 勾选隐私声明或者用户协议的回调
     */
    public void setSignStatementListener(final SignStatementListener listener) {
        this.callback = listener;
    }

    public void setAddedClickListener(ValueAddedClickListener addedClickListener) {
        this.addedClickListener = addedClickListener;
    }

    /**
     * 获取TextLinkBean
     *
     * @param content 内容
     * @param type    协议类型
     * @param title   标题
     * @return 高亮显示的链接文字
     */
    public TextLinkBean getTextLinkBean(Context context, int type, String title, String content) {
        // The bean gets the functional blue color and an intent from createIntent, so in flavours
        // without their own handler a tap opens the statement activity with this type and title.
        TextLinkBean textLinks = new TextLinkBean();
        textLinks.setColor(R.color.audio_functional_blue);
        textLinks.setContent(content);
        Intent intent = createIntent(context, type, title);
        textLinks.setIntent(intent);
        return textLinks;
    }

    /**
     * 生成intent
     *
     * @param context  上下文
     * @param textType 页面类型
     * @param title    标题
     * @return Intent
     */
    public Intent createIntent(Context context, int textType, String title) {
        // Uses the same extra keys as goUserPrivacyStatement, so both paths open the activity in
        // the same way. NEW_TASK is added because these intents are started from the application
        // context.
        Intent intent = new Intent();
        intent.setClassName(context, UserPrivacyStatementActivity.class.getName());
        intent.putExtra("textType", textType);
        intent.putExtra("title", title);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * 添加用户协议和用户声明点击
     *
     * @param userContent    用户协议
     * @param privacyContent 用户声明
     * @return TextLinkBean
     */
    public ArrayList<TextLinkBean> getTextLinkBeans(String userContent, String privacyContent) {
        // The application context supplies the titles and the intents. The order is user agreement
        // (textType 0), then privacy statement (textType 1); a null or empty content skips its
        // entry, so the list holds zero, one or two beans.
        Context context = ContextUtils.getAppContext();
        ArrayList<TextLinkBean> lists = new ArrayList<>();
        if (!TextUtils.isEmpty(userContent)) {
            TextLinkBean textLinks = new TextLinkBean();
            textLinks.setColor(R.color.audio_functional_blue);
            textLinks.setContent(userContent);
            Intent userIntent = createIntent(
                context, 0, context.getResources().getString(R.string.user_protocol_title));
            textLinks.setIntent(userIntent);
            lists.add(textLinks);
        }

        if (!TextUtils.isEmpty(privacyContent)) {
            TextLinkBean textLinks = new TextLinkBean();
            textLinks.setColor(R.color.audio_functional_blue);
            textLinks.setContent(privacyContent);
            Intent privacyIntent = createIntent(
                context, 1, context.getResources().getString(R.string.privacy_statement_title));
            textLinks.setIntent(privacyIntent);
            lists.add(textLinks);
        }
        return lists;
    }

    /**
     * 专为增值服务音乐app和声明费二合一的一条链接
     */
    public ArrayList<TextLinkBean> getValueAddedTextLinkBeans(String firstContent, String secondContent) {
        // Neither bean gets an intent, so a tap does something only when a flavour handler matches
        // its content by text. In other cases the fallback finds no intent and the tap is ignored.
        // The first link uses the primary text color and the second uses functional blue.
        ArrayList<TextLinkBean> lists = new ArrayList<>();
        if (!TextUtils.isEmpty(firstContent)) {
            TextLinkBean textLinks = new TextLinkBean();
            textLinks.setColor(R.color.emui_color_primary);
            textLinks.setContent(firstContent);
            lists.add(textLinks);
        }
        if (!TextUtils.isEmpty(secondContent)) {
            TextLinkBean textLinks = new TextLinkBean();
            textLinks.setColor(R.color.audio_functional_blue);
            textLinks.setContent(secondContent);
            lists.add(textLinks);
        }
        return lists;
    }

    /**
     * 额外添加第三方的隐私声明（无点击跳转）
     *
     * @param thirdPartyInfo 第三方的隐私声明
     * @param userContent    用户协议
     * @param privacyContent 用户声明
     * @return TextLinkBean
     */
    public ArrayList<TextLinkBean> getTextLinkBeans(String thirdPartyInfo, String userContent, String privacyContent) {
        // Copies the user and privacy links, then appends the third-party entry last with a null
        // intent and the primary color, so it stands out from the blue links and opens nothing
        // unless a flavour handler matches its text.
        ArrayList<TextLinkBean> lists = new ArrayList<>(getTextLinkBeans(userContent, privacyContent));
        if (!TextUtils.isEmpty(thirdPartyInfo)) {
            TextLinkBean textLinks = new TextLinkBean();
            textLinks.setContent(thirdPartyInfo);
            textLinks.setColor(R.color.emui_color_primary);
            textLinks.setIntent(null);
            lists.add(textLinks);
        }
        return lists;
    }

    /**
     * 设置高亮文字
     *
     * @param textView    textview
     * @param priStatement 声明内容
     * @param texts       参数
     */
    public void setTextLinks(TextView textView, String priStatement, ArrayList<TextLinkBean> texts) {
        // The application context is used both for resources and for the spans' later
        // startActivity calls, which is why the statement intents carry NEW_TASK.
        Context context = ContextUtils.getAppContext();
        SpannableStringBuilder sp = new SpannableStringBuilder();
        sp.append(priStatement);
        for (TextLinkBean text : texts) {
            // Only the first occurrence of each content is linked. A content missing from the
            // statement is skipped, and later beans are still linked.
            int start = priStatement.indexOf(text.getContent());
            if (start == -1) {
                continue;
            }
            // Example: for the statement "Read the Privacy Statement" and the content "Privacy
            // Statement", start is 9 and end is 26, so all three spans cover exactly that phrase.
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps the spans from growing when text is inserted at
            // either edge.
            int end = start + text.getContent().length();
            sp.setSpan(getClickableSpan(context, text), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The bean holds a color resource id, which is resolved here to an actual color value.
            sp.setSpan(new ForegroundColorSpan(context.getResources().getColor(text.getColor())),
                start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            sp.setSpan(new TypefaceSpan(context.getResources().getString(R.string.emui_text_font_family_medium)),
                start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(sp);
        // Color 0 is fully transparent, so a pressed link gets no highlight background. The
        // movement method is what delivers taps to the ClickableSpans at all; without it the links
        // would not respond.
        textView.setHighlightColor(0);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 获取隐私声明地址
     *
     * @param darkMode 是否为黑模式
     * @return 隐私声明地址
     */
    public String getPrivacyAddress(boolean darkMode) {
        String result;
        if (ProductInfo.getInstance().isHuaweiMusic()) {
            // An empty country code is treated as CN, so Music falls back to the mainland pages.
            // Country codes are compared in upper case, so cn also matches.
            String countryCode = ProductInfo.getInstance().getCountryCode();
            if (TextUtils.isEmpty(countryCode)) {
                countryCode = "CN";
            }
            if (countryCode.toUpperCase(Locale.ROOT).equals(("CN"))) {
                String addressZh
                    = "file:///android_asset/music_privacy_statement_zh_cn.html";
                String addressEn
                    = "file:///android_asset/music_privacy_statement_en_gb.html";
                String addressZhNight
                    = "file:///android_asset/music_privacy_statement_zh_cn_night.html";
                String addressEnNight
                    = "file:///android_asset/music_privacy_statement_en_gb_night.html";
                // Language is chosen first, then the theme; for example, a non-Chinese UI with
                // darkMode true gives the en_gb night page.
                result = LocaleUtils.isChineseLanguage() ? darkMode ? addressZhNight : addressZh : darkMode ?
                    addressEnNight : addressEn;
            } else {
                // Outside CN, Music always uses the overseas English pages whatever the UI
                // language, and only dark mode chooses between them.
                String addressOversea = "file:///android_asset/music_privacy_statement_overseas_en_gb.html";
                String addressOverseaNight = "file:///android_asset/music_privacy_statement_overseas_en_gb_night.html";
                result = darkMode ? addressOverseaNight : addressOversea;
            }
        } else {
            String addressZh
                = "file:///android_asset/privacy_statement_zh_cn.html";
            String addressEn = "file:///android_asset/privacy_statement_en_gb.html";
            String addressZhNight
                = "file:///android_asset/privacy_statement_zh_cn_night.html";
            String addressEnNight = "file:///android_asset/privacy_statement_en_gb_night.html";
            // Other flavours use the generic pages, with the same choice of language first and
            // then dark mode.
            result = LocaleUtils.isChineseLanguage() ? darkMode ? addressZhNight : addressZh : darkMode ?
                addressEnNight : addressEn;
        }
        return result;
    }

    /**
     * 获取用户协议地址
     *
     * @param darkMode 是否为黑模式
     * @return 用户协议地址
     */
    public String getProtocolAddress(boolean darkMode) {
        String address;

        // Only the UI language and dark mode choose the terms page; the product flavour and the
        // country are not checked.
        if (LocaleUtils.isChineseLanguage()) {
            String addressZh
                = "file:///android_asset/terms_zh_cn.html";
            String addressZhNight
                = "file:///android_asset/terms_zh_cn_night.html";
            address = darkMode ? addressZhNight : addressZh;
        } else {
            String addressEn
                = "file:///android_asset/terms_en_gb.html";
            String addressEnNight
                = "file:///android_asset/terms_en_gb_night.html";
            address = darkMode ? addressEnNight : addressEn;
        }
        return address;
    }

    /**
     * 音频app开源
     *
     * @param darkMode 是否为黑模式
     * @return 开源声明地址
     */
    public String getOpenSourceAddress(boolean darkMode) {
        String address;
        // The audio app has its own pair of open source pages; every other flavour shares the
        // generic pair, which the Context overload below reads directly.
        if (ProductInfo.getInstance().isAudioGenesis()) {
            String addressAudio
                = "file:///android_asset/audio_app_open_source.html";
            String addressAudioNight
                = "file:///android_asset/audio_app_open_source_night.html";
            address = darkMode ? addressAudioNight : addressAudio;
        } else {
            String addressAudio
                = "file:///android_asset/open_source.html";
            String addressSmartNight
                = "file:///android_asset/open_source_night.html";
            address = darkMode ? addressSmartNight : addressAudio;
        }
        return address;
    }

    /**
     * 获取NPS远程检测隐私声明，无对应语言时使用en_US
     *
     * @return NPS远程检测隐私声明
     */
    public String getNpsRemoteDetectionPrivacyAddress(Context context, String language, boolean darkMode) {
        String address;
        // The given language is inserted into the asset file name; for example, zh_CN gives
        // NPS_PrivacyAgreement_zh_CN.htm. Unlike the file URL getters, this returns what
        // readAssetFile yields, and if that is null or empty, the en_US file is read instead.
        String name = "NPS_PrivacyAgreement_" + language + ".htm";
        address = FileIOUtils.readAssetFile(name, context);
        if (TextUtils.isEmpty(address)) {
            String nameNight = "NPS_PrivacyAgreement_en_US.htm";
            address = FileIOUtils.readAssetFile(nameNight, context);
        }
        return address;
    }

    /**
     * 用颈椎获取隐私声明文件
     *
     * @param darkMode 是否为黑模式
     * @return 颈椎健康隐私声明文件名
     */
    public String getCervicalHealthPrivacyAddress(Context context, boolean darkMode) {
        String address;
        String name = "cervical_health_privacy_statement_zh_cn.html";
        String nameNight = "cervical_health_privacy_statement_zh_cn_night.html";
        // Only a zh_cn pair of files exists here, so the language is not checked; dark mode alone
        // picks the file, and the result of reading it is returned.
        address = darkMode ? nameNight : name;
        address = FileIOUtils.readAssetFile(address, context);
        return address;
    }

    /**
     * 获取智能家居健康隐私声明
     *
     * @param darkMode 是否为黑模式
     * @return 智能家居健康隐私声明
     */
    public String getHealthCarePrivacyAddress(Context context, boolean darkMode) {
        // Four files are possible: the language picks the set and dark mode picks the file within
        // it. For example, a Chinese UI in dark mode reads
        // smart_home_privacy_statement_zh_cn_night.html.
        String nameZh = darkMode ? "smart_home_privacy_statement_zh_cn_night.html"
            : "smart_home_privacy_statement_zh_cn.html";
        String nameEn = darkMode ? "smart_home_privacy_statement_en_us_night.html"
            : "smart_home_privacy_statement_en_us.html";
        return FileIOUtils.readAssetFile(LocaleUtils.isChineseLanguage() ? nameZh : nameEn, context);
    }

    /**
     * 获取open source本地页面
     *
     * @param darkMode 是否为黑模式
     * @return 开源声明页面
     */
    public String getOpenSourceAddress(Context context, boolean darkMode) {
        String address;
        String openSource = "open_source.html";
        String openSourceNight = "open_source_night.html";
        // Returns the result of reading the generic open source asset rather than its URL, and,
        // unlike the boolean-only overload, does not check the flavour.
        address = darkMode ? openSourceNight : openSource;
        address = FileIOUtils.readAssetFile(address, context);
        return address;
    }

    /**
     * 用户信息收起本地页面
     *
     * @param darkMode 是否为黑模式
     * @return 个人信息收集清单地址
     */
    public String getInfoCollectionAddress(boolean darkMode) {
        String infoCollection = "file:///android_asset/personal_information_collection.html?bgmode=black";
        String infoCollectionNight = "file:///android_asset/personal_information_collection.html";
        // Both choices load the same asset; only the bgmode=black query differs, and it is
        // returned when darkMode is true.
        return darkMode ? infoCollection : infoCollectionNight;
    }

    /**
     * 第三方共享个人信息清单
     *
     * @param darkMode 是否为黑模式
     * @return 第三方共享个人信息清单地址
     */
    public String getThirdPartiesInfoAddress(boolean darkMode) {
        String infoThirdParty = "file:///android_asset/third_parties_info.html";
        String infoThirdPartyNight = "file:///android_asset/third_parties_info.html?bgmode=black";
        // Same asset in both modes; the dark choice adds the bgmode=black query.
        return darkMode ? infoThirdPartyNight : infoThirdParty;
    }

    /**
     * 音频app 隐私声明 地址
     *
     * @param darkMode 是否为黑模式
     * @return 音频app 隐私声明 地址
     */
    public String getAudioAppPrivacyAddressAddress(boolean darkMode) {
        String name = "file:///android_asset/audio_app_privacy_statement_zh_cn.html";
        String nameNight = "file:///android_asset/audio_app_privacy_statement_zh_cn.html?bgmode=black";
        // A single zh_cn page is used regardless of language; dark mode only adds the bgmode=black
        // query.
        return darkMode ? nameNight : name;
    }

    /**
     * 音频app 用户协议 地址
     *
     * @param darkMode 是否为黑模式
     * @return 音频app 用户协议 地址
     */
    public String getAudioAppUserAddress(boolean darkMode) {
        String nameNight = "file:///android_asset/audio_app_terms_zh_cn.html?bgmode=black";
        String name = "file:///android_asset/audio_app_terms_zh_cn.html";
        // Like the privacy page above, only the zh_cn terms page exists here, and dark mode adds
        // the bgmode=black query.
        return darkMode ? nameNight : name;
    }
}
