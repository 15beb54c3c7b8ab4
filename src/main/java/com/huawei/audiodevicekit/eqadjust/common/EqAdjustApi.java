/*
 * Builds the equalizer mode list for the connected earphone and sends mode changes to it through
 * the Bluetooth command layer. A query answer goes through buildModeList, whether it comes from
 * queryPresetList or from the notify listener set by loadEqData. buildModeList adds preset modes,
 * then extended modes from a per-product asset file, then custom modes decoded from raw bytes, and
 * marks the one whose code equals the device's current mode. The list, the current mode and the
 * custom mode count stay in fields that getModeCode, getCurrentPresetName and getCurrentMode read
 * later. Custom parsing also records which custom codes are still free, for getSelectedIndex.
 */
package com.huawei.audiodevicekit.eqadjust.common;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.StringRes;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.JsonSyntaxException;
import com.huawei.audiobluetooth.api.AudioBluetoothApi;
import com.huawei.audiobluetooth.api.MbbCmdApi;
import com.huawei.audiobluetooth.layer.data.entity.IRspListener;
import com.huawei.audiobluetooth.layer.data.mbb.MbbAppLayer;
import com.huawei.audiobluetooth.layer.protocol.mbb.EqAdjustQueryResult;
import com.huawei.audiobluetooth.layer.protocol.mbb.IntegerResult;
import com.huawei.audiodevicekit.core.eqadjust.EqAdjustService;
import com.huawei.audiodevicekit.eqadjust.R;
import com.huawei.audiodevicekit.eqadjust.view.EqAdjustDialogActivity;
import com.huawei.audiodevicekit.uikit.widget.dialog.SelectListItem;
import com.huawei.audiodevicekit.utils.ActivityStackManager;
import com.huawei.audiodevicekit.utils.AssetsUtils;
import com.huawei.audiodevicekit.utils.ByteConvertUtil;
import com.huawei.audiodevicekit.utils.GsonUtils;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.ResourceUtils2;
import com.huawei.audiodevicekit.utils.ViewUtils.ThreadUtils;
import com.huawei.common.DeviceManager;
import com.huawei.common.bean.EqExtendBean;
import com.huawei.common.bean.EqModeBean;
import com.huawei.common.bean.ExtentMode;
import com.huawei.common.product.base.Product;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * EqAdjustApi.
 */
@Route(path = "/eqadjust/service/EqAdjustApi")
public class EqAdjustApi implements EqAdjustService {
    private static final String TAG = "EqAdjustApi";

    /**
     * Parsed extended-mode config per product id, so a product's asset file is read again only
     * after a JSON syntax error.
     */
    private final HashMap<String, EqExtendBean> extendCache = new HashMap<>();

    /**
     * Whether each device address supports extended modes, filled by queryPresetList. A failed
     * query is stored as false, and the address is not queried again.
     */
    private final HashMap<String, Boolean> supportExtendedCache = new HashMap<>();

    // 0 表示模式不存在 ，code :100,101,102 如果发现其中的某一项不存在 那么另外的这项就可以进行添加 自定义音效
    private final int[] presetTypes = new int[] {100, 101, 102};

    /**
     * The last built list, kept so getModeCode can search mode names. buildModeList refills it and
     * resetEq empties it.
     */
    private final ArrayList<SelectListItem<EqModeBean>> modeList = new ArrayList<>();

    // 自定义模式的个数
    private int modeCount = 0;

    /**
     * The mode whose code matched the device's current mode in the last build. It is null when
     * none matched, and getCurrentPresetName then returns an empty string.
     */
    private EqModeBean currentMode = null;

    private Context context;

    private String getStringById(@StringRes int id) {
        if (context != null) {
            return context.getResources().getString(id);
        } else {
            LogUtils.d(TAG, "mContext is null :");
            return "";
        }
    }

