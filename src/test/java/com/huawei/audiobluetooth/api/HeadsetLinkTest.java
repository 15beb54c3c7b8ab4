/*
 * Robolectric tests that run AudioBluetoothApi and MbbCmdApi against the headset simulated by
 * StandInLink. Each test starts connected: @Before connects while registering a listener that
 * records every data-channel state, and @After disconnects. Commands carry a Result listener.
 * await and awaitFailure idle through idleUntil until that listener reports. Tests then check the
 * returned beans, the simulated headset's stored values and the command IDs it received.
 */
package com.huawei.audiobluetooth.api;

import static com.huawei.audiobluetooth.standin.StandInLink.idleUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;

import com.huawei.audiobluetooth.layer.bluetooth.A2dpHelper;
import com.huawei.audiobluetooth.layer.bluetooth.BluetoothActionReceiver;
import com.huawei.audiobluetooth.layer.bluetooth.HfpHelper;
import com.huawei.audiobluetooth.layer.data.entity.IRspListener;
import com.huawei.audiobluetooth.layer.data.mbb.MbbAppLayer;
import com.huawei.audiobluetooth.layer.data.mbb.ReceiveDataEvent;
import com.huawei.audiobluetooth.layer.device.base.listener.IBtDeviceStatesListener;
import com.huawei.audiobluetooth.layer.protocol.mbb.ANCModeAndLevelInfo;
import com.huawei.audiobluetooth.layer.protocol.mbb.BatteryPercent;
import com.huawei.audiobluetooth.layer.protocol.mbb.DeviceInfo;
import com.huawei.audiobluetooth.layer.protocol.mbb.DeviceLanguage;
import com.huawei.audiobluetooth.layer.protocol.mbb.ErrorCodeModel;
import com.huawei.audiobluetooth.layer.protocol.mbb.IntegerResult;
import com.huawei.audiobluetooth.layer.protocol.mbb.WearTimeNotifyQueryResult;
import com.huawei.audiobluetooth.layer.protocol.mbb.hearing.HearingSwitchGetBean;
import com.huawei.audiobluetooth.layer.protocol.mbb.hearing.HearingSwitchSetBean;
import com.huawei.audiobluetooth.layer.protocol.mbb.ota.OTACheckResult;
import com.huawei.audiobluetooth.layer.protocol.mbb.ota.OTAParams;
import com.huawei.audiobluetooth.layer.protocol.mbb.FunctionSetResult;
import com.huawei.audiobluetooth.layer.protocol.mbb.LongClickFunction;
import com.huawei.audiobluetooth.standin.StandInHeadset;
import com.huawei.audiobluetooth.standin.StandInLink;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The headset link as the app runs it: Bluetooth init, SPP connect to the stand-in headset, commands
 * through MbbCmdApi, notifications, disconnect.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HeadsetLinkTest {
    /**
     * This is the address passed to every call that takes one.
     */
    private static final String MAC = StandInHeadset.MAC;

    private StandInHeadset headset;

    /**
     * A copy-on-write list lets the listener add states while the test thread reads them without a
     * concurrent-modification failure.
     */
    private final List<Integer> dataChannelStates = new CopyOnWriteArrayList<>();

    @Before
    public void connect() throws Exception {
        // Registration is handed to connect as a callback, so the listener is in place as part of
        // connecting and can record the opening states.
        headset = StandInLink.connect(() -> AudioBluetoothApi.getInstance()
            .registerStatesListener(MAC, "test", new StatesListener()));
    }

    @After
    public void disconnect() {
        // The link closes after every test, so the next @Before starts from a fresh connection.
        StandInLink.disconnect(headset);
    }

    @Test
    public void connectOpensTheDataChannelAndReadsDeviceInfoAndBattery() {
        // Connecting in @Before must already have reported data-channel state 3 to the listener.
        assertTrue(dataChannelStates.contains(3));
        Result<DeviceInfo> info = new Result<>();
        MbbCmdApi.getDefault().getDeviceInfo(MAC, info);
        Result<BatteryPercent> battery = new Result<>();
        // This overload takes no address, unlike the later getBattery calls that pass MAC.
        MbbCmdApi.getDefault().getBattery(battery);

        // await fails the test on any error code, so each of these reads also asserts that the
        // command succeeded.
        assertEquals(StandInHeadset.FIRMWARE, await(info).getDeviceSoftVersion());
        assertTrue(info.value.getDeviceModel().endsWith(StandInHeadset.MODEL_ID));
        assertEquals(StandInHeadset.NAME, info.value.getDeviceName());
        assertEquals(StandInHeadset.OTA_PACKAGE, info.value.getDeviceOtaPackageName());
        // The asserted minimum is 75, the lower of the first two levels, so the third level of 60
        // does not count toward it.
        assertArrayEquals(new int[] {80, 75, 60}, await(battery).getArrayBattery());
        assertEquals(75, battery.value.getMinBattery());
    }

    @Test
    public void noiseModeAndGestureSetsAreSeenByTheNextGet() {
        Result<Integer> set = new Result<>();
        // This sets mode 2 with level 3, and the set's result is expected to report the mode, 2.
        MbbCmdApi.getDefault().setANCState(MAC, (byte) 2, (byte) 3, set);
        assertEquals(2, (int) await(set));
        Result<ANCModeAndLevelInfo> get = new Result<>();
        MbbCmdApi.getDefault().getANCModeAndLevel(get);
        // A following get must see the mode that the set stored.
        assertEquals(2, await(get).getMode());

        Result<FunctionSetResult> setPress = new Result<>();
        // Only one side is given (4). Passing null for the other side leaves it unchanged, as the
        // right-ear check below shows.
        MbbCmdApi.getDefault().setLongPressFunction((byte) 4, null, setPress);
        await(setPress);
        Result<LongClickFunction> press = new Result<>();
        MbbCmdApi.getDefault().getLongClickFunction(true, press);
        assertEquals(4, await(press).getLeft());
        // the right ear keeps the stand-in's default for its model (ZAA7, a Nemo: 10 noise control)
        assertEquals(10, press.value.getRight());
    }

    @Test
    public void commandFamiliesRoundTrip() {
        MbbCmdApi api = MbbCmdApi.getDefault();
        Result<HearingSwitchSetBean> hearingSet = new Result<>();
        // Setting the hearing switch to 1 must read back as open state 1.
        api.setHearingAidSwitch(MAC, (byte) 1, hearingSet);
        await(hearingSet);
        Result<HearingSwitchGetBean> hearing = new Result<>();
        api.getHearingAidSwitch(MAC, hearing);
        assertEquals(1, await(hearing).getOpenState());

        Result<Integer> alerts = new Result<>();
        // The API takes interval then threshold (45, 90). The MbbAppLayer encoder below takes
        // threshold then interval (90, 45), and both yield threshold 90.
        api.setHealthAlertsThreshold(45, 90, alerts, MAC);
        await(alerts);
        Result<WearTimeNotifyQueryResult> threshold = new Result<>();
        api.getHealthAlertsThreshold(threshold, MAC);
        assertEquals(90, await(threshold).getThreshold());
        assertEquals(45, threshold.value.getValidInterval());
        // the set command's T2 holds threshold then interval, as the query's T2 does
        assertEquals(90, MbbAppLayer.parseGetHealthAlertsSwitchResult(MbbAppLayer.setHealthAlertsThreshold(90, 45))
            .getThreshold());

        Result<ErrorCodeModel> dual = new Result<>();
        // Setting false is expected to make the following query report 0.
        api.setDoubleConnectStatus(MAC, dual, false);
        assertEquals(StandInHeadset.SUCCESS, await(dual).getErrorCode());
        Result<IntegerResult> dualState = new Result<>();
        api.queryDoubleConnectStatus(dualState);
        assertEquals(0, await(dualState).getResult());

        Result<DeviceLanguage> language = new Result<>();
        api.getDeviceLanguage(true, language);
        assertEquals("en-GB", await(language).getLanguage());
        Result<Integer> time = new Result<>();
        // The call takes no address and no time; the payload is built from the phone's clock and
        // zone, which the next test checks.
        api.setDeviceTime(time);
        assertEquals(StandInHeadset.SUCCESS, (int) await(time));
        Result<OTACheckResult> ota = new Result<>();
        // Of the answer, only the battery threshold of 20 is checked.
        api.checkDeviceOTAState(MAC, MAC, 1L, (byte) 1, (byte) 0, "", "", ota);
        assertEquals(20, await(ota).getBatteryThreshold());
        Result<OTAParams> params = new Result<>();
        api.upgradeParamNegotiation(MAC, params);
        // This is the unit size the simulated headset negotiates.
        assertEquals(512, await(params).getOtaUnitSize());
        // The hex IDs of every command family sent above must appear in the headset's received
        // log.
        assertTrue(headset.getReceived().containsAll(java.util.Arrays.asList("2B3B", "2B3A", "2B60", "2B61",
            "2B2E", "2B2F", "0C02", "0105", "0901", "0902")));
    }

    @Test
    public void deviceTimeSendsTheZoneOffsetInEffectNow() {
        // The zone is saved so that the finally block restores the JVM-wide default for later
        // tests.
        TimeZone phoneZone = TimeZone.getDefault();
        // UTC+1 with summer time only from the year 3000 on: standard time now
        SimpleTimeZone zone = new SimpleTimeZone(3600000, "UTC+1", Calendar.MARCH, -1, Calendar.SUNDAY, 3600000,
            Calendar.OCTOBER, -1, Calendar.SUNDAY, 3600000);
        zone.setStartYear(3000);
        // setDefault changes the zone for the whole JVM, which is why the check is wrapped in
        // try/finally.
        TimeZone.setDefault(zone);
        try {
            // With an offset of +1 h and no summer time, bytes 10 and 11 of the payload must be 1
            // and 0.
            assertArrayEquals(new byte[] {1, 0}, Arrays.copyOfRange(MbbAppLayer.setDeviceTime(), 10, 12));
        } finally {
            TimeZone.setDefault(phoneZone);
        }
    }

    @Test
    public void deleteDropsTheLinkAndTheBond() {
        // A one-element array lets the lambda write the state; -1 means nothing has been reported
        // yet.
        int[] bond = {-1};
        AudioBluetoothApi.getInstance().deleteDevice(MAC, state -> bond[0] = state);
        // Any SPP state of 0 or below counts as disconnected.
        idleUntil(() -> AudioBluetoothApi.getInstance().getDeviceSppState(MAC) <= 0);
        // Deleting the device must also remove it from the registered list.
        assertTrue(!AudioBluetoothApi.getInstance().getRegisteredDevicesList().contains(MAC));

        // the phone announces the removed bond (to the receiver of the Bluetooth layer, which outlives this test's app)
        idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
            .anyMatch(intent -> intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, -1) == BluetoothDevice.BOND_NONE));
        // The hand-built intent carries only the device and no bond-state extra, yet the callback
        // is still expected to report BOND_NONE.
        new BluetoothActionReceiver().onReceive(RuntimeEnvironment.getApplication(),
            new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, headset.getDevice()));
        idleUntil(() -> bond[0] == BluetoothDevice.BOND_NONE);
    }

    @Test
    public void aClosedLinkOpensAgain() {
        AudioBluetoothApi api = AudioBluetoothApi.getInstance();
        // After closing SPP by hand, state 0 confirms that the link is down.
        api.disconnectDeviceSpp(MAC);
        idleUntil(() -> api.getDeviceSppState(MAC) == 0);

        // Reopening must reach state 3 before any command is sent.
        api.connectDeviceSppAnyway(MAC);
        idleUntil(() -> api.getDeviceSppState(MAC) == 3);
        Result<BatteryPercent> battery = new Result<>();
        MbbCmdApi.getDefault().getBattery(battery);
        // A command after the reconnect must succeed with the same battery data as before.
        assertEquals(75, await(battery).getMinBattery());
    }

    @Test
    public void noDataChannelWithoutAudioProfiles() {
        AudioBluetoothApi api = AudioBluetoothApi.getInstance();
        api.disconnectDeviceSpp(MAC);
        idleUntil(() -> api.getDeviceSppState(MAC) == 0);
        // A2DP state 0 and no HFP device mean the phone reports neither audio profile as
        // connected.
        shadowOf(A2dpHelper.getInstance().getBluetoothA2dp()).addDevice(headset.getDevice(), 0);
        shadowOf(HfpHelper.getInstance().getBluetoothHeadset()).removeDevice(headset.getDevice());
        // The list is cleared so that only the states from this attempt are checked.
        dataChannelStates.clear();

        try {
            api.connectDeviceSppAnyway(MAC);
            idleUntil(() -> dataChannelStates.contains(0));
            // Exactly 1 and then 0 must be reported, never 3.
            assertEquals(java.util.Arrays.asList(1, 0), dataChannelStates);
            // A link refused for missing profiles must not be left marked for auto-reconnect.
            assertTrue(!api.isAutoReconnect(MAC));
        } finally {
            // The Bluetooth layer keeps its profile proxies for the process, as on a phone.
            shadowOf(A2dpHelper.getInstance().getBluetoothA2dp()).addDevice(headset.getDevice(), 2);
            // Together with A2DP state 2 (connected) above, this restores both profiles so that
            // later tests in the same process connect normally.
            shadowOf(HfpHelper.getInstance().getBluetoothHeadset()).addConnectedDevice(headset.getDevice());
        }
    }

    @Test
    public void aRejectedCommandFailsWithTheHeadsetsCode() {
        Result<Integer> set = new Result<>();
        // The simulated headset rejects mode 9, so the command fails instead of setting it.
        MbbCmdApi.getDefault().setANCState(MAC, (byte) 9, (byte) 0, set);
        awaitFailure(set);
        // The failure carries the headset's own code, and anc.mode keeps its earlier value of 1.
        assertEquals(StandInHeadset.REQUEST_FORMAT_ERROR, set.error);
        assertEquals(1, headset.get("anc.mode"));
    }

    @Test
    public void anUnansweredCommandTimesOut() {
        // In silent mode the headset logs incoming commands but sends no replies.
        headset.setSilent(true);
        Result<BatteryPercent> battery = new Result<>();
        MbbCmdApi.getDefault().getBattery(MAC, battery);
        // The test waits until the request (logged as 0108) has reached the headset before
        // advancing the clock, so the timeout starts first.
        idleUntil(() -> headset.getReceived().contains("0108"));
        // Advancing the main looper by 4 s passes the layer's reply timeout, and the command then
        // fails with 1002.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        awaitFailure(battery);
        assertEquals(1002, battery.error);
    }

    @Test
    public void closingTheLinkFailsTheCommandsStillWaiting() {
        headset.setSilent(true);
        Result<BatteryPercent> battery = new Result<>();
        MbbCmdApi.getDefault().getBattery(MAC, battery);
        idleUntil(() -> headset.getReceived().contains("0108"));
        // Closing the link while the command waits fails it with 1003 instead of the timeout's
        // 1002.
        AudioBluetoothApi.getInstance().disconnectDeviceSpp(MAC);
        awaitFailure(battery);
        assertEquals(1003, battery.error);
    }

    @Test
    public void headsetNotificationsReachTheNotifyListeners() {
        List<ReceiveDataEvent> events = new CopyOnWriteArrayList<>();
        // events::add collects every notification sent for this address.
        AudioBluetoothApi.getInstance().registerNotifyListener(MAC, "test", events::add);
        // Two notifications are sent, so the wait below stops at exactly two events.
        headset.notifyBattery(30, 40, 90);
        headset.notifyNoiseMode(0);
        idleUntil(() -> events.size() == 2);

        // 0x27 is the battery notification's ID and 0x2A the noise-mode one. Each payload parses
        // with MbbAppLayer's matching parser.
        assertEquals(0x27, events.get(0).getCommandID());
        BatteryPercent battery = MbbAppLayer.parseGetBatteryPercentResult(events.get(0).getAppData());
        assertArrayEquals(new int[] {30, 40, 90}, battery.getArrayBattery());
        assertEquals(0x2A, events.get(1).getCommandID());
        assertEquals(0, MbbAppLayer.parseQueryNoiseReductionMode(events.get(1).getAppData()).getANCModeInfo());
    }

    /**
     * The helper idles until the listener fires, then fails the test with the error code in the
     * message unless that code is 0.
     */
    private static <T> T await(Result<T> result) {
        idleUntil(() -> result.done);
        assertEquals("failed with " + result.error, 0, result.error);
        return result.value;
    }

    /**
     * A non-zero code is required; success leaves error at 0 and fails this check.
     */
    private static void awaitFailure(Result<?> result) {
        idleUntil(() -> result.done);
        assertTrue(result.error != 0);
    }

    /**
     * Records one outcome. The fields are volatile because callbacks and the polling test may run
     * on different threads.
     */
    private static class Result<T> implements IRspListener<T> {
        volatile boolean done;

        volatile T value;

        volatile int error;

        @Override
        public void onSuccess(T result) {
            value = result;
            // done is written after value, so a reader that sees done as true also sees the value.
            // onFailed keeps the same order for error.
            done = true;
        }

        @Override
        public void onFailed(int errorCode) {
            error = errorCode;
            done = true;
        }
    }

    /**
     * This is an inner class so that it can add to the test's dataChannelStates. Only the
     * data-channel callback records anything.
     */
    private class StatesListener implements IBtDeviceStatesListener {
        @Override
        public void onBondStateChanged(String macAddress, int status) {
        }

        @Override
        public void onDeviceA2DPChanged(int status) {
        }

        @Override
        public void onDeviceACLChanged(int status) {
        }

        @Override
        public void onDeviceDataChannelChanged(int status) {
            dataChannelStates.add(status);
        }

        @Override
        public void onDeviceHFPChanged(int status) {
        }
    }
}
