/*
 * Lays out paired Bluetooth device icons on circular arcs around a center point: devices in the
 * connected list sit on one radius, and the others sit on a second, larger radius where they can
 * be dragged along the arc. setDevices stores the two lists, adds or removes child icon views to
 * match the total, and binds each child to its device through the view tag. onLayout then places
 * each child by an angle chosen from its list position. putDeviceStates later moves a device
 * between the lists, rebinds its icon on the UI thread and animates every child to its new slot.
 * scrollDevice rotates the unconnected icons by a drag offset and snaps them when the drag ends;
 * layout, scrolling and clicks are refused while the dual-connect manager reports an active device
 * or a move animation runs.
 */
package com.huawei.audiogenesis.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.NonNull;

import com.huawei.audiobluetooth.api.AudioBluetoothApi;
import com.huawei.audiobluetooth.layer.protocol.mbb.PairedDeviceInfo;
import com.huawei.audiodevicekit.dualconnect.api.DualConnectManager;
import com.huawei.audiodevicekit.dualconnect.pairing.DeviceTypeIcons;
import com.huawei.audiodevicekit.dualconnect.pairing.PairedDevicesManager;
import com.huawei.audiodevicekit.dualconnect.view.DeviceIconLayout;
import com.huawei.audiodevicekit.kitutils.utils.BluetoothUtils;
import com.huawei.audiodevicekit.uikit.R;
import com.huawei.audiodevicekit.uikit.anim.InterpolatorHelper;
import com.huawei.audiodevicekit.uikit.utils.DensityUtils;
import com.huawei.audiodevicekit.uikit.utils.ToastUtils;
import com.huawei.audiodevicekit.utils.AppUtils;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.ViewUtils.ViewClickUtils;
import com.huawei.audiogenesis.ui.widget.animation.DeviceViewAnimator;
import com.huawei.audiogenesis.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 自定义View: 双连接设备视图
 */
public class HwDeviceGroupView extends ViewGroup {

    /**
     * Degrees below which a finished drag counts as no rotation in clampRollingAngle.
     */
    private static final float MIN_DISPLY_THRESHOLD = 10.0f;

    /**
     * Above this many unconnected icons a finished drag snaps to a 20-degree grid shifted by 8
     * degrees; at or below it, the icons snap back to their stored angles.
     */
    private static final int MAX_CHILD_COUNT_FOR_DEFAULT_MODE_CONNECTING_ANIM = 4;

    /**
     * Added to the snapped angle when there are more than four unconnected icons, matching the
     * 8-degree start used by getRadian for five or more icons on a phone.
     */
    private static final int VIRTUAL_ANGLE_REDUCE_STEP = 8;

    /**
     * Spacing in degrees between neighbouring icons on the arc, and the base angle used for the
     * connected-pair geometry.
     */
    private static final int VIRTUAL_ANGLE_DEFAULT = 20;

    private static final String TAG = "HwDeviceGroupView";

    /**
     * Static, so every instance shares it and the last constructed instance sets it; initRadius
     * makes it 4/3 of the base radius, e.g. 720 px on a 1080 px wide phone.
     */
    private static float innerRadius;

    /**
     * Also static and set by initRadius to 2/3 of the base radius, e.g. 360 px on a 1080 px wide
     * phone, so it is always half of innerRadius.
     */
    private static float outerRadius;

    private static final int DEVIDE_NUM_TWO = 2;

    private static final int DEVIDE_NUM_THREE = 3;

    private static final int DEVIDE_FIVE = 5;

    /**
     * Degree offset used as the start angle for four icons, and for an even count of five or more
     * on pads and foldables.
     */
    private static final int ANGLE_DEFAULT = 10;

    /**
     * Taken from the measured size once, in onMeasure, and never recomputed afterwards.
     */
    private float centerX;

    private float centerY;

    /**
     * One third of the base radius (180 px for a 540 px base); it shrinks both radii and moves the
     * lone or all-connected row lower in getPoint.
     */
    private float centerOffset;

    /**
     * Last state per device, set by putDeviceStates and read by setDeviceData; renderData clears
     * it on every data refresh.
     */
    private Map<PairedDeviceInfo, Integer> mDeviceStates = new HashMap<>();

    /**
     * Holds the caller's list itself; putDeviceStates adds to and removes from it.
     */
    private List<PairedDeviceInfo> mConnectedDevices;

    private List<PairedDeviceInfo> mUnConnectedDevices;

    /**
     * Its order is the scroll order: position i is the icon that relayoutChild and getDeviceRadian
     * use for unconnected slot i, and each icon carries its base angle in the
     * hw_bluetooth_connect_tag tag.
     */
    private UniqueLinkedList<DeviceIconLayout> mUnConnectedDeviceViews = new UniqueLinkedList<>();

    private DeviceViewClickListener mDeviceViewClickListener;

    /**
     * Gates click handling and decides whether rebinding icons enables them.
     */
    private boolean isGroupEnabled;

    private ValueAnimator scrollAnimator;

    /**
     * Alpha last set by the connecting animation, given to icons created later so they match the
     * ones already shown.
     */
    private float childAlpha = 1.0f;

    /**
     * True between the start and end of the move animation; while set, onLayout does nothing and
     * clicks and scrolls are refused.
     */
    private boolean isMoveAnimating;

    /**
     * Address whose dual-connect manager is asked for an active device before clicks and scrolls,
     * and whose paired-device manager gets state updates after a disconnect.
     */
    private String deviceMac;

    private AnimatorSet moveAnimatorSet;

