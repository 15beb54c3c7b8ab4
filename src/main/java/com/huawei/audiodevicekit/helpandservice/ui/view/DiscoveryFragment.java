/*
 * Builds the discovery page for the device given by the mac argument: a device card, a usage-tips
 * card, a search view and a top-activities header whose layout differs on pad and foldable
 * screens. Overseas locales hide the header container and one other section. Activity-scoped view
 * models supply banners, combined activities and connectivity, and the observers push that data
 * into the binding. A reported disconnect swaps in the network error view; a reconnect hides it,
 * reloads the view models and refreshes both cards. Pause, resume and visibility changes stop or
 * restart auto play.
 */
package com.huawei.audiodevicekit.helpandservice.ui.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.huawei.audiodevicekit.helpandservice.R;
import com.huawei.audiodevicekit.helpandservice.databinding.FragmentDiscoveryBinding;
import com.huawei.audiogenesis.databinding.LayoutTopActivityBinding;
import com.huawei.audiogenesis.databinding.LayoutTopActivityPadBinding;
import com.huawei.audiodevicekit.helpandservice.ui.viewmodel.BannerViewModel;
import com.huawei.audiodevicekit.helpandservice.ui.viewmodel.NetworkViewModel;
import com.huawei.audiodevicekit.helpandservice.ui.viewmodel.PopularActivitiesViewModel;
import com.huawei.audiodevicekit.hwid.token.AppTokenManager;
import com.huawei.audiodevicekit.uikit.utils.DensityUtils;
import com.huawei.audiodevicekit.utils.ActivityStyleUtils;
import com.huawei.audiodevicekit.utils.LocaleUtils;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.ProductInfo;
import com.huawei.audiodevicekit.utils.ViewUtils.ThreadUtils;
import com.huawei.mvp.base.fragment.BaseFragment;
import com.huawei.uikit.hwtextview.widget.HwTextView;

public class DiscoveryFragment extends BaseFragment {
    private static final String TAG = DiscoveryFragment.class.getSimpleName();
    private String mac;
    private HwTextView titleText;
    private MyDeviceCard myDeviceCard;
    private TipsForUsingCard tipsCard;
    private FragmentDiscoveryBinding discoveryBinding;
    private LayoutTopActivityBinding topBinding;
    private LayoutTopActivityPadBinding topPadBinding;
    private boolean isPadOrFoldScreen;
    private TextView moreButton;
    private BannerViewModel bannerViewModel;
    private PopularActivitiesViewModel popularActivitiesViewModel;
    private NetworkViewModel networkViewModel;

    /**
     * Arguments keep mac across fragment re-creation, and initData reads it back.
     */
    public static DiscoveryFragment newInstance(String mac) {
        DiscoveryFragment fragment = new DiscoveryFragment();
        Bundle args = new Bundle();
        args.putString("mac", mac);
        fragment.setArguments(args);
        return fragment;
    }

    private void refreshViewModels() {
        // Both view models exist only after observeViewModels has run with an attached activity;
        // otherwise this does nothing.
        if (bannerViewModel != null && popularActivitiesViewModel != null) {
            bannerViewModel.loadBanners();
            popularActivitiesViewModel.loadTopActivities();
        }
    }

    private void refreshDeviceCards() {
        if (discoveryBinding != null) {
            LogUtils.d(TAG, "myDeviceCard is not null");
            discoveryBinding.f.onCardResume();
        }
        if (tipsCard != null) {
            tipsCard.onNetworkConnected();
        }
    }

    /**
     * used to show network tip
     *
     * @param isShow isShow
     */
    private void showNetworkTip(boolean isShow) {
        LogUtils.i(TAG, "showNetworkTip isShow = " + isShow);
        // The binding is null until initData runs, so earlier connectivity updates are dropped.
        if (discoveryBinding == null){
            return;
        }
        ThreadUtils.runOnUiThread(() -> {
            if (isShow) {
                discoveryBinding.j.setVisibility(View.VISIBLE);
                discoveryBinding.h.setVisibility(View.INVISIBLE);
            } else {
                discoveryBinding.j.setVisibility(View.GONE);
                discoveryBinding.h.setVisibility(View.VISIBLE);
                // Only the reconnect path reloads data. Showing the tip leaves the current content
                // as it is.
                refreshViewModels();
                refreshDeviceCards();
            }
        } );
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_discovery;
    }

