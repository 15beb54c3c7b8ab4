/*
 * Feeds a fixed list of banner cards to a paging carousel, inflating one data-bound page per
 * position and handing that page's root view back as the key the pager tracks.
 */
package com.huawei.audiodevicekit.helpandservice.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.huawei.audiodevicekit.helpandservice.bean.BannerCardBean;
import com.huawei.audiogenesis.databinding.ItemCarouseBinding;
import com.huawei.uikit.hwviewpager.widget.HwPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Carouse Adapter
 */
public class BannerPagerAdapter extends HwPagerAdapter {
    private List<BannerCardBean> banners = new ArrayList<>();

    /**
     * The list is copied at construction, so later changes to the caller's list do not reach the
     * pager.
     */
    public BannerPagerAdapter(List<BannerCardBean> data) {
        this.banners.clear();
        this.banners.addAll(data);
    }

    @Override
    public int getCount() {
        return this.banners.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object obj) {
        return view == obj;
    }

    @Override
    @NonNull
    public Object instantiateItem(@NonNull ViewGroup container, int pos) {
        BannerCardBean presentSlider = banners.get(pos);
        ItemCarouseBinding mBinding = ItemCarouseBinding.inflate(LayoutInflater.from(container.getContext()), container, false);
        mBinding.setBannerCard(presentSlider);
        container.addView(mBinding.getRoot());
        // The root view doubles as the page key, which is why isViewFromObject compares by
        // identity and destroyItem can cast the key back to a View to remove it.
        return mBinding.getRoot();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int pos, @NonNull Object object) {
        container.removeView((View) object);
    }
}
