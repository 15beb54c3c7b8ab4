/*
 * Shows a dialog-style panel of three mode buttons and four option rows whose labels, icons, mode
 * tags and visibility come from the presenter, and reflects the presenter's current mode back onto
 * them. initView must run before initData, because initData fills and wires the view arrays that
 * initView binds. Clicks parse a view's tag and pass it to the presenter, setProgress for buttons
 * and setMode for options. The updateProgress callback hops to the UI thread and runs
 * layoutByMode, then layoutOptions, then updateViewVisibility. Entry and leave analytics read the
 * currentMode and subMode last stored by layoutByMode.
 */
package com.huawei.audiogenesis.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.huawei.audiodevicekit.bigdata.utils.BiReportUtils;
import com.huawei.audiodevicekit.bigdata.utils.TransportTools;
import com.huawei.audiodevicekit.uikit.R;
import com.huawei.audiodevicekit.uikit.utils.DensityUtils;
import com.huawei.audiodevicekit.uikit.widget.BaseTextView;
import com.huawei.audiodevicekit.uikit.widget.MultiUsageTextView;
import com.huawei.audiodevicekit.uikit.widget.dialog.NewCustomDialog;
import com.huawei.audiodevicekit.utils.ActivityStyleUtils;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.SpUtils;
import com.huawei.audiogenesis.contract.GenesisPageView;
import com.huawei.audiogenesis.contract.ProgressView;
import com.huawei.audiogenesis.presenter.QuickControlPresenter;
import com.huawei.audiogenesis.ui.base.GenesisBaseActivity;
import com.huawei.audiogenesis.ui.widget.NoiseCancelButtonView;
import com.huawei.audiogenesis.ui.widget.transition.TransitionAnimHelper;
import com.huawei.mvp.ui.UiView;
import com.huawei.uikit.hwadvancedcardview.widget.HwAdvancedCardView;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Quick control dialog activity
 */
public class QuickControlDialogActivity extends GenesisBaseActivity<GenesisPageView, UiView> implements ProgressView {
    private static final String TAG = "QuickControlDialogActivity";

    private BaseTextView titleView;

    private BaseTextView subTitleView;

    private NoiseCancelButtonView[] modeButtons;

    private MultiUsageTextView[] optionViews;

    private HwAdvancedCardView cardView;

    /**
     * Makes the entry report fire once only, on the first layoutByMode call.
     */
    private boolean isFirstLayout = true;

    /**
     * Stays -1 until the first layout, so an onPause before that reaches the default branch of
     * reportEntryOrLeave and only logs.
     */
    private int currentMode = -1;

    private int subMode = 0;

    private BaseTextView tipView;

    private LinearLayout rootLayout;

    /**
     * Maps a mode button's view id to an extra click report key; it is filled in initView and read
     * in the button click listener.
     */
    private Map<Integer, String> buttonOperKeys;

    /**
     * Scans the buttons in order and returns the first whose tag, parsed as an int, equals tag.
     * Null tags are skipped and non-numeric ones are logged and skipped. It returns null when
     * nothing matches, which is the case for every button before initData sets the tags.
     */
    public NoiseCancelButtonView findModeButtonByTag(int tag) {
        for (NoiseCancelButtonView button : modeButtons) {
            Object obj = button.getTag();
            if (obj == null) {
                continue;
            }
            try {
                if (Integer.parseInt(obj.toString()) == tag) {
                    return button;
                }
            } catch (NumberFormatException e) {
                LogUtils.i(TAG, "findNoiseCancelButtonViewByTag NumberFormatException");
            }
        }
        return null;
    }

    /**
     * Find option view by number tag
     *
     * @param tag number
     * @return target option view
     */
    public MultiUsageTextView findOptionViewByTag(int tag) {
        // Uses the same matching as findModeButtonByTag. layoutOptions compares the result by
        // identity, so if two rows share a tag only the first can show as checked.
        for (MultiUsageTextView view : optionViews) {
            Object obj = view.getTag();
            if (obj == null) {
                continue;
            }
            try {
                if (Integer.parseInt(obj.toString()) == tag) {
                    return view;
                }
            } catch (NumberFormatException e) {
                LogUtils.i(TAG, "findOptionsViewByTag NumberFormatException");
            }
        }
        return null;
    }

