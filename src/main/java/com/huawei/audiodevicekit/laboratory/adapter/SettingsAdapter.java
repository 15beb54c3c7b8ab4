/*
 * Feeds a ViewPager with one page per SettingsBean. instantiateItem inflates an item binding,
 * fills it with the bean, the total page count and the page index, and attaches its root to the
 * container. It returns that root as the page key, and isViewFromObject and destroyItem rely on
 * that same root view being the key.
 */
package com.huawei.audiodevicekit.laboratory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.huawei.audiodevicekit.laboratory.bean.SettingsBean;
import com.huawei.audiodevicekit.laboratory.databinding.AdapterSettingItemBinding;

import java.util.List;

/**
 * settings adapter
 */
public class SettingsAdapter extends PagerAdapter {

    private List<SettingsBean> settings;

    private Context context;

    public SettingsAdapter(List<SettingsBean> settings, Context context) {
        this.settings = settings;
        this.context = context;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // A null list gives 0 pages, so the pager never asks instantiateItem for a page in that
        // case.
        return settings == null ? 0 : settings.size();
    }

    /**
     * initial item
     *
     * @param container container
     * @param position position
     * @return View
     */
    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        SettingsBean bean = settings.get(position);
        // attachToRoot is false and the root is added explicitly below, so the view enters the
        // container exactly once.
        AdapterSettingItemBinding binding = AdapterSettingItemBinding
                .inflate(LayoutInflater.from(context), container, false);
        binding.setSettings(bean);
        binding.setPageCount(settings.size());
        // The position is zero-based; for example, the second of three pages gets current page 1
        // and page count 3.
        binding.setCurrentPage(position);
        container.addView(binding.getRoot());
        return binding.getRoot();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // An identity check is enough because instantiateItem returns the root view itself as the
        // key.
        return view == object;
    }
}
