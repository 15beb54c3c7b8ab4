/*
 * Shows a list row with a primary text and an optional secondary text, filled from JSON card data,
 * that can open a detail page when tapped. The constructor inflates the row layout and caches the
 * two text views. onCreate parses the "cardData" string from the bundle, sets the texts and, when
 * the data names a page, wires a click on the row. The click starts AudioPageActivity with that
 * page name and the current device address. Lifecycle and connection events are passed on to
 * CardLifecycle.
 */
package com.huawei.audiocardpage.view.basecard;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.huawei.audiobluetooth.api.AudioBluetoothApi;
import com.huawei.audiocardpage.R;
import com.huawei.audiocardpage.bean.CardData;
import com.huawei.audiocardpage.card.CardLifecycle;
import com.huawei.audiocardpage.card.FeatureCard;
import com.huawei.audiocardpage.parser.AudioPageParser;
import com.huawei.audiocardpage.view.AudioPageActivity;
import com.huawei.audiodevicekit.utils.ActivityUtils;
import com.huawei.audiodevicekit.utils.StringUtils;
import com.huawei.audiodevicekit.utils.ViewUtils.ViewClickUtils;
import com.huawei.uikit.hwtextview.widget.HwTextView;

/**
 * 值列表
 *
 */
public class BaseValueListCard extends LinearLayout implements FeatureCard {
    /**
     * Protected so subclasses can change the texts after onCreate has filled them.
     */
    protected HwTextView primaryTextView;
    protected HwTextView secondaryTextView;

    /**
     * Chains to the attribute constructor so inflation happens in one place.
     */
    public BaseValueListCard(Context context) {
        this(context, null);
    }

    /**
     * The device address is read when the row is tapped, not when the click is set up, so it
     * follows the device current at that moment.
     */
    private void setOnClick(String pageName) {
        ViewClickUtils.setClickAction(findViewById(R.id.layout_list), () -> {
            Bundle bundle = new Bundle();
            bundle.putString("pageName", pageName);
            bundle.putString("mac", AudioBluetoothApi.getInstance().getCurrentDeviceMac());
            ActivityUtils.startActivity(getContext(), AudioPageActivity.class, bundle);
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Nothing is set when the bundle, its JSON or the parsed data is missing, leaving the
        // inflated defaults in place.
        if (savedInstanceState != null) {
            CardData cardData =
                    AudioPageParser.fromJson(savedInstanceState.getString("cardData"), CardData.class);
            if (cardData != null) {
                String primary = StringUtils.parseString(getResources(), cardData.getPrimaryText());
                primaryTextView.setText(primary);//设置主标题文本

                String secondary = StringUtils.parseString(getResources(), cardData.getSubName());
                if (!TextUtils.isEmpty(secondary)) {//副标题非空时设置文本并显示
                    secondaryTextView.setText(secondary);
                    secondaryTextView.setVisibility(VISIBLE);
                }
                // Rows without a page name get no click action and stay inert.
                if (!TextUtils.isEmpty(cardData.getPageName())){
                    setOnClick(cardData.getPageName());
                }
            }
        }

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onResume() {
        CardLifecycle.dispatchResume(this);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        CardLifecycle.dispatchConfigurationChanged(this, configuration);
    }

    @Override
    public void onConnectStateChanged(boolean isConnected) {
        CardLifecycle.dispatchConnectState(this, isConnected);
    }

    public BaseValueListCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 加载布局。
        LayoutInflater.from(context).inflate(R.layout.layout_value_list_card, this);
        primaryTextView = (HwTextView) findViewById(R.id.tv_primary_text);
        secondaryTextView = (HwTextView) findViewById(R.id.tv_secondary_text);
        HwTextView valueView = (HwTextView) findViewById(R.id.tv_value);
    }

    @Override
    public void onPause() {
        CardLifecycle.dispatchPause(this);
    }
}
