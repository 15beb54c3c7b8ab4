/*
 * Shows and changes what a long press does on each earbud. Every onResume calls loadAnimation,
 * which builds a new LongHoldPresenter. That presenter's constructor asks the device for the
 * current left and right values, and the answers return through onLongPressStatusChecked on the UI
 * thread, which stores them and fills the two rows. Tapping a row opens a HeroDialog for that side
 * (index 0 left, 1 right). A chosen item goes through applyLongPressState, which may ask for
 * confirmation first and then sends the value through the presenter. Entry and leave report codes
 * are derived from the stored per-side values.
 */
package com.huawei.audiodevicekit.touchsettings.herotouchsettings;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.huawei.apng.ApngImageView;
import com.huawei.audiodevicekit.bigdata.utils.BiReportUtils;
import com.huawei.audiodevicekit.touchsettings.R;
import com.huawei.audiodevicekit.touchsettings.TouchSettingUtils;
import com.huawei.audiodevicekit.touchsettings.api.MusicApiHelper;
import com.huawei.audiodevicekit.touchsettings.herotouchsettings.view.HeroDialog;
import com.huawei.audiodevicekit.uikit.utils.DensityUtils;
import com.huawei.audiodevicekit.uikit.widget.MultiUsageTextView;
import com.huawei.audiodevicekit.uikit.widget.dialog.NewCustomDialog;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.ProductInfo;
import com.huawei.audiodevicekit.utils.ViewUtils.ThreadUtils;
import com.huawei.audiodevicekit.utils.storage.FileUtils;
import com.huawei.libresource.helper.ResourceHelper;
import com.huawei.uikit.hwcolumnlayout.widget.HwColumnLinearLayout;

import java.util.Objects;

public class HeroTouchSettingsLongHoldFragment extends HeroBaseSettingsFragment {
    private static final String TAG = "HeroTouchSettingsLongHoldFragment";
    /**
     * Root column layout; its layout-change listener re-applies the window attributes of a
     * shortcut dialog that is showing.
     */
    private HwColumnLinearLayout columnLayout;
    /**
     * One builder is reused for every shortcut dialog and created lazily in buildShortcutDialog;
     * the reset dialog's cancel button also writes its selection.
     */
    private HeroDialog.Builder dialogBuilder;
    private HeroDialog dialog;
    /**
     * Last value other than -1 received or applied for the side; used as the dialog's preselected
     * item and for the leave report code in onPause, and 0 before any result.
     */
    private int leftState;
    private int rightState;
    /**
     * Side (0 or 1) waiting on the music privacy flow, kept so onActivityResult can apply value 14
     * to the right side.
     */
    private int pendingIndex;
    private MultiUsageTextView leftTextView;
    private MultiUsageTextView rightTextView;
    private LinearLayout noiseLayout;
    /**
     * Replaced on every loadAnimation call, so each resume gets a fresh presenter and a fresh
     * device query.
     */
    private LongHoldPresenter presenter;
    private View animContainer;
    private ApngImageView apngImage;

    //大数据上报处理
    private boolean leftReportFirst = true;
    /**
     * Each side sets its entry report code only from its first value other than -1; later values
     * leave that code unchanged.
     */
    private boolean rightReportFirst = true;
    /**
     * Latest value reported for each side, -1 included; applyLongPressState compares these with 15
     * to decide whether to confirm first.
     */
    private int leftTempStatus = -1;
    private int rightTempStatus = -1;

    /**
     * The presenter is built before the product check, so the device query runs even when the
     * animation is hidden for ZAAB. Otherwise the animation file resolved under ZA09 is shown only
     * when its path is non-empty and the file exists; if not, the container keeps whatever
     * visibility the layout gave it.
     */
    private void loadAnimation() {
        presenter = new LongHoldPresenter(this, new LongPressModel());

        if (TextUtils.equals(getProductId(), "ZAAB")) {
            animContainer.setVisibility(View.GONE);
            return;
        }
        String apngPath = ResourceHelper.getInstance().resolveLocalPath("ZA09",
                "hero_long_press_v2.png");

        if (!TextUtils.isEmpty(apngPath) && FileUtils.isFileExists(apngPath)) {
            apngImage.setApngFile(apngPath);
            animContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 布局变化时重新设置正在显示的弹窗属性
     */
    private void setupLayoutListener() {
        // Fires on each layout change of the column, so an open shortcut dialog is resized to
        // match; the reset dialog is not tracked here.
        columnLayout.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            if (dialog != null && dialog.isShowing()) {
                DensityUtils.setDialogAttributes(dialog.getWindow(), getContext());
            }
            if (dialog != null && dialog.isShowing()) {
                DensityUtils.setDialogAttributes(dialog.getWindow(), getContext());
            }
        });
    }

