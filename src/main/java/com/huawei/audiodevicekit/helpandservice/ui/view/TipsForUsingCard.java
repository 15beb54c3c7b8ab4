/*
 * A card view that shows usage tips in a single-row grid and a short list of top FAQ questions,
 * both driven by a TipsForUsingPresenter. The constructor inflates the layout, creates the
 * presenter through a PresenterUiAdapter and registers for product-ID changes from
 * KnowledgeVolManager. initCard must then be called to bind the views and adapters. Each product
 * change re-requests the knowledge tips, swaps the newly sorted tips into the adapter and looks up
 * an offering code. With no code the FAQ section is hidden; otherwise the top questions are
 * requested and arrive through showRListItems. The "more" row opens FaqsQuestionsActivity with the
 * current offering code and locale data.
 */
package com.huawei.audiodevicekit.helpandservice.ui.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.audiodevicekit.bigdata.utils.BiReportUtils;
import com.huawei.audiodevicekit.helpandservice.R;
import com.huawei.audiodevicekit.helpandservice.adapter.TipsForUsingAdapter;
import com.huawei.audiodevicekit.helpandservice.adapter.TipsQuestionAdapter;
import com.huawei.audiodevicekit.helpandservice.bean.RListInfo;
import com.huawei.audiodevicekit.helpandservice.contract.RListPresenter;
import com.huawei.audiodevicekit.helpandservice.presenter.TipsForUsingPresenter;
import com.huawei.audiodevicekit.helpandservice.repository.KnowledgeVolManager;
import com.huawei.audiodevicekit.utils.LocaleUtils;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.ProductInfo;
import com.huawei.audiodevicekit.utils.ViewUtils.ViewClickUtils;
import com.huawei.mvp.ui.PresenterUiAdapter;
import com.huawei.mvp.ui.UiAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 使用技巧Card
 */
public class TipsForUsingCard extends LinearLayout implements RListPresenter {
    private static final String TAG = "TipsForUsingCard";

    private Context context;
    private RecyclerView tipsRecyclerView;
    private RecyclerView faqRecyclerView;
    private TextView faqTitleView;
    private LinearLayout faqMoreLayout;
    private LinearLayout faqRootLayout;
    private GridLayoutManager gridLayoutManager;
    private TipsForUsingAdapter tipsAdapter;
    private TipsQuestionAdapter questionAdapter;

    private TipsForUsingPresenter presenter;
    private UiAdapter<RListPresenter> viewPresenter;

    private String pageTitle;
    /**
     * The product ID starts as a fixed default and keeps it until KnowledgeVolManager reports a
     * product. setupAdapters reads it during initCard.
     */
    private String productId = "ZAA7";
    /**
     * Stays null until a product change sets it, so a "more" click before that passes a null
     * offeringCode extra.
     */
    private String offeringCode;

    public TipsForUsingCard(@NonNull Context context) {
        this(context, null);
    }

