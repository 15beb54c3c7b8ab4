/*
 * Keeps, for each remote device address, up to ten paired-device records in a slot array and
 * builds from them an ordered display list with unnamed entries and repeated addresses filtered
 * out, then sends it to registered observers. registerListener hooks notifyListener, which passes
 * bonded-device replies to onDeviceReported and other reports to dispatchReport through
 * ThreadUtils.execute. Reports fill deviceArray slots and are counted against expectedCount. A 300
 * ms gap between reports triggers requests for empty slots, and a 500 ms timeout after that shows
 * whatever has arrived. Later changes edit the stored records in place and reach observers as
 * posted item, move, removal or full-list callbacks. primaryMac and autoDevice are static, so
 * every instance shares them.
 */
package com.huawei.audiodevicekit.dualconnect.pairing;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.audiobluetooth.api.AudioBluetoothApi;
import com.huawei.audiobluetooth.api.MbbCmdApi;
import com.huawei.audiobluetooth.layer.data.entity.INotifyListener;
import com.huawei.audiobluetooth.layer.data.mbb.MbbAppLayer;
import com.huawei.audiobluetooth.layer.protocol.mbb.PairedDeviceInfo;
import com.huawei.audiobluetooth.layer.protocol.mbb.PairedDeviceListReportResult;
import com.huawei.audiodevicekit.dualconnect.R;
import com.huawei.audiodevicekit.dualconnect.listener.DeviceListListener;
import com.huawei.audiodevicekit.kitutils.utils.BluetoothUtils;
import com.huawei.audiodevicekit.uikit.utils.DensityUtils;
import com.huawei.audiodevicekit.utils.ByteConvertUtil;
import com.huawei.audiodevicekit.utils.ContextUtils;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.ProductInfo;
import com.huawei.audiodevicekit.utils.interfaces.ContextHolder;
import com.huawei.audiodevicekit.utils.interfaces.DeviceObserver;
import com.huawei.audiodevicekit.utils.ViewUtils.ThreadUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class PairedDevicesManager {

    /**
     * Shared by all instances and built once when the class loads, from the app context string
     * resource. updatePrimaryDevice and deleteDevice change its primary flag the same way as a
     * real record's.
     */
    public static final PairedDeviceInfo autoDevice = new PairedDeviceInfo(
        ContextUtils.getAppContext().getString(R.string.dualconnect_auto),
        "00:00:00:00:00:00", 0);

    private static final String TAG = "PairedDevicesManager";

    // Change types passed to the observers with notifyItemChanged
    private static final int CHANGE_CONNECT_STATE = 1;

    private static final int CHANGE_BUSINESS_STATE = 2;

    private static final int CHANGE_PRIMARY_STATE = 3;

    private static final int CHANGE_AUTO_CONNECT = 4;

    private static final int CHANGE_AUDIO_SWITCH = 6;

    private static final int CHANGE_NAME = 7;

    /**
     * One manager per address string. getInstance creates an entry the first time an address is
     * seen and never removes it.
     */
    private static Map<String, PairedDevicesManager> instances = new ConcurrentHashMap<>();

    /**
     * Slot indexes, in the order refreshShowList reads them. They come from setPrimaryList, from
     * addIndex as reports arrive, or from the current showList when this list is empty.
     */
    private final ArrayList<Integer> primaryIndexes = new ArrayList<>();

    /**
     * Rebuilt in place by refreshShowList. It may still hold unnamed records or repeated
     * addresses, which uniqueNamedDevices removes on every read.
     */
    private final ArrayList<PairedDeviceInfo> showList = new ArrayList<>();

    private String mac;

    /**
     * Each record sits at its own getPdlDeviceIndex(). Out-of-range indexes are dropped, and a
     * null slot means no record has been received for that index.
     */
    private PairedDeviceInfo[] deviceArray;

    /**
     * Sets the slot array size in the constructor and in reset, and bounds the loop in
     * updatePrimaryDevice.
     */
    private int maxDeviceCount = 10;

    /**
     * Static, so a value set for one address applies to the ordering, selection and delete
     * filtering of every instance.
     */
    private static String primaryMac;

    /**
     * Zero means the next device report starts a new batch: onDeviceReported calls reset and reads
     * the count from that report.
     */
    private int expectedCount = 0;

    /**
     * Number of empty slots filled in the current batch. Replacing or merging into a filled slot
     * does not change it.
     */
    private int receivedCount = 0;

    /**
     * Passed as the ascend flag to selectDevice by getPrimaryDevice.
     */
    private boolean preferLatest = true;

    /**
     * One listener per holder, so a second addObserver with the same holder replaces the first.
     */
    private HashMap<ContextHolder, DeviceListListener<PairedDeviceInfo>> observers = new HashMap<>();

    /**
     * Carries the 300 ms missing-slot request and the 500 ms retry timeout. onDeviceReported
     * cancels both whenever a new slot is filled.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Once it reaches 1, isListComplete returns true for any later report in the batch. Only reset
     * sets it back to zero.
     */
    private int retryCount = 0;

    /**
     * Reports are added at the front, so the first element is the newest.
     */
    private final LinkedList<PairedDeviceListReportResult> bufferedReports = new LinkedList<>();

    private PairedDevicesManager(String mac) {
        this.deviceArray = new PairedDeviceInfo[maxDeviceCount];
        this.mac = mac;
    }

    /**
     * The lookup and the insert are separate steps, so the instance is created the first time a
     * given address is requested.
     */
    public static PairedDevicesManager getInstance(@NonNull String mac) {
        PairedDevicesManager pairedDeviceManager = instances.get(mac);
        if (pairedDeviceManager == null) {
            pairedDeviceManager = new PairedDevicesManager(mac);
            instances.put(mac, pairedDeviceManager);
        }
        return pairedDeviceManager;
    }

    /**
     * Sets only the shared value. Observers are not told, and the list is not reordered until the
     * next refresh.
     */
    public static void setCurrentPrimaryMac(String primaryMac) {
        PairedDevicesManager.primaryMac = primaryMac;
    }

    public static String getPrimaryMac() {
        return primaryMac;
    }

    public void setPreferLatest(boolean preferLatest) {
        this.preferLatest = preferLatest;
    }

    public boolean isPreferLatest() {
        return this.preferLatest;
    }

    public void addObserver(ContextHolder context, DeviceObserver<PairedDeviceInfo> listener) {
        if (listener instanceof DeviceListListener) {
            LogUtils.i(TAG, "addObserver - " + BluetoothUtils.convertMac(mac));
            this.observers.put(context, (DeviceListListener<PairedDeviceInfo>) listener);
        }
    }

    public void removeObserver(ContextHolder context) {
        this.observers.remove(context);
    }

    /**
     * Rebuilds the list from deviceArray and sends the full filtered list, without computing a
     * move.
     */
    public void notifyDeviceListChanged() {
        LogUtils.i(TAG, "notification");
        refreshShowList();
        notifyListRefreshed(uniqueNamedDevices(this.showList));
    }

    /**
     * Returns a new filtered list each call, so changing it does not affect showList.
     */
    public ArrayList<PairedDeviceInfo> getDisplayList() {
        return uniqueNamedDevices(this.showList);
    }

    /**
     * Compares by reference, so two equal but distinct record objects count as different.
     */
    private boolean isSameOrder(ArrayList<PairedDeviceInfo> currentList, ArrayList<PairedDeviceInfo> newList) {
        int currentSize = currentList.size();
        if (currentSize != newList.size()) {
            return false;
        }
        for (int index = 0; index < currentSize; index++) {
            if (currentList.get(index) != newList.get(index)) {
                return false;
            }
        }
        return true;
    }

    public PairedDeviceInfo getPrimaryDevice() {
        return selectDevice(this.preferLatest);
    }

    /**
     * Walks deviceArray in slot order. The record whose address equals primaryMac is held apart;
     * other records with state 1 become candidates, and the last one wins.
     */
    public PairedDeviceInfo selectDevice(boolean ascend) {
        if (this.deviceArray == null) {
            return PairedDeviceInfo.NULL_OBJECT;
        }

        ArrayList<PairedDeviceInfo> candidates = new ArrayList<>();
        PairedDeviceInfo specific = null;
        for (PairedDeviceInfo device : this.deviceArray) {
            if (device == null) {
                continue;
            }

            // Checked first, so a record matching primaryMac is never a candidate, whatever its
            // state.
            if (!TextUtils.isEmpty(primaryMac) && primaryMac.equals(device.getPdlDeviceAddr())) {
                specific = device;
            } else if (device.getPdlDeviceConnState() == 1) {
                candidates.add(device);
            } else {
                LogUtils.i(TAG, " the device is not connected");
            }
        }

        PairedDeviceInfo chosen = null;
        if (ascend) {
            // With ascend, a result needs two records in state 1, counting the primaryMac record
            // as one. For example, primaryMac record A plus one other record B in state 1 gives B,
            // while B alone gives NULL_OBJECT. The primaryMac record itself is never returned on
            // this branch.
            if ((specific == null && candidates.size() > 1) || (specific != null && !candidates.isEmpty())) {
                chosen = candidates.get(candidates.size() - 1);
            }
        } else if (!candidates.isEmpty()) {
            chosen = candidates.get(candidates.size() - 1);
        } else {
            chosen = specific;
        }
        return chosen != null ? chosen : PairedDeviceInfo.NULL_OBJECT;
    }

    /**
     * Counts records with state 1 only. Returns 0 before any slot array exists.
     */
    public int countConnected() {
        if (this.deviceArray == null) {
            return 0;
        }

        int result = 0;
        for (PairedDeviceInfo device : this.deviceArray) {
            if (device != null && device.getPdlDeviceConnState() == 1) {
                result += 1;
            }
        }
        return result;
    }

    /**
     * Returns the record in the lowest slot whose state is 2, or NULL_OBJECT if there is none.
     */
    public PairedDeviceInfo getConnectedDevice() {
        if (this.deviceArray == null) {
            return PairedDeviceInfo.NULL_OBJECT;
        }

        for (PairedDeviceInfo device : this.deviceArray) {
            if (device != null && device.getPdlDeviceConnState() == 2) {
                return device;
            }
        }
        return PairedDeviceInfo.NULL_OBJECT;
    }

    public PairedDeviceInfo findDeviceByMac(String addr) {
        return findDeviceByAddr(addr, this.deviceArray);
    }

    /**
     * Returns the first record in slot order with an exact string match, or NULL_OBJECT for an
     * empty address or a null array. It never returns null.
     */
    public PairedDeviceInfo findDeviceByAddr(String mac, PairedDeviceInfo[] deviceArray) {
        if (TextUtils.isEmpty(mac) || deviceArray == null) {
            return PairedDeviceInfo.NULL_OBJECT;
        }

        for (PairedDeviceInfo device : deviceArray) {
            if (device != null && mac.equals(device.getPdlDeviceAddr())) {
                return device;
            }
        }
        return PairedDeviceInfo.NULL_OBJECT;
    }

    /**
     * Accepts only the values 0 to 3.
     */
    private boolean isValidConnState(int state) {
        return (state == 1 || state == 2 || state == 3 || state == 0);
    }

    /**
     * Applies only the newest buffered report and then throws away the older ones. For example, if
     * reports for state 0 and then state 1 were buffered, only the state 1 report is applied.
     */
    public void refreshBufferedConnState() {
        if (bufferedReports.isEmpty()) {
            return;
        }

        LogUtils.d(TAG, "refreshBufferConnState:");
        refreshConnState(this.bufferedReports.getFirst());
        this.bufferedReports.clear();
    }

    /**
     * Does nothing for a value outside 0 to 3 or an unchanged state. Otherwise it clears the
     * in-business flag, but only CHANGE_CONNECT_STATE is sent for it.
     */
    public void updateConnState(PairedDeviceInfo device, int connectState) {
        if (!isValidConnState(connectState) || connectState == device.getPdlDeviceConnState()) {
            return;
        }

        device.setInBusiness(false);
        device.setPdlDeviceConnState(connectState);
        notifyItemChanged(device, CHANGE_CONNECT_STATE);

        if (connectState == 2 || connectState == 1) {
            updateDeviceListOrder();
        }
    }

    /**
     * Reports for addresses that have no stored record are dropped.
     */
    private void handleConnReport(PairedDeviceListReportResult result) {
        if (TextUtils.isEmpty(result.getDeviceMac())) {
            return;
        }

        PairedDeviceInfo deviceInfo = findDeviceByMac(result.getDeviceMac());
        if (deviceInfo == PairedDeviceInfo.NULL_OBJECT) {
            return;
        } else {
            LogUtils.i(TAG, "pdlDeviceMac = " + BluetoothUtils.convertMac(result.getDeviceMac()));
            LogUtils.i(TAG, "device pre state = " + deviceInfo.getPdlDeviceConnState());
            // While the record's current state is 3 and isAudioGenesis is false, the report is
            // held back until refreshBufferedConnState is called, instead of being applied now.
            if (deviceInfo.getPdlDeviceConnState() == 3 && !ProductInfo.getInstance().isAudioGenesis()) {
                bufferedReports.addFirst(result);
            } else {
                refreshConnState(result);
            }
        }
    }

    private void refreshPrimaryList(ArrayList<Integer> indexes) {
        LogUtils.i(TAG, "refreshPrimaryList -> " + indexes.toString());
        this.primaryIndexes.clear();
        this.primaryIndexes.addAll(indexes);
    }

    /**
     * The result order is: the record matching primaryMac, then state 1, then state 2, then state
     * 3 or records whose previous state was 3, then the rest. For example, slot 0 in state 0, slot
     * 1 in state 1 and slot 2 matching primaryMac give [slot 2, slot 1, slot 0].
     */
    private void refreshShowList() {
        LogUtils.i(TAG, "refreshShowList");
        ArrayList<PairedDeviceInfo> filteredList = this.showList;
        ArrayList<Integer> indexes = this.primaryIndexes;

        // indexes is the same object as primaryIndexes, so this seeding step also fills
        // primaryIndexes itself.
        if (indexes.isEmpty()) {
            Iterator until = filteredList.iterator();
            while (until.hasNext()) {
                PairedDeviceInfo deviceInfo = (PairedDeviceInfo) until.next();
                indexes.add(deviceInfo.getPdlDeviceIndex());
            }
        }

        filteredList.clear();
        ArrayList connectedList = new ArrayList();
        ArrayList connectingList = new ArrayList();
        ArrayList inBusinessList = new ArrayList();
        ArrayList otherList = new ArrayList();

        // Out-of-range indexes are skipped here, and null slots are skipped in classifyDevice.
        // This lets deleted slots stay in the index list without harm.
        for (int currentIndex = 0; currentIndex < indexes.size(); currentIndex++) {
            int index = indexes.get(currentIndex).intValue();
            if (index < 0 || index >= this.deviceArray.length) {
                continue;
            }
            classifyDevice(connectedList, connectingList, inBusinessList, otherList, this.deviceArray[index]);
        }

        filteredList.addAll(connectedList);
        filteredList.addAll(connectingList);
        filteredList.addAll(inBusinessList);
        filteredList.addAll(otherList);
    }

    /**
     * Sorts one record into exactly one bucket. A null record is ignored.
     */
    private void classifyDevice(ArrayList<PairedDeviceInfo> connectedList, ArrayList<PairedDeviceInfo> connectingList,
        ArrayList<PairedDeviceInfo> inBusinessList, ArrayList<PairedDeviceInfo> otherList, PairedDeviceInfo device) {
        if (device == null) {
            return;
        }

        // Put at the front of the first bucket whatever its connection state.
        if (TextUtils.equals(device.getPdlDeviceAddr(), primaryMac)) {
            connectedList.add(0, device);
        } else if (device.getPdlDeviceConnState() == 1) {
            connectedList.add(device);
        } else if (device.getPdlDeviceConnState() == 2) {
            connectingList.add(device);
        } else if (device.getPdlDeviceConnState() != 3) {
            if (device.getPreConnState() != 3) {
                otherList.add(device);
                return;
            }
            inBusinessList.add(device);
        } else {
            inBusinessList.add(device);
        }
    }

    /**
     * Updates the connection state first and then the in-business flag, and sends one item change
     * for each value that actually changed.
     */
    private void refreshConnState(PairedDeviceListReportResult pdlReportResult) {
        if (pdlReportResult == null || TextUtils.isEmpty(pdlReportResult.getDeviceMac())) {
            return;
        } else {
            LogUtils.i(TAG, "refreshState:" + pdlReportResult.getConnectState());
            PairedDeviceInfo deviceInfo = findDeviceByMac(pdlReportResult.getDeviceMac());
            if (deviceInfo == PairedDeviceInfo.NULL_OBJECT) {
                return;
            }

            int connectState = pdlReportResult.getConnectState();
            int preConnectState = deviceInfo.getPdlDeviceConnState();
            LogUtils.i(TAG, "connectState = " + connectState + "preConnectState = " + preConnectState);

            if (connectState != preConnectState) {
                deviceInfo.setPdlDeviceConnState(connectState);
                // Going from 3 to 0 stores the new state silently unless isAudioGenesis is true.
                // In that case there is no item change and no reorder.
                if (preConnectState != 3 || connectState != 0 || ProductInfo.getInstance().isAudioGenesis()) {
                    notifyItemChanged(deviceInfo, CHANGE_CONNECT_STATE);
                    // countConnected runs after the new state is stored. So a record dropping to 0
                    // reorders the list only while at least two other records remain in state 1.
                    if (connectState == 2 || connectState == 1
                        || ((connectState == 0 && countConnected() >= 2))) {
                        updateDeviceListOrder();
                    }
                }
            }

            boolean inbusiness = pdlReportResult.isInBusiness();
            // XOR is true only when the stored flag and the reported flag differ.
            if (deviceInfo.isInBusiness() ^ inbusiness) {
                deviceInfo.setInBusiness(inbusiness);
                notifyItemChanged(deviceInfo, CHANGE_BUSINESS_STATE);
            }
        }
    }

    /**
     * Fills deviceArray during a batch. A new slot cancels pending timers and either publishes the
     * list or schedules a missing-slot check. A known address merges into its stored record. A
     * different address replaces the slot.
     */
    public void onDeviceReported(PairedDeviceInfo deviceInfo) {
        LogUtils.d(TAG, "reportDevice");
        if (deviceInfo == PairedDeviceInfo.NULL_OBJECT) {
            return;
        }

        // Starts a new batch. reset clears every slot, so records from the earlier batch are gone
        // before the first new one is stored.
        if (this.expectedCount == 0 || this.deviceArray == null) {
            reset();
            this.expectedCount = deviceInfo.getPdlNumber();
        }

        int slotIdx = deviceInfo.getPdlDeviceIndex();
        if (slotIdx < 0 || slotIdx >= this.deviceArray.length) {
            return;
        }

        PairedDeviceInfo hasDevice = this.deviceArray[slotIdx];
        if (hasDevice == null) {
            // Because each new slot cancels the pending timer, the missing-slot request only goes
            // out after 300 ms with no new slot.
            this.mainHandler.removeCallbacksAndMessages(null);
            this.receivedCount += 1;
            this.deviceArray[slotIdx] = deviceInfo;
            addIndex(deviceInfo);
            if (isListComplete()) {
                notifyDeviceListChanged();
                return;
            } else {
                this.mainHandler.postDelayed(() -> {
                    requestMissingDevices();
                }, 300L);
                return;
            }
        } else if (TextUtils.equals(hasDevice.getPdlDeviceAddr(), deviceInfo.getPdlDeviceAddr())) {
            mergeDeviceInfo(hasDevice, deviceInfo);
            return;
        } else {
            // The replaced record leaves without a removal callback. receivedCount is unchanged
            // because the slot was already counted.
            this.deviceArray[slotIdx] = deviceInfo;
            notifyDeviceListChanged();
        }
    }

    /**
     * Decides whether the batch can be shown now rather than waiting for more slots.
     */
    private boolean isListComplete() {
        boolean isGenesis = ProductInfo.getInstance().isAudioGenesis();
        if (isGenesis) {
            // On isAudioGenesis products the early cut at four records does not apply.
            return this.receivedCount >= this.expectedCount || this.retryCount >= 1;
        }

        // Outside pads and the Mate X, four received devices are enough to show the list
        if (this.expectedCount > 4 && this.receivedCount == 4
            && !DensityUtils.isPadScreen(ContextUtils.getAppContext()) && !DensityUtils.isMateX()) {
            return true;
        }

        // For example, if 3 of 5 records have arrived and no retry has run, it returns false.
        // After one retry, the next new record makes it true.
        return this.receivedCount >= this.expectedCount || this.retryCount >= 1;
    }

    /**
     * Sets primary state 1 on the record whose address equals the argument and 0 on any other
     * record that had it. Only actual changes are sent.
     */
    public void updatePrimaryDevice(String primaryMac) {
        if (this.deviceArray == null) {
            LogUtils.i(TAG, "setPrimaryDevice failed, because the deviceArray is null");
            return;
        }

        for (int count = 0; count < this.maxDeviceCount; ++count) {
            if (this.deviceArray[count] != null) {
                updatePrimaryState(this.deviceArray[count], primaryMac);
            }
        }
        // autoDevice goes through the same check, so it becomes primary only when its own address
        // is passed.
        updatePrimaryState(autoDevice, primaryMac);
    }

    /**
     * Takes the filtered list before and after the rebuild, so notifyPositionChanged can send a
     * single move instead of a full refresh.
     */
    private void updateDeviceListOrder() {
        LogUtils.i(TAG, "updateDeviceListOrder");
        ArrayList<PairedDeviceInfo> currentList = uniqueNamedDevices(this.showList);
        refreshShowList();
        ArrayList<PairedDeviceInfo> newList = uniqueNamedDevices(this.showList);
        notifyPositionChanged(currentList, newList);
    }

    private void setPrimaryState(PairedDeviceInfo deviceInfo, int primaryState) {
        LogUtils.i(TAG, deviceInfo.getPdlDeviceName() + ": set primaryState->" + primaryState);
        deviceInfo.setPdlDevicePri(primaryState);
        notifyItemChanged(deviceInfo, CHANGE_PRIMARY_STATE);
    }

    /**
     * Unknown addresses are ignored silently. An empty address is looked up and gives NULL_OBJECT.
     */
    public void setBackConnPermitByMac(String mac, int backPermit) {
        PairedDeviceInfo deviceInfo = findDeviceByMac(mac);
        if (deviceInfo != PairedDeviceInfo.NULL_OBJECT) {
            deviceInfo.setPdlDeviceBackConnPermit(backPermit);
            notifyItemChanged(deviceInfo, CHANGE_AUTO_CONNECT);
        }
    }

    private void setBackConnPermit(String mac, int backPermit) {
        if (TextUtils.isEmpty(mac)) {
            return;
        }

        PairedDeviceInfo deviceInfo = findDeviceByMac(mac);
        if (deviceInfo == PairedDeviceInfo.NULL_OBJECT) {
            return;
        }
        deviceInfo.setPdlDeviceBackConnPermit(backPermit);
        notifyItemChanged(deviceInfo, CHANGE_AUTO_CONNECT);
    }

    public void setAudioAutoSwitchByMac(String mac, boolean audioAutoSwitch) {
        PairedDeviceInfo deviceInfo = findDeviceByMac(mac);
        if (deviceInfo != PairedDeviceInfo.NULL_OBJECT) {
            deviceInfo.setAllowAudioAutoSwitch(audioAutoSwitch);
            notifyItemChanged(deviceInfo, CHANGE_AUDIO_SWITCH);
        }
    }

    private void setAudioAutoSwitch(String mac, boolean audioAutoSwitch) {
        if (TextUtils.isEmpty(mac)) {
            return;
        }

        PairedDeviceInfo deviceInfo = findDeviceByMac(mac);
        if (deviceInfo == PairedDeviceInfo.NULL_OBJECT) {
            return;
        }
        deviceInfo.setAllowAudioAutoSwitch(audioAutoSwitch);
        notifyItemChanged(deviceInfo, CHANGE_AUDIO_SWITCH);
    }

    /**
     * Expects a non-null address on the record, because equals is called on it.
     */
    private void updatePrimaryState(PairedDeviceInfo deviceInfo, String primaryMac) {
        if (deviceInfo.getPdlDeviceAddr().equals(primaryMac)) {
            if (deviceInfo.getPdlDevicePri() == 1) {
                LogUtils.i(TAG, " is already primary device.");
            } else {
                setPrimaryState(deviceInfo, 1);
            }
        } else if (deviceInfo.getPdlDevicePri() == 1) {
            setPrimaryState(deviceInfo, 0);
        }
    }

    /**
     * Stores the new index order, then asks the device for records the list does not have yet. A
     * null list is ignored.
     */
    public void setPrimaryList(ArrayList<Integer> indexes) {
        LogUtils.i(TAG, "setPrimaryList");
        if (indexes == null) {
            return;
        }

        refreshPrimaryList(indexes);
        int currentSize = this.showList.size();
        LogUtils.i(TAG, "setPrimaryList [" + currentSize + "] -> " + indexes.toString());

        int newSize = indexes.size();
        // A longer list than the one shown means new slots appeared. Only the indexes whose slot
        // is still empty are requested.
        if (currentSize > 0 && newSize > currentSize) {
            requestLostDevices(indexes);
        } else if (this.expectedCount == 10 && newSize == 10) {
            requestBondedDevices(indexes);
        } else {
            LogUtils.i(TAG, "setPrimaryList -> else");
        }
        // Runs after either branch, so expectedCount always ends equal to the new list size.
        this.expectedCount = indexes.size();
    }

    /**
     * Indexes outside the slot array are skipped rather than requested.
     */
    private void requestLostDevices(ArrayList<Integer> indexes) {
        LogUtils.i(TAG, "getIndexDeviceLost");
        Iterator until = indexes.iterator();

        while (until.hasNext()) {
            int index = ((Integer) until.next()).intValue();
            if (index >= 0 && index < this.deviceArray.length && this.deviceArray[index] == null) {
                MbbCmdApi.getDefault().getDevicesBonded(index);
            }
        }
    }

    /**
     * Sends one request per listed index without checking whether its slot is already filled.
     */
    private void requestBondedDevices(ArrayList<Integer> indexes) {
        LogUtils.i(TAG, "getAllIndexDevice");
        this.expectedCount = 0;

        Iterator until = indexes.iterator();
        while (until.hasNext()) {
            int index = ((Integer) until.next()).intValue();
            MbbCmdApi.getDefault().getDevicesBonded(index);
        }
    }

    /**
     * Requests empty slots among the first expectedCount indexes until the shortfall is covered.
     * For example, with 5 expected, 3 received and slots 0, 2 and 4 filled, it requests slots 1
     * and 3.
     */
    private void requestMissingDevices() {
        int missingCount = this.expectedCount - this.receivedCount;
        if (missingCount <= 0) {
            return;
        }

        LogUtils.i(TAG, "getPdlDeviceLost lostCount:" + missingCount);
        for (int index = 0; index < this.expectedCount && index < this.deviceArray.length && missingCount > 0;
            ++index) {
            if (this.deviceArray[index] == null) {
                MbbCmdApi.getDefault().getDevicesBonded(index);
                --missingCount;
            }
        }
        // Counted even when no slot was requested, so isListComplete accepts the next report.
        ++this.retryCount;

        PairedDevicesManager self = this;
        // If no new slot arrives within 500 ms, onRetryTimeout shows the partial list.
        this.mainHandler.postDelayed(() -> self.onRetryTimeout(), 500L);
    }

    /**
     * Lowers expectedCount to what has arrived, so the shorter list counts as complete and is
     * published.
     */
    private void onRetryTimeout() {
        if (this.receivedCount < this.expectedCount && this.retryCount >= 1) {
            this.expectedCount = this.receivedCount;
            notifyDeviceListChanged();
        }
    }

    /**
     * Does not touch observers, bufferedReports, primaryMac or autoDevice.
     */
    public void reset() {
        this.deviceArray = new PairedDeviceInfo[this.maxDeviceCount];
        this.expectedCount = 0;
        this.receivedCount = 0;
        this.showList.clear();
        this.primaryIndexes.clear();
        this.retryCount = 0;
    }

    /**
     * Keeps each index at most once, in the order it first arrived.
     */
    private void addIndex(PairedDeviceInfo deviceInfo) {
        if (!this.primaryIndexes.contains(deviceInfo.getPdlDeviceIndex())) {
            this.primaryIndexes.add(deviceInfo.getPdlDeviceIndex());
        }
    }

    /**
     * Copies each field that differs from the new report onto the stored record and sends one item
     * change per field. Nothing is done unless both addresses are non-empty and equal.
     */
    private void mergeDeviceInfo(PairedDeviceInfo hasDevice, PairedDeviceInfo deviceInfo) {
        LogUtils.d(TAG, hasDevice.toString() + "==reportDeviceState==" + deviceInfo.toString());

        if (TextUtils.isEmpty(hasDevice.getPdlDeviceAddr())
            || TextUtils.isEmpty(deviceInfo.getPdlDeviceAddr())
            || !TextUtils.equals(deviceInfo.getPdlDeviceAddr(), hasDevice.getPdlDeviceAddr())) {
            return;
        }

        // Changing primary goes through updatePrimaryDevice so every other record, and autoDevice,
        // is updated too, not just this one.
        if (deviceInfo.getPdlDevicePri() != hasDevice.getPdlDevicePri()) {
            if (deviceInfo.getPdlDevicePri() == 1) {
                updatePrimaryDevice(deviceInfo.getPdlDeviceAddr());
            } else {
                // Passes the same address string autoDevice was built with, so autoDevice is
                // marked primary and the others are cleared.
                updatePrimaryDevice("00:00:00:00:00:00");
            }
        }

        if (deviceInfo.getPdlDeviceConnState() != hasDevice.getPdlDeviceConnState()) {
            hasDevice.setPdlDeviceConnState(deviceInfo.getPdlDeviceConnState());
            notifyItemChanged(hasDevice, CHANGE_CONNECT_STATE);
            // Only a change to state 1 reorders the list here. Other state changes update the item
            // in place.
            if (deviceInfo.getPdlDeviceConnState() == 1) {
                updateDeviceListOrder();
            }
        }

        if (deviceInfo.isInBusiness() ^ hasDevice.isInBusiness()) {
            hasDevice.setInBusiness(deviceInfo.isInBusiness());
            notifyItemChanged(hasDevice, CHANGE_BUSINESS_STATE);
        }

        if (deviceInfo.getPdlDeviceBackConnPermit() != hasDevice.getPdlDeviceBackConnPermit()) {
            hasDevice.setPdlDeviceBackConnPermit(deviceInfo.getPdlDeviceBackConnPermit());
            notifyItemChanged(hasDevice, CHANGE_AUTO_CONNECT);
        }

        if (deviceInfo.isAllowAudioAutoSwitch() ^ hasDevice.isAllowAudioAutoSwitch()) {
            hasDevice.setAllowAudioAutoSwitch(deviceInfo.isAllowAudioAutoSwitch());
            notifyItemChanged(hasDevice, CHANGE_AUDIO_SWITCH);
        }

        if (!TextUtils.equals(deviceInfo.getPdlDeviceName(), hasDevice.getPdlDeviceName())) {
            hasDevice.setPdlDeviceName(deviceInfo.getPdlDeviceName());
            notifyItemChanged(hasDevice, CHANGE_NAME);
        }
    }

    /**
     * Drops records with empty names and keeps one record per address. The first position is kept,
     * but the object is the last one seen. For example, [A at x, B at y, C at x] gives [C, B].
     */
    private ArrayList<PairedDeviceInfo> uniqueNamedDevices(ArrayList<PairedDeviceInfo> showList) {
        ArrayList<PairedDeviceInfo> filteredList = new ArrayList<>();
        if (showList == null) {
            return filteredList;
        }

        for (int index = 0; index < showList.size(); ++index) {
            PairedDeviceInfo device = showList.get(index);
            if (!TextUtils.isEmpty(device.getPdlDeviceName())) {
                filteredList.add(device);
            }
        }

        Map<String, PairedDeviceInfo> map = new LinkedHashMap<>();
        Iterator until = filteredList.iterator();

        while (until.hasNext()) {
            PairedDeviceInfo device = (PairedDeviceInfo) until.next();
            map.put(device.getPdlDeviceAddr(), device);
        }

        return new ArrayList<>(map.values());
    }

    /**
     * The observer map's key set is read on the main thread when the task runs (the observers
     * update views). Observers added or removed before then are seen. Inactive holders are
     * skipped, not removed.
     */
    private void notifyItemChanged(PairedDeviceInfo deviceInfo, int changeType) {
        LogUtils.i(TAG, "notifyItemChanged->" + changeType);

        Set<ContextHolder> holderList = this.observers.keySet();
        ThreadUtils.post(() -> {
            Iterator until = holderList.iterator();

            while (until.hasNext()) {
                ContextHolder holder = (ContextHolder) until.next();
                DeviceListListener listener = this.observers.get(holder);
                if (holder.isActive() && listener != null) {
                    listener.onItemUpdated(deviceInfo, changeType);
                }
            }

        });
    }

    /**
     * Callbacks run through ThreadUtils.post. Each active listener gets its own filtered copy of
     * the list.
     */
    private void notifyListRefreshed(ArrayList<PairedDeviceInfo> showList) {
        LogUtils.i(TAG, "notifyListRefreshed");

        Set<ContextHolder> holderList = this.observers.keySet();
        ThreadUtils.post(() -> {
            Iterator until = holderList.iterator();

            while (until.hasNext()) {
                ContextHolder holder = (ContextHolder) until.next();
                DeviceListListener listener = this.observers.get(holder);
                if (holder.isActive() && listener != null) {
                    listener.onListUpdated(uniqueNamedDevices(showList));
                }
            }

        });
    }

    /**
     * Sends one move when the new order equals the old order with a single record moved, nothing
     * when the order is the same, and a full refresh otherwise.
     */
    private void notifyPositionChanged(ArrayList<PairedDeviceInfo> currentList, ArrayList<PairedDeviceInfo> newList) {
        if (currentList.size() != newList.size()) {
            LogUtils.i(TAG, "notifyPositionChanged -> list size not matched.");
            notifyListRefreshed(newList);
            return;
        }

        if (isSameOrder(currentList, newList)) {
            LogUtils.i(TAG, "notifyPositionChanged-> not changed");
            return;
        }

        LogUtils.i(TAG, "notifyPositionChanged");
        int size = currentList.size();
        for (int index = 0; index < size; ++index) {
            PairedDeviceInfo current = currentList.get(index);
            PairedDeviceInfo after = newList.get(index);

            // Tries putting the old record at this position back into the new list. If that
            // rebuilds the old order exactly, only this record moved.
            if (current != after) {
                ArrayList<PairedDeviceInfo> tempSimulated = new ArrayList<>(newList);
                tempSimulated.remove(current);

                if (index < tempSimulated.size()) {
                    tempSimulated.add(index, current);
                } else {
                    tempSimulated.add(current);
                }

                // For example, [A,B,C] to [C,A,B]: moving A or B does not rebuild the old order,
                // but moving C does, so C is reported as moved to position 0.
                if (!isSameOrder(currentList, tempSimulated)) {
                    continue;
                }

                LogUtils.i(TAG, "notifyPositionChanged-> moved");
                int toPosition = newList.indexOf(current);
                if (toPosition >= 0 && toPosition < newList.size()) {
                    notifyItemMoved(current, toPosition);
                }
                return;
            }
        }

        // Reached when no single move explains the new order, such as two records swapping in a
        // list of four.
        LogUtils.i(TAG, "notifyPositionChanged-> refresh all");
        notifyListRefreshed(newList);
    }

    private void notifyItemMoved(PairedDeviceInfo deviceInfo, int toPosition) {
        LogUtils.i(TAG, "notifyItemMoved");

        Set<ContextHolder> holderList = this.observers.keySet();
        ThreadUtils.post(() -> {
            Iterator until = holderList.iterator();

            while (until.hasNext()) {
                ContextHolder holder = (ContextHolder) until.next();
                DeviceListListener listener = this.observers.get(holder);
                if (holder.isActive() && listener != null) {
                    listener.onItemMoved(deviceInfo, toPosition);
                }
            }

        });
    }

    private void notifyItemRemoved(PairedDeviceInfo deviceInfo) {
        LogUtils.i(TAG, "notifyItemRemoved->" + deviceInfo.getPdlDeviceName());

        Set<ContextHolder> holderList = this.observers.keySet();
        ThreadUtils.post(() -> {
            Iterator until = holderList.iterator();

            while (until.hasNext()) {
                ContextHolder holder = (ContextHolder) until.next();
                DeviceListListener listener = this.observers.get(holder);
                if (holder.isActive() && listener != null) {
                    listener.onItemRemoved(deviceInfo);
                }
            }

        });
    }

    /**
     * Clears the record's slot and sends a removal. The index stays in primaryIndexes, and
     * refreshShowList skips it later because the slot is null.
     */
    public void deleteDevice(String mac) {
        if (this.deviceArray == null) {
            LogUtils.i(TAG, "reportDeleteDevice failed, because the deviceArray is null");
            return;
        }

        PairedDeviceInfo deviceInfo = findDeviceByMac(mac);
        if (deviceInfo == PairedDeviceInfo.NULL_OBJECT) {
            LogUtils.i(TAG, "reportDeleteDevice failed, because the mac is not exist");
            return;
        }

        int pre = deviceInfo.getPdlDevicePri();
        // Deleting the primary record hands the primary flag to autoDevice.
        if (pre == 1) {
            autoDevice.setPdlDevicePri(1);
            notifyItemChanged(autoDevice, CHANGE_PRIMARY_STATE);
        }

        int index = deviceInfo.getPdlDeviceIndex();
        // Both counters are lowered so a later completeness check still compares the same batch.
        if (index >= 0 && index < this.deviceArray.length) {
            this.deviceArray[index] = null;
            this.showList.remove(deviceInfo);
            this.receivedCount -= 1;
            this.expectedCount -= 1;
            notifyItemRemoved(deviceInfo);
        }
    }

    /**
     * Clearing expectedCount makes the next bonded-device report start a new batch.
     */
    public void registerListener() {
        LogUtils.i(TAG, "registerNotifyListener");
        AudioBluetoothApi.getInstance().registerNotifyListener(this.mac, TAG, this.notifyListener);
        this.expectedCount = 0;
    }

    /**
     * Only events with service ID 43 for this manager's own address are handled. Parsing and
     * processing then run through ThreadUtils.execute.
     */
    private INotifyListener notifyListener = (event) -> {
        if (event == null || event.getServiceID() != 43) {
            return;
        }

        if (!TextUtils.equals(event.getMac(), this.mac)) {
            LogUtils.e(TAG, "notifyListener -> is not current device.");
            return;
        }

        switch (event.getCommandID()) {
            case 49:
                ThreadUtils.execute(() -> {
                    onDeviceReported(MbbAppLayer.parseDevicesBondedResult(event.getAppData()));
                });
                break;
            case 54:
                ThreadUtils.execute(() -> {
                    dispatchReport(MbbAppLayer.parseDeviceReportResult(event.getAppData()));
                });
        }

    };

    /**
     * Sends each report type to its handler. A null result or an unknown type is only logged.
     */
    private void dispatchReport(PairedDeviceListReportResult result) {
        if (result == null) {
            return;
        }

        switch (result.getReportType()) {
            case 1:
                LogUtils.i(TAG, "report index list changed");
                if (result.getReportList() != null) {
                    setPrimaryList(result.getReportList());
                }
                break;
            case 2:
                LogUtils.i(TAG, "report delete device");
                // A delete for the address stored in primaryMac is ignored.
                if (!TextUtils.isEmpty(result.getDeviceMac()) && !TextUtils.equals(result.getDeviceMac(), primaryMac)) {
                    deleteDevice(result.getDeviceMac());
                }
                break;
            case 3:
                LogUtils.i(TAG, "report update all");
                // Clearing the count makes the replies to this request rebuild the array from
                // scratch.
                this.expectedCount = 0;
                MbbCmdApi.getDefault().getDevicesBonded();
                break;
            case 4:
                reportUpdateSingle(result);
                break;
            case 5:
                LogUtils.i(TAG, "report update conn");
                handleConnReport(result);
                break;
            case 6:
                LogUtils.i(TAG, "report back conn changed");
                setBackConnPermit(result.getDeviceMac(), result.getBackConnState());
                break;
            case 7:
                LogUtils.i(TAG, "report primary changed");
                updatePrimaryDevice(result.getDeviceMac());
                break;
            case 8:
                LogUtils.i(TAG, "report audio auto switch");
                setAudioAutoSwitch(result.getDeviceMac(), result.isAllowAudioAutoSwitch());
                break;
            default:
                LogUtils.i(TAG, "reportPdlList default");
        }

    }

    /**
     * The raw address bytes are turned into a string only to check and log them. The request
     * itself sends the raw value.
     */
    private void reportUpdateSingle(PairedDeviceListReportResult result) {
        LogUtils.i(TAG, "report update single");
        String updataSingleMac = ByteConvertUtil.toMacAddress(result.getDeviceMacUpdate());
        if (BluetoothUtils.checkMac(updataSingleMac)) {
            LogUtils.i(TAG, "updataSingleMac = " + BluetoothUtils.convertMac(updataSingleMac));
            MbbCmdApi.getDefault().getDevicesBonded(result.getDeviceMacUpdate());
        }

    }

    /**
     * The next device report will call reset and start a new batch.
     */
    public void resetCount() {
        this.expectedCount = 0;
    }

}
