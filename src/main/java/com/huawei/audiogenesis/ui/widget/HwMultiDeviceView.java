/*
 * Shows several paired devices around a radar circle. It keeps the paired-device list split into
 * connected and unconnected groups and drives the radar, the device-ball group, the logo, the
 * title, the battery and a bound function widget through the connection states. It also slides the
 * whole view between a connecting layout and a normal layout. Connect and disconnect events enter
 * through onPairedDeviceStateChanged. A change is applied at once if more than two seconds have
 * passed since the last applied change; otherwise it is queued, and the delayed callback in
 * updateDeviceState replays queued changes one at a time. Distances that depend on layout are
 * measured once, on the first global layout. That first layout also positions funcGroupWidget, so
 * bindFuncGroupWidget must come first, and setDevices must come before any state change.
 */
package com.huawei.audiogenesis.ui.widget;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.audiobluetooth.layer.protocol.mbb.BatteryPercent;
import com.huawei.audiobluetooth.layer.protocol.mbb.PairedDeviceInfo;
import com.huawei.audiodevicekit.uikit.R;
import com.huawei.audiodevicekit.uikit.anim.InterpolatorHelper;
import com.huawei.audiodevicekit.uikit.utils.DensityUtils;
import com.huawei.audiodevicekit.uikit.utils.ToastUtils;
import com.huawei.audiodevicekit.utils.DensityUtils2;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.storage.FileUtils;
import com.huawei.audiogenesis.bean.PairedDeviceChangeBean;
import com.huawei.audiogenesis.ui.widget.animation.DeviceViewAnimator;
import com.huawei.audiogenesis.ui.widget.status.ConnectionState;
import com.huawei.audiogenesis.ui.widget.status.ListType;
import com.huawei.audiogenesis.ui.widget.callback.AnimationCallback;
import com.huawei.audiogenesis.ui.widget.callback.ForwardingWidgetCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class HwMultiDeviceView extends RelativeLayout {
    /**
     * Extra gap above the inner circle used when computing upY. It is converted from dp once, when
     * the class loads.
     */
    private static final float UP_OFFSET = DensityUtils2.dpToPx(25f);
    /**
     * Extra gap below the outer circle used when computing bottomY.
     */
    private static final float BOTTOM_OFFSET = DensityUtils2.dpToPx(36f);
    private static final String TAG = "HwMultiDeviceView";

    /**
     * Connect and disconnect changes that arrived within two seconds of the last applied change.
     * The delayed callback in updateDeviceState drains one entry per run.
     */
    private final Queue<PairedDeviceChangeBean> stateChangeQueue = new ConcurrentLinkedQueue<>();

    /**
     * Layout mode last applied by moveLocation. It starts true, but the first-layout call forces a
     * move regardless and sets it to false.
     */
    private boolean connecting = true;
    /**
     * Set on the first global layout so the measurements and the initial move run only once,
     * although the listener stays registered.
     */
    private boolean initialized;
    /**
     * bottomY is the target Y of funcGroupWidget in the normal layout, and upY is how far the
     * whole view moves up in that layout (it ends at Y -upY).
     */
    private float bottomY;
    private float upY;
    private float bottomMoveDistance;
    private float innerRadius;
    private float outerRadius;
    /**
     * Target Y values of the device container for the connecting layout and the normal layout.
     */
    private float connectingY;
    private float normalY;
    private float deviceIconSize;
    /**
     * Starts false. The radar scan-start callback clears it and the scan-stop-end callback sets
     * it, and its current value is passed to deviceGroup.putDeviceStates.
     */
    private boolean animationIdle;
    private int deviceCount;
    private int connectedCount;
    /**
     * elapsedRealtime of the last change applied by updateDeviceState. It starts at zero, so the
     * first change normally runs at once.
     */
    private long lastUpdateTime;

    private DeviceRadarView radarView;
    private FuncGroupWidget funcGroupWidget;
    private LinearLayout deviceContainer;
    private ImageView deviceLogoView;
    private TextView titleView;
    private BatteryView batteryView;
    private HwDeviceGroupView deviceGroup;
    private ConnectionState connectionState = ConnectionState.UNKNOWN;

    /**
     * Current move animation. moveLocation ends it before building a new one, so views snap to its
     * end values instead of two sets fighting over Y.
     */
    private AnimatorSet animatorSet;

    /**
     * Rebuilt from devices by refreshDeviceLists. Index 1 is treated as the second connected
     * device by disconnectSecondDevice.
     */
    private List<PairedDeviceInfo> connectedDevices;

    private List<PairedDeviceInfo> unconnectedDevices;

    /**
     * The list object passed to setDevices, kept by reference. updateDeviceData replaces entries
     * in it by address, so the caller's list is modified too.
     */
    private List<PairedDeviceInfo> devices;

    public HwMultiDeviceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Handles code 9. If at least two devices are connected, the one at index 1 is marked as
     * disconnected and fed back as a code-10 change, unless the incoming device has the same
     * address. With one or no connected device it only logs.
     */
    private void disconnectSecondDevice(PairedDeviceInfo device) {
        if (connectedDevices.size() > 1) {
            PairedDeviceInfo connectedDevice = connectedDevices.get(1);
            if (device.getPdlDeviceAddr().equals(connectedDevice.getPdlDeviceAddr())) {
                LogUtils.e(TAG, "activeDisconnection device same");
                return;
            }
            LogUtils.i(TAG, "activeDisconnection device: " + connectedDevice.getPdlDeviceName());
            // Setting the state to 0 before the dispatch makes refreshDeviceLists put this device
            // in the unconnected group, because only state 1 counts as connected.
            connectedDevice.setPdlDeviceConnState(0);
            // 在已连接第二设备前提下，断开第二设备
            onPairedDeviceStateChanged(connectedDevice, 10, ListType.ACTIVE);
        } else {
            LogUtils.e(TAG, "activeDisconnection Only one connected device");
        }
    }

    /**
     * 根据连接状态分组
     *
     * @param allDeviceList list
     * @return Map
     */
    private Map<Boolean, List<PairedDeviceInfo>> splitByConnectState(List<PairedDeviceInfo> allDeviceList) {
        // Only state 1 goes into the true bucket; every other value, including 0, goes into false.
        // Both keys are always present, possibly with empty lists, so the requireNonNull calls in
        // refreshDeviceLists hold.
        Map<Boolean, List<PairedDeviceInfo>> map = new HashMap<>();
        List<PairedDeviceInfo> connectedDeviceList = new ArrayList<>();
        List<PairedDeviceInfo> unConnectedDeviceList = new ArrayList<>();
        for (PairedDeviceInfo device : allDeviceList) {
            if (device.getPdlDeviceConnState() == 1) {
                connectedDeviceList.add(device);
            } else {
                unConnectedDeviceList.add(device);
            }
        }
        map.put(true, connectedDeviceList);
        map.put(false, unConnectedDeviceList);
        return map;
    }

    private void initView(Context context) {
        LogUtils.i(TAG, "HwMultiDeviceView initialized!");
        // Inflates the layout and attaches it to this view, so all of the following lookups come
        // from that layout.
        View view = inflate(context, R.layout.device_multi_view, this);
        radarView = view.findViewById(R.id.radar_view);
        deviceLogoView = view.findViewById(R.id.device_id_view);
        titleView = view.findViewById(R.id.connecting_title);
        deviceContainer = view.findViewById(R.id.device_container);
        batteryView = view.findViewById(R.id.bottom_battery);
        deviceGroup = view.findViewById(R.id.hw_device_group);
        // Sizes and getHeight are valid only after layout. That is why the parameters are measured
        // here and not in the constructor.
        getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            if (initialized) {
                LogUtils.w(TAG, "onGlobalLayout It's been initialized!");
                return;
            }

            initialized = true;
            initViewParams();

            //去变更连接中和已连接的位置
            moveLocation(false, true);
        });
    }

    private void initViewParams() {
        LogUtils.i(TAG, "---------- initViewParams start init! ---------- ");
        // The icon size comes from the logo's measured height, so this step needs a laid-out view.
        deviceIconSize = DensityUtils.pxToDpi(getContext(), deviceLogoView.getMeasuredHeight()) * DensityUtils.getDefaultDisplay(getContext());
        deviceGroup.refreshEnableState();
        //配置Logo的大小，处理平板的情况
        if (DensityUtils.isPadOrFoldScreen(getContext())) {
            // On pads and foldable screens the logo is a square of two thirds of the inner radius
            // instead. For example, a 150 px radius gives 100 px.
            int deviceIdViewSizeOnPad = (int) (radarView.getInnerCircleRadius() / 1.5f);
            LogUtils.i(TAG, "initViewParams deviceIdViewSizeOnPad -> " + deviceIdViewSizeOnPad);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(deviceIdViewSizeOnPad,
                    deviceIdViewSizeOnPad);
            deviceLogoView.setLayoutParams(layoutParams);
            deviceIconSize = deviceIdViewSizeOnPad;
        } else {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) deviceIconSize, (int) deviceIconSize);
            deviceLogoView.setLayoutParams(params);
        }

        //向上移动的距离
        innerRadius = radarView.getInnerCircleRadius();
        outerRadius = radarView.getOuterCircleRadius();
        LogUtils.i(TAG, "initViewParams mInnerCircleRadius -> " + innerRadius + ", mOuterCircleRadius -> " + outerRadius);
        //向上移动的Y值
        float halfHeight = getHeight() / 2f;
        // Example: a height of 2000 gives halfHeight 1000. With an inner radius of 300 and
        // UP_OFFSET of 75 px, upY = 1000 - 300 - 75 = 625.
        upY = halfHeight - innerRadius - UP_OFFSET;
        //电池距离最底部的距离
        bottomY = halfHeight + outerRadius + BOTTOM_OFFSET - upY;
        LogUtils.i(TAG, "initViewParams halfHeight -> " + halfHeight + ", mUpMoveY -> " + upY + ", mBottomViewY-> " + bottomY);
        //连接中的Y值
        connectingY = halfHeight - 4.0f / 3 * deviceIconSize / 2;
        //常规的Y值
        normalY = halfHeight - deviceIconSize;
        LogUtils.i(TAG, "initViewParams mDeviceConnectingY -> " + connectingY + ", mDeviceNormalY -> " + normalY);
    }

    /**
     * Skips animation for direct jumps between CONNECTED and DISCONNECTED, and for UNKNOWN going
     * to either of them. Every other pair animates, including any move into or out of CONNECTING
     * and a repeat of the same state.
     */
    private boolean isNeedAnim(ConnectionState from, ConnectionState to) {
        LogUtils.i(TAG, "isNeedAnim change from " + from + " -> " + to);
        boolean isNeedAnim = true;
        if (from == ConnectionState.CONNECTED && to == ConnectionState.DISCONNECTED) {
            isNeedAnim = false;
        }

        if (from == ConnectionState.DISCONNECTED && to == ConnectionState.CONNECTED) {
            isNeedAnim = false;
        }

        if (from == ConnectionState.UNKNOWN && to == ConnectionState.DISCONNECTED) {
            isNeedAnim = false;
        }

        if (from == ConnectionState.UNKNOWN && to == ConnectionState.CONNECTED) {
            isNeedAnim = false;
        }
        LogUtils.i(TAG, "isNeedAnim isNeedAnim " + isNeedAnim);
        return isNeedAnim;
    }

    /**
     * Returns an animator that has not been started; the caller adds it to animatorSet. Each frame
     * writes an absolute Y. The immediately flag only shortens the run from 1650 ms to 550 ms; it
     * does not jump.
     */
    private ValueAnimator moveYWithAnim(View view, float from, float to, boolean immediately) {
        LogUtils.i(TAG, "moveYWithAnim view:" + view + ",Y from " + from + " to " + to);
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(immediately ? 550 : 1650);
        animator.setInterpolator(InterpolatorHelper.getIOSCurve());
        animator.addUpdateListener((valueAnimator) -> {
            view.setY((float) valueAnimator.getAnimatedValue());
        });
        return animator;
    }

    private void refreshDeviceLists() {
        // Must run whenever devices changes, because deviceCount, connectedCount and the two lists
        // feed the radar and the device group.
        deviceCount = devices.size();
        //根据连接状态分组
        Map<Boolean, List<PairedDeviceInfo>> deviceMap = splitByConnectState(devices);
        connectedDevices = deviceMap.get(true);
        unconnectedDevices = deviceMap.get(false);
        connectedCount = Objects.requireNonNull(connectedDevices).size();
        int unConnectedCount = Objects.requireNonNull(unconnectedDevices).size();
        LogUtils.i(TAG, "connected：unConnected -> " + connectedCount + ":" + unConnectedCount);
    }

    private void refreshUI(boolean isConnecting, boolean isNeedAnim, ConnectionState connectionState) {
        // First switches the logo, battery, title and balls between the connecting and normal
        // looks and moves the view. Then it sets group enablement and function-widget visibility
        // by state. UNKNOWN gets only the first part.
        LogUtils.i(TAG, "refreshUI isNeedAnim -> " + isNeedAnim + ",state = " + connectionState);
        DeviceViewAnimator.animateLogoView(deviceLogoView, isConnecting, isNeedAnim, deviceIconSize);
        DeviceViewAnimator.animateBatteryView(batteryView, isConnecting);
        DeviceViewAnimator.animateTvConnecting(titleView, isConnecting);
        deviceGroup.startDeviceViewConnectingAnim(isConnecting, isNeedAnim);
        //通过连接中和已连接来移动位置
        moveLocation(isConnecting, false);

        switch (connectionState) {
            case CONNECTED: {
                deviceGroup.setDeviceGroupViewEnable(true);
                DeviceViewAnimator.animateFuncGroupWidget(funcGroupWidget, VISIBLE);
                break;
            }

            case DISCONNECTED: {
                deviceGroup.setDeviceGroupViewEnable(false);
                DeviceViewAnimator.animateFuncGroupWidget(funcGroupWidget, INVISIBLE);
                //生命结束之后，恢复为空电池壳
                batteryView.showEmptyBattery();
                break;
            }

            case CONNECTING: {
                DeviceViewAnimator.animateFuncGroupWidget(funcGroupWidget, INVISIBLE);
                break;
            }

            default:
                break;
        }
    }

    /**
     * 移除相同的数据
     *
     * @param deviceInfo 设备信息
     */
    private void setStateQueue(PairedDeviceInfo deviceInfo) {
        // Compares the incoming device with the head of the queue and drops that entry when the
        // addresses match. The caller then appends the new change at the tail.
        Iterator<PairedDeviceChangeBean> iterator = stateChangeQueue.iterator();
        if (iterator.hasNext()) {
            PairedDeviceChangeBean bean = iterator.next();
            if (bean.getPairedDeviceInfo().getPdlDeviceAddr().equals(deviceInfo.getPdlDeviceAddr())) {
                LogUtils.w(TAG, "updateDeviceState it's changing too fast. Remove repeat.");
                stateChangeQueue.remove(bean);
            }
        }
    }

    private void updateDeviceData(PairedDeviceInfo deviceInfo) {
        LogUtils.i(TAG, "updateData device = " + deviceInfo.getPdlDeviceName());
        String deviceAddress = deviceInfo.getPdlDeviceAddr();
        List<PairedDeviceInfo> dataList = devices;
        // Returns with no change when the current connection state equals the previous one, so the
        // lists and the radar keep their values.
        if (deviceInfo.getPdlDeviceConnState() == deviceInfo.getPreConnState()) {
            LogUtils.e(TAG, "updateData device state is same !");
            return;
        }
        if (!TextUtils.isEmpty(deviceAddress)) {
            for (int i = 0; i < dataList.size(); i++) {
                PairedDeviceInfo loopDevice = dataList.get(i);
                if (deviceAddress.equals(loopDevice.getPdlDeviceAddr())) {
                    // The entry is matched by address and replaced by the new object. An address
                    // that is not in the list changes nothing.
                    devices.set(i, deviceInfo);
                    //刷新后，去刷新连接中和已连接列表
                    refreshDeviceLists();
                    //更新中心圆圈
                    post(() -> radarView.updateCircleCount(deviceCount, connectedCount, false));
                    break;
                }
            }
        } else {
            LogUtils.i(TAG, "updateData deviceAddress is empty !");
        }
    }

    /**
     * 更新设备状态(已连接，已断开)
     *
     * @param deviceInfo device
     * @param constant   状态码
     */
    private void updateDeviceState(PairedDeviceInfo deviceInfo, Integer constant) {
        // The time is stamped first, so onPairedDeviceStateChanged queues any change that arrives
        // in the next 2000 ms.
        LogUtils.i(TAG, "updateDeviceState " + deviceInfo.getPdlDeviceName() + ",type = " + constant);
        //当频繁操作设备动画时候，记录当前时间
        lastUpdateTime = SystemClock.elapsedRealtime();
        //更新数据
        updateDeviceData(deviceInfo);
        //更新view，包括动态小球的动画
        deviceGroup.putDeviceStates(deviceInfo, constant, animationIdle);
        //根据动画时间，延迟刷新数据
        postDelayed(() -> {
            LogUtils.i(TAG, "updateDeviceState Queue size = " + stateChangeQueue.size());
            // Takes one queued change and re-enters onPairedDeviceStateChanged. By then the stamp
            // is normally over 2000 ms old, so the change is applied and schedules the next poll.
            // This chains until the queue is empty, and then the radar is refreshed with detailed
            // counts.
            PairedDeviceChangeBean bean = stateChangeQueue.poll();
            if (bean != null) {
                LogUtils.i(TAG, "updateDeviceState Update the device that changes too quickly.");
                onPairedDeviceStateChanged(bean.getPairedDeviceInfo(), bean.getChangeState(), ListType.QUEUE);
            } else {
                LogUtils.i(TAG, "updateDeviceState complete !");
                radarView.updateCircleCountDetailed(deviceCount, connectedCount, false, deviceGroup.getUnConnectedDeviceViewsSize());
            }
        }, 2000);
    }

    /**
     * 绑定FuncGroupWidget
     *
     * @param funcGroupWidget FuncGroupWidget
     */
    public void bindFuncGroupWidget(FuncGroupWidget funcGroupWidget) {
        LogUtils.i(TAG, "bindFuncGroupWidget");
        this.funcGroupWidget = funcGroupWidget;
    }

    /**
     * 在大圆上根据状态显示相应的动画和状态
     *
     * @param state         状态
     * @param animationCallback 回调
     * @param userCanClick  主动点击Reconnect按钮
     */
    public void changeUiState(ConnectionState state, AnimationCallback animationCallback, boolean userCanClick) {
        // Animation needs both a state pair that animates and userCanClick. Without userCanClick
        // the radar state is set directly and the UI takes the normal look with no animation, even
        // for CONNECTING.
        LogUtils.i(TAG, "changeUiState change from " + connectionState + " -> " + state + ",isClickReconnect = " + userCanClick);
        //判断是否为连接中
        boolean isConnecting = state == ConnectionState.CONNECTING;
        //判断是否需要动画
        boolean isNeedAnim = isNeedAnim(connectionState, state) && userCanClick;
        //保存上一次的设备状态
        connectionState = state;
        if (!userCanClick) {
            LogUtils.w(TAG, "changeUiState Inactively clicking the Reconnect button");
            radarView.setConnectionState(state);
            //只是为了更新内容，不需要动画
            refreshUI(false, false, state);
            return;
        }
        //如果是连接中,立刻变化
        if (isConnecting) {
            // CONNECTING refreshes right away. Other states wait for the radar's scan-stop
            // callback below.
            refreshUI(true, isNeedAnim, state);
        }


        boolean finalIsConnecting = isConnecting;
        boolean finalIsNeedAnim = isNeedAnim;
        // Each override calls super before its own step. animationIdle tracks the radar animation
        // from scan start until scan stop has ended.
        radarView.updateConnection(state, new ForwardingWidgetCallback(animationCallback) {
            @Override
            public void onScanStart() {
                super.onScanStart();
                //动画马上执行，应立绘非idle
                animationIdle = false;
            }

            @Override
            public void onScanStop() {
                super.onScanStop();
                if (!finalIsConnecting) {
                    refreshUI(false, finalIsNeedAnim, state);
                }
            }

            @Override
            public void onScanStopEnd() {
                super.onScanStopEnd();
                //动画结束，为idle
                animationIdle = true;
            }
        });
    }

    /**
     * 获取整体移动距离
     *
     * @return 距离
     */
    public float getBottomViewMoveDistance() {
        //电池控件距离底部的高度加上FuncGroupWidget的高度。因为需要等电池到底部
        //接着FuncGroupWidget再移动到底部
        bottomMoveDistance = getBottom() - getBottomViewY() - funcGroupWidget.getHeight();
        LogUtils.i(TAG, "getBottomViewMoveDistance -> " + bottomMoveDistance);
        return bottomMoveDistance;
    }

    /**
     * 获取底部Y值
     */
    public float getBottomViewY() {
        return bottomY;
    }

    public HwDeviceGroupView getDeviceGroupView() {
        return deviceGroup;
    }

    /**
     * 获取内圈半径
     *
     * @return float
     */
    public float getInnerCircleRadius() {
        return innerRadius;
    }

    /**
     * 获取外圈半径
     *
     * @return 大圆半径
     */
    public float getOuterCircleRadius() {
        return outerRadius;
    }

    /**
     * 获取向上移动的距离
     *
     * @return float
     */
    public float getUpMoveY() {
        return upY;
    }

    /**
     * 整体移动
     *
     * @param isConnecting 连接中状态
     * @param isInit       初始化重置
     */
    public void moveLocation(boolean isConnecting, boolean isInit) {
        // Builds one set that plays together: the whole view to Y 0 (connecting) or -upY (normal);
        // in normal mode the function widget to bottomY; and the device container to connectingY
        // or normalY.
        LogUtils.i(TAG, "moveLocation :isConnecting = " + isConnecting + ",isInit = " + isInit);
        // Returns early when the requested mode equals the current one. The isInit call on first
        // layout bypasses this check.
        if (connecting == isConnecting && !isInit) {
            LogUtils.e(TAG, "moveLocation :isConnecting == connecting");
            return;
        }

        if (animatorSet != null && animatorSet.isRunning()) {
            LogUtils.e(TAG, "moveLocation :mAnimatorSet isRunning");
            animatorSet.end();
        }

        connecting = isConnecting;
        animatorSet = new AnimatorSet();
        // With isInit the whole view and the container run the short 550 ms version.
        animatorSet.playTogether(moveYWithAnim(this, this.getY(), isConnecting ? 0f : -upY, isInit));
        if (!isConnecting) {
            //电池整体下移
            if (isInit) {
                //初始化做立刻操作
                funcGroupWidget.setY(bottomY);
            } else {
                //电池整体下移
                animatorSet.playTogether(moveYWithAnim(funcGroupWidget, funcGroupWidget.getY() + upY, bottomY, false));
            }
        }
        //已连接或连接中所在View的位置
        animatorSet.playTogether(moveYWithAnim(deviceContainer, deviceContainer.getY(), isConnecting ? connectingY : normalY, isInit));
        animatorSet.start();
    }

    /**
     * 状态变化的时候所进行的操作
     *
     * @param deviceInfo 设备信息
     * @param constant   状态码
     * @param listType   状态列表
     */
    public void onPairedDeviceStateChanged(PairedDeviceInfo deviceInfo, int constant, ListType listType) {
        // Codes 2 and 7 only update the device group and return. Code 11 shows a toast and nothing
        // else. Code 9 first tries to drop the second connected device and is then applied or
        // queued like 10. Other codes only log.
        LogUtils.i(TAG, "onPairedDeviceStateChanged stateType = " + constant + ", from = " + listType);
        if (constant == 11) {
            ToastUtils.showShortToast(getResources().getString(R.string.dualconnect_cannot_connect, deviceInfo.getPdlDeviceName()));
        }
        if (constant == 2) {
            deviceGroup.updateBusinessState(deviceInfo);
            return;
        }
        if (constant == 7) {
            deviceGroup.updateDeviceName(deviceInfo);
            return;
        }
        // 在已连接第二设备前提下，断开第二设备
        if (constant == 9) {
            disconnectSecondDevice(deviceInfo);
        }
        if (constant == 9 || constant == 10) {
            //设备改变时长
            long changeDuration = SystemClock.elapsedRealtime() - lastUpdateTime;
            LogUtils.i(TAG, "updateDeviceState duration = " + changeDuration);
            // Example: a last change at 10000 ms and a new one at 11500 ms gives 1500, so the new
            // one is queued. At 12100 ms it would run at once.
            if (changeDuration > 2000) {
                LogUtils.i(TAG, "updateDeviceState First normal execution");
                updateDeviceState(deviceInfo, constant);
            } else {
                //先移除数据
                LogUtils.i(TAG, "updateDeviceState it's changing too fast. Wait a minute. Queue size = " + stateChangeQueue.size());
                // The duplicate is removed before the offer, so the head entry for the same device
                // is not replayed alongside the new change.
                setStateQueue(deviceInfo);
                stateChangeQueue.offer(new PairedDeviceChangeBean(deviceInfo, constant));
            }
        }
    }

    /**
     * 设置电量
     *
     * @param batteryPercent 电量bean
     */
    public void setBattery(BatteryPercent batteryPercent) {
        batteryView.setBattery(batteryPercent);
    }

    /**
     * 设置DeviceView的监听事件
     *
     * @param listener 监听事件
     */
    public void setDeviceClickListener(HwDeviceGroupView.DeviceViewClickListener listener) {
        deviceGroup.setDeviceViewClickListener(listener);
    }

    /**
     * 设置头部设备图片
     *
     * @param resId id
     */
    public void setDeviceLogo(int resId) {
        // Zero or negative ids are ignored and the current image stays.
        if (resId > 0) {
            deviceLogoView.setImageResource(resId);
        }
    }

    public void setMac(String address) {
        if (deviceGroup == null) {
            LogUtils.e(TAG, "deviceGroupView == null");
        }
        deviceGroup.setMac(address);
    }

    public void setProductId(String productId) {
        if (batteryView == null) {
            LogUtils.e(TAG, "batteryView == null");
        }
        batteryView.setProductId(productId);
    }

    /**
     * 滚动延伸球的动画
     *
     * @param yPosition  位置
     * @param isPostPone 延迟参数
     */
    public void scrollDevice(float yPosition, boolean isPostPone) {
        LogUtils.i(TAG, "scrollDevice scrollOffset = " + yPosition + ",isEnd = " + isPostPone);
        deviceGroup.scrollDevice(yPosition, isPostPone);
    }

    /**
     * 创建child View
     *
     * @param deviceList 设备列表，包括未连接，已连接
     */
    public void setDevices(List<PairedDeviceInfo> deviceList, boolean isEnabled) {
        LogUtils.i(TAG, "setDevices isEnabled = " + isEnabled);
        // A null or empty list hides the group's children and leaves the previous devices and
        // counts unchanged.
        if (deviceList == null || deviceList.size() == 0) {
            LogUtils.e(TAG, "devices data invalid!");
            deviceGroup.setChildViewVisibility(GONE);
            return;
        }
        // The reference is kept, so later state changes write into the caller's list.
        this.devices = deviceList;
        //根据连接状态分组
        refreshDeviceLists();
        // Counts are rebuilt now, but the radar update and ball creation are posted to run after
        // the current message.
        post(() -> {
            //更新中心圆圈数字
            radarView.updateCircleCount(deviceCount, connectedCount, true);
            //创建延伸球
            deviceGroup.setDevices(connectedDevices, unconnectedDevices, isEnabled);
        });
    }

    /**
     * 停止动画，并重绘box
     */
    public void stopBatteryAnimation() {
        batteryView.refreshBoxIcon();
    }

    /**
     * 设置头部布局的Logo
     *
     * @param path logo路径
     */
    public void setDeviceLogo(String path) {
        // An empty path, or a null bitmap from the assets loader, leaves the current image in
        // place.
        if (!TextUtils.isEmpty(path)) {
            Bitmap bitmap = FileUtils.getImageFromAssetsFile(getContext(), path);
            if (bitmap != null) {
                deviceLogoView.setImageBitmap(bitmap);
            }
        }
    }

}
