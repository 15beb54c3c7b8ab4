/*
 * Presenter contract for an EQ list dialog: it builds the dialog and its switch rows, refreshes
 * them, handles selection and saving, and closes loading.
 */
package com.huawei.audiodevicekit.eqadjust.view;

import android.content.Context;

import com.huawei.audiodevicekit.uikit.widget.bean.DialogListSwitchBean;
import com.huawei.audiodevicekit.uikit.widget.dialog.CustomDialog;
import com.huawei.audiodevicekit.uikit.widget.dialog.DialogContentAdapter;
import com.huawei.mvp.presenter.Presenter;

import java.util.List;

public interface EqDialogView extends Presenter {

    void dismissLoading();

    CustomDialog createDialog(Context context, DialogContentAdapter contentAdapter);

    List<DialogListSwitchBean> buildSwitchList(Context context);

    void refreshList();

    /**
     * Passes the chosen row position and a condition value.
     */
    void onItemSelected(int position, int condition);

    void onSaveComplete();
}
