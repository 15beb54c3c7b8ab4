/*
 * Keeps a per-device record in memory, keyed by Bluetooth address, holding feature abilities,
 * feature states, battery figures, a tag string and an int array, and pairs ability values with
 * columns of the stored DeviceMessage record. Writers such as updateState, updateAbility and the
 * setters create a device's record on first use, while most readers return 0, -1, "" or null for
 * unknown devices. updateAbility writes the database column first, persists and notifies only on a
 * real change, then mirrors the value into memory; getFeatureSupport reads memory before falling
 * back to the database. Registered listeners receive changes filtered by their subscribed type.
 */
package com.huawei.audiodevicekit.storage.ability;

import android.text.TextUtils;

import com.huawei.audiobluetooth.layer.protocol.mbb.BatteryPercent;
import com.huawei.audiodevicekit.kitutils.utils.BluetoothUtils;
import com.huawei.audiodevicekit.storage.db.greendao.entity.DeviceMessage;
import com.huawei.audiodevicekit.storage.db.greendao.manager.DbDeviceMessageDaoManager;
import com.huawei.audiodevicekit.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 设备能力状态管理类
 */
public class DeviceAbilityManager {
    private static final String TAG = "d";

    /**
     * 设备能力状态监听接口
     */
    public interface AbilityListener {

        /**
         * Called from updateState only when the stored state for the type actually changes to a
         * non-zero value.
         */
        void onStateChanged(String mac, String type, int state);

        /**
         * Called from updateAbility only when a known tag's database column held a different value
         * and the record has just been persisted.
         */
        void onAbilityChanged(String mac, String type, int newState);
    }

    /**
     * Per-type pair held in DeviceEntry.abilityMap; both fields start at 0, and 0 is read
     * throughout as not supported or inactive, so a stored 0 cannot be told apart from an entry
     * that was never written.
     */
    private class StateEntry {

        /**
         * Written by setAbility and at the end of updateAbility; a non-zero value lets
         * getFeatureSupport skip the database.
         */
        private int ability;

        /**
         * Written by updateState and cleared to 0 by resetStates; read by getAbilityState and
         * isStateActive.
         */
        private int state;
    }

    /**
     * All cached data for one address; created lazily, and no method in this class removes it from
     * deviceInfos.
     */
    private class DeviceEntry {

        /**
         * 设备标签
         */
        private String tag;

        /**
         * 设备状态和能力
         */
        private Map<String, StateEntry> abilityMap;

        /**
         * 电量信息
         */
        private BatteryPercent batteryPercent;

        /**
         * 能力列表
         */
        private int[] abilityArray;

        /**
         * 耳机电量，-1表示无效
         */
        private int earbudLevel = -1;

        /**
         * 设备电量，-1表示无效
         */
        private int batteryLevel = -1;
    }

