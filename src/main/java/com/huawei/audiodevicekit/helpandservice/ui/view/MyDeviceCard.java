/*
 * Shows a horizontally paged card of the user's stored audio devices and fetches a warranty status
 * for each. setup binds the views, builds the list and adapter, loads devices from the local
 * database and attaches a scroll listener. In the AudioGenesis build it loads every stored device
 * and also subscribes to the device center for list updates; otherwise it shows only the device
 * with the given id. Each refresh rebuilds deviceWarrantyInfos with the current device first,
 * reports the visible card's product to KnowledgeVolManager listeners, and sends one warranty
 * request per device with an SN.
 */
package com.huawei.audiodevicekit.helpandservice.ui.view;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.huawei.audiodevicekit.core.devicecenter.DeviceCenterService;
import com.huawei.audiodevicekit.grs.GrsManager;
import com.huawei.audiodevicekit.grs.config.GrsAddressKey;
import com.huawei.audiodevicekit.grs.config.GrsServiceName;
import com.huawei.audiodevicekit.core.devicecenter.callbacks.DataCallback;
import com.huawei.audiodevicekit.helpandservice.R;
import com.huawei.audiodevicekit.helpandservice.adapter.BondedDevicesAdapter;
import com.huawei.audiodevicekit.helpandservice.bean.CallbackBean;
import com.huawei.audiodevicekit.helpandservice.bean.DeviceWarrantyInfo;
import com.huawei.audiodevicekit.helpandservice.bean.RightData;
import com.huawei.audiodevicekit.helpandservice.repository.KnowledgeVolManager;
import com.huawei.audiodevicekit.helpandservice.request.HelpAndServiceRequest;
import com.huawei.audiodevicekit.helpandservice.request.RequestCallback;
import com.huawei.audiodevicekit.kitutils.utils.BluetoothUtils;
import com.huawei.audiodevicekit.storage.db.greendao.entity.DeviceMessage;
import com.huawei.audiodevicekit.storage.db.greendao.manager.DbDeviceMessageDaoManager;
import com.huawei.audiodevicekit.uikit.utils.DensityUtils;
import com.huawei.audiodevicekit.uikit.widget.BaseTextView;
import com.huawei.audiodevicekit.utils.ConvertUtils;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.NetworkUtils;
import com.huawei.audiodevicekit.utils.ProductInfo;
import com.huawei.audiodevicekit.utils.SpUtils;
import com.huawei.audiodevicekit.utils.ViewUtils.ThreadUtils;
import com.huawei.common.product.ProductHelper;
import com.huawei.common.product.base.Product;
import com.huawei.mvp.presenter.ContextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * 我的设备卡片
 *
 */
public class MyDeviceCard extends LinearLayout implements ContextView, RequestCallback<CallbackBean>, DataCallback {
    private static final String TAG = "MyDeviceCard";

    /**
     * Set only in the AudioGenesis build by loadData; it stays null otherwise, so onCardDestroy
     * then only logs an error.
     */
    private DeviceCenterService deviceCenterService;

    private RecyclerView deviceList;

    private LinearLayout deviceLayout;

    private BondedDevicesAdapter adapter;

    private BaseTextView titleText;

    /**
     * Id passed to setup; used only outside the AudioGenesis build to look up the single device to
     * show.
     */
    private String deviceId;

    private Context context;

    /**
     * Status from the latest warranty response, or "" when that response had no rights or no right
     * with code BS03.
     */
    private String warrantyStatus = "";

    /**
     * Backing list handed to the adapter in initRecyclerView; refreshDeviceList clears and refills
     * this same instance, so it must not be replaced without giving the adapter the new list.
     */
    private List<DeviceWarrantyInfo> deviceWarrantyInfos;

    /**
     * Product id last sent to KnowledgeVolManager listeners; kept so listeners are notified only
     * when it changes, and reset to "" when no devices are stored.
     */
    private String currentProductId;

    private LinearLayoutManager layoutManager;

    public MyDeviceCard(Context context) {
        this(context, null);
    }

