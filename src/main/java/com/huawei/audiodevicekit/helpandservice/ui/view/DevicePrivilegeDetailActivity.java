/*
 * Shows one device's details and warranty status. initData fills the icon, name, model and serial
 * from intent extras and draws the serial as a barcode. When the network is up it posts the serial
 * through the presenter; otherwise a network error view replaces the details. Results are handled
 * in onResponse with request id 1, the id HelpAndServiceRequest uses for PublicParamBean requests,
 * and updateRightData keeps the first entry with service code BS03 and styles the warranty label
 * by its status. The kept entry feeds the two cards, which open detail screens, or show a toast
 * when it is missing.
 */
package com.huawei.audiodevicekit.helpandservice.ui.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.huawei.audiodevicekit.grs.GrsManager;
import com.huawei.audiodevicekit.grs.config.GrsAddressKey;
import com.huawei.audiodevicekit.grs.config.GrsServiceName;
import com.huawei.audiodevicekit.helpandservice.R;
import com.huawei.audiodevicekit.helpandservice.bean.CallbackBean;
import com.huawei.audiodevicekit.helpandservice.bean.RightData;
import com.huawei.audiodevicekit.helpandservice.contract.HelpBaseView;
import com.huawei.audiodevicekit.helpandservice.contract.HelpPresenter;
import com.huawei.audiodevicekit.helpandservice.presenter.DeviceDetailPresenter;
import com.huawei.audiodevicekit.helpandservice.request.BarcodeUtils;
import com.huawei.audiodevicekit.helpandservice.request.HelpAndServiceRequest;
import com.huawei.audiodevicekit.helpandservice.request.RequestCallback;
import com.huawei.audiodevicekit.uikit.utils.DensityUtils;
import com.huawei.audiodevicekit.uikit.utils.ToastUtils;
import com.huawei.audiodevicekit.uikit.widget.BaseTextView;
import com.huawei.audiodevicekit.uikit.widget.HmTitleBar;
import com.huawei.audiodevicekit.uikit.widget.NetworkErrorView;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.NetworkUtils;
import com.huawei.audiodevicekit.utils.ViewUtils.ThreadUtils;
import com.huawei.audiodevicekit.utils.ViewUtils.ViewClickUtils;
import com.huawei.common.product.ProductHelper;
import com.huawei.mvp.base.activity.MyBaseAppCompatActivity;
import com.huawei.mvp.ui.UiView;
import com.huawei.uikit.hwadvancedcardview.widget.HwAdvancedCardView;
import com.huawei.uikit.hwcolumnsystem.widget.HwColumnSystem;

import java.util.List;

public class DevicePrivilegeDetailActivity extends MyBaseAppCompatActivity implements HelpPresenter, RequestCallback<CallbackBean> {
    private static final String TAG = "DevicePrivilegeDetailActivity";
    private NetworkErrorView networkErrorView;
    private ConstraintLayout privilegeDetailLayout;
    private HmTitleBar titleBar;
    private ImageView deviceIcon;
    private BaseTextView warrantyPeriodText;
    private BaseTextView deviceNameText;
    private BaseTextView deviceModelText;
    private BaseTextView deviceSnText;
    private ImageView barcodeImage;
    private BaseTextView barcodeSnText;
    private HwAdvancedCardView certificateCard;
    private HwAdvancedCardView repairCard;
    private ImageView threeGuaranteesImage;
    /**
     * Created in onCreate and used by requestDeviceRight to send the request.
     */
    private DeviceDetailPresenter presenter;
    /**
     * Serial from the device_sn extra. It drives both the barcode and the warranty request, and an
     * empty value skips the request.
     */
    private String deviceSn;
    /**
     * The BS03 entry from the latest response, or null. While it is null, both cards refuse to
     * open and show a toast.
     */
    private RightData rightData;
    private HwColumnSystem columnSystem;
    private RelativeLayout deviceDetailLayout;

    @Override
    protected int getResId() {
        return R.layout.activity_device_privilege_detail;
    }

    @Override
    public UiView getUiImplement() {
        getPrivilegeView();
        return this;
    }

    /**
     * requestDeviceRight
     */
    private void requestDeviceRight() {
        LogUtils.d("DevicePrivilegeDetailActivity", "reqDeviceRight start");
        HelpAndServiceRequest request = new HelpAndServiceRequest();
        // The endpoint is the GRS-resolved base address plus a fixed path. An empty or null serial
        // sends nothing and just hides the warranty label.
        String url = GrsManager.getGrsUrl(GrsServiceName.AUDIO_DEVICE_KIT, GrsAddressKey.HWCCPC_SERVICE)
                + "/ccpcmd/services/dispatch/secured/CCPC/EN/ccps/getDeviceRight/1";
        if (!TextUtils.isEmpty(this.deviceSn)) {
            presenter.doPost(url, request.createPublicParam(deviceSn));
        } else {
            LogUtils.i(TAG, "device sn is null");
            setWarrantyVisible(false);
        }
        LogUtils.d("DevicePrivilegeDetailActivity", "reqDeviceRight end");
    }

