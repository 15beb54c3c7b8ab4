/*
 * Lists saved devices in a RecyclerView and switches between browse and edit modes, with a
 * DevicesManagerView presenter holding the device list and the edit state. The adapter is built
 * from the presenter's list and then handed back to it. Buttons call the presenter: edit and done
 * set refreshing on or off, tv_save calls notifyDataChanged, and title and close go back only
 * outside edit mode. The presenter calls back through DeviceMessageView: a delete confirmation,
 * toolbar switching, list refresh and title updates. Back press is routed to the presenter's
 * openDetail instead of finishing directly.
 */
package com.huawei.audiogenesis.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.audiodevicekit.datarouter.adapter.R;
import com.huawei.audiodevicekit.storage.db.greendao.entity.DeviceMessage;
import com.huawei.audiodevicekit.uikit.widget.dialog.CustomDialog;
import com.huawei.audiodevicekit.utils.ActivityStyleUtils;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.ViewUtils.ViewClickUtils;
import com.huawei.audiogenesis.adapter.DevicesManagerAdapter;
import com.huawei.audiogenesis.contract.DeviceMessageView;
import com.huawei.audiogenesis.contract.DevicesManagerView;
import com.huawei.audiogenesis.presenter.DeviceManagerPresenter;
import com.huawei.audiogenesis.ui.base.GenesisBaseActivity;
import com.huawei.mvp.ui.UiView;
import com.huawei.uikit.hwimageview.widget.HwImageView;

import java.util.List;

public class DeviceManagerActivity extends GenesisBaseActivity implements DeviceMessageView {
    private static final String TAG = DeviceManagerActivity.class.getSimpleName();
    private TextView titleView;
    private ImageView editButton;
    private HwImageView backButton;
    private ImageView doneButton;
    private TextView deleteButton;
    private DevicesManagerAdapter adapter;
    private ImageView closeButton;
    /**
     * Points to the most recently created delete confirmation; dismissDialog closes that one.
     */
    private CustomDialog dialog;

    @Override
    protected int getResId() {
        return R.layout.activity_audio_devices_manager;
    }

    /**
     * Uses the "blur_bitmap" byte extra as the background; a null or empty array leaves the layout
     * background as inflated.
     */
    private void setBlurBackground() {
        LinearLayout blurLayout = findViewById(R.id.layout_blur);
        byte[] byteArray = getIntent().getByteArrayExtra("blur_bitmap");
        if(byteArray != null  && byteArray.length > 0) {
            Bitmap bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
            blurLayout.setBackground(new BitmapDrawable(getResources(), bitmap));
        }
    }