    /**
     * volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    private volatile static DeviceAbilityManager sInstance;

    /**
     * The outer null check avoids taking the lock once the instance exists; the inner check under
     * the class lock stops two threads that both passed the outer check from each creating an
     * instance.
     */
    public static DeviceAbilityManager getInstance() {
        if (sInstance == null) {
            synchronized (DeviceAbilityManager.class) {
                if (sInstance == null) {
                    sInstance = new DeviceAbilityManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Keyed by the address string exactly as passed in, so two different strings for the same
     * device give two separate entries.
     */
    private Map<String, DeviceEntry> deviceInfos = new HashMap<>();

    /**
     * Each listener maps to one subscribed type, so registering the same listener again replaces
     * its type rather than adding a second subscription; the value "notify_all_type" matches every
     * type.
     */
    private Map<AbilityListener, String> listeners = new HashMap<>();

    /**
     * Only read and written through isEnabled and setEnabled; no other method here consults it.
     */
    private boolean enabled = true;

    /**
     * 获取设备信息
     *
     * @param mac 蓝牙地址
     * @return 返回该设备信息，地址不合法返回null，不存在则新建
     */
    private DeviceEntry getOrCreateInfo(String mac) {
        // Addresses rejected by checkMac yield null, so every setter built on this method ignores
        // them instead of creating an entry.
        if (!BluetoothUtils.checkMac(mac)) {
            return null;
        }
        DeviceEntry bean = null;
        if (deviceInfos.containsKey(mac)) {
            bean = deviceInfos.get(mac);
        }
        if (bean == null) {
            bean = new DeviceEntry();
            deviceInfos.put(mac, bean);
        }
        return bean;
    }

    /**
     * Unlike getOrCreateInfo, performs no address check, so its callers guard only against empty
     * addresses; a read such as getAbilityState therefore also creates the device entry, its map
     * and a zeroed StateEntry for the type. The returned entry is never null.
     */
    private StateEntry getOrCreateStateEntry(String mac, String type) {
        DeviceEntry bean = null;
        if (deviceInfos.containsKey(mac)) {
            bean = deviceInfos.get(mac);
        }
        if (bean == null) {
            bean = new DeviceEntry();
            deviceInfos.put(mac, bean);
        }

        Map<String, StateEntry> map = bean.abilityMap;
        if (map == null) {
            map = new HashMap<>(4);
            bean.abilityMap = map;
        }

        if (map.get(type) == null) {
            map.put(type, new StateEntry());
        }
        return map.get(type);
    }

    /**
     * Returns the device's whole ability map only when it already holds an entry for type,
     * otherwise a fresh empty map, so a non-empty result means map.get(type) is non-null. It never
     * creates entries, unlike getOrCreateStateEntry.
     */
    private Map<String, StateEntry> getAbilityMap(String mac, String type) {
        if (!deviceInfos.containsKey(mac)) {
            return new HashMap<>();
        }
        DeviceEntry bean = deviceInfos.get(mac);
        if (bean == null) {
            return new HashMap<>();
        }
        if (bean.abilityMap == null || bean.abilityMap.get(type) == null) {
            return new HashMap<>();
        }
        return bean.abilityMap;
    }

    /**
     * Listeners whose subscribed type is "notify_all_type" or equals type are called synchronously
     * on the caller's thread, in HashMap iteration order.
     */
    private void notifyAbilityChanged(String mac, String type, int newState) {
        for (AbilityListener listener : listeners.keySet()) {
            String subscribedType = listeners.get(listener);
            if ("notify_all_type".equals(subscribedType) || subscribedType.equals(type)) {
                listener.onAbilityChanged(mac, type, newState);
            }
        }
    }

    /**
     * Same filtering as notifyAbilityChanged, but invokes onStateChanged.
     */
    private void notifyStateChanged(String mac, String type, int newState) {
        for (AbilityListener listener : listeners.keySet()) {
            String subscribedType = listeners.get(listener);
            if ("notify_all_type".equals(subscribedType) || subscribedType.equals(type)) {
                listener.onStateChanged(mac, type, newState);
            }
        }
    }

    /**
     * 更新设备状态
     *
     * @param mac   设备蓝牙地址
     * @param type  ability type
     * @param state ability state
     */
    public void updateState(String mac, String type, int state) {
        // Only null or empty addresses are rejected; the format is not checked, so any other
        // string gets an entry.
        if (TextUtils.isEmpty(mac)) {
            LogUtils.w(TAG, "error mac");
            return;
        }
        // The log uses BluetoothUtils.convertMac(mac), while the map below is keyed by the raw
        // mac.
        LogUtils.d(TAG, "updateState:" + BluetoothUtils.convertMac(mac) + " tag:" + type + "state:" + state);
        StateEntry bean = getOrCreateStateEntry(mac, type);
        if (bean != null) {
            // Listeners fire only on a real change to a non-zero value: with stored state 2,
            // updateState(mac, t, 2) does nothing, updateState(mac, t, 3) notifies with 3, and
            // updateState(mac, t, 0) stores 0 silently.
            if (bean.state != state) {
                bean.state = state;
                if (0 != state) {
                    notifyStateChanged(mac, type, state);
                }
            }
        }
    }

    /**
     * 设置设备标签
     *
     * @param scenesTag 设备标签
     */
    public void setTag(String mac, String scenesTag) {
        DeviceEntry bean = getOrCreateInfo(mac);
        if (bean == null) {
            return;
        }
        bean.tag = scenesTag;
    }

    /**
     * 获取能力列表
     */
    public int[] getAbilityArray(String mac) {
        if (!BluetoothUtils.checkMac(mac)) {
            return new int[0];
        }
        // No entry is created on read; a known device whose array was never set returns null
        // rather than an empty array.
        DeviceEntry bean = deviceInfos.get(mac);
        if (bean == null) {
            return new int[0];
        }
        return bean.abilityArray;
    }

    /**
     * 获取电量信息
     *
     * @param mac 蓝牙地址
     * @return 电量信息
     */
    public BatteryPercent getBatteryPercent(String mac) {
        if (!BluetoothUtils.checkMac(mac)) {
            return null;
        }
        DeviceEntry bean = deviceInfos.get(mac);
        if (bean == null) {
            return null;
        }
        return bean.batteryPercent;
    }

    /**
     * 获取电量
     *
     * @param mac 蓝牙地址
     * @return 返回电量，无效返回-1
     */
    public int getBatteryLevel(String mac) {
        if (!BluetoothUtils.checkMac(mac)) {
            return -1;
        }
        DeviceEntry bean = deviceInfos.get(mac);
        if (bean == null) {
            return -1;
        }
        return bean.batteryLevel;
    }

    /**
     * 获取设备能力对应的状态
     *
     * @param mac  蓝牙地址
     * @param type 能力类型
     * @return 状态值，地址为空时返回0
     */
    public int getAbilityState(String mac, String type) {
        if (TextUtils.isEmpty(mac)) {
            LogUtils.w(TAG, "error mac");
            return 0;
        }
        // Reading through getOrCreateStateEntry creates a zeroed entry for an unknown device or
        // type, so the result there is 0.
        StateEntry bean = getOrCreateStateEntry(mac, type);
        if (bean == null) {
            return 0;
        }
        return bean.state;
    }

    /**
     * 获取设备能力，内存中没有时从数据库读取
     *
     * @param mac  蓝牙地址
     * @param type 能力类型
     * @return 设备能力
     */
    public int getFeatureSupport(String mac, String type) {
        if (TextUtils.isEmpty(mac)) {
            LogUtils.w(TAG, "error mac");
            return 0;
        }
        StateEntry bean = getOrCreateStateEntry(mac, type);
        // A cached ability of 0 counts as unknown and sends the lookup to the database; e.g. after
        // setAbility(mac, "fm", 0) with the stored fm column at 1, this returns 1. The database
        // value is returned without being cached in memory.
        if (bean != null && bean.ability != 0) {
            return bean.ability;
        } else {
            // Returns 0 when no stored record exists for the address.
            DeviceMessage Ds = DbDeviceMessageDaoManager.queryDevice(mac);
            if (Ds == null) {
                return 0;
            }
            // These tag strings match the ones in updateAbility's switch, so each tag reads the
            // same column that updateAbility writes; any other tag returns 0.
            switch (type) {
                case "fm":
                    return Ds.getIsSupportFm();
                case "wear_detection":
                    return Ds.getIsSupportWear();
                case "hdrecord":
                    return Ds.getIsSupportHdRecord();
                case "audio_connect_center":
                    return Ds.getIsShowAudioCenter();
                case "smart_call_volume":
                    return Ds.getIsShowSmartCallVolume();
                case "big_volume":
                    return Ds.getIsShowBigVolume();
                case "big_volume_new":
                    return Ds.getIsShowBigVolumeNew();
                case "headset_health_alert":
                    return Ds.getIsShowHealthAlerts();
                case "large_ear_mode":
                    return Ds.getIsShowLargeEarMode();
                case "smart_game_low_latency":
                // Both low-latency tags read one column, matching updateAbility, which writes that
                // column for either tag.
                case "game_low_latency":
                    return Ds.getIsShowLowLatency();
                case "eqmode":
                    return Ds.getIsShowEqAdjust();
                case "morning_greeting":
                    return Ds.getIsShowMorningGreeting();
                case "short_audio":
                    return Ds.getIsShowShortAudio();
                case "pinch_chat":
                    return Ds.getIsShowPinchChat();
                case "super_remind":
                    return Ds.getIsShowSuperRemind();
                case "smart_greeting":
                    return Ds.getIsShowSmartGreeting();
                case "qualitymode":
                    return Ds.getIsShowSmartQuality();
                case "hdcall":
                    return Ds.getIsShowHDCall();
                case "hearing":
                    return Ds.getIsShowHearing();
                case "voice_wakeup":
                    return Ds.getIsShowVoiceWakeup();
                default:
                    return 0;
            }
        }
    }

    /**
     * 获取耳机电量
     */
    public int getEarbudLevel(String mac) {
        if (!BluetoothUtils.checkMac(mac)) {
            return -1;
        }
        DeviceEntry bean = deviceInfos.get(mac);
        if (bean == null) {
            return -1;
        }
        return bean.earbudLevel;
    }

    /**
     * 获取设备标签
     *
     * @param mac 设备蓝牙地址
     */
    public String getTag(String mac) {
        if (!BluetoothUtils.checkMac(mac)) {
            return "";
        }
        DeviceEntry bean = deviceInfos.get(mac);
        if (bean == null) {
            return "";
        }
        // Can return null when the device entry exists but setTag was never called; "" comes only
        // from an invalid address or an unknown device.
        return bean.tag;
    }

    /**
     * 获取启用状态
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * 判断能力是否可用
     */
    public boolean isAbilityEnabled(String mac, String type) {
        Map<String, StateEntry> map = getAbilityMap(mac, type);
        // map.get(type) is non-null here because getAbilityMap returns a non-empty map only when
        // type has an entry. Only the in-memory ability is checked, with no database fallback, and
        // nothing is created.
        if (map == null || map.size() == 0 || map.get(type).ability == 0) {
            return false;
        }
        return true;
    }

    /**
     * 判断电量是否可用
     */
    public boolean hasBatteryLevel(String mac) {
        if (!deviceInfos.containsKey(mac)) {
            return false;
        }
        DeviceEntry bean = deviceInfos.get(mac);
        if (bean == null) {
            return false;
        }
        // -1 is the not-set value from DeviceEntry. The address format is not checked here; only
        // presence in the map counts.
        return bean.batteryLevel != -1;
    }

    /**
     * Same lookup as isAbilityEnabled but tests the in-memory state; an unknown device or type
     * reads as inactive and creates nothing.
     */
    public boolean isStateActive(String mac, String type) {
        Map<String, StateEntry> map = getAbilityMap(mac, type);
        if (map == null || map.size() == 0 || map.get(type).state == 0) {
            return false;
        }
        return true;
    }

    /**
     * Replaces any earlier subscription of the same listener; registerListener delegates here.
     */
    public void registerDeviceAbilityChange(AbilityListener listener, String subscribedTag) {
        listeners.put(listener, subscribedTag);
    }

    /**
     * 重置所有状态
     *
     * @param mac 设备蓝牙地址
     */
    public void resetStates(String mac) {
        if (TextUtils.isEmpty(mac)) {
            LogUtils.w(TAG, "error mac");
            return;
        }
        // Reads without creating, so an unknown device is left untouched.
        DeviceEntry bean = deviceInfos.get(mac);
        if (bean == null) {
            return;
        }
        Map<String, StateEntry> stateMap = bean.abilityMap;
        if (stateMap == null) {
            return;
        }
        // Only state is cleared and no listener is notified; abilities are kept. A later
        // updateState with the old non-zero value notifies again, because it now differs from 0.
        for (StateEntry item : stateMap.values()) {
            item.state = 0;
        }
    }

    /**
     * Writes only the in-memory ability, with no database write and no notification; updateAbility
     * ends with this call.
     */
    public void setAbility(String mac, String type, int state) {
        if (TextUtils.isEmpty(mac)) {
            LogUtils.w(TAG, "error mac");
            return;
        }
        StateEntry bean = getOrCreateStateEntry(mac, type);
        if (bean != null) {
            bean.ability = state;
        }
    }

    public void setEnabled(boolean status) {
        enabled = status;
    }

    /**
     * Removing a listener that was never registered leaves the map unchanged.
     */
    public void unregisterDeviceAbilityChange(AbilityListener listener) {
        listeners.remove(listener);
    }

    /**
     * 更新设备能力
     *
     * @param mac     设备蓝牙地址
     * @param tag     ability tag
     * @param ability ability
     */
    public void updateAbility(String mac, String tag, int ability) {
        if (TextUtils.isEmpty(mac)) {
            LogUtils.w(TAG, "error mac");
            return;
        }
        LogUtils.d(TAG, "updateAbility:" + BluetoothUtils.convertMac(mac) + " tag:" + tag + "ability:" + ability);
        // The stored record is read first because the change check below compares against the
        // database column, not the in-memory ability.
        DeviceMessage device = DbDeviceMessageDaoManager.queryDevice(mac);
        if (device != null) {
            int abilityBeforeUpdate;
            // 将能力标签映射为对应的数据库字段序号，未知标签为-1
            int index;
            // Gives each known tag a case index for the next switch; the two low-latency tags get
            // distinct indexes, 9 and 10, but the next switch sends both to the same column.
            switch (tag) {
                case "fm":
                    index = 0;
                    break;
                case "wear_detection":
                    index = 1;
                    break;
                case "hdrecord":
                    index = 2;
                    break;
                case "audio_connect_center":
                    index = 3;
                    break;
                case "smart_call_volume":
                    index = 4;
                    break;
                case "big_volume":
                    index = 5;
                    break;
                case "big_volume_new":
                    index = 6;
                    break;
                case "headset_health_alert":
                    index = 7;
                    break;
                case "large_ear_mode":
                    index = 8;
                    break;
                case "game_low_latency":
                    index = 9;
                    break;
                case "smart_game_low_latency":
                    index = 10;
                    break;
                case "eqmode":
                    index = 11;
                    break;
                case "morning_greeting":
                    index = 12;
                    break;
                case "short_audio":
                    index = 13;
                    break;
                case "pinch_chat":
                    index = 14;
                    break;
                case "super_remind":
                    index = 15;
                    break;
                case "smart_greeting":
                    index = 16;
                    break;
                case "qualitymode":
                    index = 17;
                    break;
                case "hdcall":
                    index = 18;
                    break;
                case "hearing":
                    index = 19;
                    break;
                case "voice_wakeup":
                    index = 20;
                    break;
                // Unknown tags fall to -1.
                default:
                    index = -1;
                    break;
            }
            switch (index) {
                case 0:
                    abilityBeforeUpdate = device.getIsSupportFm();
                    device.setIsSupportFm(ability);
                    break;
                case 1:
                    abilityBeforeUpdate = device.getIsSupportWear();
                    device.setIsSupportWear(ability);
                    break;
                case 2:
                    abilityBeforeUpdate = device.getIsSupportHdRecord();
                    device.setIsSupportHdRecord(ability);
                    break;
                case 3:
                    abilityBeforeUpdate = device.getIsShowAudioCenter();
                    device.setIsShowAudioCenter(ability);
                    break;
                case 4:
                    abilityBeforeUpdate = device.getIsShowSmartCallVolume();
                    device.setIsShowSmartCallVolume(ability);
                    break;
                case 5:
                    abilityBeforeUpdate = device.getIsShowBigVolume();
                    device.setIsShowBigVolume(ability);
                    break;
                case 6:
                    abilityBeforeUpdate = device.getIsShowBigVolumeNew();
                    device.setIsShowBigVolumeNew(ability);
                    break;
                case 7:
                    abilityBeforeUpdate = device.getIsShowHealthAlerts();
                    device.setIsShowHealthAlerts(ability);
                    break;
                case 8:
                    abilityBeforeUpdate = device.getIsShowLargeEarMode();
                    device.setIsShowLargeEarMode(ability);
                    break;
                case 9:
                case 10:
                    abilityBeforeUpdate = device.getIsShowLowLatency();
                    device.setIsShowLowLatency(ability);
                    break;
                case 11:
                    abilityBeforeUpdate = device.getIsShowEqAdjust();
                    device.setIsShowEqAdjust(ability);
                    break;
                case 12:
                    abilityBeforeUpdate = device.getIsShowMorningGreeting();
                    device.setIsShowMorningGreeting(ability);
                    break;
                case 13:
                    abilityBeforeUpdate = device.getIsShowShortAudio();
                    device.setIsShowShortAudio(ability);
                    break;
                case 14:
                    abilityBeforeUpdate = device.getIsShowPinchChat();
                    device.setIsShowPinchChat(ability);
                    break;
                case 15:
                    abilityBeforeUpdate = device.getIsShowSuperRemind();
                    device.setIsShowSuperRemind(ability);
                    break;
                case 16:
                    abilityBeforeUpdate = device.getIsShowSmartGreeting();
                    device.setIsShowSmartGreeting(ability);
                    break;
                case 17:
                    abilityBeforeUpdate = device.getIsShowSmartQuality();
                    device.setIsShowSmartQuality(ability);
                    break;
                case 18:
                    abilityBeforeUpdate = device.getIsShowHDCall();
                    device.setIsShowHDCall(ability);
                    break;
                case 19:
                    abilityBeforeUpdate = device.getIsShowHearing();
                    device.setIsShowHearing(ability);
                    break;
                case 20:
                    abilityBeforeUpdate = device.getIsShowVoiceWakeup();
                    device.setIsShowVoiceWakeup(ability);
                    break;
                // An unknown tag with an existing record returns here and skips setAbility, so
                // nothing is cached; with no stored record the method falls through to setAbility
                // for any tag.
                default:
                    return;
            }
            // Persisting and notifying happen only when the column value differs: with the column
            // at 1, ability 1 writes nothing and notifies no one, while ability 0 saves the record
            // and calls onAbilityChanged with 0.
            if (ability != abilityBeforeUpdate) {
                DbDeviceMessageDaoManager.updateDevice(device);
                notifyAbilityChanged(mac, tag, ability);
            }
        }
        // Runs whether or not a record existed or changed, so memory holds the latest value for
        // every known tag and, when no record is stored, for any tag.
        setAbility(mac, tag, ability);
    }

    /**
     * Invalid addresses are ignored through getOrCreateInfo; updateStates writes this same field
     * and getAncModeInfo reads it.
     */
    public void setAbilityArray(String mac, int[] abilityArray) {
        DeviceEntry bean = getOrCreateInfo(mac);
        if (bean == null) {
            return;
        }
        bean.abilityArray = abilityArray;
    }

    /**
     * 设置电量信息
     *
     * @param mac            蓝牙地址
     * @param batteryPercent 电量信息
     */
    public void setBatteryPercent(String mac, BatteryPercent batteryPercent) {
        DeviceEntry bean = getOrCreateInfo(mac);
        if (bean == null) {
            return;
        }
        bean.batteryPercent = batteryPercent;
    }

    /**
     * 设置电量
     *
     * @param mac   蓝牙地址
     * @param level 电量
     */
    public void setBatteryLevel(String mac, int level) {
        // Passing -1 makes hasBatteryLevel report false again, since -1 is its unset marker.
        DeviceEntry bean = getOrCreateInfo(mac);
        if (bean == null) {
            return;
        }
        bean.batteryLevel = level;
    }

    /**
     * 设置耳机电量
     */
    public void setEarbudLevel(String mac, int earbudLevel) {
        DeviceEntry bean = getOrCreateInfo(mac);
        if (bean == null) {
            return;
        }
        bean.earbudLevel = earbudLevel;
    }

    /**
     * 获取设备能力，同getFeatureSupport
     */
    public int getAbility(String mac, String type) {
        // Same result as getFeatureSupport, including the database fallback and the creation of a
        // zeroed entry.
        return getFeatureSupport(mac, type);
    }

    /**
     * 获取降噪模式信息（新协议的[模式, 档位]），即setAbilityArray保存的数组
     */
    public int[] getAncModeInfo(String mac) {
        return getAbilityArray(mac);
    }

    /**
     * 获取旧协议的降噪模式，即setEarbudLevel保存的值，无效返回-1
     */
    public int getNoiseMode(String mac) {
        return getEarbudLevel(mac);
    }

    /**
     * 获取缓存的音乐栏目，即setTag保存的内容
     */
    public String getMusicCatalog(String mac) {
        return getTag(mac);
    }

    /**
     * Alias of registerDeviceAbilityChange; the tag is the subscribed type compared in both notify
     * methods.
     */
    public void registerListener(AbilityListener listener, String subscribedTag) {
        registerDeviceAbilityChange(listener, subscribedTag);
    }

    /**
     * 更新降噪模式信息
     */
    public void updateStates(String mac, int[] ancModeInfo) {
        // Alias of setAbilityArray; unlike updateState, it sends no notification.
        setAbilityArray(mac, ancModeInfo);
    }
}