    private void updateRightData(List<RightData> rightData) {
        // Cleared first so that an entry from an earlier response cannot survive a response that
        // lacks BS03.
        this.rightData = null;
        for (RightData right : rightData) {
            // The first entry with service category BS03 wins; later matches are ignored.
            if ("BS03".equals(right.getServiceCatCode())) {
                this.rightData = right;
                break;
            }
        }
        // No BS03 entry: the label is hidden and rightData stays null, so the cards show the
        // toast.
        if (this.rightData == null) {
            setWarrantyVisible(false);
            LogUtils.e(TAG, "right data is null");
            return;
        }
        // W and OOW each set the text, colors, background and guarantee icon. Any other status
        // hides the label but keeps rightData, so the cards still open.
        if ("W".equals(this.rightData.getWarrStatus())) {
            warrantyPeriodText.setText(R.string.help_under_warranty);
            warrantyPeriodText.setTextColor(getResources().getColor(R.color.txt_color_under_warranty));
            warrantyPeriodText.setBackground(
                    getResources().getDrawable(R.drawable.txt_rounded_corners_under_warranty));
            threeGuaranteesImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_three_guarantees));
        } else if ("OOW".equals(this.rightData.getWarrStatus())) {
            warrantyPeriodText.setText(R.string.help_out_warranty);
            warrantyPeriodText.setTextColor(getResources().getColor(R.color.txt_color_out_of_warranty));
            warrantyPeriodText.setBackground(
                    getResources().getDrawable(R.drawable.txt_rounded_corners_out_of_warranty));
            threeGuaranteesImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_three_guarantees_expired));
        } else {
            setWarrantyVisible(false);
        }
        LogUtils.d("DevicePrivilegeDetailActivity", "warranty status is: " + this.rightData.getWarrStatus());
    }

    /**
     * used to show network tip
     *
     * @param isShow isShow
     */
    private void showNetworkTip(boolean isShow) {
        LogUtils.d("DevicePrivilegeDetailActivity", "showNetworkTip isShow = " + isShow);
        // Runs on the UI thread. The details are made INVISIBLE rather than GONE, so they keep
        // their layout space while the error view shows.
        ThreadUtils.runOnUiThread(() -> {
            if (isShow) {
                networkErrorView.setVisibility(View.VISIBLE);
                privilegeDetailLayout.setVisibility(View.INVISIBLE);
            } else {
                networkErrorView.setVisibility(View.GONE);
                privilegeDetailLayout.setVisibility(View.VISIBLE);
            }
        } );
    }

    /**
     * used to set warranty period visible
     *
     * @param isShow isShow
     */
    private void setWarrantyVisible(boolean isShow) {
        // Posted through runOnUiThread so callers on any thread can use it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                warrantyPeriodText.setVisibility(isShow ? View.VISIBLE : View.GONE);
            }
        });
    }

    public HelpPresenter getPrivilegeView() {
        return this;
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-runs initView so the detail block width is recomputed for the new screen size. Views
        // are looked up again, but initData is not repeated, so their content stays.
        initView();
    }

    @Override
    public HelpBaseView createPresenter() {
        return new DeviceDetailPresenter(this);
    }
    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onResponse(CallbackBean response, int requestId) {
        // Other request ids are ignored. A missing response, response data or right list at any
        // level hides the warranty label.
        if (requestId == 1) {
            if (response == null
                    || response.getResponseData() == null
                    || response.getResponseData().getRight() == null) {
                setWarrantyVisible(false);
                LogUtils.e(TAG, "get right data is null");
                return;
            }
            updateRightData(response.getResponseData().getRight());
        }
    }

    @Override
    public void onReqFailed(String error) {
        // Only logged: the warranty label and rightData keep whatever state they had.
        LogUtils.i(TAG, "onReqFailed " + error);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view, presenter and column system are set before the base onCreate runs.
        // They therefore already exist whenever initView (which reads columnSystem) and
        // requestDeviceRight (which uses presenter) are reached.
        setContentView(R.layout.activity_device_privilege_detail);
        presenter = new DeviceDetailPresenter(this);
        columnSystem = new HwColumnSystem(this, 3);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initData() {
        LogUtils.d("DevicePrivilegeDetailActivity", "initData start");
        // 获取传递过来的参数
        Intent intent = getIntent();
        // Missing extras arrive as null and are passed on unchanged to ProductHelper and the text
        // views.
        String productID = intent.getStringExtra("product_id");
        String modelId = intent.getStringExtra("model_id");
        String subModelId = intent.getStringExtra("sub_model_id");
        String deviceName = intent.getStringExtra("device_name");
        deviceSn = intent.getStringExtra("device_sn");
        deviceIcon.setImageResource(ProductHelper.getIDImgResByProductId(productID, subModelId, true));
        deviceNameText.setText(deviceName);
        deviceModelText.setText(this.getResources().getString(R.string.my_device_model) + " "
                + ProductHelper.getProductNameByModelId(modelId));
        deviceSnText.setText(this.getResources().getString(R.string.base_sn_info) + " " + deviceSn);
        // The barcode is built only for a non-empty serial. An empty serial, or a null from
        // BarcodeUtils on encoding failure, clears the image.
        barcodeImage.setImageBitmap(TextUtils.isEmpty(deviceSn) ? null : BarcodeUtils.createBarcodeBitmap(deviceSn));
        barcodeSnText.setText(deviceSn);
        // Online, the request is sent and the details are shown. Offline, only the error view
        // appears, and its refresh button can retry later.
        if (NetworkUtils.isNetworkAvailable(getContext())) {
            requestDeviceRight();
            showNetworkTip(false);
        } else {
            showNetworkTip(true);
        }
        LogUtils.d("DevicePrivilegeDetailActivity", "initData end");
    }

    @Override
    protected void initView() {
        LogUtils.d("DevicePrivilegeDetailActivity", "initView start");
        // Every view field is assigned here, so initData and setOnclick need initView to have run
        // first.
        networkErrorView = findViewById(R.id.view_network_error);
        privilegeDetailLayout = findViewById(R.id.cl_privilege_detail);
        titleBar = findViewById(R.id.title_bar);
        titleBar.setMenuIconVisibility(false);
        deviceIcon = findViewById(R.id.imgView_icon);
        warrantyPeriodText = findViewById(R.id.warranty_period);
        deviceNameText = findViewById(R.id.device_name);
        deviceModelText = findViewById(R.id.device_model);
        deviceSnText = findViewById(R.id.device_sn);
        barcodeImage = findViewById(R.id.iv_barcode);
        barcodeSnText = findViewById(R.id.barcode_device_sn);
        certificateCard = findViewById(R.id.electronic_three_guarantees_certificate_card);
        repairCard = findViewById(R.id.privilege_repair_card);
        threeGuaranteesImage = findViewById(R.id.img_privilege_three_guarantees);
        ImageView privilegeRepairImage = findViewById(R.id.img_privilege_repair);

        deviceDetailLayout = findViewById(R.id.device_detail_rl);
        FrameLayout.LayoutParams rlDeviceDetaiLayoutParams =
                (FrameLayout.LayoutParams) deviceDetailLayout.getLayoutParams();
        // On pad or foldable screens the detail block is narrowed to a width taken from
        // columnSystem; elsewhere it fills the parent. The params object is changed in place.
        if (DensityUtils.isPadOrFoldScreen(this)) {
            rlDeviceDetaiLayoutParams.width = (int) columnSystem.getColumnWidth(4);
        } else {
            rlDeviceDetaiLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        LogUtils.d("DevicePrivilegeDetailActivity", "initView end");
    }

    @Override
    protected void setOnclick() {
        titleBar.setOnIvAppBarNavigateClickListener(view -> finish());

        // Both cards depend on rightData from a successful response. The certificate card forwards
        // status, end date, repair scope and range description; the repair card forwards only the
        // scope.
        ViewClickUtils.setOnClick(certificateCard, () -> {
            if (rightData == null) {
                LogUtils.e(TAG, "mRightData is null");
                ToastUtils.showShortToast("此设备查询不到权益信息！");
                return;
            }
            Intent intent = new Intent(DevicePrivilegeDetailActivity.this, ThreeGuaranteesActivity.class);
            intent.putExtra("warrantyPeriod", rightData.getWarrStatus());
            intent.putExtra("warrantyExpirationDate", rightData.getEndDate());
            intent.putExtra("threeGuaranteesScope", rightData.getRepScope());
            intent.putExtra("threeGuaranteesDescriptionContent", rightData.getAppRangDesc());
            startActivity(intent);
        });

        ViewClickUtils.setOnClick(repairCard, () -> {
            if (rightData == null) {
                LogUtils.e(TAG, "mRightData is null");
                ToastUtils.showShortToast("此设备查询不到权益信息！");
                return;
            }
            Intent intent = new Intent(DevicePrivilegeDetailActivity.this, PrivilegeRepairActivity.class);
            intent.putExtra("threeGuaranteesScope", rightData.getRepScope());
            startActivity(intent);
        });
        // Set refresh listener
        networkErrorView.setOnRefreshClickListener(view -> {
            // Retries only when the network is back: the error view is hidden, then the request is
            // sent again. Offline taps are only logged, and the error view stays.
            if (NetworkUtils.isNetworkAvailable(getContext())) {
                showNetworkTip(false);
                requestDeviceRight();
            } else {
                LogUtils.i(TAG, "No Internet connection. Check your network settings");
            }
        });
    }
}