    /**
     * Decodes custom modes into the caller's list, which hides the field of the same name. Each
     * mode takes 36 bytes: byte 0 is the code, bytes 2 to 11 are the ten EQ values and bytes 12 to
     * 35 are the name. For 72 bytes, modeCount becomes 2, and the second mode has its code at 36,
     * values at 38 to 47 and name at 48 to 71. A trailing part shorter than 36 bytes is ignored.
     */
    private void parseCustomModes(
        byte[] modeData, int selectedCode, ArrayList<SelectListItem<EqModeBean>> modeList) {
        // 重置数据
        updateModeSlot(100, true);
        updateModeSlot(101, true);
        updateModeSlot(102, true);
        // 个数等于0时就不添加
        if (modeData == null || modeData.length == 0) {
            // Leaves all three custom codes marked free and adds nothing. modeCount keeps the zero
            // set by buildModeList.
            return;
        }
        // 每个自定义模式占 36 字节
        int modeLen = 36;
        modeCount = modeData.length / modeLen;
        int eqType;
        for (int modeIndex = 0; modeIndex < modeCount; modeIndex++) {
            EqModeBean mode = new EqModeBean();
            mode.setCustom(true);
            // eq List 索引 +0为eqType
            eqType = modeData[modeLen * modeIndex];
            // 更新lists列表项
            updateModeSlot(eqType, false);
            mode.setEqType(eqType);
            mode.setEqImageRes(getPresetByCode(eqType).getSoundKey());
            // eq 数组从 +2 开始，共 10 字节，其后到模式末尾为名称
            int listSize = 10;
            int eqArrayStart = modeLen * modeIndex + 2;
            int eqArrayEnd = eqArrayStart + listSize;
            // If a conversion throws IllegalArgumentException, the mode is still added below, with
            // its code and image but without the fields not yet set.
            try {
                mode.setEqArray(ByteConvertUtil.toIntegerList(Arrays.copyOfRange(
                    modeData, eqArrayStart, eqArrayEnd)));
                byte[] nameBytes = Arrays.copyOfRange(modeData, eqArrayEnd, modeLen * (modeIndex + 1));
                // 读取模式名
                String modeName = ByteConvertUtil.bytesToUtf8String(nameBytes);
                LogUtils.d(TAG, "name :" + modeName);
                // An empty decoded name leaves the name unset. trim also strips NUL padding, since
                // it removes leading and trailing characters up to U+0020.
                if (!TextUtils.isEmpty(modeName)) {
                    mode.setEqName(modeName.trim());
                }
            } catch (IllegalArgumentException e) {
                LogUtils.d(TAG, "parseCustomList IllegalArgumentException ：");
            }
            //获取是自定义的哪一种
            if (mode.getEqType() == selectedCode) {
                // Custom modes are added last, so a match here replaces a preset or extended match
                // in currentMode.
                currentMode = mode;
            }
            modeList.add(new SelectListItem<>(mode, mode.getEqType() == selectedCode));
        }
    }

    /**
     * Adds one non-custom bean per supported preset code, named from the preset's voice key
     * through context. The default code is inserted at index 0 and the others are appended in
     * order. For codes [1, 2, 3] with default 2, the list becomes 2, 1, 3. A null code list adds
     * nothing.
     */
    private void appendPresetModes(
        List<Integer> presetCodes,
        int selectedCode,
        int defCode,
        ArrayList<SelectListItem<EqModeBean>> modeList) {
        if (presetCodes == null) {
            return;
        }
        int count = presetCodes.size();
        // 添加预置列表
        for (int index = 0; index < count; index++) {
            int code = presetCodes.get(index);
            EqPresetMode preset = getPresetByCode(code);
            EqModeBean mode = new EqModeBean();
            mode.setEqType(code);
            mode.setCustom(false);
            // NEMO 系列产品增加描述信息
            String productId = DeviceManager.getInstance().getDeviceProductId();
            if (TextUtils.equals(productId, Product.NEMO.getProductId()) || TextUtils.equals(productId,
                Product.NEMO_COMMON.getProductId())) {
                mode.setEqDesc(getEqDesc(preset));
                mode.setShowLogo(code == defCode);
            }
            mode.setEqImageRes(preset.getSoundKey());
            mode.setEqName(ResourceUtils2.getStringByName(context, preset.getVoiceKey()));
            if (mode.getEqType() == selectedCode) {
                currentMode = mode;
            }
            // 预置默认添加到列表最前面
            if (code == defCode) {
                modeList.add(0, new SelectListItem<>(mode, mode.getEqType() == selectedCode));
            } else {
                modeList.add(new SelectListItem<>(mode, mode.getEqType() == selectedCode));
            }
        }
    }

