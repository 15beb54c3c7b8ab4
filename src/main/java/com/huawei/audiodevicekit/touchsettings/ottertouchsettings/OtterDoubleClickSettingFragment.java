/*
 * Builds the double-tap settings page with one option list per earbud. loadSettings asks the
 * presenter for the device's DoubleClickFunction. On success, handleDoubleClickInformation turns
 * its byte list of supported operation codes into two ClickItem lists, one checked against getLeft
 * and one against getRight, each behind its own OtterDoubleClickAdapter. A tap in either list
 * comes back through onItemSelected, which sends the new code to the presenter and records it in
 * leftOperation or rightOperation. Those fields are first filled when the page is entered and feed
 * the entry and leave data reported through BiReportUtils.
 */
package com.huawei.audiodevicekit.touchsettings.ottertouchsettings;

import android.annotation.SuppressLint;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.audiobluetooth.layer.data.entity.IRspListener;
import com.huawei.audiobluetooth.layer.protocol.mbb.DoubleClickFunction;
import com.huawei.audiodevicekit.bigdata.utils.BiReportUtils;
import com.huawei.audiodevicekit.touchsettings.R;
import com.huawei.audiodevicekit.uikit.anim.AnimHelper;
import com.huawei.audiodevicekit.uikit.utils.DensityUtils;
import com.huawei.audiodevicekit.uikit.utils.ToastUtils;
import com.huawei.audiodevicekit.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class OtterDoubleClickSettingFragment extends OtterTouchSettingDecoratorFragment<OtterTouchSettingsPresenter>
    implements OtterDoubleClickAdapter.SelectionListener {
    private static final String TAG = OtterDoubleClickSettingFragment.class.getSimpleName();

    private RecyclerView leftRecyclerView;

    private RecyclerView rightRecyclerView;

    /**
     * Last known code per side; stays -1 until a device list matches or the user picks an option,
     * and is what onPause reports on leave.
     */
    private int leftOperation = -1;

    private int rightOperation = -1;

    /**
     * These flags keep the entry report for each side to one per fragment instance, even though
     * the lists are rebuilt on every load.
     */
    private boolean isLeftFirstEnter = true;

    private boolean isRightFirstEnter = true;

    /**
     * 加载设置页面的数据
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    private void handleDoubleClickInformation(DoubleClickFunction doubleClickFunction) {
        byte[] doubleClickInformation = doubleClickFunction.getList();
        if (doubleClickInformation == null || doubleClickInformation.length == 0) {
            LogUtils.i(TAG, "双击事件列表为空");
            return;
        }

        List<ClickItem> leftItems = new ArrayList<>();
        // Rows follow the byte order of the device list. The same bytes are walked again below for
        // the right side, so both lists offer identical options and differ only in which one is
        // checked.
        for (int index = 0; index < doubleClickInformation.length; index++) {
            // 因为byte是有符号的，所有得进行下转码
            int currentOperationMode = (doubleClickInformation[index] & 0xFF);
            String name = getFunctionName(currentOperationMode);
            boolean isChecked = currentOperationMode == doubleClickFunction.getLeft();
            leftItems.add(new ClickItem(name, currentOperationMode, isChecked));

            // Only the first load reports entry; later loads from onResume skip this because the
            // flag is then false.
            if (currentOperationMode == doubleClickFunction.getLeft() && isLeftFirstEnter) {
                BiReportUtils.setEntryDataMap("oper_key",
                    getPresenter().getLeftDoubleClickCode(true, currentOperationMode));
                LogUtils.i(TAG, "bigData enter = " + getPresenter().getLeftDoubleClickCode(true, currentOperationMode));
                leftOperation = currentOperationMode;
                isLeftFirstEnter = false;
            }
        }
        LogUtils.i(TAG, "handleDoubleClickInformation list = " + leftItems);

        // A fresh adapter is built on every load, so a reload replaces the earlier list and its
        // selection with the device's current state.
        OtterDoubleClickAdapter leftdoubleClickAdapter = new OtterDoubleClickAdapter(true, leftItems, context,
            this);
        leftRecyclerView.setAdapter(leftdoubleClickAdapter);

        List<ClickItem> rightItems = new ArrayList<>();
        for (int index = 0; index < doubleClickInformation.length; index++) {
            int currentOperationMode = (doubleClickInformation[index] & 0xFF);
            String name = getFunctionName(currentOperationMode);
            boolean isChecked = currentOperationMode == doubleClickFunction.getRight();
            rightItems.add(new ClickItem(name, currentOperationMode, isChecked));
            if (currentOperationMode == doubleClickFunction.getRight() && isRightFirstEnter) {
                BiReportUtils.setEntryDataMap("oper_key",
                    getPresenter().getLeftDoubleClickCode(false, currentOperationMode));
                LogUtils.i(TAG, "bigData enter = " + getPresenter().getLeftDoubleClickCode(false, currentOperationMode));
                rightOperation = currentOperationMode;
                isRightFirstEnter = false;
            }
        }
        OtterDoubleClickAdapter rightdoubleClickAdapter = new OtterDoubleClickAdapter(false, rightItems, context,
            this);
        rightRecyclerView.setAdapter(rightdoubleClickAdapter);
    }

    /**
     * 根据返回的状态码显示提示信息
     *
     * @param statusCode 状态码
     */
    private void showModeToast(int statusCode) {
        // Only status 1002 shows a toast; any other code shows nothing.
        if (statusCode == 1002) {
            ToastUtils.showShortToast(R.string.quick_click_mode);
        }
    }

    /**
     * 获取当前状态
     */
    @Override
    public void loadSettings() {
        // The result is not handled inside the callback but deferred through runDelayed.
        getPresenter().loadDoubleClick(new IRspListener<DoubleClickFunction>() {
            @Override
            public void onSuccess(DoubleClickFunction doubleClickFunction) {
                LogUtils.d(TAG, "获取轻点两下操作： 左 = " + doubleClickFunction.getLeftFunctionString());
                LogUtils.d(TAG, "获取轻点两下操作： 右 = " + doubleClickFunction.getRightFunctionString());
                // 获取双击事件列表
                runDelayed(() -> handleDoubleClickInformation(doubleClickFunction));
            }

            @Override
            public void onFailed(int code) {
                // On failure the lists keep what they showed before, or stay empty on the first
                // load.
                LogUtils.d(TAG, "获取轻点两下操作失败");
            }
        });
    }

    @Override
    protected OtterTouchSettingsPresenter createPresenter() {
        return new OtterTouchSettingsPresenter();
    }

    /**
     * Passes -1 for the side that was not tapped. The local field is updated at once, without
     * waiting for any device result, so onPause reports the picked code.
     */
    @Override
    public void onItemSelected(boolean isLeft, int operationValue) {
        if (isLeft) {
            getPresenter().setDoubleClickFunction(operationValue, -1);
            leftOperation = operationValue;
        } else {
            getPresenter().setDoubleClickFunction(-1, operationValue);
            rightOperation = operationValue;
        }
    }

    /**
     * Codes 0x00, 0x01, 0x02 and 0x07 use string resources; 0x03 to 0x06, 0x08 and 0x09 use fixed
     * text; 0xff and any unlisted code fall to the no-function label. An attached activity is
     * needed, since resource lookups go through getActivity().
     */
    public String getFunctionName(int mode) {
        switch (mode) {
            case 0x00:
                return getActivity().getString(R.string.roc_press_description2);
            case 0x01:
                return getActivity().getString(R.string.fiji_touch_settings_play_pause);
            case 0x02:
                return getActivity().getString(R.string.otter_touch_settings_next);
            case 0x07:
                return getActivity().getString(R.string.otter_touch_settings_previous);
            case 0x03:
                return "主动降噪开、关";
            case 0x05:
                return "主动降噪开、关、环境音";
            case 0x06:
                return "主动降噪开、环境音";
            case 0x09:
                return "主动降噪关、环境音";
            case 0x04:
                return "播放/下一首";
            case 0x08:
                return "播放/上一首";
            // invalid
            case 0xff:
            default:
                return getActivity().getString(R.string.fiji_touch_settings_no_function);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.otter_touchsettings_doubleclick_fragment;
    }

    @Override
    protected void initData(View view) {
        // super.initData in OtterTouchSettingDecoratorFragment creates the presenter and calls
        // loadSettings before the two RecyclerViews below are looked up.
        super.initData(view);
        leftRecyclerView = view.findViewById(R.id.rl_double_click_left);
        rightRecyclerView = view.findViewById(R.id.rl_double_click_right);
        leftRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        rightRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        DensityUtils.setPadLandscapeMargin(getContext(), view.findViewById(R.id.hw_colum_ll));

        // The animation starts only if the headset picture has loaded by the time this task runs;
        // otherwise nothing is started here.
        runDelayed(() -> {
            if (isHeadsetPicLoaded()) {
                showAnimLayout();
                AnimHelper.startRocDoubleClickAnim(imageAnim.getAnchorViewBottom());
            }
        });
    }

    @Override
    public void onDoubleClickFailed(int statusCode) {
        // The status is passed to showModeToast, so only 1002 leads to a visible message.
        runDelayed(() -> showModeToast(statusCode));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.d(TAG, "onDestroy");
        if (imageAnim != null) {
            imageAnim.stopAnim();
        }
    }

    @Override
    public void onPause() {
        // Reports the last recorded codes, -1 for a side never set; the finally block makes
        // super.onPause run even if reporting throws.
        try {
            BiReportUtils.setLeaveDataMap("oper_key",
                    getPresenter().getRightDoubleClickCode(true, leftOperation));
            LogUtils.i(TAG, "bigData leave = " + getPresenter().getRightDoubleClickCode(true, leftOperation));

            BiReportUtils.setLeaveDataMap("oper_key",
                getPresenter().getRightDoubleClickCode(false, rightOperation));
            LogUtils.i(TAG, "bigData leave = " + getPresenter().getRightDoubleClickCode(false, rightOperation));
        } finally {
            super.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads both lists from the device; the first-enter flags stop repeat entry
        // reports.
        loadSettings();
    }

    /**
     * One row of a double-tap list: the display label, the operation code sent to the device, and
     * a checked flag that the adapter flips in place.
     */
    static class ClickItem {
        private String label;

        private int code;

        private boolean selected;

        ClickItem(String name, int value, boolean selected) {
            this.label = name;
            this.code = value;
            this.selected = selected;
        }

        public int getCode() {
            return code;
        }

        public String getLabel() {
            return label;
        }

        public boolean getSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