    @Override
    public void updateProgress(int mode, int subMode, boolean init) {
        // May be called off the main thread, so the layout work is posted to the UI thread, or run
        // at once if already there.
        runOnUiThread(() -> layoutByMode(mode, subMode, init));
    }

    @Override
    public void dismissProgress() {
        if (!getPresenter().isVisible()) {
            return;
        }
        // This preference defaults to true, so the explanation appears the first time. It is
        // cleared only from the dialog's button, so a dialog closed any other way shows again next
        // time.
        boolean isShowExplain = SpUtils.getInstance().getBoolean("is_show_anc_explain", true);
        if (!isShowExplain) {
            return;
        }
        NewCustomDialog dialog =
            new NewCustomDialog.BaseBuilder(this).setContentText(getString(R.string.dialog_noise_explain_content))
                .addButton(getString(R.string.accessory_update_state_success),
                    getResources().getColor(com.huawei.audiodevicekit.datarouter.adapter.R.color.audiodevicekit_accent),
                    (d, which) -> {
                        d.dismiss();
                        SpUtils.getInstance().putBoolean("is_show_anc_explain", false);
                    })
                .create();
        dialog.show();
    }

    @Override
    public UiView getUiImplement() {
        return asView();
    }

    public ProgressView asView() {
        return this;
    }

    @Override
    protected int getResId() {
        return R.layout.base_quick_control_activity;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public GenesisPageView createPresenter() {
        return new QuickControlPresenter();
    }

    @Override
    protected void initData() {
        super.initData();
        getIntent().getStringExtra("mac");

        // Runs before any of the presenter getters below, which supply the titles, mode names,
        // images and tags.
        getPresenter().startFeature(getIntent());

        // When locked and enabled, the last button in modeButtons (btn_default) is hidden.
        if (getPresenter().isLocked() && getPresenter().isEnabled()) {
            modeButtons[modeButtons.length - 1].setVisibility(View.GONE);
        }

        titleView.setText(getPresenter().getTitle());
        subTitleView.setText(getPresenter().getSubtitle());

        tipView.setVisibility(getPresenter().isEnabled() ? View.GONE : View.VISIBLE);

        // getColors, getPositions and getSizes are read by button index, so each must hold at
        // least modeButtons.length entries. getColors holds string resources for names,
        // getPositions holds image resources, and getSizes holds the mode values stored as tags.
        for (int index = 0; index < modeButtons.length; ++index) {
            modeButtons[index].setModeName(getString(getPresenter().getColors()[index]));
            modeButtons[index].setModeImageResId(getPresenter().getPositions()[index]);

            modeButtons[index].setTag(getPresenter().getSizes()[index]);
            modeButtons[index].setOnClickListener(v -> {
                // The tag set above is read back through its string form, e.g. a tag of 2 reports
                // mode 2 and then calls setProgress(2).
                int position = Integer.parseInt(v.getTag().toString());
                reportModeClick(position);
                getPresenter().setProgress(position);
                if (!TextUtils.isEmpty(buttonOperKeys.get(v.getId()))) {
                    BiReportUtils.setClickDataMap("oper_key", buttonOperKeys.get(v.getId()));
                }
            });
        }

        for (int index = 0; index < optionViews.length; ++index) {
            LinearLayout option = optionViews[index];
            // getIcons supplies the option values used as tags and needs at least four entries.
            option.setTag(getPresenter().getIcons()[index]);
            option.setOnClickListener(v -> {
                int pos = Integer.parseInt(v.getTag().toString());
                reportOptionClick(pos);
                getPresenter().setMode(pos);
            });
            // When not enabled, every row is made visible up front; layoutOptions may still hide
            // them later.
            if (!getPresenter().isEnabled()) {
                option.setVisibility(View.VISIBLE);
            }
        }

        if (!getPresenter().isEnabled()) {
            subTitleView.setVisibility(View.VISIBLE);
        }

        // Called last, after every tag and listener is in place.
        getPresenter().handleIntent(getIntent());
    }

    @Override
    protected void initView() {
        rootLayout = findViewById(R.id.dialog_root_layout);
        cardView = findViewById(R.id.card_view);
        // On pad or fold screens the card gets 24dp side margins by editing its existing layout
        // params.
        if (DensityUtils.isPadOrFoldScreen(this)) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) cardView.getLayoutParams();
            params.leftMargin = DensityUtils.dipToPx(24.0F);
            params.rightMargin = DensityUtils.dipToPx(24.0F);
        }
        // A tap on the root layout behaves like Back, which hides the title and then runs the
        // default back handling.
        rootLayout.setOnClickListener(v -> onBackPressed());
        titleView = findViewById(com.huawei.audiodevicekit.datarouter.adapter.R.id.tv_title);
        subTitleView = findViewById(com.huawei.audiodevicekit.datarouter.adapter.R.id.tv_sub_title);
        tipView = findViewById(R.id.manual_tip);

