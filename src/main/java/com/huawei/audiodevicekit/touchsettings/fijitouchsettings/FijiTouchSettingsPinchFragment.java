/*
 * Lets the user choose the left-side touch-and-hold action: face to face, voice memo or no
 * function, plus a pinch-chat option that is displayed only while it is the current state. The
 * presenter reads the current function on resume and reports it through updateState, which moves
 * the checks and records leftState and currentState. A click sends the new function straight to
 * the presenter, except when pinch chat is current, where a confirmation dialog must be accepted
 * first. Entry and leave events are reported with ids derived from the state.
 */
package com.huawei.audiodevicekit.touchsettings.fijitouchsettings;

import com.huawei.audiodevicekit.touchsettings.R;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.huawei.apng.ApngImageView;
import com.huawei.audiodevicekit.bigdata.utils.BiReportUtils;
import com.huawei.audiodevicekit.uikit.utils.DensityUtils;
import com.huawei.audiodevicekit.uikit.widget.MultiUsageTextView;
import com.huawei.audiodevicekit.uikit.widget.dialog.NewCustomDialog;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.ViewUtils.ViewClickUtils;
import com.huawei.audiodevicekit.utils.storage.FileUtils;
import com.huawei.libresource.helper.ResourceHelper;

/**
 * FijiTouchSettings fragment
 */
public class FijiTouchSettingsPinchFragment extends FijiTouchSettingsBaseFragment {
    /**
     * Function ids used both as updateState input and as the first setPinchFunction argument.
     */
    private static final int FACE_TO_FACE = 0;

    private static final int VOICE_MEMO = 1;

    private static final int PINCH_CHAT = 4;

    private static final int NO_FUNCTION = 255;

    /**
     * Set in initData so only the first left-side updateState after the view is built sends the
     * entry report.
     */
    private boolean reportEnter = false;

    /**
     * Starts at NO_FUNCTION, so a pause before any update reports the leave id for 255.
     */
    private int leftState = NO_FUNCTION;

    /**
     * Starts at -1, so no warning dialog appears until updateState has delivered a real state.
     */
    private int currentState = -1;

    private MultiUsageTextView leftFaceToFace;

    private MultiUsageTextView leftVoiceMemo;

    private MultiUsageTextView leftPinchChat;

    private MultiUsageTextView leftNoFunction;

    private View animPicLayout;

    private ApngImageView apngImage;

    private FijiTouchSettingsPinchPresenter presenter;

    private NewCustomDialog warningDialog;

