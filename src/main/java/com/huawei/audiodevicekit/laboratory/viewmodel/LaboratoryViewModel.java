/*
 * Keeps two persisted on/off flags for the laboratory screen as LiveData and opens the settings
 * screen for a chosen page. Each flag is read from SpUtils storage the first time its getter is
 * called, and then lives only in this view model. toggleConnectWindow flips the switch, writes it
 * back to storage and sets the first-open flag once. The toggle reads both fields directly, so
 * both getters must have been called before it. goToSettings reports a click code for known page
 * indices and then starts SettingActivity with the index as an extra.
 */
package com.huawei.audiodevicekit.laboratory.viewmodel;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.huawei.audiodevicekit.bigdata.utils.BiReportUtils;
import com.huawei.audiodevicekit.laboratory.view.SettingActivity;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.ClickGuard;
import com.huawei.audiodevicekit.utils.SpUtils;

import java.util.HashMap;
import java.util.Map;

public class LaboratoryViewModel extends ViewModel {
    /**
     * Maps the page indices 0 to 4 that goToSettings accepts to the code it reports; any other
     * index reports nothing but still opens the settings screen.
     */
    private static final Map<Integer, String> operCodes;
    private MutableLiveData<Boolean> isFirstOpen;
    private MutableLiveData<Boolean> connectWindowSwitch;
    static {
        operCodes = new HashMap<>();
        operCodes.put(0, "17116007");
        operCodes.put(1, "17116008");
        operCodes.put(2, "17116009");
        operCodes.put(3, "17116010");
        operCodes.put(4, "17116011");
    }

    public MutableLiveData<Boolean> getIsFirstOpen() {
        if (isFirstOpen == null) {
            isFirstOpen = new MutableLiveData<>();
            // A missing "is_first_open" key reads as false, so a fresh install starts with the
            // flag off.
            isFirstOpen.setValue(SpUtils.getInstance().getBoolean("is_first_open", false));
        }
        return isFirstOpen;
    }

    public MutableLiveData<Boolean> getConnectWindowSwitch() {
        if (connectWindowSwitch == null) {
            connectWindowSwitch = new MutableLiveData<>();
            connectWindowSwitch.setValue(SpUtils.getInstance().getBoolean("connect_window_switch"));
        }
        return connectWindowSwitch;
    }

    public void goToSettings(View view, int pageName) {
        // The report runs before the fast-click and null-view checks, so clicks that are dropped
        // below are still recorded.
        if (operCodes.get(pageName) != null) {
            BiReportUtils.setClickDataMap("oper_key", operCodes.get(pageName));
        }
        // Repeated taps within the guard's interval return here, so one settings screen opens
        // instead of a stack of them.
        if (ClickGuard.getInstance().isFastClick(view)) {
            return;
        }

        if (view == null) {
            return;
        }

        try {
            Intent intent = new Intent(view.getContext(), SettingActivity.class);
            // The receiving activity reads the page index from the "page_name" extra.
            intent.putExtra("page_name", pageName);
            view.getContext().startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            LogUtils.d("LaboratoryViewModel", "goToSettings activity not find");
        }

    }

    public void toggleConnectWindow(){
        // The toggle does nothing until both LiveData hold values, which happens once
        // getConnectWindowSwitch and getIsFirstOpen have been called.
        if (connectWindowSwitch.getValue() != null && isFirstOpen.getValue() != null) {

            BiReportUtils.setClickDataMap("oper_key", "17116006");
            connectWindowSwitch.setValue(!connectWindowSwitch.getValue());
            // Saving the new value means the next view model loads it again in
            // getConnectWindowSwitch.
            SpUtils.getInstance().putBoolean("connect_window_switch", connectWindowSwitch.getValue());

            // Only the first toggle changes this flag; after that it stays true in memory and in
            // storage.
            if (!isFirstOpen.getValue()) {
                isFirstOpen.setValue(true);
                SpUtils.getInstance().putBoolean("is_first_open", true);
            }
        }
    }
}
