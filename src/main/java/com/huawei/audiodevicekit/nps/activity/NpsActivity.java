/*
 * Runs an NPS survey screen: a welcome page with accept and reject buttons, then a question list
 * driven by NpsPresenter, plus a clickable privacy notice for overseas locales. onCreate calls
 * initView, initData and setOnclick. initData reads the serial number and overseas flag from the
 * intent, creates the presenter and its adapter, attaches the adapter to the list, and asks the
 * presenter to show the survey and the welcome text. Rejecting stores the current interval as the
 * user's reject period in the cached NpsDataBean, keyed by serial number plus country code, and
 * closes the task. Accepting swaps the welcome layout for the question and button layouts, and the
 * next button hands the answers to the presenter.
 */
package com.huawei.audiodevicekit.nps.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.huawei.audiodevicekit.bigdata.utils.BiReportUtils;
import com.huawei.audiodevicekit.nps.R;
import com.huawei.audiodevicekit.nps.adapter.QuestionAdapter;
import com.huawei.audiodevicekit.nps.bean.NpsDataBean;
import com.huawei.audiodevicekit.nps.model.NpsModel;
import com.huawei.audiodevicekit.nps.presenter.NpsPresenter;
import com.huawei.audiodevicekit.nps.survey.NpsQuestionPager;
import com.huawei.audiodevicekit.storage.ability.CacheManager;
import com.huawei.audiodevicekit.utils.ContextUtils;
import com.huawei.audiodevicekit.utils.LocaleUtils;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.ViewMarginUtils;
import com.huawei.mvp.base.activity.MyBaseAppCompatActivity;
import com.huawei.mvp.presenter.ContextView;
import com.huawei.mvp.presenter.Presenter;
import com.huawei.mvp.ui.UiView;
import com.huawei.uikit.hwbutton.widget.HwButton;

/**
 * nps view
 */
@Route(path = "/nps/activity/NpsActivity")
public class NpsActivity extends MyBaseAppCompatActivity implements ContextView {
    private static final String TAG = NpsActivity.class.getSimpleName();

    private RecyclerView questionList;

    private RecyclerView.LayoutManager layoutManager;

    private QuestionAdapter adapter;

    private NpsPresenter presenter;

    private HwButton nextButton;

    private ImageView backIcon;

    // the Welcome Screen Layout
    private View welcomeLayout;

    // the Question Screen Layout
    private View questionLayout;

    private View buttonLayout;

    // the decline Button in the Welcome Screen
    private View rejectButton;

    // the accept Button in the Welcome Screen
    private View acceptButton;

    private TextView welcomeTextView;

    /**
     * Serial number from the "sn" extra; together with the country code it forms the cache key for
     * the NpsDataBean.
     */
    private String sn;

    private View rootLayout;

    private ViewStub appBarStub;

    private ImageView welcomeIcon;

    private TextView titleView;

    private TextView privacyNoticeView;

    private ImageView privacyIcon;

    /**
     * Read from the cache in initData; the privacy span's click reads this field at click time, so
     * the value current at that moment is used.
     */
    private String privacyUrl;

    private InputMethodManager inputMethodManager;

    private boolean isOverseas;

