/*
 * Builds a dialog that lets the user pick one noise-cancellation level from up to four rows (AI,
 * comfortable, balance, deeply), with the AI and deeply rows shown or hidden by constructor flags.
 * The Builder inflates the layout, wires each row's click, marks the row that matches the starting
 * noise type, and then passes the view to BaseAudioDialog.initDefaultValue. A row click first
 * moves the check mark to that row and then reports the chosen type to the listener. The cancel
 * button dismisses the dialog and reports CANCEL, and every listener call is skipped when the
 * listener is null.
 */
package com.huawei.audiodevicekit.noisecontrol.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.huawei.audiodevicekit.core.noisecontrol.NoiseControlWidgetService;
import com.huawei.audiodevicekit.noisecontrol.R;
import com.huawei.audiodevicekit.uikit.widget.MultiUsageTextView;
import com.huawei.audiodevicekit.uikit.widget.dialog.BaseAudioDialog;
import com.huawei.audiodevicekit.utils.constant.Constants;

/**
 * anc level dialog
 */
public class AncLevelDialog extends BaseAudioDialog {
    /**
     * Private, so instances come only from Builder.build.
     */
    private AncLevelDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * anc level builder
     */
    public static class Builder {
        /**
         * Used for the inflater service, the layout resource and the dialog itself.
         */
        private Context context;

        /**
         * These four check views are filled by initLevelViews; updateCheckedState dereferences all
         * four, so it must not run before they are found.
         */
        private MultiUsageTextView deeplyView;

        private MultiUsageTextView aiView;

        private MultiUsageTextView comfortableView;

        private MultiUsageTextView balanceView;

        /**
         * Initial selection, applied once when the views are built; later row clicks do not write
         * back to this field.
         */
        private Constants.NoiseType noiseType;

        private NoiseControlWidgetService.AncLevelListener listener;

        private boolean showAiLevel = false;
        private boolean showIntelligentAbout;

        /**
         * Assigned in build before any click can fire; the cancel handler reads it when clicked in
         * order to dismiss.
         */
        private AncLevelDialog dialog;

        private ImageView intelligentAboutIcon;

        private boolean showDeeplyLevel = true;

        /**
         * Only stores the arguments; no view work happens until build is called.
         */
        public Builder(Context context, Constants.NoiseType noiseType, boolean showAiLevel, boolean showIntelligentAbout,
                       boolean showDeeplyLevel, NoiseControlWidgetService.AncLevelListener listener) {
            this.context = context;
            this.noiseType = noiseType;
            this.showAiLevel = showAiLevel;
            this.showIntelligentAbout = showIntelligentAbout;
            this.showDeeplyLevel = showDeeplyLevel;
            this.listener = listener;
        }

        /**
         * create anc level dialog
         *
         * @return AncLevelDialog
         */
        public AncLevelDialog build() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // When the inflater service is unavailable, build returns null instead of a dialog, so
            // callers must handle a null result.
            if (inflater == null) {
                return null;
            }
            // Inflated without a parent; the resulting view is later handed to
            // BaseAudioDialog.initDefaultValue together with the dialog.
            View view = inflater.inflate(context.getResources().getLayout(R.layout.layout_dialog_anc_level), null);
            dialog = new AncLevelDialog(context);
            initLevelViews(view);
            BaseAudioDialog.initDefaultValue(dialog, view, context);
            return dialog;
        }

