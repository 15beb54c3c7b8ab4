package com.huawei.audiodevicekit.uikit.widget.dialog;

import java.util.List;

/**
 * An option of a single-choice list with its selected flag.
 *
 * @param <T> the option
 */
public class SelectListItem<T> {
    private final T data;

    private final String title;

    private boolean isSelected;

    public SelectListItem(T data, boolean isSelected) {
        this(isSelected, data, null);
    }

    /**
     * @param isSelected whether it is chosen
     * @param data the option, null for a section title
     * @param title the section title shown instead of an option, or null
     */
    public SelectListItem(boolean isSelected, T data, String title) {
        this.data = data;
        this.isSelected = isSelected;
        this.title = title;
    }

    public T getData() {
        return data;
    }

    /**
     * The section title this entry stands for, or null for an option.
     */
    public String getTitle() {
        return title;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    /**
     * Selects the option whose id is id (the others are deselected); nothing changes when no option
     * has that id.
     */
    public static void selectItem(List<? extends SelectListItem> items, int id) {
        if (items == null) {
            return;
        }
        int found = -1;
        for (int i = 0; i < items.size(); i++) {
            Object data = items.get(i).getData();
            if (data instanceof IListItem && ((IListItem) data).getId() == id) {
                found = i;
                break;
            }
        }
        if (found < 0) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setSelected(i == found);
        }
    }

    /**
     * Resets the selection to the option at defaultPosition, the one shown as chosen when the
     * current value matches no option.
     */
    public static void resetDialogDate(List<? extends SelectListItem> items, int defaultPosition) {
        if (items == null) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setSelected(i == defaultPosition);
        }
    }

    /**
     * The first selected option, or null.
     */
    public static <T> T getSelectItem(List<SelectListItem<T>> items) {
        if (items == null) {
            return null;
        }
        for (SelectListItem<T> item : items) {
            if (item.isSelected()) {
                return item.getData();
            }
        }
        return null;
    }
}
