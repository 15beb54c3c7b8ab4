/*
 * Converts between noise-control item selections and the function arrays used for a touch gesture.
 * In one direction, selection states are taken from a boolean array or from a ContentBean's items,
 * and they choose the gesture's send data, its default function or an empty array. In the other
 * direction, a received function array marks one item as unchecked, and applyItemSelection writes
 * the resulting states into the item beans.
 */
package com.huawei.audiodevicekit.touchsettings;

import androidx.annotation.NonNull;

import com.huawei.audiodevicekit.touchsettings.bean.ContentBean;
import com.huawei.audiodevicekit.touchsettings.bean.ItemBean;
import com.huawei.audiodevicekit.utils.LogUtils;

import java.util.List;

/**
 * Judgment of display status of noise control.
 */
public class TouchNoiseControlUtils {
    private static final String TAG = "TouchNoiseControlUtils";

    /**
     * If no state is unchecked, the gesture's send data is returned. Otherwise the default
     * function is returned only when the gesture item itself is not selected, and an empty array
     * is returned when it is. Null input also yields an empty array.
     */
    public static int[] getNoiseControlFunctions(boolean[] checkedStates, ItemBean gestureItemBean) {
        if (checkedStates == null || gestureItemBean == null) {
            LogUtils.d(TAG, "getRocNoiseControlFunction is error !!!");
            return new int[0];
        }

        if (!TouchSettingUtils.hasUncheckedItem(checkedStates)) {
            return gestureItemBean.getSendData();
        } else {
            return !gestureItemBean.isSelect() ? gestureItemBean.getDefaultFunction() : new int[0];
        }
    }

    public static int[] getNoiseControlFunctionsFromContent(ContentBean contentBean, ItemBean gestureItemBean) {
        if (contentBean == null) {
            return new int[0];
        }

        List<ItemBean> list = contentBean.getItemBeans();
        if (list == null) {
            return new int[0];
        }

        // Null entries leave their slot at the array default of false, so they are passed on the
        // same as deselected items.
        boolean[] states = new boolean[list.size()];
        for (int i = 0; i < list.size(); i++) {
            ItemBean itemBean = list.get(i);
            if (itemBean != null) {
                states[i] = itemBean.isSelect();
            }

        }
        return getNoiseControlFunctions(states, gestureItemBean);
    }

    /**
     * according to function values, get noise control states.
     *
     * @param functions    function values
     * @param functionType state function
     * @param itemBeans    noise control item bean
     */
    public static void updateNoiseControlStates(
            @NonNull int[] functions,
            int functionType,
            List<ItemBean> itemBeans) {
        // check length against the item count
        if (functions.length != itemBeans.size() + 1) {
            LogUtils.d(TAG, "getNoiseControlStates functions length is error:" + functions.length);
            return;
        }

        // Element 0 of functions is skipped, and element i maps to item i - 1. Only the first
        // match is unchecked. For example, functions {x, 5, 7, 5} with functionType 5 gives states
        // {false, true, true}.
        boolean[] isCheckedStates = {true, true, true};
        for (int i = 1; i < functions.length; i++) {
            if (functions[i] == functionType) {
                isCheckedStates[i - 1] = false;
                break;
            }
        }

        // The states array always has three entries, so applyItemSelection changes the beans only
        // when the list holds exactly three items.
        applyItemSelection(itemBeans, isCheckedStates);
    }

    private static void applyItemSelection(List<ItemBean> itemBeans, boolean[] isCheckedStates) {
        // A null list or a size mismatch leaves every bean unchanged.
        if (itemBeans == null || itemBeans.size() != isCheckedStates.length) {
            return;
        }

        // When all states are checked, every item is selected and its gray flag is cleared.
        // Otherwise each item's select and gray flags both take its state, so {false, true, true}
        // gives item 0 false/false and items 1 and 2 true/true.
        boolean hasUnchecked = TouchSettingUtils.hasUncheckedItem(isCheckedStates);
        for (int i = 0; i < itemBeans.size(); i++) {
            ItemBean itemBean = itemBeans.get(i);
            if (itemBean == null) {
                continue;
            }

            if (!hasUnchecked) {
                itemBean.setSelect(true);
                itemBean.setGrayAndUnClickable(false);
            } else {
                itemBean.setSelect(isCheckedStates[i]);
                itemBean.setGrayAndUnClickable(isCheckedStates[i]);
            }

        }
    }
}
