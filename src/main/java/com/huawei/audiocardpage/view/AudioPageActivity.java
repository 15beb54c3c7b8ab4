/*
 * Builds a card page for one device from an asset JSON named in the intent, then keeps the cards
 * in step with the device's connection. initData registers a connection listener through the
 * presenter and parses the page. It then sets the title, creates each card through
 * AudioCardFactory, adds the View cards to the container, registers them with the base class and
 * pushes the current connection state. Later changes arrive in onConnectStateChanged, which either
 * finishes the page or forwards the state to every card. onDestroy unregisters the listener before
 * the base class destroys the cards.
 */
package com.huawei.audiocardpage.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.huawei.audiobluetooth.api.AudioBluetoothApi;
import com.huawei.audiocardpage.AudioCardFactory;
import com.huawei.audiocardpage.R;
import com.huawei.audiocardpage.card.FeatureCard;
import com.huawei.audiocardpage.bean.AudioCardInfo;
import com.huawei.audiocardpage.bean.AudioPageInfo;
import com.huawei.audiocardpage.parser.AudioPageParser;
import com.huawei.audiodevicekit.storage.db.greendao.entity.DeviceMessage;
import com.huawei.audiodevicekit.storage.db.greendao.manager.DbDeviceMessageDaoManager;
import com.huawei.audiodevicekit.uikit.utils.DensityUtils;
import com.huawei.audiodevicekit.uikit.widget.HmTitleBar;
import com.huawei.audiodevicekit.utils.DensityUtils2;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.ProductInfo;
import com.huawei.audiodevicekit.utils.ResourceUtils2;
import com.huawei.common.product.base.Product;
import com.huawei.mvp.ui.UiView;
import com.huawei.uikit.hwcolumnlayout.widget.HwColumnLinearLayout;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 卡片页面Activity
 *
 */
public class AudioPageActivity extends BaseFeatureCompatActivity implements AudioPageView {
    private HmTitleBar  titleBar;

    private HwColumnLinearLayout  cardContainer;

    private AudioPageInfo pageInfo;

    private String pageName;

    private String mac;

    @Override
    protected int getResId() {
        return R.layout.activity_audio_page;
    }

    @Override
    protected void initView() {
        mParallelSupportApi.setBgColor(getResources().getColor(R.color.accessory_main_bg));
        mParallelSupportApi.initNavigationAndStatus(isDarkMode);
        titleBar = findViewById(R.id.hm_title);
        titleBar.setMenuIconVisibility(false);
        titleBar.setOnIvAppBarNavigateClickListener(view -> finish());
        cardContainer = findViewById(R.id.layout_setting);
    }

    @Override
    protected void initData() {
        mac = getIntent().getStringExtra("mac");
        ((AudioPagePresenter) getPresenter()).registerConnectListener(mac);
        pageName = getIntent().getStringExtra("pageName");
        if (!TextUtils.isEmpty(pageName)) {
            // Page configs live in the card_pages asset folder, so a pageName of foo.json reads
            // card_pages/foo.json.
            pageInfo = AudioPageParser.parsePageInfo("card_pages/" + pageName);
        }

        // 根据配置，生成页面
        if (TextUtils.isEmpty(mac) || pageInfo == null || pageInfo == AudioPageInfo.EMPTY) {
            // Without a device address or a loaded page, nothing is shown; EMPTY is checked by
            // identity.
            return;
        }
        final DeviceMessage deviceMessage = DbDeviceMessageDaoManager.queryDevice(mac);
        String productId = "";
        if (deviceMessage != null) {
            productId = deviceMessage.getProductId();
        }
        int titleResId;
        // In health builds, one product from the Product enum gets a fixed settings title; every
        // other case looks the title up by the resource name in the page config.
        if (ProductInfo.getInstance().isHealth() && Product.NEMO.getProductId().equals(productId.toUpperCase(Locale.ENGLISH))) {
            titleResId = R.string.accessory_setting;
        } else {
            titleResId = ResourceUtils2.getStringId(pageInfo.getPageTitleResName());
        }

        // -1 is treated as no matching string resource, and the title bar text is left unchanged.
        if (titleResId != -1) {
            // 设置title
            titleBar.setTitleText(getString(titleResId));
        }

        final ArrayList<AudioCardInfo> cardArray = pageInfo.getCardArray();
        // The initial connection state is pushed after the cards exist, so every card receives it.
        // If closeWhenDisconn is set and the device is not connected, the page finishes at once.
        if (cardArray != null) {
            // 根据配置，生成每个卡片
            addCards(cardArray);
            // 获取连接状态
            onConnectStateChanged(AudioBluetoothApi.getInstance().isDeviceConnected(mac));
        }
    }

