/*
 * Builds the discover home tab: a banner carousel, an activities header whose layout depends on
 * screen type, a tips card, a search box and a device card. initView creates and attaches the
 * views; initData subscribes to two activity-scoped view models whose LiveData fills the banner
 * and activities views; setOnclick wires the clicks and starts the presenter. The presenter
 * reports connectivity through showNetworkTip, which swaps the error view and the scroll content
 * and, on recovery, requests fresh data and refreshes the cards. Banner autoplay follows both the
 * visibility hint and pause/resume.
 */
package com.huawei.audiogenesis.ui.view.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.huawei.audiodevicekit.helpandservice.ui.view.AudioSearchView;
import com.huawei.audiodevicekit.helpandservice.ui.view.MyDeviceCard;
import com.huawei.audiodevicekit.helpandservice.ui.view.TipsForUsingCard;
import com.huawei.audiodevicekit.uikit.utils.DensityUtils;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.ViewUtils.ThreadUtils;
import com.huawei.audiogenesis.R;
import com.huawei.audiogenesis.mvp.contract.FindPresenter;
import com.huawei.audiogenesis.mvp.contract.FindView;
import com.huawei.audiogenesis.mvp.presenter.FindPresenterImpl;
import com.huawei.audiogenesis.databinding.FragmentHomeFindBinding;
import com.huawei.audiogenesis.databinding.LayoutTopActivityBinding;
import com.huawei.audiogenesis.databinding.LayoutTopActivityPadBinding;
import com.huawei.audiogenesis.ui.view.PopularActivitiesActivity;
import com.huawei.audiogenesis.ui.viewmodel.BannerViewModel;
import com.huawei.audiogenesis.ui.viewmodel.PopularActivitiesViewModel;
import com.huawei.mvp.base.fragment.MyBaseFragment;
import com.huawei.mvp.ui.UiView;

import java.util.Objects;

public class HomeFindFragment extends MyBaseFragment implements FindView {
    private static final String TAG = HomeFindFragment.class.getSimpleName();
    private FragmentHomeFindBinding binding;
    private LayoutTopActivityBinding topBinding;
    /**
     * Only one of topBinding and padBinding is ever inflated, chosen by isPadOrFoldScreen; the
     * other stays null.
     */
    private LayoutTopActivityPadBinding padBinding;
    private BannerViewModel bannerViewModel;
    private PopularActivitiesViewModel popularActivitiesViewModel;
    private TextView moreActivitiesView;
    private TipsForUsingCard tipsCard;
    private FrameLayout tipsContainer;
    private FrameLayout searchContainer;
    private MyDeviceCard myDeviceCard;
    private boolean isPadOrFoldScreen;
    /**
     * Remembered so that onResume restarts autoplay only when the tab is actually visible, even if
     * the hint arrived before the views existed.
     */
    private boolean isUserVisible;


    @Override
    protected int getResId() {
        return R.layout.fragment_home_find;
    }

    @Override
    protected void initView(View rootView) {
        binding = FragmentHomeFindBinding.bind(rootView);
        binding.bannerView.setPageIndicator(binding.indicator);
        tipsContainer = rootView.findViewById(R.id.tips_layout_container);
        // requireNonNull throws a NullPointerException here if the fragment has no context.
        tipsCard = new TipsForUsingCard(Objects.requireNonNull(getContext()));
        tipsContainer.addView(tipsCard);
        searchContainer = rootView.findViewById(R.id.huawei_theme_audio_search);
        AudioSearchView search = new AudioSearchView(getContext());
        search.setDefaultContent(getResources().getString(R.string.audio_search_hint));
        searchContainer.addView(search);
        myDeviceCard = rootView.findViewById(R.id.my_device_card);

        // The pad or fold layout hides the page indicator, flattens the card corners and tells the
        // banner view about the wider screen.
        isPadOrFoldScreen = DensityUtils.isPadOrFoldScreen(getContext());
        if (isPadOrFoldScreen) {
            this.padBinding = LayoutTopActivityPadBinding.inflate(getLayoutInflater());
            binding.frameLayout.addView(padBinding.getRoot());
            moreActivitiesView = padBinding.headerText;
            binding.bannerView.setPadOrFoldScreen(true);
            binding.indicator.setVisibility(View.GONE);
            binding.cardView.setRadius(0);
        } else {
            this.topBinding = LayoutTopActivityBinding.inflate(getLayoutInflater());
            binding.frameLayout.addView(topBinding.getRoot());
            // Both branches set moreActivitiesView, which setOnclick dereferences, so initView
            // must run before setOnclick.
            moreActivitiesView = topBinding.headerText;
        }
    }