    /**
     * 获取设备上报状态
     */
    public void onLongPressStatusChecked(int index, int state) {

        // Called on the UI thread for the initial query and for successful set results. A -1 state
        // is kept as the temporary value and passed to setStateText, which only logs for it, but
        // does not overwrite leftState or rightState. Example: a first callback (0, 14) sets
        // leftState to 14 and entry code 06102014; a later (0, 3) sets leftState to 3 without
        // changing the entry code.
        LogUtils.d(TAG, "index:=" + index + ",state:=" + state);
        // The noise row becomes visible on the first callback for either side, whatever the value.
        noiseLayout.setVisibility(View.VISIBLE);
        if (index == 0) {
            if (state != -1) {
                leftState = state;
                if (leftReportFirst) {
                    leftReportFirst = false;
                    BiReportUtils.setEntryDataMap("oper_key", getEnterReportCode(true, state));
                    LogUtils.i(TAG, "bigData enter = " + getEnterReportCode(true, state));
                }
            }
            leftTempStatus = state;
            setStateText(state, leftTextView);
        } else if (index == 1) {
            if (state != -1) {
                rightState = state;
                if (rightReportFirst) {
                    rightReportFirst = false;
                    BiReportUtils.setEntryDataMap("oper_key", getEnterReportCode(false, state));
                    LogUtils.i(TAG, "bigData enter = " + getEnterReportCode(false, state));
                }
            }
            rightTempStatus = state;
            setStateText(state, rightTextView);
        } else {
            LogUtils.d(TAG, "index error!!!");
        }
    }

    /**
     * Sends only the chosen side and passes -1 for the other, which the model turns into null. If
     * this side currently holds 15 and the other does not, a confirmation dialog is shown and
     * nothing is sent until reset is tapped. Example: left 15 and right 3, picking 14 on the left
     * opens the dialog; with both at 15 the value is sent at once. On the direct path the stored
     * state changes at once, but the row text changes only when the device confirms.
     */
    private void applyLongPressState(int index, int state) {
        if (index == 0) {
            if (leftTempStatus == 15 && rightTempStatus != 15) {
                showResetDialog(state,R.string.short_audio_hold_left,index);
            } else {
                presenter.setLongPressState(state, -1);
                leftState = state;
            }
        } else if (index == 1) {
            if (rightTempStatus == 15 && leftTempStatus != 15) {
                showResetDialog(state,R.string.short_audio_hold_right,index);
            } else {
                presenter.setLongPressState(-1, state);
                rightState = state;
            }
        } else {
            LogUtils.d(TAG, "set long state index error!");
        }
    }

    /**
     * 长按设置，加载到相应区域的事件
     */
    private void setStateText(int state, MultiUsageTextView textView) {
        // Values 255, 14, 15 and 3 map to their strings; any other value, -1 included, leaves the
        // text as it was and only logs.
        switch (state) {
            case 255:
                textView.setInfo(getResources().getString(R.string.fiji_touch_settings_no_function));
                break;
            case 14:
                textView.setInfo(getResources().getString(R.string.listening_to_music));
                break;
            case 15:
                textView.setInfo(getResources().getString(R.string.short_audio));
                break;
            case 3:
                textView.setInfo(getResources().getString(R.string.hero_noise_on_off));
                break;
            default:
                LogUtils.d(TAG, "right set failed");
        }
    }