    public MyDeviceCard(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.my_device, this);
    }

    /**
     * Finds the card the user stopped on and notifies listeners if its product differs from the
     * last one. Outside the AudioGenesis build position 0 is always used.
     * findFirstCompletelyVisibleItemPosition returns -1 when no card is fully visible, which the
     * range check rejects, as it does an empty list. Example: three cards, snapped on the second,
     * gives position 1, so that card's product id is compared and sent.
     */
    private void updateCurrentProductId() {
        int currentPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
        if (!ProductInfo.getInstance().isAudioGenesis()) {
            currentPosition = 0;
        }
        LogUtils.i(TAG, "currentVisiblePosition " + currentPosition + " ; list size : " + deviceWarrantyInfos.size());
        if (currentPosition < 0 || currentPosition >= deviceWarrantyInfos.size()) {
            return;
        }
        DeviceWarrantyInfo deviceWarrantyInfo = deviceWarrantyInfos.get(currentPosition);
        if (deviceWarrantyInfo == null) {
            return;
        }
        if (TextUtils.equals(currentProductId, deviceWarrantyInfo.getProductId())) {
            return;
        }
        currentProductId = deviceWarrantyInfo.getProductId();
        LogUtils.i(TAG, "currentProductId " + currentProductId);
        KnowledgeVolManager.getInstance().notifyAllListeners(currentProductId);
    }

    private void addScrollListener() {
        deviceList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Acting only when scrolling has stopped avoids notifying listeners for every card
                // passed during a fling.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    updateCurrentProductId();
                }
            }
        });
    }

    /**
     * Moves the device whose MAC matches the stored current device to the front; the others
     * compare equal, so the stable sort keeps their database order.
     */
    private void sortDevicesByCurrent(List<DeviceMessage> devices) {
        Collections.sort(devices, (m1, m2) -> {
            if (m1 == null || m2 == null) {
                return 0;
            }
            String currentDeviceMac = getCurrentDeviceMacFromSp();
            LogUtils.i(TAG, "curDeviceMac = " + BluetoothUtils.convertMac(currentDeviceMac));
            int o1 = 0;
            int o2 = 0;
            if (TextUtils.equals(m1.getDeviceMac(), currentDeviceMac)) {
                o1 = 1;
            }
            if (TextUtils.equals(m2.getDeviceMac(), currentDeviceMac)) {
                o2 = 1;
            }
            // Example: m1 is current and m2 is not, so o1=1, o2=0 and the result is -1, placing m1
            // first; two non-current devices give 0.
            return o1 == o2 ? 0 : o2 - o1;
        });
    }

    /**
     * Takes the first right with service category code BS03 and writes its status into the first
     * listed device whose SN equals that right's snimei, redrawing only that item. When no device
     * matches, only the field is updated.
     */
    private void updateWarrantyStatus(CallbackBean result) {
        if (result.getResponseData().getRight() == null) {
            warrantyStatus = "";
            return;
        }
        RightData rightData = null;
        for (RightData data : result.getResponseData().getRight()) {
            if ("BS03".equals(data.getServiceCatCode())) {
                rightData = data;
                break;
            }
        }

        if (rightData != null) {
            warrantyStatus = rightData.getWarrStatus();
        } else {
            warrantyStatus = "";
            return;
        }
        for (int i = 0; i < deviceWarrantyInfos.size(); i++) {
            if (deviceWarrantyInfos.get(i).getSn() != null
                    && deviceWarrantyInfos.get(i).getSn().equals(rightData.getSnimei())) {
                deviceWarrantyInfos.get(i).setWarrantyStatus(warrantyStatus);
                adapter.notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * Resolves the current device by the integer id stored under "cur_device" (default -1) and
     * returns "" when no database row has that id.
     */
    private String getCurrentDeviceMacFromSp() {
        int deviceId = SpUtils.getInstance().getInt("cur_device", -1);
        DeviceMessage deviceMessage = DbDeviceMessageDaoManager.queryDeviceById(deviceId);
        if (deviceMessage == null) {
            return "";
        }
        return deviceMessage.getDeviceMac();
    }

    private void getListData() {
        List<DeviceMessage> deviceMessageDaoByStatus = new ArrayList<>();
        // Single-device mode: if no row matches deviceId, refreshDeviceList is not called and the
        // card keeps whatever it showed before.
        if (!ProductInfo.getInstance().isAudioGenesis()) {
            DeviceMessage deviceMessage = DbDeviceMessageDaoManager.queryDevice(deviceId);
            if (deviceMessage != null) {
                deviceMessageDaoByStatus.add(deviceMessage);
                refreshDeviceList(deviceMessageDaoByStatus);
            }
        } else {
            deviceMessageDaoByStatus = DbDeviceMessageDaoManager.queryAllDevice();
            refreshDeviceList(deviceMessageDaoByStatus);
        }
    }

    /**
     * Rebuilds the cards from database rows. An empty list hides the whole card and returns before
     * touching the adapter.
     */
    private void refreshDeviceList(List<DeviceMessage> deviceMessageList) {
        LogUtils.d(TAG, "my device number is " + deviceMessageList.size());
        if (deviceMessageList.size() == 0) {
            currentProductId = "";
            deviceLayout.setVisibility(GONE);
            return;
        } else {
            deviceLayout.setVisibility(VISIBLE);
        }
        String showText;
        // Single-device mode uses a fixed title; otherwise the device count is formatted into the
        // title string.
        if (!ProductInfo.getInstance().isAudioGenesis()) {
            showText = getResources().getString(R.string.my_device);
        } else {
            showText = String.format(Locale.ROOT, getResources().getString(R.string.my_devices),
                    deviceMessageList.size());
        }
        titleText.setText(showText);
        // Sorting before the copy loop makes the current device index 0, the card that
        // updateCurrentProductId reads first.
        sortDevicesByCurrent(deviceMessageList);
        deviceWarrantyInfos.clear();
        for (DeviceMessage deviceMessage : deviceMessageList) {
            String deviceMac = deviceMessage.getDeviceMac();
            String deviceName = deviceMessage.getDeviceName();
            String productId = deviceMessage.getProductId();
            // A device without a stored name falls back to its product's name, or "" if the
            // product id is unknown, so deviceName is never null for the length log.
            if (TextUtils.isEmpty(deviceName)) {
                Product product = ProductHelper.getProductByProductId(productId);
                deviceName = product != null ? product.getProductName() : "";
            }
            LogUtils.i(TAG, "deviceMessage: " + BluetoothUtils.convertMac(deviceMac) + " name length: " + deviceName.length()
                    + " productId: " + productId);
            DeviceWarrantyInfo deviceWarrantyInfo = new DeviceWarrantyInfo();

            deviceWarrantyInfo.setProductId(productId);
            deviceWarrantyInfo.setModelId(deviceMessage.getModelId());
            deviceWarrantyInfo.setSubModelId(deviceMessage.getSubModelId());
            deviceWarrantyInfo.setDeviceName(deviceName);
            deviceWarrantyInfo.setSubscript(deviceMessage.getSubscript());
            deviceWarrantyInfo.setSn(deviceMessage.getSn());
            deviceWarrantyInfo.setMac(deviceMac);
            deviceWarrantyInfos.add(deviceWarrantyInfo);
        }
        // The order matters: the adapter and updateCurrentProductId both read the refilled list,
        // and warranty responses are matched by SN against it.
        adapter.notifyDataSetChanged();
        updateCurrentProductId();
        requestWarranties();
    }

    /**
     * Asks the service for the warranty of each listed device with an SN; onResponse sets its badge
     */
    private void requestWarranties() {
        HelpAndServiceRequest request = new HelpAndServiceRequest();
        // Endpoint is the GRS-resolved service base plus a fixed path.
        String url = GrsManager.getGrsUrl(GrsServiceName.AUDIO_DEVICE_KIT, GrsAddressKey.HWCCPC_SERVICE)
                + "/ccpcmd/services/dispatch/secured/CCPC/EN/ccps/getDeviceRight/1";
        for (DeviceWarrantyInfo info : deviceWarrantyInfos) {
            if (!TextUtils.isEmpty(info.getSn())) {
                request.requestCallback(url, request.createPublicParam(info.getSn()), this);
            }
        }
    }

    /**
     * initRecyclerView must run before getListData, because refreshDeviceList fills the list and
     * notifies the adapter it creates.
     */
    private void loadData() {
        initRecyclerView();
        getListData();
        if (!ProductInfo.getInstance().isAudioGenesis()) {
            return;
        }
        deviceCenterService = (DeviceCenterService) ARouter.getInstance().build("/devicecenter/service/DeviceCenterRouterApi")
                .navigation();
        if (deviceCenterService != null) {
            // Registers under TAG; the device center then delivers device lists through onData
            // until onCardDestroy removes the registration.
            deviceCenterService.requestStatus(TAG, this);
        } else {
            LogUtils.e(TAG, "deviceCenterService is null");
        }
    }

    private void initRecyclerView() {
        deviceWarrantyInfos = new ArrayList<>();
        adapter = new BondedDevicesAdapter(getContext(), deviceWarrantyInfos);
        layoutManager = new LinearLayoutManager(context);
        deviceList.setLayoutManager(layoutManager);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        deviceList.setAdapter(adapter);
        // Gap of 4 dp between cards, widened at both ends by SpacingItemDecoration.
        deviceList.addItemDecoration(new SpacingItemDecoration(4));
    }

    private void bindViews() {
        deviceLayout = findViewById(R.id.ll_my_device);
        titleText = findViewById(R.id.tv_my_device);
        deviceList = (RecyclerView) findViewById(R.id.rcv_devices);
        // Snapping makes each scroll settle on one card, which updateCurrentProductId then reads
        // when scrolling goes idle.
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(deviceList);
    }

    /**
     * onCardDestroy
     */
    public void onCardDestroy() {
        LogUtils.d(TAG, "onCardDestroy");
        if (deviceCenterService != null) {
            deviceCenterService.removeDevice(TAG);
        } else {
            LogUtils.e(TAG, "deviceCenterService is null");
        }
    }

    /**
     * onCardResume
     */
    public void onCardResume() {
        LogUtils.d(TAG, "onCardResume");
        // Without a network the card is not refreshed, so neither the device list nor the warranty
        // requests run.
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            LogUtils.d(TAG, "network not available");
            return;
        }
        getListData();
    }

    @Override
    public void onResponse(CallbackBean result, int requestCode) {
        if (result == null || result.getResponseData() == null) {
            LogUtils.e(TAG, "request result or result.getResponseData() is null");
            return;
        }
        // Only request code 1 updates a warranty; other codes are just logged.
        if (requestCode == 1) {
            updateWarrantyStatus(result);
        }
        LogUtils.d(TAG, "get rirht data success：" + requestCode);
    }

    @Override
    public void onReqFailed(String msg) {
        LogUtils.i(TAG, "onReqFailed " + msg);
    }

    @Override
    public void onData(Object data) {
        LogUtils.d(TAG, "onListChange");
        // The callback may come from a worker thread, and refreshDeviceList changes views and the
        // adapter, so it is posted to the UI thread.
        ThreadUtils.runOnUiThread(() -> {
            refreshDeviceList(ConvertUtils.castList(data, DeviceMessage.class));
        });
    }

    /**
     * setup
     *
     * @param deviceId deviceId
     */
    public void setup(String deviceId) {
        // Must be called once after construction and before onCardResume: bindViews and
        // initRecyclerView create the views, list and adapter that every later refresh uses, and
        // deviceId must be set before getListData reads it.
        this.deviceId = deviceId;
        bindViews();
        loadData();
        addScrollListener();
    }

    /**
     * Gives every card the spacing on both sides and four times that on the outer side of the
     * first and last cards. Example with spacing 4: the first card gets 16 dp left and 4 dp right.
     * With a single card the first-item branch applies, so its right side gets only 4 dp.
     */
    class SpacingItemDecoration extends RecyclerView.ItemDecoration {
        private int spacing;
        public SpacingItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                                   @NonNull RecyclerView.State state) {
            // During removal this can be -1, which falls into the middle-item branch.
            int position = parent.getChildAdapterPosition(view);
            if (parent.getAdapter().getItemCount() < 1) {
                return;
            }
            if (position == 0) { // 如果是第一个元素
                outRect.left = DensityUtils.dpToPx(spacing, context) * 4; // 设置左间距
                outRect.right = DensityUtils.dpToPx(spacing, context); // 设置右间距
            } else if (position == parent.getAdapter().getItemCount() - 1) { // 如果是最后一个元素
                outRect.left = DensityUtils.dpToPx(spacing, context); // 设置左间距
                outRect.right = DensityUtils.dpToPx(spacing, context) * 4; // 设置右间距
            } else {
                outRect.left = DensityUtils.dpToPx(spacing, context); // 设置左间距
                outRect.right = DensityUtils.dpToPx(spacing, context); // 设置右间距
            }
        }
    }
}