    @Override
    protected void initData() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            // Without an activity no view models are created, and refreshBanners then does nothing
            // because its fields stay null.
            return;
        }
        // Scoping to the activity means these view model instances are shared with anything else
        // using the same activity, while observers follow the view lifecycle and detach when the
        // view is destroyed.
        ViewModelProvider viewModelProvider = new ViewModelProvider(activity);
        bannerViewModel = viewModelProvider.get(BannerViewModel.class);
        bannerViewModel.getBannerData().observe(getViewLifecycleOwner(), bannerCardBeans -> {
            // An empty list hides the whole banner card; BannerViewModel posts a one-item
            // placeholder list on failure, so a failed request keeps the card visible.
            if (bannerCardBeans.size() <= 0) {
                activity.runOnUiThread(() -> binding.cardView.setVisibility(View.GONE));
                return;
            }
            binding.cardView.setVisibility(View.VISIBLE);
            binding.bannerView.setBannerData(bannerCardBeans);
        });
        popularActivitiesViewModel = viewModelProvider.get(PopularActivitiesViewModel.class);
        popularActivitiesViewModel.getActivities().observe(getViewLifecycleOwner(), activityCardBeans -> {
            // Routes the merged list to whichever binding initView inflated.
            if (isPadOrFoldScreen) {
                padBinding.setActivities(activityCardBeans);
            } else {
                topBinding.setActivities(activityCardBeans);
            }
        });
    }

    @Override
    protected void setOnclick() {
        moreActivitiesView.setOnClickListener(v ->
                startActivity(new Intent(getContext(), PopularActivitiesActivity.class)));
        // The retry button re-requests both banners and top activities.
        binding.errorView.setOnRefreshClickListener(v -> refreshBanners());
        ((FindPresenter) getPresenter()).start();
    }

    @Override
    public UiView getUiImplement() {
        getFindView();
        return this;
    }

    @Override
    public FindPresenter createPresenter() {
        return new FindPresenterImpl();
    }

    @Override
    public void onDestroy() {
        // myDeviceCard is released only together with the presenter, inside this null check.
        if (getPresenter() != null) {
            ((FindPresenter) getPresenter()).release();
            myDeviceCard.release();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        binding.bannerView.stopAutoPlay();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPause always stops autoplay, but resuming restarts it only for a visible tab; the
        // device card is refreshed regardless.
        if (isUserVisible) {
            binding.bannerView.startAutoPlay();
        }
        myDeviceCard.refresh();
    }

    /**
     * Set whether the user can see
     *
     * @param isVisibleToUser whether the fragment is visible to the user
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtils.i(TAG, "setUserVisibleHint isVisibleToUser = " + isVisibleToUser);
        isUserVisible = isVisibleToUser;
        // The hint can arrive before initView has set binding; then only isUserVisible is stored
        // and onResume applies it later.
        if (binding == null) {
            return;
        }
        binding.bannerView.setAutoPlay(isVisibleToUser);
        if (isVisibleToUser) {
            binding.bannerView.startAutoPlay();
        } else {
            binding.bannerView.stopAutoPlay();
        }
    }

    /**
     * Shows or hides the network error tip
     *
     * @param isShow whether to show the tip
     */
    @Override
    public void showNetworkTip(boolean isShow) {
        LogUtils.i(TAG, "showNetworkTip isShow = " + isShow);
        if (binding == null) {
            return;
        }
        // The view changes are handed to ThreadUtils.runOnMainThread rather than applied directly
        // on the calling thread.
        ThreadUtils.runOnMainThread(() -> {
            if (isShow) {
                binding.errorView.setVisibility(View.VISIBLE);
                // INVISIBLE keeps the scroll content's layout space while the error view covers
                // it.
                binding.scrollView.setVisibility(View.INVISIBLE);
            } else {
                binding.errorView.setVisibility(View.GONE);
                binding.scrollView.setVisibility(View.VISIBLE);
                // Returning to the connected state reloads banners and top activities and
                // refreshes the device and tips cards.
                refreshBanners();
                refreshDeviceCards();
            }
        });
    }

    public FindView getFindView() {
        return this;
    }

    private void refreshBanners() {
        // Both view models are null until initData has run with an attached activity.
        if (bannerViewModel == null || popularActivitiesViewModel == null) {
            return;
        }
        bannerViewModel.requestBanners();
        popularActivitiesViewModel.requestTopActivities();
    }

    private void refreshDeviceCards() {
        if (myDeviceCard != null) {
            LogUtils.d(TAG, "myDeviceCard is not null");
            myDeviceCard.refresh();
        }
        if (tipsCard != null) {
            tipsCard.refresh();
        }
    }
}