    /**
     * singleString names the side in the message. Cancel sets the shortcut dialog's selection back
     * to 15, the value the side still holds. Reset sends the value for this index alone and,
     * unlike the direct path, does not touch leftState or rightState here; they change only when a
     * set result reaches onLongPressStatusChecked.
     */
    private void showResetDialog(int state, int singleString,int index) {
        new NewCustomDialog.TextBuilder(getContext())
                .setContentText(getResources().getString(R.string.short_audio_dialog_content_dora_close,
                        getResources().getString(singleString),
                        getResources().getString(R.string.short_audio)))
                .addButton(getResources().getString(R.string.accessory_audio_ota_cancel),
                        getResources().getColor(R.color.audiodevicekit_accent), (dialogInterface, which) -> {
                            dialogInterface.dismiss();
                            dialogBuilder.setLongClickAction(15);
                        })
                .addButton(getResources().getString(R.string.short_audio_reset), true, (dialogInterface, which) -> {
                    dialogInterface.dismiss();
                    if (index == 0) {
                        presenter.setLongPressState(state, -1);
                    } else if (index == 1) {
                        presenter.setLongPressState(-1, state);
                    } else {
                        LogUtils.d(TAG, "set long state index error!");
                    }
                })
                .setTitle(getResources().getString(R.string.short_audio_reset))
                .create().show();
    }

    /**
     * 弹框事件
     *
     * @param index index
     */
    private void showShortcutDialog(int index) {
        // Music support is read from the host activity and stays false under any other host.
        boolean mIsSupportMusic = false;
        FragmentActivity activity = getActivity();
        if (activity instanceof HeroTouchSettingActivity) {
            mIsSupportMusic = ((HeroTouchSettingActivity) activity).isSupportMusic();
        }
        LogUtils.d(TAG, "showShortcutDiaLog:" + mIsSupportMusic);
        // Copied into an effectively final local so the UI-thread lambda can capture it.
        boolean isSupportMusic = mIsSupportMusic;

        ThreadUtils.runOnUiThread(() -> {
            buildShortcutDialog(index, isSupportMusic);
            this.dialog = dialogBuilder.create();
            if (this.dialog != null) {
                DensityUtils.setDialogAttributes(dialog.getWindow(), getContext());
                this.dialog.show();
                //默认值
                if (index == 1) {
                    // Preselection is set after show(), from the last stored value for that side.
                    dialogBuilder.setLongClickAction(rightState);
                } else {
                    dialogBuilder.setLongClickAction(leftState);
                }
            }
        });
    }

    private void showPrivacyDialog() {
        MusicApiHelper.showPrivacyStatementDialog(this);
    }