    @Override
    protected void initData(View view) {
        if (getArguments() != null) {
            // A missing key gives an empty string. With no arguments at all, mac stays null.
            mac = getArguments().getString("mac", "");
        }

        titleText = view.findViewById(R.id.tv_title);
        titleText.setVisibility(ProductInfo.getInstance().isAudioGenesis() ? View.VISIBLE : View.GONE);

        // 初始化 MyDeviceCard
        myDeviceCard = view.findViewById(R.id.my_device_card);
        discoveryBinding = FragmentDiscoveryBinding.a(view);
        discoveryBinding.c.setPageIndicator(discoveryBinding.d);
        discoveryBinding.c.setAutoPlay(true);

        // 添加 TipsForUsingCard
        tipsCard = new TipsForUsingCard(requireContext());
        tipsCard.initCard(mac);
        discoveryBinding.e.addView(tipsCard);

        myDeviceCard.setup(mac);

        AudioSearchView searchView = new AudioSearchView(getContext());
        searchView.setDefaultContent(getResources().getString(R.string.headphone_maintenance));
        discoveryBinding.g.addView(searchView);
        isPadOrFoldScreen = DensityUtils.isPadOrFoldScreen(getContext());
        // The pad flag is stored because the activities observer must write to whichever header
        // binding is inflated here; the other one stays null.
        if (isPadOrFoldScreen) {
            topPadBinding = LayoutTopActivityPadBinding.inflate(getLayoutInflater());
            discoveryBinding.i.addView(topPadBinding.getRoot());
            // moreButton comes from the inflated header in either branch, so setListeners can rely
            // on it once initData has run.
            moreButton = topPadBinding.headerText;
            discoveryBinding.c.setPadOrFoldScreen(true);
            discoveryBinding.d.setVisibility(View.GONE);
            discoveryBinding.b.setRadius(0);
        } else {
            topBinding = LayoutTopActivityBinding.inflate(getLayoutInflater());
            discoveryBinding.i.addView(topBinding.getRoot());
            moreButton = topBinding.headerText;
        }
        if (ProductInfo.getInstance().isAudioGenesis()) {
            ActivityStyleUtils.applyStyle(getContext(), discoveryBinding.getRoot());
        }
        // Overseas locales hide the header container and the section in binding field b.
        if (LocaleUtils.checkOverseas(getContext())) {
            discoveryBinding.b.setVisibility(View.GONE);
            discoveryBinding.i.setVisibility(View.GONE);
        }
        // Observers are registered last, after the header binding and pad flag are settled,
        // because the activities observer depends on both.
        observeViewModels();
    }

    @Override
    protected void setListeners() {
        moreButton.setOnClickListener(view -> {
            startActivity(new Intent(getContext(), PopularActivitiesActivity.class));
        });

        // Refresh only reloads the view models. The error view itself is hidden when the network
        // view model reports a connection.
        discoveryBinding.j.setOnRefreshClickListener(view -> refreshViewModels());
    }

    @Override
    public void onDestroy() {
        // Guarded because the view may never have been created.
        if (discoveryBinding != null) {
            discoveryBinding.f.onCardDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Auto play stops while paused. onResume restarts it and resumes the card in binding field
        // f.
        discoveryBinding.c.stopAutoPlay();
    }

    @Override
    public void onResume() {
        super.onResume();
        discoveryBinding.c.updateAutoPlay();
        discoveryBinding.f.onCardResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtils.i(TAG, "setUserVisibleHint isVisibleToUser = " + isVisibleToUser);
        // This hint can arrive before initData, when no binding exists yet.
        if (discoveryBinding == null) {
            return;
        }
        // Auto play follows visibility, so a hidden page does not keep cycling.
        discoveryBinding.c.setAutoPlay(isVisibleToUser);
        if (isVisibleToUser) {
            discoveryBinding.c.updateAutoPlay();
        } else {
            discoveryBinding.c.stopAutoPlay();
        }
    }

    protected void observeViewModels() {
        // An app token fetch is triggered before observing, even if the activity is gone.
        AppTokenManager.getInstance().tryGetAppToken();
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        // Scoped to the activity, so these view models are shared with other fragments of that
        // activity and outlive this fragment's view.
        ViewModelProvider provider = new ViewModelProvider(activity);

        bannerViewModel = provider.get(BannerViewModel.class);
        // Observers are bound to the view lifecycle, so they stop when the view is destroyed.
        bannerViewModel.getBanners().observe(getViewLifecycleOwner(), banners -> {
            discoveryBinding.c.setBanners(banners);
        });

        popularActivitiesViewModel = provider.get(PopularActivitiesViewModel.class);
        popularActivitiesViewModel.getCombinedActivities().observe(getViewLifecycleOwner(), activities -> {
            if (isPadOrFoldScreen) {
                topPadBinding.setActivities(activities);
            } else {
                topBinding.setActivities(activities);
            }
        });
        networkViewModel = provider.get(NetworkViewModel.class);
        // false shows the error view; true hides it and triggers the reload in showNetworkTip.
        networkViewModel.getConnected().observe(getViewLifecycleOwner(), isConnected -> showNetworkTip(!isConnected));
    }
}