    private void addCards(ArrayList<AudioCardInfo> cardArray) {
        for (AudioCardInfo audioCardInfo : cardArray) {
            final FeatureCard featureCard = AudioCardFactory.createCard(this, audioCardInfo);
            // A null result or a card that is not a View is skipped, so it is neither shown nor
            // given lifecycle callbacks.
            if (featureCard instanceof View) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
                final int[] margins = audioCardInfo.getMargins();
                // Configured margins, in dp, apply only when there are exactly four values. For
                // [16, 0, 16, 8], the card gets 16 dp left and right and 8 dp at the bottom, each
                // converted to pixels.
                if (margins != null && margins.length == 4) {
                    params.setMargins(DensityUtils2.dpToPx(margins[0]),
                        DensityUtils2.dpToPx(margins[1]),
                        DensityUtils2.dpToPx(margins[2]),
                        DensityUtils2.dpToPx(margins[3]));
                }
                // Every card after the first has its top margin replaced by tag-based spacing,
                // overriding any configured top margin; the first card keeps its own.
                if (cardContainer.getChildCount() > 0) {
                    setCardTopMargin(params, audioCardInfo.getTag());
                }
                cardContainer.addView((View) featureCard, params);
                String tag = audioCardInfo.getTag();
                if (TextUtils.isEmpty(tag)) {
                    tag = ((View) featureCard).getClass().getSimpleName();
                    LogUtils.w("AudioPageActivity", "addCards - have not config tag for " + tag + " at " + pageName);
                }
                // The card is registered with the base class, which calls its onCreate with the
                // bundle built here.
                addFeatureCard(tag, featureCard, buildCardBundle(audioCardInfo));
            }
        }
    }

    /**
     * Spacing between cards: 12 dp above the low heart rate reminder, 36 dp above the high one,
     * and 24 dp above any other card.
     */
    private void setCardTopMargin(LinearLayout.LayoutParams params, String tag) {
        if ("heartRateLowRemindCard".equals(tag)) {
            params.topMargin = DensityUtils.dipToPx(12);
        } else if ("HeartRateHighRemindCard".equals(tag)) {
            params.topMargin = DensityUtils.dipToPx(36);
        } else {
            params.topMargin = DensityUtils.dipToPx(24);
        }
    }

    /**
     * Each card receives the intent extras plus its own cardData string under the key cardData.
     */
    private Bundle buildCardBundle(AudioCardInfo audioCardInfo) {
        final Bundle arguments = getIntent().getExtras();
        final Bundle bundle = arguments != null ? arguments : new Bundle();
        bundle.putString("cardData", audioCardInfo.getCardData());
        return bundle;
    }

    @Override
    public void onConnectStateChanged(boolean isConnected) {
        // When the page closes on disconnection, the cards are not notified.
        if (!isConnected && pageInfo != null && pageInfo.isCloseWhenDisconn()) {
            finish();
            return;
        }
        notifyConnectState(isConnected);
    }

    public AudioPageView getCardView() {
        return this;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void onDestroy() {
        ((AudioPagePresenter) getPresenter()).unregisterConnectListener(mac);
        super.onDestroy();
    }

    @Override
    public AudioPagePresenter createPresenter() {
        return new AudioPagePresenterImpl();
    }

    /**
     * 返回页面的UiView
     *
     * @return 生效的UiView
     */
    @Override
    public UiView getUiImplement() {
        getCardView();
        return this;
    }
}
