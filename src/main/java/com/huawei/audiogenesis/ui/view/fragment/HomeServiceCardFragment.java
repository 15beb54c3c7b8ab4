/*
 * Shows a banner carousel with a dot page indicator above a staggered grid of service cards.
 * initViews finds the views, builds the grid and fills the adapter from the card list held by
 * ServiceCardManager. initData then gets a BannerViewModel scoped to the host activity and pushes
 * each emitted banner list into the banner view. Lifecycle callbacks start or stop the indicator's
 * auto play and forward calls to the presenter, cast as StatusView. Each resume also asks the view
 * model to reload the feature banners.
 */
package com.huawei.audiogenesis.ui.view.fragment;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.huawei.audiodevicekit.helpandservice.ui.viewmodel.BannerViewModel;
import com.huawei.audiodevicekit.helpandservice.ui.widget.BannerView;
import com.huawei.audiodevicekit.uikit.utils.DensityUtils;
import com.huawei.audiodevicekit.uikit.widget.card.GirdSpaceItemDecoration;
import com.huawei.audiodevicekit.uikit.widget.recycler.AudioStaggeredGridLayoutManager;
import com.huawei.audiogenesis.R;
import com.huawei.audiogenesis.adapter.CardAdapter;
import com.huawei.audiogenesis.contract.PlaceholderView;
import com.huawei.audiogenesis.contract.StatusView;
import com.huawei.audiogenesis.presenter.HomeServiceCardPresenter;
import com.huawei.audiogenesis.bean.ServiceCardBean;
import com.huawei.audiogenesis.servicecard.ServiceCardManager;
import com.huawei.mvp.base.fragment.MyBaseFragment;
import com.huawei.mvp.ui.UiView;
import com.huawei.uikit.hwdotspageindicator.widget.HwDotsPageIndicator;

import java.util.ArrayList;

/**
 * 首页服务卡片fragment
 */
public class HomeServiceCardFragment extends MyBaseFragment implements PlaceholderView {
    private RecyclerView recyclerView;
    private BannerView bannerView;
    private CardAdapter cardAdapter;
    /**
     * This is the list reference returned by ServiceCardManager, and it is passed unchanged to the
     * CardAdapter constructor.
     */
    private ArrayList<ServiceCardBean> serviceCards;
    /**
     * Stays null when initData returns early for lack of an activity, which is why refreshBanner
     * checks it.
     */
    private BannerViewModel bannerViewModel;
    private HwDotsPageIndicator pageIndicator;

    /**
     * 刷新轮播图
     */
    private void refreshBanner() {
        // Skips the reload when the view model was never created, so a resume without it does
        // nothing here.
        if (bannerViewModel == null) {
            return;
        }
        bannerViewModel.loadFeatureBanners();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_homeservicecard;
    }

    @Override
    protected void initData() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        // The provider is scoped to the activity, so fragments of the same activity that ask for
        // BannerViewModel share one instance and its banner data.
        bannerViewModel = new ViewModelProvider(activity).get(BannerViewModel.class);
        // 首页特性化banner listener
        bannerViewModel.getFeatureBanners().observe(getViewLifecycleOwner(), list -> bannerView.setBanners(list));
    }

    public PlaceholderView asUiImplement() {
        return this;
    }

    @Override
    public UiView getUiImplement() {
        return asUiImplement();
    }

    @Override
    protected void initViews(View rootView) {
        bannerView = rootView.findViewById(R.id.banner_view);
        pageIndicator = rootView.findViewById(R.id.page_indicator);
        bannerView.setPageIndicator(pageIndicator);

        recyclerView = rootView.findViewById(R.id.cardList);
        // 设置卡片列布局
        int spanCount = DensityUtils.isScreenSpreaded(getContext()) ? 4 : 2;
        // Four columns when DensityUtils reports a spread screen, otherwise two. The same count
        // goes to the item decoration so the spacing matches the columns.
        AudioStaggeredGridLayoutManager staggeredGridLayoutManager = new AudioStaggeredGridLayoutManager(spanCount,
                StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        // Gap between cards: 12 dp converted to pixels, with 0 as the decoration's third argument.
        int spaceSize = DensityUtils.dipToPx(12.0f);
        GirdSpaceItemDecoration itemDecoration = new GirdSpaceItemDecoration(spanCount, spaceSize, 0);
        recyclerView.addItemDecoration(itemDecoration);

        serviceCards = ServiceCardManager.getInstance().getCards();
        cardAdapter = new CardAdapter(getActivity(), serviceCards);
        recyclerView.setAdapter(cardAdapter);
        // On pad or fold screens the banner view is switched to that mode and the dot indicator is
        // removed from layout with GONE.
        if (DensityUtils.isPadOrFoldScreen(getContext())) {
            bannerView.setPadOrFoldScreen(true);
            pageIndicator.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ((StatusView) getPresenter()).hideTips();
    }

    @Override
    public void onPause() {
        super.onPause();
        ((StatusView) getPresenter()).showTips();
        // Stopped here and restarted in onResume, so the indicator does not auto play while the
        // fragment is paused.
        pageIndicator.stopAutoPlay();
    }

    @Override
    public void onResume() {
        super.onResume();
        ((StatusView) getPresenter()).playAnimation();
        pageIndicator.startAutoPlay();
        // Runs on every resume. New banners reach the view through the observer registered in
        // initData.
        refreshBanner();
    }

    @Override
    public StatusView createPresenter() {
        // The presenter is typed as StatusView, which is why the lifecycle methods cast
        // getPresenter() to that type.
        return new HomeServiceCardPresenter();
    }
}