    private void loadAnimation() {
        String apngFile = ResourceHelper.getInstance().resolveLocalPath("ZC02", "fiji_pinch.png");
        if (TextUtils.isEmpty(apngFile) || !FileUtils.isFileExists(apngFile)) {
            return;
        }
        apngImage.setApngFile(apngFile);
        animPicLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Cancel only closes the dialog; confirm closes it and sends functionId with -1 as the second
     * argument.
     */
    private void showWarningDialog(int functionId) {
        NewCustomDialog.BaseBuilder builder = new NewCustomDialog.TextBuilder(getContext());
        builder.setTitle(getResources().getString(R.string.pinch_chat_pinch_func_change_warning_dialog_title));
        builder.setContentText(getResources().getString(R.string.pinch_chat_pinch_func_change_warning_dialog_message));
        builder.addButton(getString(R.string.button_cancle),
                getResources().getColor(R.color.audio_functional_blue), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialogInterface.dismiss();
                    }
                });
        builder.addButton(getString(R.string.pinch_chat_pinch_func_change_warning_dialog_sure),
                getResources().getColor(R.color.audio_functional_blue), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialogInterface.dismiss();
                        presenter.setPinchFunction(functionId, -1);
                    }
                });
        // Kept in a field so onConfigurationChanged can re-apply window attributes while the
        // dialog is showing.
        warningDialog = builder.create();
        warningDialog.show();
    }

    /**
     * currentState is recorded for any side, but the checks, leftState and the entry report change
     * only for side 0. The pinch-chat row is hidden first and shown again only for state 4, and an
     * unknown state is just logged.
     */
    public void updateState(int side, int state) {
        LogUtils.d("FijiTouchSettingsPinchFragment", "updateState side:" + side + " state:" + state);
        currentState = state;
        leftPinchChat.setVisibility(View.GONE);
        if (side == 0) {
            leftState = state;
            if (state == FACE_TO_FACE) {
                leftFaceToFace.setCheckedState(true);
                leftVoiceMemo.setCheckedState(false);
                leftNoFunction.setCheckedState(false);
            } else if (state == VOICE_MEMO) {
                leftFaceToFace.setCheckedState(false);
                leftVoiceMemo.setCheckedState(true);
                leftNoFunction.setCheckedState(false);
            } else if (state == PINCH_CHAT) {
                leftFaceToFace.setCheckedState(false);
                leftVoiceMemo.setCheckedState(false);
                leftPinchChat.setCheckedState(true);
                leftPinchChat.setVisibility(View.VISIBLE);
                leftNoFunction.setCheckedState(false);
            } else if (state == NO_FUNCTION) {
                leftFaceToFace.setCheckedState(false);
                leftVoiceMemo.setCheckedState(false);
                leftNoFunction.setCheckedState(true);
            } else {
                LogUtils.d("FijiTouchSettingsPinchFragment", "state = " + state);
            }
            // For example, state 4 is not 0, 1 or 2, so its entry id falls through to "06109255".
            if (reportEnter) {
                reportEnter = false;
                BiReportUtils.setEntryDataMap("oper_key", getEnterReportId(true, state));
                LogUtils.i("FijiTouchSettingsPinchFragment", "bigData enter = left" + getEnterReportId(true, state));
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fiji_touchsettings_pinch_fragment;
    }

    @Override
    protected void initData(View view) {
        reportEnter = true;
        leftFaceToFace = view.findViewById(R.id.left_face_to_face);
        leftVoiceMemo = view.findViewById(R.id.left_voice_memo);
        leftPinchChat = view.findViewById(R.id.left_pinch_chat);
        leftNoFunction = view.findViewById(R.id.left_no_function);
        animPicLayout = view.findViewById(R.id.ll_anim_pic);
        apngImage = view.findViewById(R.id.apng_image);

        // Voice memo is made visible in code here regardless of its visibility in the layout file.
        leftVoiceMemo.setVisibility(View.VISIBLE);
        loadAnimation();
    }

    @Override
    protected void setListeners() {
        // Leaving pinch chat needs confirmation before the function is changed
        ViewClickUtils.setClickListener(leftFaceToFace, () -> {
            if (currentState == PINCH_CHAT) {
                showWarningDialog(FACE_TO_FACE);
            } else {
                presenter.setPinchFunction(FACE_TO_FACE, -1);
            }
        });
        ViewClickUtils.setClickListener(leftVoiceMemo, () -> {
            if (currentState == PINCH_CHAT) {
                showWarningDialog(VOICE_MEMO);
            } else {
                presenter.setPinchFunction(VOICE_MEMO, -1);
            }
        });
        ViewClickUtils.setClickListener(leftNoFunction, () -> {
            if (currentState == PINCH_CHAT) {
                showWarningDialog(NO_FUNCTION);
            } else {
                presenter.setPinchFunction(NO_FUNCTION, -1);
            }
        });
    }

    /**
     * Re-applies dialog window attributes after rotation or resizing so an open warning dialog is
     * laid out for the new configuration.
     */
    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        if (warningDialog != null && warningDialog.isShowing()) {
            DensityUtils.setDialogAttributes(warningDialog.getWindow(), getContext());
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPresenter();
    }

    @Override
    public void onPause() {
        // The finally block ensures super.onPause runs even if reporting throws, as Android
        // requires of fragments.
        try {
            BiReportUtils.setLeaveDataMap("oper_key", getLeaveReportId(true, leftState));
            LogUtils.i("FijiTouchSettingsPinchFragment", "bigData leave = left " + getLeaveReportId(true, leftState));
        } finally {
            super.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading on each resume refreshes the checks, which also triggers the entry report if
        // reportEnter is still set.
        presenter.loadPinchFunction();
    }

    protected void initPresenter() {
        presenter = new FijiTouchSettingsPinchPresenter(this, new FijiTouchFunctionModel());
    }

    /**
     * State 0 maps to "06109000", 1 to "06109001", 2 to "06109002", and every other value,
     * including 4 and 255, to "06109255".
     */
    private String getEnterReportId(boolean left, int state) {
        if (state != 0) {
            if (state != 1) {
                return state != 2 ? "06109255" : "06109002";
            }
            return "06109001";
        }
        return "06109000";
    }

    /**
     * Same mapping as the entry ids but with the "062" prefix; for example, leftState 1 gives
     * "06209001".
     */
    private String getLeaveReportId(boolean left, int state) {
        if (state != 0) {
            if (state != 1) {
                return state != 2 ? "06209255" : "06209002";
            }
            return "06209001";
        }
        return "06209000";
    }
}
