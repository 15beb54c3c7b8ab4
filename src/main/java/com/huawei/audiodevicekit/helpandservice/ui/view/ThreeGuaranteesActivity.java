/*
 * Shows a device's three-guarantees warranty details from values passed in the launching intent.
 * onCreate calls initView to look up the title bar, text views and image, then initData fills
 * them. The "warrantyPeriod" extra chooses between the in-warranty and out-of-warranty text, icon
 * and title opacity; the expiration date, scope and description come from further extras.
 */
package com.huawei.audiodevicekit.helpandservice.ui.view;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.huawei.audiodevicekit.helpandservice.R;
import com.huawei.audiodevicekit.helpandservice.request.HelpAndServiceRequest;
import com.huawei.audiodevicekit.uikit.widget.BaseTextView;
import com.huawei.audiodevicekit.uikit.widget.HmTitleBar;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.mvp.base.activity.BaseActivity;

/**
 * 三包权益页
 *
 */
public class ThreeGuaranteesActivity extends BaseActivity {
    private HmTitleBar titleBar;

    private BaseTextView threeGuaranteesText;

    private BaseTextView warrantyStatusText;

    private BaseTextView expirationDateText;

    private BaseTextView scopeText;

    private BaseTextView descriptionText;

    private ImageView guaranteeImage;

    private static final String TAG = "ThreeGuaranteesActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_three_guarantees);
        initView();
        initData();
    }

    private void initData() {
        LogUtils.d(TAG, "initData start");
        Intent intent = getIntent();
        String warrantyPeriod = intent.getStringExtra("warrantyPeriod");

        // Only the exact value "W" gives the in-warranty look; any other value, including a
        // missing extra, gives the expired icon and the dimmed title at 0.6 opacity.
        if ("W".equals(warrantyPeriod)) {
            warrantyStatusText.setText(getResources().getString(R.string.privilege_warranty_status) + "  "
                    + getResources().getString(R.string.privilege_under_warranty));
            guaranteeImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_three_guarantees));
            threeGuaranteesText.setAlpha(1);
        } else {
            warrantyStatusText.setText(getResources().getString(R.string.privilege_warranty_status) + "  "
                    + getResources().getString(R.string.privilege_out_warranty));
            guaranteeImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_three_guarantees_expired));
            threeGuaranteesText.setAlpha(0.6f);
        }
        // The date is appended unchanged; string concatenation turns a missing extra into the text
        // "null".
        String wrrantyDate = intent.getStringExtra("warrantyExpirationDate");
        expirationDateText.setText(getResources().getString(R.string.privilege_warranty_expiration_date) + "  "
                + wrrantyDate);

        // The scope goes through localizeCountry like on the exclusive-warranty page.
        String scope = intent.getStringExtra("threeGuaranteesScope");
        scopeText.setText(getResources().getString(R.string.privilege_three_guarantees_scope) + "  "
                + HelpAndServiceRequest.localizeCountry(scope));
        String descContent = intent.getStringExtra("threeGuaranteesDescriptionContent");
        // The description extra is shown as-is, with no label.
        descriptionText.setText(descContent);
        LogUtils.d(TAG, "initData end");
    }

    private void initView() {
        LogUtils.d(TAG, "initView start");
        titleBar = findViewById(R.id.title_bar);
        titleBar.setOnIvAppBarNavigateClickListener(v -> this.finish());
        titleBar.setMenuIconVisibility(false);
        threeGuaranteesText = findViewById(R.id.privilege_three_guarantees_str);
        warrantyStatusText = findViewById(R.id.warranty_status);
        expirationDateText = findViewById(R.id.warranty_expiration_date);
        scopeText = findViewById(R.id.three_guarantees_scope);
        descriptionText = findViewById(R.id.three_guarantees_description_content);
        guaranteeImage = findViewById(R.id.img_three_guarantees);
        LogUtils.d(TAG, "initView end");
    }

}
