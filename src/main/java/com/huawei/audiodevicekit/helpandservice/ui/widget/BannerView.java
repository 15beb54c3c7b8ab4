/*
 * Shows a list of banner cards as a horizontally paged carousel whose height follows its width.
 * setBanners copies the cards into an adapter, turns looping on or off and wires the optional dot
 * indicator, which drives auto-play. A page-change listener restarts that auto-play whenever a
 * page is selected. setPageIndicator, setPadOrFoldScreen and setAutoPlay set state that setBanners
 * and updateAutoPlay read, so they need to be called before setBanners. In pad or fold screen mode
 * onMeasure widens the right padding so a neighbouring page stays in view.
 */
package com.huawei.audiodevicekit.helpandservice.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.audiodevicekit.helpandservice.adapter.BannerPagerAdapter;
import com.huawei.audiodevicekit.helpandservice.bean.BannerCardBean;
import com.huawei.audiodevicekit.uikit.utils.DensityUtils;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.uikit.hwdotspageindicator.widget.HwDotsPageIndicator;
import com.huawei.uikit.hwviewpager.widget.HwViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner View
 *
 */
public class BannerView extends HwViewPager {

    private static final String TAG = "BannerView";
    /**
     * The view's own copy of the cards. setBanners replaces its contents instead of keeping the
     * caller's list, and shouldLoop and shouldShowIndicator read its size.
     */
    private List<BannerCardBean> banners = new ArrayList<>();
    private HwDotsPageIndicator pageIndicator;
    private boolean padOrFoldScreen;
    private boolean autoPlay;

    /**
     * Restart auto play after slide
     */
    private HwViewPager.OnPageChangeListener pageChangeListener = new HwViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            LogUtils.d(TAG, "onPageSelected position = " + position);
            // Stopping and then starting restarts the indicator's auto-play after every selection,
            // including manual swipes. With auto-play off or no indicator, nothing happens.
            if (pageIndicator != null && autoPlay) {
                pageIndicator.stopAutoPlay();
                pageIndicator.startAutoPlay();
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    public BannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPager();
    }

    public BannerView(@NonNull Context context) {
        super(context);
        initPager();
    }

    /**
     * Should loop viewPager
     *
     * @return Should loop when banner size > 1 non tablet mode, or banner size > 2 in tablet mode
     */
    private boolean shouldLoop() {
        if (banners == null) {
            return false;
        }
        // For example, two banners loop on a phone but not in pad or fold screen mode, where three
        // are needed. A single banner never loops.
        return !padOrFoldScreen && banners.size() > 1 || padOrFoldScreen && banners.size() > 2;
    }

    /**
     * Should show indicator - show when size > 1 in non tablet mode
     *
     * @return true when the indicator should be visible
     */
    private boolean shouldShowIndicator() {
        if (banners == null) {
            return false;
        }
        // The dots are never shown in pad or fold screen mode, even when the pager loops.
        return !padOrFoldScreen && banners.size() > 1;
    }

    /**
     * Init pager
     */
    private void initPager() {
        // Keeps up to five pages on each side of the current one attached, and converts the 8 dp
        // page margin to pixels.
        setOffscreenPageLimit(5);
        setPageMargin(DensityUtils.dipToPx(8.0f));
    }

    public void stopAutoPlay() {
        if (pageIndicator == null) {
            return;
        }
        pageIndicator.stopAutoPlay();
    }

    public void updateAutoPlay() {
        if (pageIndicator == null) {
            return;
        }
        // Auto-play runs only when the banners loop and setAutoPlay(true) was called. Otherwise
        // any running auto-play is stopped.
        if (shouldLoop() && autoPlay) {
            pageIndicator.startAutoPlay();
        } else {
            pageIndicator.stopAutoPlay();
        }
    }

    @MainThread
    public void setBanners(List<BannerCardBean> banners) {
        // A null or empty list is ignored, and the current banners stay on screen.
        if (banners != null && banners.size() > 0) {
            if (this.banners.size() != 0) {
                this.banners.clear();
            }
            this.banners.addAll(banners);
            boolean shouldLoop = shouldLoop();
            boolean shouldShowIndicator = shouldShowIndicator();
            // Both flags are computed from the new list before the adapter is replaced. Without an
            // indicator the method returns after setting looping, so auto-play never starts.
            setAdapter(new BannerPagerAdapter(this.banners));
            setSupportLoop(shouldLoop);
            if (pageIndicator == null) {
                return;
            }
            pageIndicator.setViewPager(this);
            pageIndicator.setVisibility(shouldShowIndicator ? View.VISIBLE : View.GONE);
            // The listener is attached only while looping, so selections restart auto-play. In the
            // non-looping case it is removed and auto-play is stopped.
            if (shouldLoop) {
                addOnPageChangeListener(pageChangeListener);
                updateAutoPlay();
            } else {
                removeOnPageChangeListener(pageChangeListener);
                stopAutoPlay();
            }
        }
    }

    /**
     * Measures the height from the width without padding; in pad or fold screen mode the right
     * padding is set to half the width plus half the page margin.
     *
     * @param widthMeasureSpec  width measure spec
     * @param heightMeasureSpec height measure spec
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is the content width divided by 2.3333333, e.g. 700 px of content gives 300 px,
        // and it is forced as an exact spec. The width is read from the last measured size before
        // super.onMeasure runs.
        int width = getMeasuredWidth() - getPaddingStart() - getPaddingEnd();
        int height = (int) (width / 2.3333333f);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (padOrFoldScreen) {
            // A right padding of half the width plus half the margin, e.g. 1000 and 24 give 512,
            // leaves about the left half for the current page. Padding is reset only when it
            // differs, because setPadding requests a new layout.
            int pagePadding = getMeasuredWidth() / 2 + getPageMargin() / 2;
            if (pagePadding != getPaddingRight()) {
                setPadding(getPaddingLeft(), getPaddingTop(), pagePadding, getPaddingBottom());
            }
        }
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setPadOrFoldScreen(boolean padOrFoldScreen) {
        // Padding is not clipped in pad or fold screen mode, so the neighbouring page can draw
        // inside the wide right padding.
        setClipToPadding(!padOrFoldScreen);
        this.padOrFoldScreen = padOrFoldScreen;
    }

    public void setPageIndicator(HwDotsPageIndicator pageIndicator) {
        // The indicator must not be null, since animation is enabled on it straight away.
        this.pageIndicator = pageIndicator;
        pageIndicator.setAnimationEnable(true);
    }
}
