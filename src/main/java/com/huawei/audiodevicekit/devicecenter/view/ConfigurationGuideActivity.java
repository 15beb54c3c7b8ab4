/*
 * Shows a setup guide for the product whose id arrives in the launching intent's "productId"
 * extra, and lets the user go on to AudioAppAddDeviceActivity only after ticking a confirmation
 * box. onCreate runs initData, initView and setOnclick in that order. initView reads productId to
 * pick a layout and load the image, and setOnclick attaches listeners to the views that initView
 * looked up. The checkbox drives the completeChecked flag, which the next button's handler checks
 * before forwarding the same productId.
 */
package com.huawei.audiodevicekit.devicecenter.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;

import com.huawei.audiodevicekit.bigdata.utils.BiReportUtils;
import com.huawei.audiodevicekit.devicecenter.R;
import com.huawei.audiodevicekit.uikit.bean.ConfigBean;
import com.huawei.audiodevicekit.uikit.utils.ToastUtils;
import com.huawei.audiodevicekit.uikit.widget.BaseTextView;
import com.huawei.audiodevicekit.uikit.widget.HmTitleBar;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.GsonUtils;
import com.huawei.audiodevicekit.utils.ViewUtils.ViewClickUtils;
import com.huawei.audiodevicekit.utils.AssetsUtils;
import com.huawei.common.helper.ProductImageUtils;
import com.huawei.common.product.ProductHelper;
import com.huawei.common.product.base.EyeGlasses;
import com.huawei.mvp.base.activity.BaseActivity;
import com.huawei.uikit.hwadvancedcardview.widget.HwAdvancedCardView;
import com.huawei.uikit.hwbutton.widget.HwButton;

import java.util.Locale;

/**
 * Show the configuration guide of a product
 *
 */
public class ConfigurationGuideActivity extends BaseActivity {
    private static final String TAG = ConfigurationGuideActivity.class.getSimpleName();

    private HmTitleBar titleBar;

    private ImageView guideImage;

    private BaseTextView firstPairedText;

    private BaseTextView firstPairedTipsText;

    private BaseTextView notFirstPairedText;

    private BaseTextView notFirstPairedTipsText;

    private LinearLayout completeCheckLayout;

    private CheckBox completeCheckBox;

    private BaseTextView completeCheckText;

    private HwButton nextButton;

    private NestedScrollView scrollView;

    private HwAdvancedCardView evianGuideCard;

    private String productId;

    /**
     * Mirrors the confirmation checkbox. It is written only through setNextButtonEnabled and read
     * by the next button's handler, so it stays false until the user ticks the box.
     */
    private boolean completeChecked = false;

    /**
     * Derives the asset path from the lowercased id, so "ABC" reads config/config_abc.json, and
     * Locale.ROOT keeps the lowercasing the same under every device locale. An empty id, a null
     * parse result or a config without a guide logo returns early and leaves guideImage as the
     * layout defined it.
     */
    private void loadGuideImage() {
        if (TextUtils.isEmpty(productId)) {
            LogUtils.i(TAG, "setConfigurationGuideImage mProductId is null");
            return;
        }
        String configString = AssetsUtils
                .readAssetFile("config/config_" + productId.toLowerCase(Locale.ROOT) + ".json");
        ConfigBean configBean = GsonUtils.getInstance().fromJson(configString, ConfigBean.class);
        if (configBean == null || configBean.getConfigurationGuideLogo() == null) {
            LogUtils.w(TAG, "configbean is null");
            return;
        }
        ProductImageUtils.getInstance().loadImage(this, productId,
                ProductHelper.getModelIdFromProductId(productId), configBean.getConfigurationGuideLogo(),
                guideImage);
    }

    /**
     * Keeps the flag and the button's enabled state in step; the checkbox listener is its only
     * caller.
     */
    private void setNextButtonEnabled(boolean enable) {
        completeChecked = enable;
        nextButton.setEnabled(enable);
    }

    private void initData() {
        // Null when the extra is absent; loadGuideImage treats null and empty alike and skips the
        // image.
        productId = getIntent().getStringExtra("productId");
        LogUtils.d(TAG, "productId = " + productId);
    }

    protected void initView() {
        LogUtils.d(TAG, "initView-start");
        setContentView(R.layout.activity_configuration_guide);
        titleBar = findViewById(R.id.configuration_guide_title_bar);
        titleBar.setTitleText(R.string.configuration_guide);
        titleBar.setMenuIconVisibility(false);
        titleBar.setEnabled(true);

        guideImage = findViewById(R.id.imgView_icon);
        firstPairedText = findViewById(R.id.first_paired);
        firstPairedText.setText(R.string.first_paired);
        firstPairedTipsText = findViewById(R.id.first_paired_tips);
        firstPairedTipsText.setText(R.string.first_paired_tips);
        notFirstPairedText = findViewById(R.id.not_first_paired);
        notFirstPairedText.setText(R.string.not_first_paired);
        notFirstPairedTipsText = findViewById(R.id.not_first_paired_tips);
        notFirstPairedTipsText.setText(R.string.not_first_paired_tips);
        completeCheckLayout = findViewById(R.id.ll_complete_check);
        completeCheckBox = findViewById(R.id.complete_check);
        completeCheckText = findViewById(R.id.complete_check_text);
        completeCheckText.setText(R.string.complete_check_text);
        nextButton = findViewById(R.id.btn_next);
        scrollView = findViewById(R.id.root_scrollView);
        evianGuideCard = findViewById(R.id.evian_guide_card);

        // Glasses products get only the card and never trigger the asset lookup; every other
        // product shows the scrollable guide and its image.
        if (ProductHelper.getProduct(productId) instanceof EyeGlasses) {
            scrollView.setVisibility(View.GONE);
            evianGuideCard.setVisibility(View.VISIBLE);
        } else {
            scrollView.setVisibility(View.VISIBLE);
            evianGuideCard.setVisibility(View.GONE);
            loadGuideImage();
        }
        LogUtils.d(TAG, "initView-end");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initView();
        setOnclick();
    }

    protected void setOnclick() {
        titleBar.setOnIvAppBarNavigateClickListener(v -> onBackPressed());
        completeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setNextButtonEnabled(isChecked);
            }
        });
        completeCheckLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Lets a tap anywhere on the row toggle the box: performClick flips the checked
                // state, which in turn fires the checked-change listener above.
                completeCheckBox.performClick();
            }
        });
        ViewClickUtils.setClickListener(nextButton, () -> {
            // A tap while unconfirmed shows a hint toast and stays on this screen.
            if (!completeChecked) {
                ToastUtils.showShortToast(R.string.complete_check_tips);
                return;
            }
            // Records the click for analytics before navigating, so unconfirmed taps are never
            // reported.
            BiReportUtils.setClickDataMap("oper_key", "46302002");
            Intent intent = new Intent(ConfigurationGuideActivity.this,
                    AudioAppAddDeviceActivity.class);
            intent.putExtra("productId", productId);
            startActivity(intent);
        });
    }
}