    /**
     * Rebuilds the list from one query answer: presets with the default first, then extended
     * modes, then custom modes. It copies the result into the modeList field and returns it. A
     * null answer returns an empty list and leaves the previous fields untouched.
     */
    private ArrayList<SelectListItem<EqModeBean>> buildModeList(EqAdjustQueryResult model) {
        ArrayList<SelectListItem<EqModeBean>> list = new ArrayList<>();
        if (model == null) {
            return list;
        }
        // EQ模式队列清空
        modeList.clear();
        // 模式总数重置
        modeCount = 0;
        // 当前模式重置
        currentMode = null;
        int selectedCode = model.getEqMode();

        final int defCode = model.getDefaultType();
        // 配置预置模式
        appendPresetModes(model.getEqSupportParams(), selectedCode, defCode, list);
        // 配置扩展模式
        Boolean isSupport = supportExtendedCache.get(AudioBluetoothApi.getInstance().getCurrentDeviceMac());
        // The flag comes from the asynchronous query in queryPresetList. If no answer is stored
        // yet for the current device, the lookup gives null and this build leaves out extended
        // modes.
        if (isSupport != null && isSupport) {
            appendExtendedModes(selectedCode, list);
        }
        parseCustomModes(model.getEqData(), selectedCode, list);
        LogUtils.d(TAG, "mAllEqList size:" + list.size());
        modeList.addAll(list);
        return list;
    }

    // 获取预置模式的描述
    private String getEqDesc(EqPresetMode preset) {
        // 目前仅 EQ_DIVARE 返回描述
        if (preset == EqPresetMode.EQ_DIVARE) {
            return getStringById(R.string.eq_divare_desc);
        }
        return "";
    }

    /**
     * 把逗号分隔的eq数值字符串转换为整数列表
     *
     * @param eqNum EqNum
     * @return List
     */
    private List<Integer> parseEqNumbers(String eqNum) {
        // Entries that fail Integer.parseInt are skipped, so "3,-2,x,5" gives [3, -2, 5], and " 4"
        // with a leading space is dropped.
        String[] eqList;
        if (TextUtils.isEmpty(eqNum)) {
            return new ArrayList<>(0);
        } else {
            eqList = eqNum.split(",");
        }
        List<Integer> eqs = new ArrayList<>();
        for (String s : eqList) {
            try {
                eqs.add(Integer.parseInt(s));
            } catch (NumberFormatException e) {
                LogUtils.i(TAG, "eqNum NumberFormatException");
            }
        }
        return eqs;
    }

    /**
     * Keeps presetTypes in step with which of the codes 100, 101 and 102 are in use. The last
     * decimal digit picks the slot: marking a code sets its slot to 0, and resetting puts the code
     * back. A custom mode with code 101 sets slot 1 to 0. Codes of zero or below are ignored.
     */
    private void updateModeSlot(int eqType, boolean isReset) {
        if (eqType <= 0) {
            return;
        }

        // 按个位数定位槽位，重置时写回 eqType，占用时置 0
        int index = eqType % 10;
        if (index < presetTypes.length) {
            presetTypes[index] = !isReset ? 0 : eqType;
        }
    }

    /**
     * Adds one bean per entry of the product's extended config, with its name resolved through
     * context and its EQ values parsed from a comma-separated string. Nothing is added when no
     * config loads.
     */
    private void appendExtendedModes(
        int selectedCode, ArrayList<SelectListItem<EqModeBean>> modeList) {
        EqExtendBean config = getEqExtendBean();
        if (config == null) {
            return;
        }
        EqModeBean mode;
        List<ExtentMode> extendedList = config.getExtended();
        for (ExtentMode item : extendedList) {
            mode = new EqModeBean();
            mode.setEqName(ResourceUtils2.getStringByName(context, item.getName()));
            mode.setExtended(item.getIsExtended());
            mode.setEqImageRes(item.getImageRes());
            mode.setEqType(item.getEqType());
            mode.setEqArray(parseEqNumbers(item.getEqNum()));
            if (mode.getEqType() == selectedCode) {
                currentMode = mode;
            }
            modeList.add(new SelectListItem<>(mode, mode.getEqType() == selectedCode));
        }
    }

    /**
     * A plain preset is sent by its code alone. A custom or extended mode is sent with its name,
     * its values and an update flag of 1, and sendEqData drops that request when the name is empty
     * or the value bytes are null.
     */
    @Override
    public void setEqMode(EqModeBean mode) {
        if (mode == null) {
            LogUtils.d(TAG, "reSendEqAdjust is null ");
            return;
        }
        LogUtils.d(TAG, "reSendEqAdjust:" + mode.getEqType());
        if (!mode.isCustom() && !mode.isExtended()) {
            setPreset(AudioBluetoothApi.getInstance().getCurrentDeviceMac(), getPresetByCode(mode.getEqType()));
        } else {
            sendEqData(AudioBluetoothApi.getInstance().getCurrentDeviceMac(), mode.getEqType(), mode.getEqName(),
                ByteConvertUtil.integerListToBytes(mode.getEqArray()), 1);
        }
    }

