/*
 * Holds a counter and a position as LiveData and loads per-device settings from a JSON file in the
 * app assets. Neither LiveData has a starting value, so increment and decrement do nothing until
 * some caller sets the count. Both also need getCount called first, because they read the field
 * directly. loadSettings returns a parsed Settings object, or null for an empty vid or badly
 * formed JSON.
 */
package com.huawei.audiodevicekit.laboratory.viewmodel;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.huawei.audiodevicekit.laboratory.bean.Settings;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.GsonUtils;
import com.huawei.audiodevicekit.utils.AssetsUtils;

import java.util.Locale;

public class SettingViewModel extends ViewModel {
    private MutableLiveData<Integer> count;
    private MutableLiveData<Integer> position;


    public MutableLiveData<Integer> getCount() {
        if (count == null) {
            count = new MutableLiveData<>();
        }
        return count;
    }
    public MutableLiveData<Integer> getPosition() {
        if (position == null) {
            position = new MutableLiveData<>();
        }
        return position;
    }

    public void increment() {
        // With no value set the counter ignores changes; there is no lower or upper bound, so
        // repeated decrements go below zero.
        if (count.getValue() == null) {
            return;
        }
        count.setValue(count.getValue() + 1);
    }

    public void decrement() {
        if (count.getValue() == null) {
            return;
        }
        count.setValue(count.getValue() - 1);
    }

    public Settings loadSettings(String vid) {
        if (TextUtils.isEmpty(vid)) {
            return null;
        }

        // The file name is built from the lowercased vid, e.g. "ABC1" gives "config/abc1.json".
        // Lowercasing uses the root locale.
        String fileName = "config/" + vid.toLowerCase(Locale.ROOT) + ".json";
        LogUtils.d("SetViewModel", "getSettings fileName:" + fileName);
        String json = AssetsUtils.readAssetFile(fileName);
        try {
            return GsonUtils.getInstance().parseObject(json, Settings.class);

        } catch (com.google.gson.JsonSyntaxException e) {
            LogUtils.e("SetViewModel", "ConfigBean throw JsonSyntaxException:" + e.getMessage());

        }
        // Reached only after a syntax error, so the caller gets null for that case as well as for
        // an empty vid.
        return null;
    }

}
