/*
 * Shows a product feature page filled from a FeatureConfig chosen by the type string in the
 * launching intent's extras, and opens a purchase link from its bottom button. initView binds the
 * widgets, initData writes the config into them and stores the link, and the button listener from
 * setOnclick reads that stored link when tapped, so nothing opens unless initData found a config.
 * The presenter is created through createPresenter, and getUiImplement hands the activity itself
 * over as the view.
 */
package com.huawei.audiogenesis.ui.view;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.audiodevicekit.uikit.widget.BaseTextView;
import com.huawei.audiodevicekit.uikit.widget.HmTitleBar;
import com.huawei.audiodevicekit.uikit.widget.MultiUsageTextView;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.ViewUtils.ViewClickUtils;
import com.huawei.audiogenesis.R;
import com.huawei.audiogenesis.mvp.bean.FeatureConfig;
import com.huawei.audiogenesis.mvp.contract.FeaturesPresenter;
import com.huawei.audiogenesis.mvp.contract.FeaturesView;
import com.huawei.audiogenesis.mvp.presenter.FeaturesPresenterImpl;
import com.huawei.audiogenesis.ui.base.GenesisBaseActivity;
import com.huawei.mvp.ui.UiView;

public class FeaturesActivity extends GenesisBaseActivity implements FeaturesView {
    private static final String TAG = FeaturesActivity.class.getSimpleName();

    private HmTitleBar titleBar;

    private BaseTextView titleTextView;

    private BaseTextView subtitleText;

    private TextView nameText;

    private ImageView topImage;

    private ImageView iconImage;

    private MultiUsageTextView primacyText;

    private View buyButton;

    /**
     * Purchase link copied from the config in initData; it stays null when the extras or the
     * config are missing, which makes the buy button only log.
     */
    private String buyUrl;

    @Override
    public FeaturesPresenter createPresenter() {
        return new FeaturesPresenterImpl();
    }

    @Override
    public UiView getUiImplement() {
        return asView();
    }

    /**
     * Writes into the widget fields assigned by initView, so that method has to run first or these
     * calls hit null fields.
     */
    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            LogUtils.i(TAG, "bundle is null");
            return;
        }

        String clientPackageName = bundle.getString("type");
        // When fromType returns null the method stops, leaving every widget with its layout
        // defaults and buyUrl unset.
        FeatureConfig configFromClientPackageName = FeatureConfig.fromType(clientPackageName);
        if (configFromClientPackageName == null) {
            LogUtils.i(TAG, "configFromClientPackageName is null");
            return;
        }
        // Text is overwritten only when the config value is non-empty, so an empty title keeps the
        // layout text; the title goes into both the title bar and the page heading.
        if (!TextUtils.isEmpty(configFromClientPackageName.getTitle())) {
            titleBar.setTitleText(configFromClientPackageName.getTitle());
            titleTextView.setText(configFromClientPackageName.getTitle());
        }
        if (!TextUtils.isEmpty(configFromClientPackageName.getContent())) {
            subtitleText.setText(configFromClientPackageName.getContent());
        }
        if (!TextUtils.isEmpty(configFromClientPackageName.getName())) {
            nameText.setText(configFromClientPackageName.getName());
        }
        if (!TextUtils.isEmpty(configFromClientPackageName.getPrimacyText())) {
            primacyText.setPrimacyTextView(configFromClientPackageName.getPrimacyText());
        }
        // Unlike the text fields above, both images are set without any check.
        topImage.setImageResource(configFromClientPackageName.getTopImageRes());
        iconImage.setImageResource(configFromClientPackageName.getIconRes());
        buyUrl = configFromClientPackageName.getBuyUrl();
    }

    @Override
    protected void initView() {
        titleBar = findViewById(R.id.hmtitlebar);
        titleBar.setMenuIconVisibility(false);
        titleBar.setOnIvAppBarNavigateClickListener(v -> {
            finish();
        });
        topImage = findViewById(R.id.upper_imageview);
        nameText = findViewById(R.id.title_textview);
        iconImage = findViewById(R.id.name_imageview);
        primacyText = findViewById(R.id.primacy_textview);
        buyButton = findViewById(R.id.btn_bottom);
        titleTextView = findViewById(R.id.sub_title_textview);
        subtitleText = findViewById(R.id.first_inner_content_textview);
    }

    @Override
    protected void setOnclick() {
        // The link is read at click time, not when the listener is bound, so it reflects what
        // initData stored; an empty link only logs. Uri.parse accepts any string, and a link that
        // no installed app can view is caught and logged instead of crashing.
        ViewClickUtils.setOnClickListener(buyButton, () -> {
            if (TextUtils.isEmpty(buyUrl)) {
                LogUtils.i(TAG, "buyUrl empty");
                return;
            }
            Uri uri = Uri.parse(buyUrl);
            final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                LogUtils.w(TAG, "ActivityNotFoundException");
            }
        });
    }

    @Override
    protected int getResId() {
        return R.layout.activity_features;
    }

    public FeaturesView asView() {
        return this;
    }

    @Override
    public Context getContext() {
        return this;
    }
}