    /**
     * Returns the custom mode count from the last parse, not a mode code. The count is zero after
     * resetEq or after a build with no custom data.
     */
    @Override
    public int getCurrentMode() {
        return modeCount;
    }

    /**
     * Removes the notify listener stored under tag. Callers pass the same string they gave
     * loadEqData as its address, which is the registration key.
     */
    @Override
    public void selectPreset(String tag) {
        LogUtils.d(TAG, "unRegisterNotify:" + tag);
        AudioBluetoothApi.getInstance().unregisterCurrentNotifyListener(tag);
    }

    /**
     * Loads the config from the asset eqextend/config_<product id in lower case>.json and caches
     * whatever the parse returns. A JSON syntax error returns null without caching, and an empty
     * product id also returns null.
     */
    public EqExtendBean getEqExtendBean() {
        String productId = DeviceManager.getInstance().getDeviceProductId();
        if (TextUtils.isEmpty(productId)) {
            LogUtils.e(TAG, "get ProductId is null:");
            return null;
        }
        if (extendCache.containsKey(productId)) {
            return extendCache.get(productId);
        }

        String data = AssetsUtils.readAssetFile("eqextend/config_"
            + productId.toLowerCase(Locale.ROOT) + ".json");
        try {
            EqExtendBean config = GsonUtils.getInstance().parseObjectType(data, EqExtendBean.class);
            extendCache.put(productId, config);
            return config;
        } catch (JsonSyntaxException e) {
            LogUtils.e(TAG, "ConfigBean throw JsonSyntaxException:" + e.getMessage());
            return null;
        }
    }

    /**
     * Asks once per address whether extended modes are supported, then asks for the EQ state
     * without waiting for that first answer. The EQ answer is built into a list and given to
     * callback, with the current mode mapped to a preset.
     */
    @Override
    public void queryPresetList(String address, EqListCallback callback) {
        // 查询设备是否支持扩展模式
        if (!supportExtendedCache.containsKey(address)) {
            MbbCmdApi.getDefault().querySupportExtended(address, new IRspListener<Integer>() {
                @Override
                public void onSuccess(Integer value) {
                    LogUtils.d(TAG, "querySupportExtended onSuccess :" + value);
                    // Only a reply of 1 counts as supported.
                    supportExtendedCache.put(address, value == 1);
                }

                @Override
                public void onFailed(int errorCode) {
                    LogUtils.d(TAG, "querySupportExtended  errorCode:" + errorCode);
                    supportExtendedCache.put(address, false);
                }
            });
        }
        LogUtils.d(TAG, "getEqAdjust start");
        MbbCmdApi.getDefault()
            .queryEqAdjust(address, new IRspListener<EqAdjustQueryResult>() {
                @Override
                public void onSuccess(EqAdjustQueryResult value) {
                    LogUtils.d(TAG, "====" + value.getEqMode());
                    // The list is built and the callback always runs on the UI thread. On failure
                    // the callback is not invoked.
                    ThreadUtils.runOnUiThread(() -> {
                        ArrayList<SelectListItem<EqModeBean>> list = buildModeList(value);
                        callback.onResult(true, value.isSupport(), getPresetByCode(value.getEqMode()), list);
                    });
                }

                @Override
                public void onFailed(int errorCode) {
                    LogUtils.d(TAG, "getEqAdjust onFailed:" + errorCode);
                }
            });
    }

    /**
     * The free-slot table and both caches are left as they are.
     */
    @Override
    public void resetEq() {
        LogUtils.d(TAG, "resetState:");
        // 当前模式队列清除
        modeList.clear();
        // 当前模式总数清空
        modeCount = 0;
        // 当前模式重置
        currentMode = null;
    }

    @Override
    public EqPresetMode getPresetByCode(int code) {
        for (EqPresetMode preset : EqPresetMode.values()) {
            if (preset.getCode() == code) {
                return preset;
            }
        }
        return EqPresetMode.UNKNOWN;
    }

