/*
 * Shows the knowledge entries for one product and volume, both chosen by intent extras, along with
 * a smart-detection button that only the troubleshooting case can reveal. initData reads the
 * extras, fills the adapter from KnowledgeVolManager, and shows either the FAQ list or an
 * empty-state view. The page title picks which analytics page value is recorded. A title that
 * matches none of three known strings counts as troubleshooting and checks the current SPP state.
 * SPP connection changes then arrive through a registered listener, which re-runs the same
 * visibility check on the UI thread, and the presenter decides whether the product supports
 * detection.
 */
package com.huawei.audiodevicekit.helpandservice.ui.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.audiobluetooth.api.AudioBluetoothApi;
import com.huawei.audiobluetooth.layer.device.base.listener.ConnectStateListener;
import com.huawei.audiodevicekit.bigdata.config.PageValueConfig;
import com.huawei.audiodevicekit.helpandservice.R;
import com.huawei.audiodevicekit.helpandservice.adapter.TipsFaqAdapter;
import com.huawei.audiodevicekit.helpandservice.bean.VolKnowledgeInfoBean;
import com.huawei.audiodevicekit.helpandservice.contract.HelpPresenterBase;
import com.huawei.audiodevicekit.helpandservice.contract.ProductSupportView;
import com.huawei.audiodevicekit.helpandservice.presenter.SelfDetectPresenter;
import com.huawei.audiodevicekit.helpandservice.repository.KnowledgeVolManager;
import com.huawei.audiodevicekit.uikit.widget.HmTitleBar;
import com.huawei.audiodevicekit.utils.ProductInfo;
import com.huawei.audiodevicekit.utils.ViewUtils.ViewClickUtils;
import com.huawei.mvp.base.activity.MyBaseAppCompatActivity;
import com.huawei.mvp.ui.UiView;
import com.huawei.uikit.hwbutton.widget.HwButton;
import com.huawei.uikit.hwcolumnlayout.widget.HwColumnLinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 使用技巧详情界面
 */
public class TipsDetailActivity extends MyBaseAppCompatActivity implements HelpPresenterBase {
    private String productId;
    /**
     * Bluetooth address from the intent, used both to query the SPP state and to key the state
     * listener.
     */
    private String mac;
    private HmTitleBar titleBar;
    private RecyclerView recyclerView;
    private RelativeLayout emptyDataRoot;
    private HwColumnLinearLayout faqLayout;
    private HwButton smartDetectButton;

    @Override
    protected int getResId() {
        return R.layout.activity_tips_detail;
    }

    @Override
    protected void initData() {
        // initData uses titleBar, recyclerView and the other views, so initView must already have
        // assigned them. An empty or missing pageTitle falls back to the usage-guide string for
        // the title bar.
        String pageTitle = getIntent().getStringExtra("pageTitle");
        productId = getIntent().getStringExtra("productId");
        mac = getIntent().getStringExtra("mac");
        titleBar.setTitleText(TextUtils.isEmpty(pageTitle)
                ? getResources().getString(R.string.help_server_usage_guide) : pageTitle);
        // The adapter starts with an empty list and is filled only when the knowledge lookup
        // returns entries.
        TipsFaqAdapter tipsFaqAdapter = new TipsFaqAdapter(this, productId, new ArrayList<>(), pageTitle);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(tipsFaqAdapter);
        String volKey = getIntent().getStringExtra("volKey");
        List<VolKnowledgeInfoBean> knowledgeList =
                KnowledgeVolManager.getInstance().getVolKnowledgeList(productId, volKey);
        // A null list and an empty list are treated the same way: the FAQ layout is hidden and the
        // empty-data view is shown.
        if (knowledgeList != null && knowledgeList.size() > 0) {
            faqLayout.setVisibility(View.VISIBLE);
            emptyDataRoot.setVisibility(View.GONE);
            tipsFaqAdapter.addItems(productId, knowledgeList);
        } else {
            faqLayout.setVisibility(View.GONE);
            emptyDataRoot.setVisibility(View.VISIBLE);
        }
        // The button is hidden by default. Only the troubleshooting branch or a later connection
        // event can show it.
        smartDetectButton.setVisibility(View.GONE);
        // When no title is given, no page value is recorded and no initial SPP check is made.
        if (!TextUtils.isEmpty(pageTitle)) {
            if (getString(R.string.help_server_usage_guide).equals(pageTitle)) {
                PageValueConfig.setTipsDetailActivity("sa_operation_guide");
            } else if (getString(R.string.help_server_maintenance_products).equals(pageTitle)) {
                PageValueConfig.setTipsDetailActivity("sa_routine_maintenance");
            } else if (getString(R.string.help_server_product_functions).equals(pageTitle)) {
                PageValueConfig.setTipsDetailActivity("sa_function_description");
            } else {
                PageValueConfig.setTipsDetailActivity("sa_troubleshooting");
                // The button can appear only when the reported SPP state equals 3. Any other state
                // hides it.
                updateSmartDetectVisibility(
                        AudioBluetoothApi.getInstance().getDeviceSppState(mac) == 3);
            }
        }
        // The listener is registered for every page title, so connection changes can also toggle
        // the button on the non-troubleshooting pages.
        AudioBluetoothApi.getInstance().registerStatesListener(mac, "TipsDetailActivity",
                new DeviceStateListener(mac));
    }

    @Override
    protected void initView() {
        initTitleBar();
        recyclerView = findViewById(R.id.rv_tips_detail);
        emptyDataRoot = findViewById(R.id.empty_data_root);
        faqLayout = findViewById(R.id.faq_cll);
        smartDetectButton = findViewById(R.id.smart_detect);
    }

    private void initTitleBar() {
        titleBar = findViewById(R.id.hm_title_bar);
        titleBar.setOnIvAppBarNavigateClickListener(v -> finish());
        titleBar.setMenuIconVisibility(false);
    }

    @Override
    protected void setOnclick() {
        // getPresenter returns the SelfDetectPresenter built in createPresenter, and the cast to
        // ProductSupportView relies on that.
        ViewClickUtils.setClickListener(smartDetectButton,
                () -> ((ProductSupportView) getPresenter()).initWithContext(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 生成一种易用的presenter实现
     *
     * @return ProductSupportView
     */
    @Override
    public ProductSupportView createPresenter() {
        return new SelfDetectPresenter();
    }

    @Override
    public UiView getUiImplement() {
        // getView returns this activity, so the activity itself serves as the presenter's UI
        // implementation.
        return getView();
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * 获取目标presenter的ui实现
     *
     * @return 获取presenter的Ui实现
     */
    public HelpPresenterBase getView() {
        return this;
    }

    /**
     * Posts the change to the main thread so that it can be called from the connection listener's
     * callback as well as from initData.
     */
    private void updateSmartDetectVisibility(final boolean visibility) {
        runOnUiThread(() -> {
            if (visibility) {
                // When the device is connected but the check fails, the button keeps whatever
                // visibility it had. Only a false argument actively hides it.
                if (!ProductInfo.getInstance().isAudioGenesis()
                        && ((ProductSupportView) getPresenter()).isProductSupported(productId)) {
                    smartDetectButton.setVisibility(View.VISIBLE);
                }
            } else {
                smartDetectButton.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Reacts only to SPP connection changes. A2DP changes are ignored.
     */
    private class DeviceStateListener extends ConnectStateListener {
        public DeviceStateListener(String address) {
            super(address);
        }

        @Override
        public void onConnectStateChanged(boolean isSppConnected) {
            updateSmartDetectVisibility(isSppConnected);
        }

        @Override
        public void onA2dpStateChanged(boolean isConnected) {
        }
    }
}