    public HwDeviceGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The radii depend only on the screen, so they are fixed once at construction.
        initRadius(context);
    }

    /**
     * Measures every child with the group's own last measured width and height as exact sizes, so
     * a freshly added icon has a measured size before it is positioned.
     */
    private void measureChildrenExactly() {
        int parentMeasureWidth = getMeasuredWidth();
        int parentMeasureHeight = getMeasuredHeight();
        int heightSpec = MeasureSpec.makeMeasureSpec(parentMeasureHeight, MeasureSpec.EXACTLY);
        int widthSpec = MeasureSpec.makeMeasureSpec(parentMeasureWidth, MeasureSpec.EXACTLY);
        measureChildren(widthSpec, heightSpec);
    }

    /**
     * Animates each child from its current spot to the slot its list position now demands, after
     * connectingDevice changed state. Slots are found exactly as in initLayoutChild; a view
     * already in place is left alone. The changed device gets the restore animation, child 0 the
     * local-device animation, and the rest the other-device animation with a sequence number that
     * counts down from 4 when the device became connected and up from 0 otherwise. All animations
     * then run together through startMoveAnim.
     */
    private void moveLayoutChild(PairedDeviceInfo connectingDevice, boolean isScanAnimRunning) {
        LogUtils.i(TAG, "--------------------moveLayoutChild--------------------");
        int childCount = getChildCount();
        LogUtils.i(TAG, "moveLayoutChild childCount = " + childCount + ",isMoveLayoutChild = true");
        int duration;
        // Only the restore animation of the changed device receives this duration.
        if (childCount > DEVIDE_NUM_TWO) {
            duration = 900;
        } else {
            duration = 700;
        }
        // The code treats connection state 1 as connected here and throughout the class.
        boolean isConnecting = connectingDevice.getPdlDeviceConnState() == 1;
        int otherDeviceIndex = 0;
        if (isConnecting) {
            otherDeviceIndex = 4;
        }
        LogUtils.i(TAG, "moveLayoutChild isToConnected = " + isConnecting + "," + otherDeviceIndex);
        List<AnimatorSet> animatorSets = new ArrayList<>();
        int cIndex = 0;
        int unCIndex = 0;
        for (int i = 0; i < childCount; i++) {
            int connStIndex = 0;
            DeviceIconLayout targetView = (DeviceIconLayout) getChildAt(i);
            Object tagObj = targetView.getTag();
            // One unbound child aborts the whole pass, so no animation starts at all.
            if (!(tagObj instanceof PairedDeviceInfo)) {
                LogUtils.e(TAG, "moveLayoutChild The tag is not of the PairedDeviceInfo type. ");
                return;
            }
            PairedDeviceInfo deviceInfo = (PairedDeviceInfo) tagObj;
            LogUtils.i(TAG, "moveLayoutChild connState -> " + deviceInfo.getPdlDeviceConnState());
            boolean isConnected = mConnectedDevices.contains(deviceInfo);
            int index;
            if (isConnected) {
                index = cIndex;
                cIndex++;
            } else {
                index = unCIndex;
                unCIndex++;
            }
            // An unconnected icon keeps the slot given by its place in mUnConnectedDeviceViews, so
            // an icon inserted at the front by putDeviceStates takes slot 0; the running counter
            // is used only when the icon is not in that list.
            if (!isConnected) {
                int tempIndex = indexOfUnConnectedView(targetView);
                if (tempIndex != -1) {
                    index = tempIndex;
                }
            }
            LogUtils.i(TAG, "moveLayoutChild index -> " + index + ",childViewIndex -> " + i);
            Point point = getPoint(index, isConnected);
            Rect targetRect = getRectByPoint(targetView, point);
            int viewLeft = targetView.getLeft();
            int viewLTop = targetView.getTop();
            // Matched by address rather than by object, so a different info object for the same
            // device still counts as the changed one; putDeviceStates ensures the address is not
            // empty before this runs.
            if (connectingDevice.getPdlDeviceAddr().equals(deviceInfo.getPdlDeviceAddr())) {
                if (viewLeft == targetRect.left && viewLTop == targetRect.top) {
                    LogUtils.e(TAG, "moveLayoutChild the changed device is not moved.i:" + i);
                } else {
                    LogUtils.i(TAG, "moveLayoutChild 变化的控件，缩放并位移.i:" + i);
                    AnimatorSet animatorSet = DeviceViewAnimator
                        .createRestoreViewAnim(targetView, targetRect, duration, isScanAnimRunning);
                    animatorSets.add(animatorSet);
                }
            } else {
                if (viewLeft == targetRect.left && viewLTop == targetRect.top) {
                    LogUtils.e(TAG, "moveLayoutChild the not changed device is not moved.i:" + i);
                } else {
                    // Child 0 is the view bound first by renderData, which shows the local device.
                    if (i == 0) {
                        LogUtils.i(TAG, "moveLayoutChild 执行本机位移动画.i:" + i);
                        AnimatorSet animatorSet = DeviceViewAnimator.createLocalDeviceViewAnim(targetView, targetRect);
                        animatorSets.add(animatorSet);
                    } else {
                        LogUtils.i(TAG, "moveLayoutChild 执行其他未连接设备位移动画.i:" + i);
                        // An icon starting at or beyond the right edge of the group is given
                        // sequence 4 whatever the running counter holds.
                        if (viewLeft >= getWidth()) {
                            connStIndex = 1;
                        }
                        AnimatorSet animatorSet = DeviceViewAnimator
                            .createOtherDeviceViewAnim(targetView, targetRect,
                                connStIndex != 0 ? 4 : otherDeviceIndex);
                        animatorSets.add(animatorSet);
                        // The counter moves only for other-device animations that are actually
                        // created, so views that stay put do not consume a sequence number.
                        if (isConnecting) {
                            otherDeviceIndex--;
                        } else {
                            otherDeviceIndex++;
                        }
                        LogUtils.i(TAG, "moveLayoutChild sequenceIndex == " + otherDeviceIndex);
                    }
                }
            }
        }
        startMoveAnim(animatorSets);
    }

    /**
     * Places unconnected icon index on the larger radius at its stored base angle plus
     * offsetRadian. With isReset the sum becomes the new base, so drags add up; without it the
     * base is kept and the next call starts again from it. Example: base -32 degrees, offset +20
     * degrees and reset gives a new base of -12 degrees.
     */
    private void relayoutChild(int index, float offsetRadian, boolean isReset) {
        if (index >= mUnConnectedDeviceViews.size()) {
            LogUtils.e(TAG, "relayoutChild IndexOutOfBoundsException Index:" + index);
            return;
        }
        LogUtils.i(TAG, "relayoutChild Index:" + index);
        DeviceIconLayout targetView = mUnConnectedDeviceViews.get(index);
        // A missing angle tag falls back to 0, the bottom-centre of the arc.
        Float initRadian = (Float) targetView.getTag(R.id.hw_bluetooth_connect_tag);
        if (initRadian == null) {
            initRadian = 0.0f;
            LogUtils.e(TAG, "init radian is null");
        }
        float offset = initRadian + offsetRadian;
        float measuredWidth = (float) targetView.getMeasuredWidth();
        float measuredHeight = (float) targetView.getMeasuredHeight();
        // Sine drives x and cosine drives y, so angle 0 is straight below the center and positive
        // angles move right; half the size is subtracted to center the icon on that point.
        int left = (int) (centerX + innerRadius * Math.sin(offset) - measuredWidth / DEVIDE_NUM_TWO);
        int top = (int) (centerY + innerRadius * Math.cos(offset) - measuredHeight / DEVIDE_NUM_TWO);
        int right = (int) measuredWidth + left;
        int bottom = (int) measuredHeight + top;
        targetView.layout(left, top, right, bottom);
        if (isReset) {
            targetView.setTag(R.id.hw_bluetooth_connect_tag, offset);
        }
    }

    /**
     * Synchronized on the group together with addToUnConnectedDeviceViews and the other
     * synchronized methods.
     */
    private synchronized void removeFromUnConnectedDeviceViews(DeviceIconLayout removeView) {
        LogUtils.i(TAG, "removeFromUnConnectedDeviceViews " + removeView.hashCode());
        mUnConnectedDeviceViews.remove(removeView);
    }

    /**
     * 将已连接的设备从未连接设备数据及控件中移除
     *
     * @param pairedDevice 已连接的设备
     * @param iconLayout 布局
     */
    private void removeConnectedDeviceView(PairedDeviceInfo pairedDevice, DeviceIconLayout iconLayout) {
        // The icon leaves the scroll list only if the device really was in the unconnected list.
        if (mUnConnectedDevices.remove(pairedDevice)) {
            removeFromUnConnectedDeviceViews(iconLayout);
            LogUtils.i(TAG, "putDeviceStates remove success on CONNECTED!");
        } else {
            LogUtils.i(TAG, "putDeviceStates remove fail on CONNECTED!");
        }
    }

    /**
     * 根据群组可用状态， 重置布局 ，文案、图标、连接状态
     *
     * @param isEnabled 控件可用状态
     */
    private void renderData(boolean isEnabled) {
        LogUtils.i(TAG, "renderData isEnabled -> " + isEnabled);
        // States are dropped on every refresh, so an icon rebound here shows failed or
        // disconnecting only after putDeviceStates sets that state again.
        clearDeviceStates();
        mUnConnectedDeviceViews.clear();
        // Relies on createDeviceViews having made exactly one child per device: connected devices
        // fill children 0 to c-1 and the first is labelled as the local device, then unconnected
        // devices follow.
        for (int i = 0; i < mConnectedDevices.size(); i++) {
            PairedDeviceInfo connectedDeviceInfo = mConnectedDevices.get(i);
            DeviceIconLayout iconLayout = (DeviceIconLayout) getChildAt(i);
            setDeviceData(iconLayout, connectedDeviceInfo, i == 0, isEnabled);
        }
        // With the states just cleared, each enabled disconnected icon is appended to the scroll
        // list in this loop's order.
        for (int i = 0; i < mUnConnectedDevices.size(); i++) {
            PairedDeviceInfo unConnectedDeviceInfo = mUnConnectedDevices.get(i);
            DeviceIconLayout iconLayout = (DeviceIconLayout) getChildAt(mConnectedDevices.size() + i);
            setDeviceData(iconLayout, unConnectedDeviceInfo, false, isEnabled);
        }
    }

    /**
     * 设置 连接过的设备 连接状态
     *
     * @param icon 图标view
     * @param isConnected 是否已连接状态
     */
    private void applyConnectState(DeviceIconLayout icon, boolean isConnected) {
        LogUtils.i(TAG, "setConnectState isConnected = " + isConnected);
        // Only an icon shown as disconnected enters the scroll list; the list ignores one it
        // already holds.
        if (isConnected) {
            icon.showConnected();
        } else {
            icon.showDisconnected();
            addToUnConnectedDeviceViews(-1, icon, "setConnectState");
        }
    }

    private void setDeviceData(DeviceIconLayout icon, PairedDeviceInfo deviceInfo, boolean isSelf, boolean isEnabled) {
        LogUtils.i(TAG, "setDeviceData deviceInfo " + deviceInfo.getPdlDeviceName());
        // Binding always makes the icon visible, even after setChildViewVisibility hid it.
        icon.setVisibility(VISIBLE);
        int type = deviceInfo.getPdlDeviceType();

        // The local device shows a fixed resource label instead of its own name.
        String mySname = (getResources().getString(R.string.dualconnect_display_my));
        icon.setText(isSelf ? mySname : deviceInfo.getPdlDeviceName());
        icon.applyColors();

        int iLightResId = DeviceTypeIcons.getCardIconResId(type);
        int dLightResId = DeviceTypeIcons.getCardIconSecondResId(type);
        // In dark mode the first icon resource is used for both arguments; otherwise the second
        // one is used for the second argument.
        icon.setIconResIds(iLightResId, AppUtils.isDarkModeEnabled() ? iLightResId : dLightResId);

        // The tag is how every other method finds the device for a view; lookups by device compare
        // this exact object.
        icon.setTag(deviceInfo);
        icon.setWorking(deviceInfo.isInBusiness());
        // A disabled icon is greyed, gets no click listener and does not enter the scroll list.
        if (!isEnabled) {
            icon.showDisconnected();
            icon.setEnabled(false);
            return;
        } else {
            icon.setEnabled(true);
        }
        boolean isConnected = deviceInfo.getPdlDeviceConnState() == 1;
        Integer state = mDeviceStates.get(deviceInfo);
        // With no stored state the icon simply mirrors the device's own connection state.
        if (state == null) {
            applyConnectState(icon, isConnected);
        } else {
            switch (state) {
                // Stored state 5 shows the failure look; the icon is not added to the scroll list
                // in this case.
                case 5:
                    icon.connectFailed();
                    break;
                // Stored state 8 clears the working mark and plays the disconnect, whose callback
                // tells the paired-device manager that the device is in state 0.
                case 8:
                    icon.setWorking(false);
                    icon.disconnect(() -> PairedDevicesManager.getInstance(deviceMac).updateConnState(
                                    deviceInfo, 0));
                    break;
                default:
                    applyConnectState(icon, isConnected);
                    break;
            }
        }
        setClickListener(icon);
    }

    /**
     * Returns the stored base angle of unconnected icon cIndex, or 0 when none is stored; the
     * index must lie inside the scroll list.
     */
    private Float getDeviceRadian(int cIndex) {
        DeviceIconLayout targetView = mUnConnectedDeviceViews.get(cIndex);
        Float radian = (Float) targetView.getTag(R.id.hw_bluetooth_connect_tag);
        if (radian == null) {
            radian = 0.0f;
            LogUtils.e(TAG, "init radian is null");
        }
        return radian;
    }

    private void startMoveAnim(List<AnimatorSet> animatorSets) {
        LogUtils.i(TAG, "startMoveAnim animatorSets = " + animatorSets.size());
        // An empty list leaves moveAnimatorSet as it was and isMoveAnimating unchanged.
        if (animatorSets.isEmpty()) {
            LogUtils.w(TAG, "startMoveAnim No need to move!");
            return;
        }
        // The set is kept in a field so createDeviceViews can end it when the same number of
        // devices is set again.
        moveAnimatorSet = new AnimatorSet();
        for (AnimatorSet animatorSet : animatorSets) {
            moveAnimatorSet.playTogether(animatorSet);
        }
        long startTime = System.currentTimeMillis();
        // The start and end callbacks raise and clear isMoveAnimating, which blocks onLayout,
        // clicks and scrolls in between.
        moveAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                isMoveAnimating = false;
                long currentTimeMillis = System.currentTimeMillis();
                LogUtils.i(TAG, "startMoveAnim onAnimationEnd duration = " + (currentTimeMillis - startTime));
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                isMoveAnimating = true;
                LogUtils.i(TAG, "startMoveAnim onAnimationStart");
            }
        });
        moveAnimatorSet.start();
    }

    /**
     * Animates the rotation of the first size unconnected icons from offsetRadian to finalRadian
     * over 500 ms, decelerating.
     */
    private void startScrollAnim(int size, float finalRadian, float offsetRadian) {
        scrollAnimator = ValueAnimator.ofFloat(offsetRadian, finalRadian);
        LogUtils.i(TAG, "animator " + offsetRadian + " -> " + finalRadian);
        scrollAnimator.setInterpolator(new DecelerateInterpolator());
        scrollAnimator.setDuration(500L);
        // Frames lay the icons out without changing their base angles.
        scrollAnimator.addUpdateListener(animation -> {
            float value = (Float) animation.getAnimatedValue();
            for (int i = 0; i < size; i++) {
                relayoutChild(i, value, false);
            }
        });
        // Only the end callback stores the final angle as the new base, so ending the animation
        // early still leaves the icons on their final angles.
        scrollAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                LogUtils.i(TAG, "scrollDevice onAnimationEnd");
                for (int i = 0; i < size; i++) {
                    relayoutChild(i, finalRadian, true);
                }
            }
        });
        scrollAnimator.start();
    }

    /**
     * Uses the list's equals-based contains, so an equal but different info object counts as
     * present.
     */
    private void addDeviceIfAbsent(PairedDeviceInfo deviceInfo,
            List<PairedDeviceInfo> pairedDeviceInfoList, String logInfoFlag) {
        if (!pairedDeviceInfoList.contains(deviceInfo)) {
            pairedDeviceInfoList.add(deviceInfo);
            LogUtils.i(TAG, logInfoFlag);
        }
    }

    /**
     * Index -1 appends; any other index inserts there. A view already in the list stays where it
     * is.
     */
    private synchronized void addToUnConnectedDeviceViews(int index, DeviceIconLayout addView, String from) {
        LogUtils.i(TAG, "addToUnConnectedDeviceViews from  " + from + "," + addView.hashCode());
        if (index != -1) {
            mUnConnectedDeviceViews.add(index, addView);
        } else {
            mUnConnectedDeviceViews.add(addView);
        }
    }

    /**
     * A rotation under 10 degrees either way becomes 0, e.g. 8 degrees gives 0 and 12 degrees is
     * kept as the radian value.
     */
    private float clampRollingAngle(float offsetRadian, double offsetDegrees) {
        float clampRadian = offsetRadian;
        if (MIN_DISPLY_THRESHOLD > Math.abs(offsetDegrees)) {
            LogUtils.w(TAG, "The rolling angle is not half the spacing angle.");
            clampRadian = 0;
        }
        return clampRadian;
    }

    private void clearDeviceStates() {
        LogUtils.i(TAG, "clearDeviceStates");
        mDeviceStates.clear();
    }

    /**
     * Brings the child count to dataSize, reusing existing icons so they keep their positions for
     * the move animation.
     */
    private synchronized void createDeviceViews(int dataSize) {
        int oldSize = getChildCount();
        // Same count: a running move animation is ended so its end callback clears
        // isMoveAnimating, and a new layout is requested to place the reused icons.
        if (dataSize == oldSize) {
            LogUtils.i(TAG, "createDeviceView (" + oldSize + ") views no changed，reuse !");
            if (moveAnimatorSet != null && moveAnimatorSet.isRunning()) {
                moveAnimatorSet.end();
            }
            requestLayout();
        } else if (dataSize > oldSize) {
            int addSize = dataSize - oldSize;
            LogUtils.i(TAG, "createDeviceView add (" + addSize + ") sub views ! ");
            for (int i = 0; i < addSize; i++) {
                DeviceIconLayout iconLayout = new DeviceIconLayout(getContext(), null, false, true);
                iconLayout.setAlpha(childAlpha);
                addView(iconLayout);
                measureChildrenExactly();
            }
        } else {
            // Surplus icons are removed from the end, keeping the low indices that renderData
            // fills first.
            LogUtils.i(TAG, "createDeviceView remove (" + (oldSize - dataSize) + ") sub views !");
            for (int i = oldSize - 1; i >= dataSize; i--) {
                removeViewAt(i);
            }
        }
    }

    /**
     * Ends a drag: the first icon's angle is kept at or below -32 degrees and the last icon's at
     * or above +32 degrees, with the second bound winning if both apply. With five or more icons
     * the first icon then snaps to (index - 2) * 20 + 8 degrees, where index = (int)(degrees / 20)
     * + 1 truncates toward zero; e.g. -45 degrees gives index -1 and -52 degrees, a rotation of
     * -20 degrees from a base of -32. With four or fewer icons the rotation is 0.
     */
    private void scrollWithLimit(float offSetY, int size, float offsetRadian, double offsetDegrees) {
        float finalRadian = clampRollingAngle(offsetRadian, offsetDegrees);
        Float firstRadian = getDeviceRadian(0);
        if (firstRadian + finalRadian > Math.toRadians(-32.0)) {
            finalRadian = (float) (Math.toRadians(-32.0) - firstRadian);
        }
        Float lastRadian = getDeviceRadian(size - 1);
        if (lastRadian + finalRadian < Math.toRadians(32.0)) {
            finalRadian = (float) (Math.toRadians(32.0) - lastRadian);
        }
        double firstDeviceDegrees = Math.toDegrees(firstRadian + finalRadian);
        LogUtils.i(TAG, "scrollDevice firstDeviceDegrees = " + firstDeviceDegrees);
        // Casting to int truncates toward zero, so -45 / 20 = -2.25 becomes -2.
        int index = (int) (firstDeviceDegrees / VIRTUAL_ANGLE_DEFAULT) + 1;
        LogUtils.i(TAG, "scrollDevice index = " + index);
        float virtualAngle = (index - 2) * VIRTUAL_ANGLE_DEFAULT;
        if (size > MAX_CHILD_COUNT_FOR_DEFAULT_MODE_CONNECTING_ANIM) {
            virtualAngle += VIRTUAL_ANGLE_REDUCE_STEP;
        }
        LogUtils.i(TAG, "scrollDevice virtualAngle = " + virtualAngle);
        // Rotation that moves the first icon from its stored base onto the snapped angle.
        float finalAngle = (float) (Math.toRadians(virtualAngle) - firstRadian);
        // The same angle scrollDevice shows during the drag, so the snap animation starts from
        // what is on screen.
        float offsetRadian2 = (float) Math.atan(offSetY / innerRadius);
        if (size <= MAX_CHILD_COUNT_FOR_DEFAULT_MODE_CONNECTING_ANIM) {
            finalAngle = 0;
        }
        // If the icons are already at the target there is nothing to animate and the bases are
        // stored at once.
        if (!Float.valueOf(offsetRadian2).equals(finalAngle)) {
            startScrollAnim(size, finalAngle, offsetRadian2);
        } else {
            for (int i = 0; i < size; i++) {
                relayoutChild(i, finalAngle, true);
            }
        }
    }

    /**
     * Angle in degrees for connected icon cIndex when exactly two are connected: the angle on the
     * smaller radius whose sine times that radius equals the sine of 20 degrees times the larger
     * radius. Because initRadius makes the radii differ by a factor of 2, asin(2 * sin 20 degrees)
     * is about 43.2 degrees, so index 0 gets -43.2 and index 1 gets +43.2.
     */
    private float getConnectedAngle(int cIndex) {
        double asin = Math.asin(Math.sin(Math.toRadians(VIRTUAL_ANGLE_DEFAULT))
                * innerRadius / (outerRadius));
        double radian = asin;
        if (cIndex == 0) {
            radian = -asin;
        }
        LogUtils.i(TAG, "getConnectedAngle radian -> " + radian);
        return (float) Math.toDegrees(radian);
    }

    /**
     * Center point for slot index of the chosen list. A lone device is treated as connected so it
     * uses the connected geometry, and an unconnected slot also stores its angle as the base of
     * the icon held at that index in the scroll list.
     */
    private Point getPoint(int index, boolean isConnected) {
        int size = isConnected ? mConnectedDevices.size() : mUnConnectedDevices.size();
        LogUtils.i(TAG, "getPoint index/size : " + (index + 1) + "/" + size + "," + isConnected);
        boolean isOnlyOneDeviceView = mConnectedDevices.size() + mUnConnectedDevices.size() == 1;
        if (index == 0 && isOnlyOneDeviceView) {
            isConnected = true;
        }
        float radian = getRadian(size, index, isConnected);
        if (!isConnected) {
            if (mUnConnectedDeviceViews.size() > 0 && index < mUnConnectedDeviceViews.size()) {
                DeviceIconLayout deviceIconLayout = mUnConnectedDeviceViews.get(index);
                deviceIconLayout.setTag(R.id.hw_bluetooth_connect_tag, radian);
            }
        }
        // Connected icons use the smaller radius and unconnected ones the larger.
        float radiusForPoint = isConnected ? outerRadius : innerRadius;
        Point point = new Point();
        point.x = (int) (centerX + radiusForPoint * Math.sin(radian));
        point.y = (int) (centerY + radiusForPoint * Math.cos(radian));
        // When nothing is unconnected, or only one device exists, y is fixed below the center at
        // half of the larger radius plus centerOffset, e.g. (720 + 180) / 2 = 450 px, while x
        // still follows the angle.
        if (mUnConnectedDevices.size() == 0 || isOnlyOneDeviceView) {
            point.y = (int) (centerY + (innerRadius + centerOffset) / DEVIDE_NUM_TWO);
        }
        LogUtils.i(TAG, "getPoint point -> " + point);
        return point;
    }

    /**
     * Returns the slot angle in radians for index out of size icons, symmetric around straight
     * down.
     */
    private float getRadian(int size, int index, boolean isConnected) {
        float angle = 0f;
        switch (size) {
            // A single icon sits straight down at 0 degrees.
            case 1:
                break;
            // Two connected icons use about plus and minus 43.2 degrees; two unconnected ones use
            // -20 and +20.
            case DEVIDE_NUM_TWO:
                if (isConnected) {
                    angle = getConnectedAngle(index);
                } else {
                    angle = VIRTUAL_ANGLE_DEFAULT * (index == 0 ? -1 : 1);
                }
                break;
            // Three icons: -30, 0, +30 degrees, widened to -40, 0, +40 on pads and foldables.
            case DEVIDE_NUM_THREE:
                angle = (index - 1) * 30;
                if (DensityUtils.isPadOrFoldScreen(getContext())) {
                    angle = (index - 1) * 40;
                }
                break;
            // Four icons: 10 + (index - 2) * 20 gives -30, -10, 10, 30 degrees.
            case 4:
                angle = ANGLE_DEFAULT + (index - 2) * VIRTUAL_ANGLE_DEFAULT;
                break;
            // Five or more on a phone: (index - 2) * 20 + 8 gives -32, -12, 8, 28, 48 and so on,
            // running off to the right. On pads and foldables it centers the row: five gives -40
            // to 40 in steps of 20, and six gives -50, -30, -10, 10, 30, 50.
            default:
                float angleStart = 8f;
                int junction = DEVIDE_NUM_TWO;
                if (DensityUtils.isPadOrFoldScreen(getContext())) {
                    junction = size / DEVIDE_NUM_TWO;
                    angleStart = size % 2 == 1 ? 0f : ANGLE_DEFAULT;
                }
                angle = (index - junction) * VIRTUAL_ANGLE_DEFAULT + angleStart;
                break;
        }
        float radian = (float) Math.toRadians(angle);
        LogUtils.i(TAG, "getRadian angle -> " + angle + ", radian -> " + radian);
        return radian;
    }

    /**
     * Turns a center point into a bounds rect of the view's measured size centered on it,
     * truncating to whole pixels.
     */
    private Rect getRectByPoint(DeviceIconLayout targetView, Point point) {
        float measuredWidth = (float) targetView.getMeasuredWidth();
        float measuredHeight = (float) targetView.getMeasuredHeight();
        Rect rect = new Rect();
        rect.left = (int) (point.x - measuredWidth / DEVIDE_NUM_TWO);
        rect.top = (int) (point.y - measuredHeight / DEVIDE_NUM_TWO);
        rect.right = (int) (rect.left + measuredWidth);
        rect.bottom = (int) (rect.top + measuredHeight);
        LogUtils.i(TAG, "getRectByPoint rect = " + rect);
        return rect;
    }

    /**
     * Returns the view's position in the scroll list, or -1 if it is absent.
     */
    private int indexOfUnConnectedView(DeviceIconLayout child) {
        int tempIndex = -1;
        if (mUnConnectedDeviceViews.size() > 0 && mUnConnectedDeviceViews.contains(child)) {
            tempIndex = mUnConnectedDeviceViews.indexOf(child);
        }
        return tempIndex;
    }

    /**
     * Base radius is half the screen width, or a quarter of the screen height on pads and
     * foldables. For a 1080 px width: base 540, intermediate 900, centerOffset 180, outerRadius
     * 360, innerRadius 720.
     */
    private void initRadius(Context context) {
        LogUtils.i(TAG, "HwDeviceGroupView init！");
        float radius = ScreenUtils.getScreenWidth(context) / 2.0f;
        if (DensityUtils.isPadOrFoldScreen(getContext())) {
            radius = ScreenUtils.getScreenHeight(context) / 2.0f / 2.0f;
        }
        float mInnerRadius = radius * DEVIDE_FIVE / DEVIDE_NUM_THREE;
        centerOffset = (mInnerRadius - radius) / DEVIDE_NUM_TWO;
        outerRadius = radius - centerOffset;
        innerRadius = mInnerRadius - centerOffset;
    }

    /**
     * Places every child at once in its slot, with no animation, using the same slot rules as
     * moveLayoutChild.
     */
    private void initLayoutChild() {
        LogUtils.i(TAG, "--------------------initLayoutChild--------------------");
        int childCount = getChildCount();
        LogUtils.i(TAG, "initLayoutChild childCount = " + childCount);
        if (childCount == 0) {
            LogUtils.e(TAG, "initLayoutChild child Count is 0 !");
            return;
        }
        int cIndex = 0;
        int unCIndex = 0;
        for (int i = 0; i < childCount; i++) {
            DeviceIconLayout targetView = (DeviceIconLayout) getChildAt(i);
            Object tagObj = targetView.getTag();
            // An unbound child stops the pass, leaving the later children where they were.
            if (!(tagObj instanceof PairedDeviceInfo)) {
                LogUtils.e(TAG, "The tag is not of the PairedDeviceInfo type. ");
                return;
            }
            PairedDeviceInfo deviceInfo = (PairedDeviceInfo) tagObj;
            LogUtils.i(TAG, "initLayoutChild deviceName = " + deviceInfo.getPdlDeviceName());
            LogUtils.i(TAG, "initLayoutChild mConnectedDevices = " + mConnectedDevices.size());
            // Membership uses the list's equals, while child lookups elsewhere compare the tagged
            // object itself.
            boolean isConnected = mConnectedDevices.contains(deviceInfo);
            int index;
            if (isConnected) {
                index = cIndex;
                cIndex++;
            } else {
                index = unCIndex;
                unCIndex++;
            }
            if (!isConnected) {
                int tempIndex = indexOfUnConnectedView(targetView);
                if (tempIndex != -1) {
                    index = tempIndex;
                }
            }
            Point point = getPoint(index, isConnected);
            Rect targetRect = getRectByPoint(targetView, point);
            targetView.layout(targetRect.left, targetRect.top, targetRect.right, targetRect.bottom);
        }
    }

    /**
     * Asks the manager of the current Bluetooth device address, not deviceMac, whether any device
     * is active; an invalid address counts as not connecting.
     */
    private boolean isConnecting() {
        String mac = AudioBluetoothApi.getInstance().getCurrentDeviceMac();
        if (!BluetoothUtils.checkMac(mac)) {
            LogUtils.i(TAG, "isConnecting mac error");
            return false;
        }
        PairedDeviceInfo connectingDevice = DualConnectManager.getInstance(mac).getActiveDevice();
        if (connectingDevice != PairedDeviceInfo.NULL_OBJECT) {
            LogUtils.w(TAG, "isConnecting Connecting device --> " + connectingDevice.getPdlDeviceName());
            return true;
        }
        return false;
    }

    /**
     * Decides whether a click or scroll must be refused. The checks run in order: invalid
     * deviceMac allows, an active device refuses with an optional toast naming it, a move
     * animation refuses, isResetLayout then allows even during a scroll animation, and finally a
     * running scroll animation refuses.
     */
    private boolean isDeviceAnimRunning(boolean isShowToast, boolean isResetLayout) {
        if (!BluetoothUtils.checkMac(deviceMac)) {
            LogUtils.e(TAG, "isDeviceAnimRunning :Invalid MAC address.");
            return false;
        }
        PairedDeviceInfo connectingDevice = DualConnectManager.getInstance(deviceMac).getActiveDevice();
        if (connectingDevice != PairedDeviceInfo.NULL_OBJECT) {
            String name = connectingDevice.getPdlDeviceName();
            LogUtils.e(TAG, "isDeviceAnimRunning device :" + name + " is connecting");
            if (isShowToast) {
                ToastUtils.showShortToast(getResources()
                        .getString(R.string.dualconnect_connecting_warning, name));
            }
            return true;
        }
        if (isMoveAnimating) {
            LogUtils.e(TAG, "isDeviceAnimRunning isMoveLayoutChild.");
            return true;
        }
        if (isResetLayout) {
            LogUtils.w(TAG, "isDeviceAnimRunning Ignore Scroll Animation");
            return false;
        }
        if (scrollAnimator != null && scrollAnimator.isRunning()) {
            LogUtils.e(TAG, "isDeviceAnimRunning the devices is scrolling.");
            return true;
        }
        return false;
    }

    /**
     * Description :Set the enabling status of the controls.
     * 设置所有子控件的禁用状态，子控件也需要置灰
     */
    private void setChildDeviceViewEnable(boolean isEnable) {
        LogUtils.i(TAG, "setChildDeviceViewEnable isEnable = " + isEnable);
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            DeviceIconLayout targetView = (DeviceIconLayout) getChildAt(i);
            targetView.setEnabled(isEnable);
            // Re-enabling restores the connected or disconnected look from the bound device but
            // not any stored failure or disconnecting look.
            if (isEnable) {
                setIsConnected(targetView);
            } else {
                targetView.showDisconnected();
                targetView.setWorking(false);
            }
        }
    }

    /**
     * update device view listener
     *
     * @param targetView device view
     */
    private void setClickListener(DeviceIconLayout targetView) {
        // The listener sits on the icon image, and the device is read from the tag at click time,
        // so a rebound view acts on its new device.
        ViewClickUtils.setOnClickListener(targetView.getIconView(), () -> {
            // While a device is active this also shows the connecting-warning toast.
            if (isDeviceAnimRunning(true, false)) {
                LogUtils.e(TAG, "click device fail !");
                return;
            }
            Object deviceInfoObj = targetView.getTag();
            if (!(deviceInfoObj instanceof PairedDeviceInfo)) {
                LogUtils.e(TAG, "The tag is not of the PairedDeviceInfo type. ");
                return;
            }
            if (!isGroupEnabled) {
                LogUtils.e(TAG, "The current status is unavailable.");
                return;
            }
            // The pulse runs only once every guard has passed.
            DeviceViewAnimator.pulseView(targetView);
            PairedDeviceInfo deviceInfo = (PairedDeviceInfo) deviceInfoObj;
            boolean isConnected = deviceInfo.getPdlDeviceConnState() == 1;
            LogUtils.i(TAG, "click device " + deviceInfo.getPdlDeviceName() + "," + isConnected);
            // A connected device plays the disconnect, whose callback marks it as state 0 in the
            // paired-device manager; a disconnected one only shows connecting. The outside
            // listener is told in both cases.
            if (isConnected) {
                targetView.disconnect(() -> PairedDevicesManager.getInstance(deviceMac).updateConnState(
                                deviceInfo, 0));
            } else {
                targetView.showConnecting();
            }
            if (mDeviceViewClickListener != null) {
                mDeviceViewClickListener.onDeviceClick(deviceInfo, isConnected);
            }
        });
    }

    /**
     * Shows connected or disconnected from the bound device's connection state; an unbound view is
     * left unchanged.
     */
    private void setIsConnected(DeviceIconLayout targetView) {
        Object tagObj = targetView.getTag();
        if (tagObj instanceof PairedDeviceInfo) {
            PairedDeviceInfo deviceInfo = (PairedDeviceInfo) tagObj;
            boolean isConnected = deviceInfo.getPdlDeviceConnState() == 1;
            LogUtils.i(TAG, "setChildDeviceViewEnable reset  connect State");
            if (isConnected) {
                targetView.showConnected();
            } else {
                targetView.showDisconnected();
            }
        }
    }

    /**
     * 保存设备状态
     *
     * @param deviceInfo 设备信息
     * @param state 设备状态
     * @param isScanAnimRunning 扫描动画是否运行中
     */
    public void putDeviceStates(PairedDeviceInfo deviceInfo, Integer state, boolean isScanAnimRunning) {
        String deviceName = deviceInfo.getPdlDeviceName();
        Integer oldState = mDeviceStates.get(deviceInfo);
        LogUtils.i(TAG, "putDeviceStates " + deviceName + " from " + oldState + " to " + state + ",isScanAnimRunning = "
                + isScanAnimRunning);
        // The state is stored before any checks, so a device with no address or no view still has
        // it applied on the next binding.
        mDeviceStates.put(deviceInfo, state);
        if (TextUtils.isEmpty(deviceInfo.getPdlDeviceAddr())) {
            return;
        }

        // Found only if this exact info object is the tag of some child.
        DeviceView deviceView = getDeviceIconLayoutByDeviceInfo(deviceInfo);
        if (deviceView == null) {
            LogUtils.e(TAG, "putDeviceStates targetView is null ! ");
            return;
        }
        DeviceIconLayout targetView = deviceView.getDeviceIconLayout();
        // State 9 moves the device into the connected list and its icon out of the scroll list.
        if (state == 9) {
            addDeviceIfAbsent(deviceInfo, mConnectedDevices,
                    "putDeviceStates mConnectedDevices add success!");
            removeConnectedDeviceView(deviceInfo, targetView);
        }
        boolean isMainDevice = deviceView.getIndex() == 0;
        // State 10 moves any device but the one in child 0 into the unconnected list; its icon
        // goes to the front of the scroll list only if the device really was in the connected
        // list.
        if (state == 10) {
            // 本端设备断开，不做后续动作。
            if (isMainDevice) {
                LogUtils.e(TAG, "putDeviceStates this device disconnected");
                return;
            }
            addDeviceIfAbsent(deviceInfo, mUnConnectedDevices,
                    "putDeviceStates mUnconnectedDevices add success!");
            if (mConnectedDevices.remove(deviceInfo)) {
                addToUnConnectedDeviceViews(0, targetView, "putDeviceStates");
                LogUtils.i(TAG, "putDeviceStates remove success on DISCONNECTED!");
            } else {
                LogUtils.i(TAG, "putDeviceStates remove fail on DISCONNECTED!");
            }
        }
        LogUtils.i(TAG, "putDeviceStates deviceView.index = " + deviceView.getIndex());
        // Posted so rebinding and animation run on the UI thread after this call returns.
        post(() -> {
            setDeviceData(deviceView.getDeviceIconLayout(), deviceInfo, isMainDevice, isGroupEnabled);
            // Rebinding always happens, but an unchanged state skips the move animation.
            if (oldState != null && oldState.equals(state)) {
                LogUtils.e(TAG, "putDeviceStates The device status does not change.");
                return;
            }
            moveLayoutChild(deviceInfo, isScanAnimRunning);
        });
    }

    /**
     * devices scroll
     *
     * @param offSetY offSetY
     * @param isScrollEnd whether to snap the devices to their final positions
     */
    public void scrollDevice(float offSetY, boolean isScrollEnd) {
        // Passing true for isResetLayout lets a new drag continue while a snap animation is still
        // running; the next check ends that animation so its end callback stores the bases first.
        if (isDeviceAnimRunning(false, true)) {
            LogUtils.e(TAG, "scrollDevice isDeviceConnecting");
            return;
        }
        if (scrollAnimator != null && scrollAnimator.isRunning()) {
            LogUtils.e(TAG, "scrollDevice the devices is scrolling.end it!");
            scrollAnimator.end();
        }
        int size = mUnConnectedDeviceViews.size();
        LogUtils.i(TAG, "scrollDevice size = " + size);
        // Nothing is scrollable when no icon is in the scroll list.
        if (size < 1) {
            LogUtils.w(TAG, "Cannot scroll because the number of devices is less than 4.");
            return;
        }

        // The drag distance becomes an angle on the larger radius, e.g. 720 px on a 720 px radius
        // gives atan(1) = 45 degrees.
        float offsetRadian = (float) Math.atan(offSetY / innerRadius);
        double offsetDegrees = Math.toDegrees(offsetRadian);
        LogUtils.i(TAG, "scrollDevice offsetRadian  = " + offsetRadian + "-->" + offsetDegrees);
        // During a drag the icons follow the offset from their stored bases without storing it;
        // only the end of the drag stores new bases.
        if (isScrollEnd) {
            scrollWithLimit(offSetY, size, offsetRadian, offsetDegrees);
        } else {
            for (int i = 0; i < size; i++) {
                relayoutChild(i, offsetRadian, false);
            }
        }
    }

    /**
     * 刷新控件可更新状态
     */
    public void refreshEnableState() {
        setDeviceGroupViewEnable(isGroupEnabled);
    }

    /**
     * 更新控件数据
     *
     * @param connectedDevices 已连接会话数据
     * @param unConnectedDevices 未连接会话数据
     * @param isEnabled 可更新状态
     */
    public synchronized void setDevices(List<PairedDeviceInfo> connectedDevices,
            List<PairedDeviceInfo> unConnectedDevices, boolean isEnabled) {
        // Both lists must be non-null, since their sizes are read at once.
        LogUtils.i(TAG, "setDevices connected:unConnected = " + connectedDevices.size()
                + ":" + unConnectedDevices.size() + ",isEnabled = " + isEnabled);
        // While a device is active the new data is dropped entirely, not queued.
        if (isConnecting()) {
            LogUtils.e(TAG, "setDevices The device is being connected.");
            return;
        }
        // An empty total is refused, so the group always keeps at least one icon.
        int secionSize = connectedDevices.size() + unConnectedDevices.size();
        if (secionSize < 1) {
            LogUtils.e(TAG, "setDevices data exception !");
            return;
        }
        if (mConnectedDevices != null || mUnConnectedDevices != null) {
            LogUtils.i(TAG, "setDevices 根据新老数据比对");
            LogUtils.i(TAG, "setDevices old c:uc" + mConnectedDevices.size() + ":" + mUnConnectedDevices.size());
            LogUtils.i(TAG, "setDevices new c:uc" + connectedDevices.size() + ":" + unConnectedDevices.size());
        }
        // The caller's list objects are kept, so later changes made through putDeviceStates are
        // visible to the caller.
        this.mConnectedDevices = connectedDevices;
        this.mUnConnectedDevices = unConnectedDevices;
        // Child count must match the data before renderData binds children by index.
        createDeviceViews(secionSize);
        renderData(isEnabled);
    }

    /**
     * device view start connecting anim
     *
     * @param isConnecting is or not connectinng
     * @param isNeedAnim is or not need anim
     */
    public void startDeviceViewConnectingAnim(boolean isConnecting, boolean isNeedAnim) {
        if (!isNeedAnim) {
            LogUtils.e(TAG, "startDeviceViewConnectingAnim is not need anim");
            return;
        }
        LogUtils.i(TAG, "startDeviceViewConnectingAnim begin!");
        // Connecting shrinks the icons from 1 to 0.6 while fading them out; the reverse grows them
        // back while fading in.
        float fromScale = 1f;
        float toScale = 0.6f;
        if (!isConnecting) {
            fromScale = 0.6f;
            toScale = 1f;
        }
        ValueAnimator alphaAnim = DeviceViewAnimator.createValueAnim(isConnecting ? 1f : 0f, isConnecting ? 0f : 1f,
            500L, animation -> {
                float value = (Float) animation.getAnimatedValue();
                LogUtils.i(TAG, "startDeviceViewConnectingAnim alpha = " + value);
                // The current alpha is kept so icons created during or after the animation match
                // it.
                this.childAlpha = value;
                for (int i = 0; i < getChildCount(); i++) {
                    View childView = getChildAt(i);
                    childView.setAlpha(value);
                }
            });
        ValueAnimator scaleAnim = DeviceViewAnimator.createFloatAnim(fromScale, toScale,
            500L, animation -> {
                float value = (Float) animation.getAnimatedValue();
                LogUtils.i(TAG, "startDeviceViewConnectingAnim scale = " + value);
                for (int i = 0; i < getChildCount(); i++) {
                    View childView = getChildAt(i);
                    childView.setScaleX(value);
                    childView.setScaleY(value);
                }
            });
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(alphaAnim, scaleAnim);
        // Only the reverse animation waits, for 750 ms.
        if (!isConnecting) {
            animatorSet.setStartDelay(50 * 15);
        }
        animatorSet.start();
    }

    /**
     * 更新设备连接中状态
     *
     * @param deviceInfo 设备信息
     * @param isConnecting 设备是否连接中
     */
    public void updateConnectingState(PairedDeviceInfo deviceInfo, boolean isConnecting) {
        // Does nothing when this exact info object is not bound to any child.
        DeviceView deviceView = getDeviceIconLayoutByDeviceInfo(deviceInfo);
        if (deviceView == null) {
            return;
        }
        if (isConnecting) {
            deviceView.getDeviceIconLayout().showConnecting();
        } else {
            deviceView.getDeviceIconLayout().showDisconnected();
        }
    }

    /**
     * 更新控件业务状态
     *
     * @param deviceInfo 设备信息
     */
    public void updateBusinessState(PairedDeviceInfo deviceInfo) {
        DeviceView clickView = getDeviceIconLayoutByDeviceInfo(deviceInfo);
        if (clickView != null) {
            clickView.getDeviceIconLayout().setWorking(deviceInfo.isInBusiness());
        }
    }

    /**
     * update device name
     *
     * @param newDeviceInfo newDeviceInfo
     */
    public void updateDeviceName(PairedDeviceInfo newDeviceInfo) {
        DeviceView clickView = getDeviceIconLayoutByDeviceInfo(newDeviceInfo);
        if (clickView != null && !TextUtils.isEmpty(newDeviceInfo.getPdlDeviceName())) {
            LogUtils.d(TAG, "updateDeviceName name = " + newDeviceInfo.getPdlDeviceName());
            // The first connected device shows the local-device label, so its name is not
            // overwritten.
            if (mConnectedDevices != null && mConnectedDevices.size() > 0 && TextUtils.equals(
                    mConnectedDevices.get(0).getPdlDeviceAddr(), newDeviceInfo.getPdlDeviceAddr())) {
                return;
            }
            clickView.getDeviceIconLayout().setText(newDeviceInfo.getPdlDeviceName());
        }
    }

    /**
     * 获取未连接设备数量
     *
     * @return int
     */
    public int getUnConnectedDeviceViewsSize() {
        return mUnConnectedDeviceViews.size();
    }

    /**
     * 通过设备数据，获取设备控件及其索引
     *
     * @param deviceInfo 设备数据
     * @return DeviceView
     */
    public DeviceView getDeviceIconLayoutByDeviceInfo(PairedDeviceInfo deviceInfo) {
        // Returns the first child whose tag is this exact object, with its child index, or null;
        // equal but different info objects do not match.
        LogUtils.i(TAG, "getDeviceIconLayoutByDeviceInfo device -> " + deviceInfo.getPdlDeviceName());
        DeviceView view = null;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View v = getChildAt(i);
            Object tagObj = v.getTag();
            if (!(tagObj instanceof PairedDeviceInfo)) {
                continue;
            }
            if (deviceInfo == (PairedDeviceInfo) tagObj) {
                view = new DeviceView(i, (DeviceIconLayout) v);
                break;
            }
        }
        LogUtils.i(TAG, "getDeviceIconLayoutByDeviceInfo deviceView -> " + view);
        return view;
    }

    /**
     * Places the children only when no device is active and no move animation runs, so a request
     * made meanwhile does not cancel the animated positions.
     */
    @Override
    protected void onLayout(boolean isChanged, int left, int top, int right, int bottom) {
        LogUtils.i(TAG, "onLayout l,t,r,b = " + left + "," + top + "," + right + "," + bottom);
        LogUtils.i(TAG, "onLayout isChanged = " + isChanged);
        if (isConnecting()) {
            LogUtils.e(TAG, "onLayout The device is being connected.");
            return;
        }
        if (isMoveAnimating) {
            LogUtils.e(TAG, "onLayout isMoveLayoutChild !");
            return;
        }
        initLayoutChild();
    }

    /**
     * Children are measured with the group's own specs.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        // The center is read before super.onMeasure, so it comes from the previous pass; on the
        // first pass that is 0, which leaves the check open for the next pass.
        if (this.centerX == 0) {
            this.centerX = getMeasuredWidth() / 2.0f;
        }
        if (this.centerY == 0) {
            this.centerY = getMeasuredHeight() / 2.0f;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 设置控件可视状态
     *
     * @param visibility 控件可视状态
     */
    public void setChildViewVisibility(int visibility) {
        LogUtils.i(TAG, "setChildViewVisibility visibility = " + visibility);
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            getChildAt(i).setVisibility(visibility);
        }
    }

    /**
     * set device group view enable
     *
     * @param isEnable isEnable
     */
    public void setDeviceGroupViewEnable(boolean isEnable) {
        LogUtils.i(TAG, "setDeviceGroupViewEnable isEnable = " + isEnable);
        // The flag is set first so clicks arriving during the fade already see the new state.
        isGroupEnabled = isEnable;
        setChildDeviceViewEnable(isEnable);
        // Disabled groups fade to 38 percent opacity over 500 ms, starting from the current alpha.
        float toAlpha = isEnable ? 1 : 0.38f;
        ValueAnimator groupAlphaAnim = ValueAnimator.ofFloat(getAlpha(), toAlpha);
        groupAlphaAnim.setDuration(500L);
        groupAlphaAnim.setInterpolator(InterpolatorHelper.getIOSCurve());
        groupAlphaAnim
                .addUpdateListener(anim -> setAlpha((Float) anim.getAnimatedValue()));
        groupAlphaAnim.start();
    }

    /**
     * set device view click listener
     *
     * @param viewClick click view
     */
    public void setDeviceViewClickListener(DeviceViewClickListener viewClick) {
        // A null listener is ignored, so the previous listener stays in place.
        if (viewClick == null) {
            LogUtils.e(TAG, "setDeviceViewClick listener is null !");
            return;
        }
        this.mDeviceViewClickListener = viewClick;
    }

    /**
     * Must be set before clicks and scrolls, or their active-device check fails the address test
     * and lets them through.
     */
    public void setMac(String mDeviceMac) {
        this.deviceMac = mDeviceMac;
    }

    /**
     * Pairs a device icon with its child index; index 0 is the view renderData bound to the local
     * device.
     */
    static class DeviceView {
        private int index;

        private DeviceIconLayout deviceIconLayout;

        public DeviceView(int index, DeviceIconLayout view) {
            this.index = index;
            this.deviceIconLayout = view;
        }

        public DeviceIconLayout getDeviceIconLayout() {
            return deviceIconLayout;
        }

        public int getIndex() {
            return index;
        }

        @NonNull
        @Override
        public String toString() {
            return "DeviceView{" + "index=" + index + ", deviceIconLayout=" + deviceIconLayout + '}';
        }
    }

    /**
     * DeviceViewClickListener
     */
    public interface DeviceViewClickListener {
        /**
         * when the device view in group is clicked
         *
         * @param devInfo the device info of clicked view
         * @param isDisconnecting the connected status of click view
         */
        void onDeviceClick(PairedDeviceInfo devInfo, boolean isDisconnecting);
    }

    /**
     * LinkedList that does not add an element it already contains.
     *
     * @param <T> element type
     */
    static class UniqueLinkedList<T> extends LinkedList<T> {
        /**
         * Appends only when no stored element equals the object, and returns false for a
         * duplicate.
         */
        @Override
        public boolean add(T object) {
            if (size() == 0) {
                return super.add(object);
            }

            boolean isExist = false;
            Iterator<T> iter = iterator();
            while (iter.hasNext()) {
                T stored = iter.next();
                if (stored.equals(object)) {
                    isExist = true;
                    break;
                }
            }

            if (!isExist) {
                return super.add(object);
            }

            return false;
        }

        /**
         * Inserts at index only when no stored element equals the object; a duplicate is dropped
         * without any signal.
         */
        @Override
        public void add(int index, T object) {
            if (size() != 0) {
                boolean isExist = false;
                Iterator<T> iter = iterator();
                while (iter.hasNext()) {
                    T stored = iter.next();
                    if (stored.equals(object)) {
                        isExist = true;
                        break;
                    }
                }
                if (!isExist) {
                    super.add(index, object);
                }
            } else {
                super.add(index, object);
            }
        }
    }
}