    /**
     * 发送Eq
     *
     * @param address  address
     * @param eqType   eqType
     * @param eqName   eqName
     * @param eqData   eqData
     * @param isUpdate isUpdate
     */
    @Override
    public void sendEqData(String address, int eqType, String eqName, byte[] eqData, int isUpdate) {
        // The name is sent as UTF-8 bytes, and isUpdate is narrowed to a byte.
        if (TextUtils.isEmpty(eqName) || eqData == null) {
            return;
        }
        MbbCmdApi.getDefault()
            .setEqAdjust(address, eqType, 10, eqName.getBytes(StandardCharsets.UTF_8), eqData,
                (byte) isUpdate);
    }

    /**
     * Compares the argument with each listed mode's name. It returns 1 on an exact match and 2
     * when there is no match, the argument is empty or no list is built. Null items and items
     * without data are skipped.
     */
    @Override
    public int getModeCode(String eqType) {
        // 1: 名称已存在，2: 不存在
        if (TextUtils.isEmpty(eqType) || modeList.size() == 0) {
            return 2;
        }
        for (SelectListItem<EqModeBean> item : modeList) {
            if (item == null) {
                continue;
            }
            EqModeBean data = item.getData();
            if (data == null) {
                continue;
            }
            if (!TextUtils.equals(data.getEqName(), eqType)) {
                continue;
            }
            return 1;
        }
        return 2;
    }

    @Override
    public String getCurrentPresetName() {
        if (currentMode == null) {
            return "";
        }
        return currentMode.getEqName();
    }

    /**
     * 存储Context
     *
     * @param context context
     */
    @Override
    public void init(Context context) {
        LogUtils.d(TAG, "EqAdjustApi init!");
        this.context = context;
    }

    @Override
    public void saveEq() {
        ActivityStackManager.getInstance().finishActivitiesOfClass(EqAdjustDialogActivity.class);
    }

    /**
     * 注册Eq数据监听
     *
     * @param address  address
     * @param callback callback
     */
    @Override
    public void loadEqData(String address, EqStateCallback callback) {
        LogUtils.d(TAG, "registerEqAdjust:" + address);
        // The listener is keyed by address; callers pass a fixed tag string here. Messages with a
        // service id other than 43 are dropped, and other command ids are only logged.
        AudioBluetoothApi.getInstance()
            .registerNotifyListener(address, appLayerData -> {
                if (appLayerData == null) {
                    return;
                }
                if (appLayerData.getServiceID() != 43) {
                    return;
                }
                // 74: 查询结果，73: 设置结果
                if (appLayerData.getCommandID() == 74) {
                    EqAdjustQueryResult result = MbbAppLayer.parseEqAdjustQuery(appLayerData.getAppData());
                    // A failed query reports false, UNKNOWN and an empty list, and leaves the
                    // built list and the current mode unchanged.
                    if (!result.isQuerySuccess()) {
                        ThreadUtils.runOnUiThread(
                            () -> callback.onResult(false, false, EqPresetMode.UNKNOWN, new ArrayList<>()));
                        return;
                    }
                    LogUtils.d(address, "getEqAdjust isSupport = " + result.isSupport() + ", currentMode = "
                        + result.getEqMode());
                    ThreadUtils.runOnUiThread(
                        () -> callback.onResult(true, result.isSupport(), getPresetByCode(result.getEqMode()),
                            buildModeList(result)));
                } else if (appLayerData.getCommandID() == 73) {
                    LogUtils.d(address, "notifyListener set result");
                    // The set answer is decoded as an IntegerResult, and only its success flag
                    // reaches the callback.
                    IntegerResult result = MbbAppLayer.parseSetPinchChatSwitchStateResult(appLayerData.getAppData());
                    ThreadUtils.runOnUiThread(() -> callback.onStateChanged(result.isSuccess()));
                } else {
                    LogUtils.d(TAG, "commandId:" + appLayerData.getCommandID());
                }
            });
    }

    /**
     * 设置预设值
     *
     * @param address address
     * @param preset  preset
     */
    @Override
    public void setPreset(String address, EqPresetMode preset) {
        if (preset == null) {
            return;
        }
        LogUtils.d(TAG, "setEqAdjust start");
        MbbCmdApi.getDefault().setEqAdjust(address, preset.getCode());
    }

    /**
     * getSelectedIndex
     *
     * @return int
     */
    @Override
    public int getSelectedIndex() {
        // Returns the first code still free after the last custom parse, checked in the order 100,
        // 101, 102, or -1 when all are taken. With custom modes 100 and 102 the table is [0, 101,
        // 0], so it returns 101. With none it returns 100.
        for (int presetType : presetTypes) {
            if (presetType > 0) {
                return presetType;
            }
        }
        return -1;
    }
}