    public TipsForUsingCard(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.tips_for_using_view_layout, this);
        // The FAQ root is looked up here as well as in initViews, so that product-change callbacks
        // and setRefreshEnabled can toggle it before initCard has run.
        faqRootLayout = findViewById(R.id.faq_root_ll);
        presenter = new TipsForUsingPresenter();
        viewPresenter = new PresenterUiAdapter<>(presenter, this);
        viewPresenter.create();
        // The listener is keyed by TAG. A callback can arrive before initCard, in which case
        // refreshFaqList skips the adapter update because tipsAdapter is still null.
        KnowledgeVolManager.getInstance()
                .registerListener(TAG, this::onProductIdChanged);
    }

    private void onProductIdChanged(String newProductId) {
        LogUtils.i(TAG, "updateFaqList productId " + newProductId);
        productId = newProductId;
        // Tips are refreshed before the offering code is looked up, so the tips update even when
        // the FAQ section ends up hidden.
        refreshFaqList();
        loadOfferingCode();
    }

    /**
     * 初始化tips View
     *
     * @param pageTitle title
     */
    public void initCard(String pageTitle) {
        // The title must be stored before setupAdapters passes it to both adapters.
        this.pageTitle = pageTitle;
        initViews();
        setupAdapters();
        setupFaqClick();
    }

    private void initViews() {
        tipsRecyclerView = findViewById(R.id.rv_tips);
        faqTitleView = findViewById(R.id.faq_title);
        faqMoreLayout = findViewById(R.id.faq_more_ll);
        faqRecyclerView = findViewById(R.id.rv_faq);
        faqRootLayout = findViewById(R.id.faq_root_ll);
    }

    private void setupAdapters() {
        TipsForUsingPresenter currentPresenter = presenter;
        // The tips config is loaded before getSortedTips reads it.
        currentPresenter.loadTipsConfig();

        List productTips = new ArrayList<>(currentPresenter.getSortedTips(productId));
        tipsAdapter = new TipsForUsingAdapter(context, productTips, pageTitle);
        // The span count equals the number of tips, which places every tip on one row; for
        // example, 4 tips give 4 columns. GridLayoutManager needs a span count of at least 1, so
        // at least one tip is expected.
        GridLayoutManager currentGridLayoutManager = new GridLayoutManager(context, productTips.size());
        gridLayoutManager = currentGridLayoutManager;
        tipsRecyclerView.setLayoutManager(currentGridLayoutManager);
        tipsRecyclerView.setAdapter(tipsAdapter);

        TipsForUsingPresenter currentPresenter2 = presenter;
        faqTitleView.setText(getResources().getString(currentPresenter2.getFaqTitleResId()));
        // The question adapter starts empty and is filled later by showRListItems when the
        // top-question request returns.
        questionAdapter = new TipsQuestionAdapter(context, new ArrayList<>(),
                getResources().getString(currentPresenter2.getFaqTitleResId()));
        faqRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        faqRecyclerView.setAdapter(questionAdapter);
        // This is called last, once tipsAdapter exists, so the sorted tips can be pushed into it
        // straight away.
        refreshFaqList();
    }

    private void loadOfferingCode() {
        TipsForUsingPresenter currentPresenter = presenter;
        if (currentPresenter == null) {
            return;
        }
        offeringCode = currentPresenter.getOfferingCode(productId);
        LogUtils.i(TAG, "productId " + productId + " ; OfferingCode " + offeringCode);
        // A null or empty offering code hides the whole FAQ section. Otherwise the section stays
        // as it is until showRListItems or setRefreshEnabled changes it.
        if (TextUtils.isEmpty(offeringCode)) {
            faqRootLayout.setVisibility(View.GONE);
        } else {
            presenter.requestTopQuestions(offeringCode);
        }
    }

    private void refreshFaqList() {
        TipsForUsingPresenter currentPresenter = presenter;
        if (currentPresenter == null) {
            return;
        }
        // Knowledge tips are requested first, and the adapter is then fed the sorted tips for the
        // same product ID.
        currentPresenter.requestKnowledgeTips(productId);
        TipsForUsingAdapter currentAdapter = tipsAdapter;
        TipsForUsingPresenter currentPresenter2 = presenter;
        if (currentAdapter != null && currentPresenter2 != null) {
            currentAdapter.updateTips(productId, currentPresenter2.getSortedTips(productId));
        }
    }

    private void setupFaqClick() {
        ViewClickUtils.setClickListener(faqMoreLayout, () -> {
            // The click is reported to analytics before the FAQ list activity is started.
            BiReportUtils.setClickDataMap("oper_key", "47302001");
            Intent intent = new Intent(context, FaqsQuestionsActivity.class);
            intent.putExtra("channel", "10018");
            intent.putExtra("regionCode", ProductInfo.getInstance().getCountryCode());
            intent.putExtra("languageCode", LocaleUtils.getLanguage());
            // offeringCode is read when the click happens, so the value is the one from the latest
            // product change.
            intent.putExtra("offeringCode", offeringCode);
            intent.putExtra("size", 20);
            intent.putExtra("siteCode", LocaleUtils.getLocaleName());
            context.startActivity(intent);
        });
    }

    @Override
    public void showRListItems(List<RListInfo.RListData> knowledgeList) {
        TipsQuestionAdapter currentAdapter = questionAdapter;
        if (currentAdapter != null) {
            // Receiving questions always makes the FAQ section visible, even if it was hidden for
            // lack of an offering code earlier.
            faqRootLayout.setVisibility(View.VISIBLE);
            currentAdapter.setQuestions(knowledgeList);
        }
    }

    @Override
    public void setRefreshEnabled(boolean ifEnable) {
        faqRootLayout.setVisibility(ifEnable ? View.VISIBLE : View.GONE);
    }

    /**
     * 网络连接后刷新技巧列表
     */
    public void onNetworkConnected() {
        LogUtils.i(TAG, "netWorkConnected " + productId);
        // Only the tips request is repeated. The adapter and the FAQ questions are not touched
        // here.
        presenter.requestKnowledgeTips(productId);
    }
}