    /**
     * Because one builder serves both sides, every setter runs on each call so the previous side's
     * listener and title are overwritten. Any dialog still showing is dismissed first, since the
     * field is about to be replaced.
     */
    private void buildShortcutDialog(int index, boolean isSupportMusic) {
        if (dialogBuilder == null) {
            dialogBuilder = new HeroDialog.Builder(getContext());
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialogBuilder.setDialogMode(HeroDialog.DialogMode.HERO_LONG_CLICK_MODE);
        dialogBuilder.setCanceledOnTouchOutside(false);
        dialogBuilder.setMusicRecognizable(isSupportMusic);
        dialogBuilder.setItemClickListener(v -> {
            if (v.getId() == R.id.hero_long_click_noise) {
                LogUtils.d(TAG, "noise close");
                applyLongPressState(index, 3);
            } else if (v.getId() == R.id.hero_long_click_listener_music) {
                LogUtils.d(TAG, "music  open");
                // The side is saved before the privacy flow because its answer arrives later
                // through onActivityResult, not through this listener.
                pendingIndex = index;
                // When privacy consent is required, 14 is applied only after the privacy result
                // reports agreement.
                if (ProductInfo.getInstance().isMusicPrivacyRequired()) {
                    showPrivacyDialog();
                } else {
                    applyLongPressState(pendingIndex, 14);
                }
            } else if (v.getId() == R.id.hero_long_click_none_rl) {
                LogUtils.d(TAG, "none ==");
                applyLongPressState(index, 255);
            } else {
                LogUtils.d(TAG, "meiyou ==");
            }
        });
        dialogBuilder.setNegativeButton(R.string.accessory_audio_ota_cancel, (dialogInterface, which) -> dialogInterface.dismiss());

        // Index 1 gets the right-side title; any other index gets the left one.
        if (index == 1) {
            dialogBuilder.setTitle(R.string.hero_press_right_headset);
        } else {
            dialogBuilder.setTitle(R.string.hero_press_left_headset);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hero_fragment_settings_long_hold;
    }

    @Override
    protected void initData(View view) {
        leftTextView = view.findViewById(R.id.hero_left_long_click_rl);
        rightTextView = view.findViewById(R.id.hero_right_long_click_rl);
        noiseLayout = view.findViewById(R.id.hero_noise_support);

        animContainer = view.findViewById(R.id.ll_anim_pic);
        apngImage = view.findViewById(R.id.apng_image);

        leftTextView.setOnClickListener(v -> {
            showShortcutDialog(0);
        });
        rightTextView.setOnClickListener(v -> {
            showShortcutDialog(1);
        });
        columnLayout = view.findViewById(R.id.hw_colum_ll);
        DensityUtils.setPadLandscapeMargin(getContext(), columnLayout);
        setupLayoutListener();
        View hvLayout = view.findViewById(R.id.layout_guidance);
        // The guidance block is only ever shown here, never hidden; both flags come from the base
        // fragment.
        if (showGestureGuidance && hasTakeOutVideo) {
            hvLayout.setVisibility(View.VISIBLE);
        }
        // requireNonNull throws if the fragment is not attached to an activity at this point.
        TouchSettingUtils.setBigDataClickListener(TAG, view.findViewById(R.id.tv_how_to_hold),
                Objects.requireNonNull(getActivity()));

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Uses the presenter from the latest onResume; on agreement the music value 14 is applied
        // to pendingIndex, still subject to the confirmation check in applyLongPressState.
        presenter.handleActivityResult(() -> {
            applyLongPressState(pendingIndex, 14);
        }, getContext(), requestCode, resultCode, data);
    }

    /**
     * 取得相应的数值
     */
    public String getEnterReportCode(boolean isLeft, int state) {
        // Values 3 and 14 have their own codes per side; every other value, including 15, 255 and
        // -1, shares the default. Example: (true, 15) returns 06102255 and (false, 15) returns
        // 06102355.
        switch (state) {
            case 3:
                return isLeft ? "06102003" : "06102103";
            case 14:
                return isLeft ? "06102014" : "06102114";
            default:
                return isLeft ? "06102255" : "06102355";
        }
    }

    /**
     * Same mapping as getEnterReportCode under the leave prefix; onPause feeds it leftState and
     * rightState.
     */
    public String getLeaveReportCode(boolean isLeft, int state) {
        switch (state) {
            case 3:
                return isLeft ? "06202003" : "06202103";
            case 14:
                return isLeft ? "06202014" : "06202114";
            default:
                return isLeft ? "06202255" : "06202355";
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // With no container no view is inflated, so initData is skipped and the view fields stay
        // unset.
        if (container == null) {
            return null;
        }
        View view = inflater.inflate(R.layout.hero_fragment_settings_long_hold, container, false);
        initData(view);
        return view;
    }

    @Override
    public void onPause() {
        // Both sides' leave codes go under the same oper_key key; the finally block makes sure
        // super.onPause still runs if reporting throws.
        try {
            BiReportUtils.setLeaveDataMap("oper_key", getLeaveReportCode(true, leftState));
            LogUtils.i(TAG, "bigData enter = " + getLeaveReportCode(true, leftState));

            BiReportUtils.setLeaveDataMap("oper_key", getLeaveReportCode(false, rightState));
            LogUtils.i(TAG, "bigData enter = " + getLeaveReportCode(false, rightState));
        } finally {
            super.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Besides the animation, this rebuilds the presenter, which queries the device again and
        // refreshes both rows.
        loadAnimation();
        /**使界面展示更加的准确*/
        if (dialog != null && dialog.isShowing()) {
            DensityUtils.setDialogAttributes(dialog.getWindow(), getContext());
        }
    }
}