        private void initLevelViews(View view) {
            RelativeLayout aiRelayLayout = view.findViewById(R.id.rl_anc_ai_level);
            View aiLine = view.findViewById(R.id.ai_line);
            // The AI row and its divider line are toggled together so that no divider remains when
            // the row is removed; GONE also frees the row's space.
            if (showAiLevel) {
                aiRelayLayout.setVisibility(View.VISIBLE);
                aiLine.setVisibility(View.VISIBLE);
            } else {
                aiRelayLayout.setVisibility(View.GONE);
                aiLine.setVisibility(View.GONE);
            }

            RelativeLayout deeplyRelayLayout = view.findViewById(R.id.rl_anc_deeply_level);
            View deeplyLine = view.findViewById(R.id.deeply_line);
            // The deeply row and its divider follow the same rule as the AI pair above.
            if (showDeeplyLevel) {
                deeplyRelayLayout.setVisibility(View.VISIBLE);
                deeplyLine.setVisibility(View.VISIBLE);
            } else {
                deeplyRelayLayout.setVisibility(View.GONE);
                deeplyLine.setVisibility(View.GONE);
            }
            deeplyView = view.findViewById(R.id.rb_anc_deeply);
            aiView = view.findViewById(R.id.rb_anc_ai);
            comfortableView = view.findViewById(R.id.rb_anc_comfortable);
            balanceView = view.findViewById(R.id.rb_anc_balance);

            deeplyView = view.findViewById(R.id.rb_anc_deeply);
            intelligentAboutIcon = view.findViewById(R.id.iv_anc_intelligent_about);
            // The icon appears only when both flags are true; INVISIBLE rather than GONE keeps its
            // space in the layout.
            if (showIntelligentAbout && showAiLevel) {
                intelligentAboutIcon.setVisibility(View.VISIBLE);
            } else {
                intelligentAboutIcon.setVisibility(View.INVISIBLE);
            }

            intelligentAboutIcon.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onAncLevelConfirmed();
                }
            });

            // Listeners are bound first, then the starting type is applied directly, so the
            // initial check mark is set without notifying the listener.
            bindClickListeners(view, aiRelayLayout, deeplyRelayLayout);
            updateCheckedState(noiseType);
        }

        /**
         * The comfortable and balance rows are always clickable and are looked up here; the AI and
         * deeply rows arrive as parameters because initLevelViews already found them.
         */
        private void bindClickListeners(View view, RelativeLayout aiRelayLayout, RelativeLayout deeplyRelayLayout) {
            aiRelayLayout.setOnClickListener(v -> {
                updateCheckedState(Constants.NoiseType.AI_NOISE_CANCLE);
                if (listener != null) {
                    listener.onNoiseTypeSelected(Constants.NoiseType.AI_NOISE_CANCLE);
                }
            });

            // The comfortable row maps to NoiseType.LIGHT.
            RelativeLayout lightRelativeLayout = view.findViewById(R.id.rl_anc_comfortable_level);
            lightRelativeLayout.setOnClickListener(v -> {
                updateCheckedState(Constants.NoiseType.LIGHT);
                if (listener != null) {
                    listener.onNoiseTypeSelected(Constants.NoiseType.LIGHT);
                }
            });
            RelativeLayout balanceRelativeLayout = view.findViewById(R.id.rl_anc_balance_level);
            balanceRelativeLayout.setOnClickListener(v -> {
                updateCheckedState(Constants.NoiseType.BALANCE);
                if (listener != null) {
                    listener.onNoiseTypeSelected(Constants.NoiseType.BALANCE);
                }
            });

            deeplyRelayLayout.setOnClickListener(v -> {
                updateCheckedState(Constants.NoiseType.DEEPLY);
                if (listener != null) {
                    listener.onNoiseTypeSelected(Constants.NoiseType.DEEPLY);
                }
            });
            // Cancel dismisses before reporting CANCEL and leaves the check marks unchanged.
            view.findViewById(R.id.btn_anc_cancel).setOnClickListener(v -> {
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (listener != null) {
                    listener.onNoiseTypeSelected(Constants.NoiseType.CANCEL);
                }
            });
        }

        /**
         * Checks exactly one of the four views and clears the other three, so the rows act as a
         * radio group; for example, BALANCE checks balanceView and clears ai, comfortable and
         * deeply. Any other type, such as CANCEL, reaches default and leaves the marks as they
         * are. A null type throws NullPointerException at the switch.
         */
        private void updateCheckedState(Constants.NoiseType type) {
            switch (type) {
                case AI_NOISE_CANCLE:
                    aiView.setCheckedState(true);
                    comfortableView.setCheckedState(false);
                    deeplyView.setCheckedState(false);
                    balanceView.setCheckedState(false);
                    break;
                case LIGHT:
                    aiView.setCheckedState(false);
                    comfortableView.setCheckedState(true);
                    deeplyView.setCheckedState(false);
                    balanceView.setCheckedState(false);
                    break;
                case BALANCE:
                    aiView.setCheckedState(false);
                    comfortableView.setCheckedState(false);
                    deeplyView.setCheckedState(false);
                    balanceView.setCheckedState(true);
                    break;
                case DEEPLY:
                    aiView.setCheckedState(false);
                    comfortableView.setCheckedState(false);
                    deeplyView.setCheckedState(true);
                    balanceView.setCheckedState(false);
                    break;
                default:
                    break;
            }
        }
    }
}
