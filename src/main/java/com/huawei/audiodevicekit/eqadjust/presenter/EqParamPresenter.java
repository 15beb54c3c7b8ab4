/*
 * Drives the equalizer selection dialog: it builds three radio items and a non-cancelable dialog.
 * It forwards the user's choice to EqParamRepositoryImpl as a preset code and passes query answers
 * back to the view's switch status. onSaveComplete registers the device listener, refreshList
 * removes it, and dismissLoading starts a query.
 */
package com.huawei.audiodevicekit.eqadjust.presenter;

import android.content.Context;

import com.huawei.audiodevicekit.eqadjust.R;
import com.huawei.audiodevicekit.eqadjust.model.EqParamRepository;
import com.huawei.audiodevicekit.eqadjust.model.EqParamRepositoryImpl;
import com.huawei.audiodevicekit.eqadjust.view.EqDialogView;
import com.huawei.audiodevicekit.eqadjust.view.EqStatusView;
import com.huawei.audiodevicekit.uikit.widget.bean.DialogListSwitchBean;
import com.huawei.audiodevicekit.uikit.widget.dialog.CustomDialog;
import com.huawei.audiodevicekit.uikit.widget.dialog.DialogContentAdapter;
import com.huawei.mvp.presenter.ViewAwarePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * EqParamPresenter. Eq调节参数Presenter交互类
 */
public class EqParamPresenter extends ViewAwarePresenter<EqStatusView, EqParamRepository>
    implements EqDialogView, EqParamRepository.ParamListener {
    @Override
    public void dismissLoading() {
        if (!isViewAttached()) {
            // Starts a device query whose answer comes back through onParamResult.
            getBoundModel().checkEqAdjustParam();
        }
    }

    @Override
    public List<DialogListSwitchBean> buildSwitchList(Context context) {
        // Three radio items, default, bass and tenor, all switched off and with empty secondary
        // text. Their order fixes each item's position in the list.
        List<DialogListSwitchBean> adapterList = new ArrayList<>();
        String[] itemNameList = new String[] {context.getResources().getString(R.string.equalizer_default),
            context.getResources().getString(R.string.equalizer_bass),
            context.getResources().getString(R.string.equalizer_tenor)};
        String[] itemDescList = new String[] {"", "", ""};
        for (int i = 0; i < 3; i++) {
            DialogListSwitchBean bean = new DialogListSwitchBean();
            bean.setPrimaryText(itemNameList[i]);
            bean.setSecondaryText(itemDescList[i]);
            bean.setSwitchType(DialogListSwitchBean.SwitchStyle.RADIO_BUTTON);
            bean.setSwitchState(false);
            adapterList.add(bean);
        }
        return adapterList;
    }

    @Override
    public CustomDialog createDialog(Context context, DialogContentAdapter adapter) {
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        // Built non-cancelable with only a negative button, which calls the view's
        // onConnectionLost.
        builder.setCancelable(false);
        builder.setTitle(context.getResources().getString(R.string.equalizer_sdk));
        builder.setNegativeButton(context.getResources().getString(R.string.base_cancel),
            (dialog, which) -> getView().onConnectionLost());
        builder.setAdapter(adapter);
        return builder.create();
    }

    @Override
    public void onParamResult(boolean isSuccess, boolean isSupportShuffle, int modeIndex) {
        // modeIndex is the preset code from the repository, or 0 when no mode came back. The view
        // is also null-checked before use.
        if (!isViewAttached()) {
            if (getView() != null) {
                getView().updateSwitchStatus(isSuccess, isSupportShuffle, modeIndex);
            }
        }
    }

    @Override
    public void onItemSelected(int checkdId, int eqType) {
        if (!isViewAttached()) {
            getBoundModel().setEqAdjustParam(checkdId, eqType);
        }
    }

    @Override
    public void refreshList() {
        // Calls the repository's destroy, which removes the notify listener that onSaveComplete
        // registered.
        getBoundModel().destroy();
    }

    @Override
    public void onSaveComplete() {
        if (!isViewAttached()) {
            // 注册 EQ 监听
            getBoundModel().init();
        }
    }

    @Override
    public EqParamRepository getModel() {
        // The presenter is the repository's ParamListener, so results arrive at onParamResult.
        return new EqParamRepositoryImpl(this);
    }
}