    /**
     * Joins the "this questionnaire" text with the privacy phrase, and only the phrase carries the
     * click and blue-colour spans. Both spans cover 0 to the phrase length inside the phrase's own
     * builder, so the offsets stay local before it is appended to ssb. A click opens
     * NpsWebActivity with privacyUrl in the "urlAddress" extra.
     */
    private SpannableStringBuilder buildPrivacySpannable() {
        String thisQuestionnaire = getString(R.string.nps_over_sea_this_questionnaire);
        String npsPrivacyText = getString(R.string.nps_over_sea_nps_privacy_end);
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(thisQuestionnaire);
        SpannableStringBuilder npsPrivacyBuilder = new SpannableStringBuilder();
        npsPrivacyBuilder.append(npsPrivacyText);

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(NpsActivity.this, NpsWebActivity.class);
                intent.putExtra("urlAddress", privacyUrl);
                NpsActivity.this.startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // Draws the link in functional blue with no underline, using the medium font
                // family while keeping the current style, or NORMAL when the paint has no
                // typeface.
                ds.setColor(NpsActivity.this.getResources().getColor(R.color.accessory_emui_functional_blue));
                ds.setUnderlineText(false);
                Typeface typeface = Typeface.create(NpsActivity.this.getResources()
                    .getString(R.string.emui_text_font_family_medium),
                    ds.getTypeface() != null ? ds.getTypeface().getStyle() : Typeface.NORMAL);
                ds.setTypeface(typeface);
            }
        };

        // EXCLUSIVE_INCLUSIVE lets the click span grow over text inserted at its end, while the
        // colour span below uses EXCLUSIVE_EXCLUSIVE and does not.
        npsPrivacyBuilder.setSpan(clickableSpan, 0, npsPrivacyText.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        ForegroundColorSpan foregroundColorSpan =
            new ForegroundColorSpan(getResources().getColor(R.color.accessory_emui_functional_blue));
        npsPrivacyBuilder.setSpan(foregroundColorSpan, 0, npsPrivacyText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.append(npsPrivacyBuilder);
        return ssb;
    }

    private void initAppBar() {
        appBarStub = findViewById(R.id.main_appbar).findViewById(R.id.hwappbarpattern_navigation_icon_container);
        View backInflater = appBarStub.inflate();
        this.backIcon = backInflater.findViewById(R.id.hwappbarpattern_navigation_icon);
        this.backIcon.setImageResource(R.drawable.ic_adk_back);
        this.backIcon.setVisibility(View.VISIBLE);
        this.titleView = findViewById(R.id.main_appbar).findViewById(R.id.hwappbarpattern_title);
    }

    @Override
    protected int getResId() {
        // Layout that onCreate passes to setContentView.
        return R.layout.nps_activity;
    }

    /**
     * set welcome text
     *
     * @param welcomeText base welcome text
     */
    public void setWelcomeText(String welcomeText) {
        // Called from outside this class; requires initView to have found welcomeTextView.
        welcomeTextView.setText(welcomeText);
    }

    /**
     * set title text
     *
     * @param title title text
     */
    public void setTitleText(String title) {
        // titleView is assigned in initAppBar, so this works only after initView has run.
        titleView.setText(title);
    }

    @Override
    public UiView getUiImplement() {
        getUiView();
        return this;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void initData() {
        // A highlight colour of 0 is transparent, so tapping the link shows no highlight;
        // LinkMovementMethod is needed for the ClickableSpan to receive taps.
        privacyNoticeView.setHighlightColor(0);
        privacyNoticeView.setMovementMethod(LinkMovementMethod.getInstance());
        privacyNoticeView.setText(buildPrivacySpannable());

        Intent intent = getIntent();
        sn = intent.getStringExtra("sn");
        isOverseas = intent.getBooleanExtra("is_over_sea", false);
        presenter = new NpsPresenter<>(this, new NpsModel(this));
        // The cache key is "nps_privacy_link" followed by country code and language; for example,
        // country "GB" and language "en" give "nps_privacy_linkGBen".
        privacyUrl = CacheManager.readValue("nps_privacy_link" + LocaleUtils.getCountryCode()
            + LocaleUtils.getLanguage(), String.class, ContextUtils.getAppContext());
        // The instanceof check leaves inputMethodManager null when the service is missing, and the
        // next button then skips hiding the keyboard.
        Object service = getSystemService(Context.INPUT_METHOD_SERVICE);
        if (service instanceof InputMethodManager) {
            inputMethodManager = (InputMethodManager) service;
        }
        // The presenter gets the intent before it builds the adapter, and it receives nextButton
        // so the adapter can work with it.
        presenter.onIntent(intent);
        this.adapter = presenter.createAdapter(this, nextButton);

        questionList.setLayoutManager(layoutManager);
        questionList.setAdapter(adapter);

        presenter.showSurvey();
        presenter.showWelcome();
        setOnclick();
    }

    @Override
    protected void initView() {
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        questionList = findViewById(R.id.rv_questions);
        nextButton = findViewById(R.id.nps_button);
        rejectButton = findViewById(R.id.nps_welcome_reject_button);
        acceptButton = findViewById(R.id.nps_welcome_accept_button);
        welcomeLayout = findViewById(R.id.nps_welcome_fl);
        questionLayout = findViewById(R.id.nps_question);
        buttonLayout = findViewById(R.id.nps_button_layout);
        welcomeTextView = findViewById(R.id.nps_welcome_text_content);
        rootLayout = findViewById(R.id.nps_root_rl);
        welcomeIcon = findViewById(R.id.nps_welcome_iv);
        privacyNoticeView = findViewById(R.id.privacy_notice_tv);
        privacyIcon = findViewById(R.id.nps_privacy_iv);
        // The privacy notice and its icon are removed unless the overseas locale override is
        // active.
        if (!LocaleUtils.isOverseasOverride()) {
            privacyNoticeView.setVisibility(View.GONE);
            privacyIcon.setVisibility(View.GONE);
        }
        ViewMarginUtils.adjustMargin(rootLayout, welcomeIcon);
        initAppBar();
        // When the overseas flag is set, the welcome page is skipped and the questions and buttons
        // are shown directly.
        if (isOverseas) {
            welcomeLayout.setVisibility(View.GONE);
            questionLayout.setVisibility(View.VISIBLE);
            buttonLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getResId());

        initView();
        initData();
        setOnclick();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the presenter created in initData when the activity is destroyed.
        presenter.detach();
    }

    /**
     * onNewIntent.
     * When the application is already running and the intent is used to start activity,
     * the activity's method will be called.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent is needed so that initData, and the later getIntent calls in setOnclick and
        // the next button, read the new intent.
        setIntent(intent);
        initData();
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void setOnclick() {
        backIcon.setOnClickListener(v -> {
            LogUtils.d(TAG, "Activity closing...");
            // finishAndRemoveTask also removes the task from the recents list, not only this
            // activity.
            finishAndRemoveTask();
        });

        rejectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reject and accept clicks report different operation codes under "oper_key".
                BiReportUtils.setClickDataMap("oper_key", "01319005");
                LogUtils.d(TAG, "welcome page reject Nps");
                // When no cached bean exists, nothing is saved and the screen still closes.
                NpsDataBean dataBean = CacheManager.readObject(sn + LocaleUtils.getCountryCode(),
                    NpsDataBean.class, NpsActivity.this);
                if (null != dataBean) {
                    dataBean.setUserRejectPeriod(dataBean.getCurrentInterval());
                    CacheManager.saveObject(sn + LocaleUtils.getCountryCode(), dataBean, NpsActivity.this);
                }
                finishAndRemoveTask();
            }
        });

        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BiReportUtils.setClickDataMap("oper_key", "01319004");
                welcomeLayout.setVisibility(View.GONE);
                questionLayout.setVisibility(View.VISIBLE);
                buttonLayout.setVisibility(View.VISIBLE);
            }
        });


        // The next button is wired only when an adapter exists. A pager passed as the Serializable
        // "NpsDataManager" extra sets the button's label from the adapter.
        if (adapter != null) {
            NpsQuestionPager npsQuestionPager = null;
            if (getIntent().getSerializableExtra("NpsDataManager") instanceof NpsQuestionPager) {
                npsQuestionPager = (NpsQuestionPager) getIntent().getSerializableExtra("NpsDataManager");
            }
            if (npsQuestionPager != null) {
                npsQuestionPager.updatePageLabel(nextButton, adapter);
            }

            // Passes the current intent and the adapter to the presenter, then hides the soft
            // keyboard if it is active.
            nextButton.setOnClickListener(v -> {
                presenter.onAnswersReady(getIntent(), adapter);
                if (inputMethodManager != null && inputMethodManager.isActive()) {
                    inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }
            });
        }
    }

    public ContextView getUiView() {
        return this;
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    @Override
    public Presenter createPresenter() {
        return getPresenter();
    }

    @Override
    public Context getContext() {
        // The activity itself serves as the context this ContextView exposes.
        return this;
    }
}