    @Override
    protected void initView() {
        titleView = findViewById(R.id.audio_device_manager_activity_title_name);
        editButton = findViewById(R.id.btn_edit);
        backButton = findViewById(R.id.btn_back);
        doneButton = findViewById(R.id.btn_done);
        closeButton = findViewById(R.id.btn_close);
        deleteButton = findViewById(R.id.tv_save);
        RecyclerView recyclerView = findViewById(R.id.audio_device_manager_list_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // The adapter starts from the presenter's current list and is then registered with the
        // presenter, so getPresenter must already be set when initView runs.
        adapter = new DevicesManagerAdapter(((DevicesManagerView) getPresenter()).getDeviceMessages());
        recyclerView.setAdapter(adapter);
        ((DevicesManagerView) getPresenter()).setAdapter(adapter);
        setBlurBackground();
        ActivityStyleUtils.applyStyle(this);
        ActivityStyleUtils.applyLayoutStyle(this);
    }

    /**
     * Ignored while editing, so title and close taps cannot leave the screen mid-edit.
     */
    public void handleBack() {
        if (!((DevicesManagerView) getPresenter()).isEditing()) {
            onBackPressed();
        }
    }

    @Override
    public DevicesManagerView createPresenter() {
        return new DeviceManagerPresenter();
    }

    @Override
    protected void setOnclick() {
        ViewClickUtils.setClickListener(titleView, this::handleBack);
        ViewClickUtils.setClickListener(closeButton, this::handleBack);
        // The tv_save view serves as the delete action and triggers notifyDataChanged on the
        // presenter.
        ViewClickUtils.setClickListener(deleteButton, ()-> ((DevicesManagerView) getPresenter()).notifyDataChanged());
        ViewClickUtils.setClickListener(editButton, () -> ((DevicesManagerView) getPresenter()).setRefreshing(true));
        ViewClickUtils.setClickListener(doneButton, () -> ((DevicesManagerView) getPresenter()).setRefreshing(false));
        // Unlike title and close, the back button calls onBackPressed even in edit mode.
        ViewClickUtils.setClickListener(backButton, this::onBackPressed);
    }


    @Override
    protected void initData() {
        super.initData();
        ((DevicesManagerView) getPresenter()).showEmptyState();
    }

    public DeviceMessageView asView() {
        return this;
    }

    @Override
    public Context getContext() {
        return this;
    }

    public void dismissDialog() {
        if(dialog != null) {
            dialog.dismiss();
        }
    }
    /**
     * Created once and reused, and every showDeviceList call sets the buttons again, so the delete
     * action always carries the latest list.
     */
    private CustomDialog.Builder dialogBuilder;
    @Override
    public void showDeviceList(final List<DeviceMessage> list) {
        if(dialogBuilder == null) {
            dialogBuilder = new CustomDialog.Builder(this);
        }
        dialogBuilder.setStyle(CustomDialog.Style.NORMAL)
                .setCancelable(false);
        String cancel = getString(R.string.base_cancel);
        dialogBuilder.setNegativeButton(cancel, (dialog, which) -> dismissDialog());
        String delete = getString(com.huawei.audiodevicekit.uikit.R.string.base_delete);
        dialogBuilder.setPositiveButton(delete, (dialog, which) -> {
            dismissDialog();
            ((DevicesManagerView) getPresenter()).setDeviceMessages(list);
        });
        dialogBuilder.setPositiveNewButtonColor(getResources().getColor(com.huawei.uikit.hwbutton.R.color.emui_badge_red));
        String title = getString(com.huawei.audiodevicekit.uikit.R.string.accessory_device_delete);
        dialogBuilder.setTitle(title);
        String msg = getString(com.huawei.audiodevicekit.uikit.R.string.lute_audio_delete_device);
        dialogBuilder.setMessage(msg);
        dialog = dialogBuilder.create();
        dialog.show();
    }

    @Override
    public void setStatus(boolean isEditMode, int count) {
        LogUtils.i(TAG, "onEditModeChanged isEditMode = " + isEditMode + ",count = " + count);
        editButton.setVisibility(isEditMode ? View.GONE : View.VISIBLE);
        closeButton.setVisibility(isEditMode ? View.GONE : View.VISIBLE);
        doneButton.setVisibility(isEditMode ? View.VISIBLE : View.GONE);
        backButton.setVisibility(isEditMode ? View.GONE : View.VISIBLE);
        deleteButton.setVisibility(isEditMode ? View.VISIBLE : View.GONE);
        adapter.setEditMode(isEditMode);
        updateState(isEditMode, count);
    }

    @Override
    public void finish() {
        // The transition is set after super.finish, so every finish uses the bottom slide
        // animations.
        super.finish();
        overridePendingTransition(R.anim.device_manager_bottom_in, R.anim.device_manager_bottom_out);
    }

    @Override
    public UiView getUiImplement() {
        return asView();
    }

    @Override
    public void appendDevices(List<DeviceMessage> list) {
        // While editing, incoming lists are dropped and the displayed list and title stay as they
        // are.
        if (((DevicesManagerView) getPresenter()).isEditing()) {
            LogUtils.w(TAG, "addAllDevice You are in edit mode. Do not refresh the device list.");
            return;
        }
        adapter.setDevices(list);
        // The title is refreshed as browse mode with the new list size.
        updateState(false, list.size());
    }

    @Override
    public void clearList() {
        // Clearing the list goes through onBackPressed, meaning the presenter's openDetail.
        onBackPressed();
    }

    @Override
    public void updateState(boolean isEditMode, int count) {
        LogUtils.i(TAG, "onTitleNameChanged isEditMode = " + isEditMode + ",count = " + count);
        int quantityStringId = count == 0 ? com.huawei.audiodevicekit.resources.R.string.audio_device_manager_activity_title_name_default :
                R.plurals.audio_device_manager_activity_title_name_num;
        quantityStringId = isEditMode ? quantityStringId : R.plurals.audio_device_revise_name;

        String titleStr = (count == 0 && isEditMode) ? getString(quantityStringId) :
                getResources().getQuantityString(quantityStringId, count, count);
        titleView.setText(titleStr);
        // With no devices, delete is disabled and dimmed to alpha 0.38.
        deleteButton.setEnabled(count > 0);
        deleteButton.setAlpha(count > 0 ? 1.0f : 0.38f);
    }

    @Override
    public void onBackPressed() {
        ((DevicesManagerView) getPresenter()).openDetail(this);
    }

    @Override
    protected void onDestroy() {
        ((DevicesManagerView) getPresenter()).showNoDevice();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ((DevicesManagerView) getPresenter()).exitEdit();
    }
}