        // Array order fixes which presenter array entry each button gets, and the last element is
        // the one hidden when locked.
        modeButtons = new NoiseCancelButtonView[] {
            findViewById(R.id.btn_cancel), findViewById(R.id.btn_welcome),
            findViewById(R.id.btn_default)
        };

        // Anonymous HashMap subclass filled in its initializer block; keys are view ids so the
        // click listener can look them up with v.getId().
        buttonOperKeys = new HashMap<Integer, String>() {
            {
                put(R.id.btn_cancel, "01305001");
                put(R.id.btn_welcome, "01305002");
                put(R.id.btn_default, "01303003");
            }
        };

        // Of these four rows, only the last can be turned into the voice enhancement switch in
        // layoutOptions.
        optionViews = new MultiUsageTextView[] {
            findViewById(R.id.option_1), findViewById(R.id.option_2), findViewById(R.id.option_3),
            findViewById(R.id.option_4)
        };

        ActivityStyleUtils.setStatusBarStyle(this);
        ActivityStyleUtils.setNavigationBarStyle(this);

        // Needs rootLayout already bound, since the decoded image becomes its background.
        applyBlurBackground();
    }

    private void applyBlurBackground() {
        // Optional encoded image passed in the intent; when it is missing or empty, the layout
        // keeps its own background.
        byte[] blurBytes = getIntent().getByteArrayExtra("blur_bitmap");
        if (blurBytes != null && blurBytes.length > 0) {
            Bitmap blurBitmap = BitmapFactory.decodeByteArray(blurBytes, 0, blurBytes.length);
            BitmapDrawable drawable = new BitmapDrawable(getResources(), blurBitmap);
            rootLayout.setBackground(drawable);
        }
    }

    @Override
    public void showProgress() {
        // Receiving showProgress closes this activity.
        finish();
    }

    @Override
    public void onBackPressed() {
        titleView.setVisibility(View.INVISIBLE);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getPresenter().resetPage();
    }

    @Override
    protected void onPause() {
        // The leave report is sent before super.onPause and uses the mode from the last layout.
        reportEntryOrLeave(false);
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        // Finishing here means the dialog is not restored after the activity is recreated.
        finish();
        super.onSaveInstanceState(outState);
    }

    /**
     * relayout by mode
     *
     * @param mode   mode
     * @param subMode sub mode
     * @param init   need init
     */
    public void layoutByMode(int mode, int subMode, boolean init) {
        LogUtils.i(TAG, "reLayoutByMode mode:" + mode + ",subMode:" + subMode + ",isInit:" + init);
        // Both values are stored for the entry and leave reports.
        this.currentMode = mode;
        this.subMode = subMode;
        if (isFirstLayout) {
            isFirstLayout = false;
            // Sent after currentMode is updated, so the entry report uses the mode being laid out.
            reportEntryOrLeave(true);
        }
        boolean isOptionsVisible = true;
        boolean isSubTitleVisible = true;
        boolean isOptionsEnabled = true;
        // Every button is reset first, so only the button for mode ends up selected and animated.
        for (int i = 0; i < modeButtons.length; i++) {
            modeButtons[i].setModeImageResId(getPresenter().getPositions()[i]);
            modeButtons[i].setSelected(false);
        }
        // When enabled, options show only for modes[0] and the subtitle hides only for modes[1].
        // When not enabled, everything stays visible but is disabled for modes[2]. For example,
        // with getSizes {1, 0, 2}, enabled and mode 0, options are gone and the subtitle is
        // hidden.
        int[] modes = getPresenter().getSizes();
        if (getPresenter().isEnabled()) {
            isOptionsVisible = mode == modes[0];
            isSubTitleVisible = mode != modes[1];
        } else {
            isOptionsEnabled = mode != modes[2];
        }
        layoutOptions(isOptionsVisible ? View.VISIBLE : View.GONE, isSubTitleVisible ? View.VISIBLE : View.GONE,
            isOptionsEnabled, subMode, init);
        // subMode was passed above as checkedValue. If no button carries this mode, nothing is
        // selected or animated.
        NoiseCancelButtonView buttonView = findModeButtonByTag(mode);
        if (buttonView != null) {
            buttonView.startLottieAnimation(getPresenter().getLabel(mode));
            buttonView.setSelected(true);
            if (init) {
                TransitionAnimHelper.applyTransitionAnim(this, cardView, buttonView);
            }
        }
    }

    /**
     * layout option by mode
     *
     * @param primacyTextVisibility primacy visibility
     * @param subTextVisibility     sub visibility
     * @param enabled               enabled
     * @param checkedValue          checked value
     * @param init                  need init
     */
    public void layoutOptions(int primacyTextVisibility, int subTextVisibility, boolean enabled, int checkedValue,
                              boolean init) {
        // Views are first sorted into hide and show sets and applied together at the end. Each
        // forced case below removes the view from the opposite set, because hiding runs before
        // showing.
        Set<View> hideSet = new HashSet<>();
        Set<View> showSet = new HashSet<>();
        if (subTextVisibility == View.VISIBLE) {
            showSet.add(subTitleView);
        } else {
            hideSet.add(subTitleView);
        }
        // Overrides subTextVisibility: the subtitle is hidden when not playing, or when connected
        // but not supported.
        if (!getPresenter().isPlaying() || (getPresenter().isConnected() && !getPresenter().isSupported())) {
            hideSet.add(subTitleView);
            showSet.remove(subTitleView);
        }
        subTitleView.setText(getPresenter().getSubtitle());
        // A disabled state is shown as 0.3 alpha rather than by hiding.
        subTitleView.setAlpha(enabled ? 1.0F : 0.3F);
        int layoutIndex = 0;
        for (int index = 0; index < optionViews.length; ++index) {
            MultiUsageTextView btn = optionViews[index];
            // Type 3 is reset on every pass because the last row may have been switched to type 1
            // on an earlier pass.
            btn.setButtonType(3);
            if (!getPresenter().isPlaying()) {
                // Setting GONE here makes updateViewVisibility skip the row, so when not playing
                // the rows vanish at once even when init is false.
                btn.setVisibility(View.GONE);
                hideSet.add(btn);
            } else {
                int[] offsets = getPresenter().getOffsets();
                // An offset of -1 means no row at this index; any other value is a string resource
                // for the row label.
                if (offsets[index] == -1) {
                    btn.setVisibility(View.GONE);
                    hideSet.add(btn);
                } else {
                    btn.setPrimacyTextView(getString(offsets[index]));
                    if (primacyTextVisibility == View.VISIBLE) {
                        showSet.add(btn);
                    } else {
                        hideSet.add(btn);
                    }
                    btn.setAlpha(enabled ? 1.0F : 0.3F);
                    btn.setEnabled(enabled);
                    // A row is checked when its tag equals checkedValue, e.g. checkedValue 2
                    // checks the row tagged 2.
                    btn.setCheckedState(findOptionViewByTag(checkedValue) == btn);
                    // When supported and connected, the last row is forced visible whatever
                    // primacyTextVisibility says. It becomes a type 1 voice enhancement row,
                    // checked only when checkedValue is 1.
                    if (getPresenter().isSupported() && index == optionViews.length - 1
                        && getPresenter().isConnected()) {
                        showSet.add(btn);
                        hideSet.remove(btn);
                        btn.setButtonType(1);
                        btn.setDividerVisiable(false);
                        btn.setPrimacyTextView(getString(R.string.base_noise_control_voice_enhancement));
                        btn.setCheckedState(checkedValue == 1);
                    }
                    // Remembers the last labelled row so its divider can be removed below.
                    layoutIndex = index;
                }
            }
        }
        // The last labelled row loses its divider; if no row is labelled, index 0 is used.
        if (layoutIndex < optionViews.length) {
            optionViews[layoutIndex].setDividerVisiable(false);
        }
        LogUtils.i(TAG, "goneViews:" + hideSet.size() + ",visibleViews:" + showSet.size());
        updateViewVisibility(showSet, hideSet, init);
    }

    /**
     * Views already in the target state are left alone. On init, visibility is set directly;
     * otherwise the change goes through the presenter's setViewVisible. Hiding is applied before
     * showing.
     */
    private void updateViewVisibility(Set<View> show, Set<View> hide, boolean isInit) {
        for (View view : hide) {
            if (view.getVisibility() != View.GONE) {
                if (isInit) {
                    view.setVisibility(View.GONE);
                } else {
                    getPresenter().setViewVisible(view, false);
                }
            }
        }
        for (View view : show) {
            if (view.getVisibility() != View.VISIBLE) {
                if (isInit) {
                    view.setVisibility(View.VISIBLE);
                } else {
                    getPresenter().setViewVisible(view, true);
                }
            }
        }
    }

    /**
     * Maps mode values 0 to 2 to their click report keys; any other value reports nothing.
     */
    private void reportModeClick(int mode) {
        switch (mode) {
            case 1:
                BiReportUtils.setClickDataMap("oper_key", "01303001");
                break;
            case 0:
                BiReportUtils.setClickDataMap("oper_key", "01303002");
                break;
            case 2:
                BiReportUtils.setClickDataMap("oper_key", "01303003");
                break;
            default:
                break;
        }
    }

    /**
     * The generic option key is always recorded first. When connected, one of two keys is chosen
     * by hasUpdate and the per-option key is skipped.
     */
    private void reportOptionClick(int mode) {
        BiReportUtils.setClickDataMap("oper_key", "01303004");
        if (getPresenter().isConnected()) {
            boolean needUpdate = getPresenter().hasUpdate();
            if (needUpdate) {
                BiReportUtils.setClickDataMap("oper_key", "01303011");
            } else {
                BiReportUtils.setClickDataMap("oper_key", "01303010");
            }
            return;
        }
        switch (mode) {
            case 0:
                BiReportUtils.setClickDataMap("oper_key", "01303007");
                break;
            case 1:
                BiReportUtils.setClickDataMap("oper_key", "01303006");
                break;
            case 2:
                BiReportUtils.setClickDataMap("oper_key", "01303008");
                break;
            case 3:
                BiReportUtils.setClickDataMap("oper_key", "01303005");
                break;
            default:
                break;
        }
    }

    /**
     * Branches on currentMode; -1 or any value other than 0 to 2 only logs.
     */
    private void reportEntryOrLeave(boolean isEntry) {
        switch (currentMode) {
            case 0:
                reportModeEntryOrLeave(isEntry);
                break;
            case 1:
                reportNoiseChoose(isEntry);
                break;
            case 2:
                reportSubModeEntryOrLeave(isEntry);
                break;
            default:
                LogUtils.i(TAG, "setNoiseEnterReportData mode =:" + currentMode);
                break;
        }
    }

    private void reportModeEntryOrLeave(boolean isEntry) {
        if (isEntry) {
            BiReportUtils.setEntryDataMap("oper_key", "01103005");
        } else {
            BiReportUtils.setLeaveDataMap("oper_key", "01203005");
        }
    }

    private void reportNoiseChoose(boolean isEntry) {
        // Hands subMode and the entry flag to the shared noise-choice report.
        TransportTools.biReportNoiseChoose(subMode, isEntry);
    }

    private void reportSubModeEntryOrLeave(boolean isEntry) {
        // When selected, subMode 1 or 2 picks its own key pair and any other subMode only logs.
        // When not selected, one fixed key pair is used.
        if (getPresenter().isSelected()) {
            if (subMode == 1) {
                if (isEntry) {
                    BiReportUtils.setEntryDataMap("oper_key", "01103006");
                } else {
                    BiReportUtils.setLeaveDataMap("oper_key", "01203006");
                }
            } else if (subMode == 2) {
                if (isEntry) {
                    BiReportUtils.setEntryDataMap("oper_key", "01103007");
                } else {
                    BiReportUtils.setLeaveDataMap("oper_key", "01203007");
                }
            } else {
                LogUtils.i(TAG, "other pass subValue: " + subMode);
            }
        } else {
            if (isEntry) {
                BiReportUtils.setEntryDataMap("oper_key", "01103009");
            } else {
                BiReportUtils.setLeaveDataMap("oper_key", "01203009");
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }
}
