/*
 * Shows a card with an optional title above a switch row, whose primary text and sub name come
 * from JSON card data, and exposes the switch state to subclasses. The two-argument constructor
 * inflates the layout and caches the switch, the title and the switch's touch hot zone. onCreate
 * then fills the texts from the saved bundle. Subclasses drive the switch through setSwitchCheck,
 * which also notifies the single registered listener, and attach click work through
 * setSwitchClicked.
 */
package com.huawei.audiocardpage.view.basecard;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.huawei.audiocardpage.R;
import com.huawei.audiocardpage.bean.CardData;
import com.huawei.audiocardpage.card.CardLifecycle;
import com.huawei.audiocardpage.card.FeatureCard;
import com.huawei.audiocardpage.parser.AudioPageParser;
import com.huawei.audiodevicekit.uikit.widget.MultiUsageTextView;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.StringUtils;
import com.huawei.audiodevicekit.utils.ViewUtils.ViewClickUtils;
import com.huawei.uikit.hwtextview.widget.HwTextView;

/**
 * Switch列表
 *
 */
public class BaseSwitchListCard extends ConstraintLayout implements FeatureCard {
    private static final String TAG = BaseSwitchListCard.class.getSimpleName();

    /**
     * Compound switch row; getSwitchState reads its checked state, so that state is what
     * subclasses see.
     */
    private MultiUsageTextView switchView;
    private HwTextView titleView;
    /**
     * Touch area taken from switchView in the constructor; click actions are bound here, not on
     * the whole card.
     */
    private View hotZone;
    /**
     * Only one listener is kept: setting a new one replaces the old, and null stops notifications.
     */
    private OnCheckedChangeListener listener;
    /**
     * Chains to the attribute constructor so inflation and view lookup happen in one place.
     */
    public BaseSwitchListCard(Context context) {
        this(context, null);
    }

    /**
     * 获取switch开关状态
     */
    protected boolean getSwitchState() {
        return switchView.getCheckedState();
    }

    /**
     * 设置switch开关状态监听
     * @param listener OnCheckedChangeListener
     */
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Notifies the listener on every call, even when the state did not change, and passes the
     * requested value rather than re-reading the switch.
     */
    protected void setSwitchCheck(boolean value) {
        switchView.setCheckedState(value);
        LogUtils.d(TAG,  switchView.getCheckedState() + "===setSwitchCheck==" + value);
        if (listener != null) {
            listener.onCheckedChanged(switchView, value);
        }
    }

    /**
     * 设置开关点击事件
     * @param r Runnable
     */
    protected void setSwitchClicked(Runnable r) {
        // A null runnable is ignored, so any click action bound earlier stays; the click is
        // delivered through ViewClickUtils with a 100 ms delay.
        if (r != null) {
            ViewClickUtils.setDelayedClick(hotZone, 100, r);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Card text comes only from the JSON under "cardData"; with no bundle or unparsable data
        // the views keep their inflated defaults.
        if (savedInstanceState != null) {
            CardData cardData =
                    AudioPageParser.fromJson(savedInstanceState.getString("cardData"), CardData.class);
            if (cardData != null) {
                String title = StringUtils.parseString(getResources(), cardData.getTitle());
                // An empty resolved title hides the title view, so no blank title line is shown
                // above the switch.
                if (!TextUtils.isEmpty(title)) {
                    titleView.setVisibility(View.VISIBLE);
                    titleView.setText(title);
                } else {
                    titleView.setVisibility(View.GONE);
                }
                String primary = StringUtils.parseString(getResources(), cardData.getPrimaryText());
                switchView.setPrimacyTextView(primary);

                String subName = StringUtils.parseString(getResources(), cardData.getSubName());
                // The sub name line is shown only when the resolved text is non-empty; otherwise
                // it is passed with a hidden flag.
                switchView.setCheckSubName(subName, !TextUtils.isEmpty(subName));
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

    public BaseSwitchListCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.harmony_layout_switch, this);
        switchView = findViewById(R.id.sw_dual_connect);
        titleView = findViewById(R.id.switch_title);
        switchView.setPadding(0, 0, 0, 0);
        // The hot zone can only be fetched after inflation, since switchView is null until
        // findViewById has run.
        hotZone = switchView.getSwitchViewHotZone();
    }

    @Override
    public void onPause() {
        CardLifecycle.dispatchPause(this);
    }

    /**
     * switch 状态改变监听
     */
    public interface OnCheckedChangeListener {
        /**
         * 状态改变接口
         * @param buttonView MultiUsageTextView
         * @param isChecked  boolean
         */
        void onCheckedChanged(MultiUsageTextView buttonView, boolean isChecked);
    }
}
