package com.huawei.audiodevicekit.helpandservice.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.huawei.audiodevicekit.helpandservice.R;
import com.huawei.audiodevicekit.helpandservice.ui.view.MyDeviceCard;
import com.huawei.audiodevicekit.helpandservice.ui.widget.BannerView;
import com.huawei.audiodevicekit.uikit.widget.NetworkErrorView;
import com.huawei.uikit.hwadvancedcardview.widget.HwAdvancedCardView;
import com.huawei.uikit.hwdotspageindicator.widget.HwDotsPageIndicator;

/**
 * View binding of fragment_discovery (the discovery tab)
 */
public final class FragmentDiscoveryBinding implements ViewBinding {
    /**
     * The card holding the banners
     */
    public final HwAdvancedCardView b;

    public final BannerView c;

    public final HwDotsPageIndicator d;

    /**
     * Where the tips card goes
     */
    public final LinearLayout e;

    public final MyDeviceCard f;

    /**
     * Where the search box goes
     */
    public final LinearLayout g;

    /**
     * The content, hidden while the network error shows
     */
    public final View h;

    /**
     * Where the top activities go
     */
    public final LinearLayout i;

    public final NetworkErrorView j;

    private final View root;

    private FragmentDiscoveryBinding(View root) {
        this.root = root;
        b = root.findViewById(R.id.discovery_banner_card);
        c = root.findViewById(R.id.discovery_banner);
        d = root.findViewById(R.id.discovery_banner_dots);
        e = root.findViewById(R.id.discovery_tips);
        f = root.findViewById(R.id.my_device_card);
        g = root.findViewById(R.id.discovery_search);
        h = root.findViewById(R.id.discovery_content);
        i = root.findViewById(R.id.discovery_top_activity);
        j = root.findViewById(R.id.discovery_network_error);
    }

    /**
     * Binds the views of an inflated fragment_discovery
     */
    public static FragmentDiscoveryBinding a(View root) {
        return new FragmentDiscoveryBinding(root);
    }

    @Override
    public View getRoot() {
        return root;
    }
}
