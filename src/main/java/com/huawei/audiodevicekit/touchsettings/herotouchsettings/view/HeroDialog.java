/*
 * Builds and shows a modal dialog for choosing the earbud touch gesture actions, with a timed
 * auto-dismiss. The nested Builder picks one of several inflated layouts by DialogMode, wires the
 * option views and the cancel view, and returns a HeroDialog. A click on an option marks it
 * checked, forwards the view to the caller's item listener, then posts a delayed dismiss message
 * to a ButtonHandler. The handler holds the dialog only weakly and dismisses it when that message
 * arrives. Separately, a positive timeout makes show() start a java.util.Timer that calls
 * dismiss() when it fires, and dismiss() cancels that timer.
 */
package com.huawei.audiodevicekit.touchsettings.herotouchsettings.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.audiodevicekit.touchsettings.R;
import com.huawei.audiodevicekit.uikit.api.AudioBanApi;
import com.huawei.audiodevicekit.uikit.utils.DensityUtils;
import com.huawei.audiodevicekit.uikit.widget.MultiUsageTextView;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.LocaleUtils;
import com.huawei.audiodevicekit.utils.StringUtils;
import com.huawei.audiodevicekit.utils.MetaDataUtils;
import com.huawei.uikit.hwtextview.widget.HwTextView;

import java.lang.ref.WeakReference;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Extends the platform Dialog so that show() and dismiss() log window-attachment errors instead of
 * throwing, and so that a timeout can close it automatically.
 */
public class HeroDialog extends Dialog {
    private static final String TAG = "HeroDialog";

    /**
     * Message code for a dismiss; it is 1, so it does not clash with the negative DialogInterface
     * button constants that handleMessage also switches on.
     */
    private static final int MESSAGE_DISMISS = 1;

    /**
     * Created anew by each show() that has a positive timeout, and cancelled by dismiss().
     */
    private Timer timer;
    /**
     * A value of zero or less means no automatic timeout is scheduled in show().
     */
    private int timeoutMillis = -1;

    /**
     * The transparent flag only selects which of the two dialog styles the window uses.
     */
    public HeroDialog(Context context, boolean transparent) {
        super(context,
            transparent ? R.style.accessory_CustomDialogAllTransparent : R.style.accessory_smarthome_CustomDialog);
    }

    /**
     * Read only when show() runs, so it must be set before the dialog is shown to take effect.
     */
    public void setTimeout(int timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    @Override
    public void dismiss() {
        // IllegalArgumentException and BadTokenException are caught and logged, so a dismiss after
        // the window has gone does not propagate to the caller.
        try {
            if (timer != null) {
                LogUtils.d(TAG, " Timer cancel !");
                // Cancelling first stops a pending timeout from calling dismiss() a second time
                // after a manual close.
                timer.cancel();
            }
            super.dismiss();
        } catch (IllegalArgumentException e) {
            LogUtils.e(TAG, "HeroDialog--dismiss--IllegalArgumentException");
        } catch (WindowManager.BadTokenException e) {
            LogUtils.e(TAG, "HeroDialog--dismiss--WindowManager.BadTokenException");
        }
    }

    @Override
    public void show() {
        try {
            super.show();
            // The timer starts only after super.show() returns without an exception, so a failed
            // show leaves no timer running.
            if (timeoutMillis > 0) {
                timer = new Timer();
                // The task runs on the Timer's own background thread, not on the thread that
                // called show().
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        LogUtils.d(TAG, "Timeout !");
                        if (timer != null) {
                            dismiss();
                        }
                    }
                }, timeoutMillis);
            }
        } catch (IllegalArgumentException e) {
            LogUtils.e(TAG, "HeroDialog--show--IllegalArgumentException");
        } catch (WindowManager.BadTokenException e) {
            LogUtils.e(TAG, "HeroDialog--show--WindowManager.BadTokenException");
        }
    }

    /**
     * Static, so it holds no implicit reference to an outer dialog; the dialog is reached only
     * through the weak reference, so a delayed message still in the queue does not keep it
     * reachable.
     */
    private static final class ButtonHandler extends Handler {
        private WeakReference<DialogInterface> dialogRef;

        public ButtonHandler(DialogInterface dialogInterface) {
            // The no-argument Handler constructor binds to the looper of the thread that builds
            // the handler, which is the thread calling Builder.create().
            dialogRef = new WeakReference<>(dialogInterface);
        }

        /**
         * Only dismisses when the referent is a HeroDialog that is still showing, which avoids a
         * second dismiss of a closed window.
         */
        private void dismissDialog() {
            if (dialogRef.get() instanceof HeroDialog) {
                HeroDialog dialog = (HeroDialog) dialogRef.get();

                if (dialog != null && dialog.isShowing()) {
                    try {
                        dialog.dismiss();
                    } catch (IllegalArgumentException e) {
                        LogUtils.d(TAG, "HeroDialog--ButtonHandler--IllegalArgumentException");
                    } catch (WindowManager.BadTokenException e) {
                        LogUtils.e(TAG, "HeroDialog--ButtonHandler--WindowManager.BadTokenException");
                    }
                }
            }

            // Several quick clicks each queue a dismiss 200 ms out; the first one to run removes
            // the rest, so they do not act on the dialog later.
            if (hasMessages(MESSAGE_DISMISS)) {
                removeMessages(MESSAGE_DISMISS);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Once the dialog has been collected, every message is ignored, including button
            // messages with listeners attached.
            if (dialogRef.get() == null) {
                return;
            }
            switch (msg.what) {
                case DialogInterface.BUTTON_POSITIVE:
                case DialogInterface.BUTTON_NEGATIVE:
                case DialogInterface.BUTTON_NEUTRAL:
                    // For the button codes, msg.obj must carry the listener; the dialog and the
                    // button code are passed back to it unchanged.
                    if (msg.obj instanceof DialogInterface.OnClickListener) {
                        ((DialogInterface.OnClickListener) (msg.obj)).onClick(dialogRef.get(), msg.what);
                    }
                    break;
                case MESSAGE_DISMISS:
                    dismissDialog();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * enum for dialog mode, normal mode is default
     */
    public enum DialogMode {
        /**
         * NORMAL builds the plain wait layout; the two double-click modes share one layout, and
         * the slide mode reuses the double-click views with previous and next hidden.
         */
        NORMAL, HERO_DOUBLE_CLICK_MODE, HERO_VOICE_QUALITY_TITLE_ITEM_PICKER_BUTTON, HERO_LONG_CLICK_MODE,
        FIJI_OUBLE_CLICK_MODE, FIJI_SLIDE_MODE
    }

    /**
     * Collects settings, then builds the view tree and the dialog in create(). The option view
     * fields are assigned only while building, in the modes that use them, so the set...Action
     * methods work only after create().
     */
    public static class Builder {
        private Context context;
        private HeroDialog dialog;
        private Window window;
        private String title;
        private String message;
        private String negativeText;
        private boolean cancelable;
        /**
         * Replaced in every build, before the content view is created, because the option click
         * listeners send their dismiss messages through it.
         */
        private Handler handler = null;
        private boolean canceledOnTouchOutside;
        /**
         * Has no setter here; when positive, buildDialog posts a delayed dismiss of that many
         * milliseconds through the handler, apart from the dialog's own timer.
         */
        private long dismissDelay;
        private DialogInterface.OnClickListener negativeListener;
        private DialogInterface.OnCancelListener cancelListener;
        private MultiUsageTextView playPauseOption;
        private MultiUsageTextView previousOption;
        private MultiUsageTextView nextOption;
        private MultiUsageTextView wakeAssistantOption;
        private MultiUsageTextView noneOption;
        private View contentView;
        /**
         * Passed to HeroDialog.setTimeout only when positive, so the dialog keeps its default of
         * -1 otherwise.
         */
        private int timeout = -1;
        private View.OnClickListener itemClickListener;
        private MultiUsageTextView soundOption;
        private MultiUsageTextView hdOption;
        /**
         * Chooses the initially checked voice-quality row: above zero checks the sound row,
         * otherwise the HD row, so the starting value 0 checks HD.
         */
        private int defaultQuality = 0;
        private HwTextView cancelButton;
        private MultiUsageTextView longClickNoneOption;
        private MultiUsageTextView noiseOption;
        private TextView cancelText;
        private MultiUsageTextView musicOption;
        private MultiUsageTextView audioOption;
        private DialogMode dialogMode;
        private boolean musicRecognizable;
        private boolean transparent;

        /**
         * The defaults are the NORMAL mode, a cancelable dialog that stays open on outside
         * touches, and the opaque style.
         */
        public Builder(Context context) {
            this.context = context;
            this.dialogMode = DialogMode.NORMAL;
            cancelable = true;
            canceledOnTouchOutside = false;
            transparent = false;
        }

        /**
         * Covers the double-click set of views only; the long-click layout colors its own views in
         * setupLongClickView.
         */
        private void applyTextColors() {
            setBlueTextColor(playPauseOption);
            setBlueTextColor(nextOption);
            setBlueTextColor(previousOption);
            setBlueTextColor(wakeAssistantOption);
            setBlueTextColor(noneOption);
            setBlueTextColor(cancelText);
        }

        @SuppressLint("UseCompatLoadingForDrawables")
        private void setBlueTextColor(View view) {
            // Views that are null or not TextViews are skipped silently, so unused option fields
            // do no harm.
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(context.getResources().getColor(R.color.audio_functional_blue));
            }
        }

        /**
         * The order matters: the dialog must exist before the ButtonHandler that references it,
         * and the handler before createContentView, whose click listeners capture it.
         */
        private HeroDialog buildDialog() {
            dialog = new HeroDialog(context, transparent);

            handler = new ButtonHandler(dialog);
            View view = createContentView();

            dialog.addContentView(view, new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT));
            dialog.setContentView(view);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            dialog.setOnCancelListener(cancelListener);

            // Stays zero unless set, so no builder-level dismiss is queued by default.
            if (dismissDelay > 0) {
                Message msg = handler.obtainMessage(MESSAGE_DISMISS);
                handler.sendMessageDelayed(msg, dismissDelay);
            }
            window = dialog.getWindow();
            // Window attributes are applied after the content is in place.
            DensityUtils.setDialogAttributes(window, context);

            if (timeout > 0) {
                dialog.setTimeout(timeout);
            }

            // Once the dialog is no longer showing, the children of contentView's parent are
            // removed and the field is cleared; the cast assumes that parent is a LinearLayout.
            dialog.setOnDismissListener(dialogInterface -> {
                if (contentView != null && !dialog.isShowing()) {
                    LinearLayout parent = (LinearLayout) contentView.getParent();
                    if (parent != null) {
                        parent.removeAllViews();
                    }
                    contentView = null;
                }
            });
            return dialog;
        }

        /**
         * create content view
         *
         * @return view
         */
        private View createContentView() {
            View view;
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
            // Both double-click modes inflate the same layout; setupDoubleClickView then hides the
            // previous and next rows for the FIJI variant.
            if (dialogMode == DialogMode.HERO_DOUBLE_CLICK_MODE || dialogMode == DialogMode.FIJI_OUBLE_CLICK_MODE) {
                view = inflater.inflate(context.getResources().getLayout(R.layout.hero_custom_dialog_double_click),
                    null);
                setupDoubleClickView(view);
            } else if (dialogMode == DialogMode.HERO_VOICE_QUALITY_TITLE_ITEM_PICKER_BUTTON) {
                view = inflater.inflate(
                    context.getResources().getLayout(R.layout.hero_voice_quality_dialog_title_item_picker_button),
                    null);
                setupVoiceQualityView(view);
            } else if (dialogMode == DialogMode.HERO_LONG_CLICK_MODE) {
                view = inflater.inflate(
                    context.getResources().getLayout(R.layout.hero_long_click_dialog_title_item_picker_button), null);
                setupLongClickView(view);
            } else if (dialogMode == DialogMode.FIJI_SLIDE_MODE) {
                view = inflater.inflate(context.getResources().getLayout(R.layout.fijilite_custom_dialog_slide), null);
                setupSlideView(view);
            } else {
                // Any other mode, including NORMAL, falls back to the wait layout. An empty or
                // null message leaves the layout's own text in place.
                view = inflater.inflate(context.getResources().getLayout(R.layout.accessory_wait_dialog), null);
                TextView messageText = view.findViewById(R.id.wating_dialog_msg);
                if (!TextUtils.isEmpty(message)) {
                    messageText.setText(message);
                }
            }
            return view;
        }

        /**
         * The noise, music and none rows act as a single choice: each click sets only the clicked
         * row checked. The audio row is not part of this group.
         */
        private void bindMusicOptionClick(MultiUsageTextView musicOption) {
            musicOption.setOnClickListener(view -> {
                noiseOption.setCheckedState(false);
                musicOption.setCheckedState(true);
                longClickNoneOption.setCheckedState(false);
                if (itemClickListener != null) {
                    itemClickListener.onClick(view);
                }
                // The 200 ms delay lets the new check state be seen before the handler closes the
                // dialog.
                Message msg = handler.obtainMessage(MESSAGE_DISMISS);
                handler.sendMessageDelayed(msg, 200);
            });
        }

        private void bindNoiseOptionClick(MultiUsageTextView noiseOption) {
            noiseOption.setOnClickListener(view -> {
                noiseOption.setCheckedState(true);
                musicOption.setCheckedState(false);
                longClickNoneOption.setCheckedState(false);
                if (itemClickListener != null) {
                    itemClickListener.onClick(view);
                }
                Message msg = handler.obtainMessage(MESSAGE_DISMISS);
                handler.sendMessageDelayed(msg, 200);
            });
        }

        /**
         * The listener reads the noiseOption and musicOption fields at click time, so all three
         * long-click rows must be assigned before any click, as setupLongClickView does.
         */
        private void bindNoneOptionClick(MultiUsageTextView longClickNoneOption) {
            longClickNoneOption.setOnClickListener(view -> {
                noiseOption.setCheckedState(false);
                musicOption.setCheckedState(false);
                longClickNoneOption.setCheckedState(true);
                if (itemClickListener != null) {
                    itemClickListener.onClick(view);
                }
                Message msg = handler.obtainMessage(MESSAGE_DISMISS);
                handler.sendMessageDelayed(msg, 200);
            });
        }

        /**
         * Unlike the long-click rows, a click checks only the clicked row and leaves the others as
         * they are; the dialog closes 200 ms later.
         */
        private void bindDoubleClickOptionClick(MultiUsageTextView option) {
            // All five rows are unchecked on every call, so after bindDoubleClickListeners every
            // row starts unchecked; setDoubleClickAction must run afterwards to show the current
            // choice.
            playPauseOption.setCheckedState(false);
            previousOption.setCheckedState(false);
            nextOption.setCheckedState(false);
            wakeAssistantOption.setCheckedState(false);
            noneOption.setCheckedState(false);
            option.setOnClickListener(view -> {
                option.setCheckedState(true);
                if (itemClickListener != null) {
                    itemClickListener.onClick(view);
                }
                Message msg = handler.obtainMessage(MESSAGE_DISMISS);
                handler.sendMessageDelayed(msg, 200);
            });
        }

        /**
         * One listener is shared by the sound and HD rows and tells them apart by view id; an
         * unexpected id only logs and still forwards the click and schedules the dismiss.
         */
        private void bindSoundOptionClick(MultiUsageTextView view) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int id = view.getId();
                    if (R.id.hero_sound_pick_dialog_sound_title_rl == id) {
                        soundOption.setCheckedState(true);
                        hdOption.setCheckedState(false);
                    } else if (R.id.hero_sound_pick_dialog_hd_title_rl == id) {
                        soundOption.setCheckedState(false);
                        hdOption.setCheckedState(true);
                    } else {
                        LogUtils.d(TAG, "id = " + id);
                    }
                    if (itemClickListener != null) {
                        itemClickListener.onClick(view);
                    }
                    Message msg = handler.obtainMessage(MESSAGE_DISMISS);
                    handler.sendMessageDelayed(msg, 200);
                }
            });
        }

        /**
         * initialize slide view
         *
         * @param rootView root view
         */
        private void setupSlideView(View rootView) {
            // Reuses the double-click view setup and stops early only when the root view is null.
            boolean roltNotNull = initDoubleClickViews(rootView);
            if (!roltNotNull) {
                return;
            }
            // The slide layout shows the remaining rows only, with previous and next hidden.
            nextOption.setVisibility(View.GONE);
            previousOption.setVisibility(View.GONE);
            bindDoubleClickListeners();
        }

        /**
         * initialize voice quality view
         *
         * @param rootView root view
         */
        private void setupVoiceQualityView(View rootView) {
            if (rootView == null) {
                return;
            }
            soundOption = rootView.findViewById(R.id.hero_sound_pick_dialog_sound_title_rl);
            hdOption = rootView.findViewById(R.id.hero_sound_pick_dialog_hd_title_rl);
            // With defaultQuality above 0 the sound row starts checked; otherwise, including the
            // starting 0, the HD row does.
            if (defaultQuality > 0) {
                soundOption.setCheckedState(true);
            } else {
                hdOption.setCheckedState(true);
            }
            String desc = context.getResources()
                .getString(R.string.hero_dialog_item_hd_text, 20);
            hdOption.setCheckSubName(desc, true);
            // Only this mode shows negativeText; the double-click layouts keep their own cancel
            // text.
            cancelText = rootView.findViewById(R.id.dialog_title_message_negative_button);
            cancelText.setText(negativeText);
            bindCancelClick(cancelText);
            bindSoundOptionClick(soundOption);
            bindSoundOptionClick(hdOption);
        }

        /**
         * initialize long click view
         *
         * @param rootView root view
         */
        private void setupLongClickView(View rootView) {
            if (rootView == null) {
                return;
            }
            TextView longClickTitle = rootView.findViewById(R.id.hero_shortcut_title);
            // When no title was set, the field is filled with a default string but the TextView
            // keeps its layout text; a given title replaces the TextView text.
            if (TextUtils.isEmpty(title)) {
                title = context.getString(R.string.hero_press_left_headset);
            } else {
                longClickTitle.setText(title);
            }
            noiseOption = rootView.findViewById(R.id.hero_long_click_noise);
            audioOption = rootView.findViewById(R.id.hero_long_click_audio);
            musicOption = rootView.findViewById(R.id.hero_long_click_listener_music);
            musicOption.setCheckSubName(context.getResources()
                .getString(R.string.hero_listener_music_desc, "EMUI 11.0"), true);
            // The music row is shown only when the caller enabled it and AudioBanApi does not ban
            // the "music_reconize" function.
            boolean supportMusicRecognize = musicRecognizable
                && !AudioBanApi.getInstance().isBanFuncion("music_reconize");
            musicOption.setVisibility(supportMusicRecognize ? View.VISIBLE : View.GONE);
            longClickNoneOption = rootView.findViewById(R.id.hero_long_click_none_rl);
            cancelButton = rootView.findViewById(R.id.hero_long_click_cancel);
            // The click bindings need all of noiseOption, musicOption and longClickNoneOption, so
            // they come after every findViewById call.
            bindNoiseOptionClick(noiseOption);
            bindMusicOptionClick(musicOption);
            bindNoneOptionClick(longClickNoneOption);
            bindCancelClick(cancelButton);
            setBlueTextColor(noiseOption);
            setBlueTextColor(audioOption);
            setBlueTextColor(musicOption);
            setBlueTextColor(longClickNoneOption);
            setBlueTextColor(cancelButton);
        }

        /**
         * initialize double click view
         *
         * @param rootView root view
         */
        private void setupDoubleClickView(View rootView) {
            boolean roltNotNull = initDoubleClickViews(rootView);
            if (!roltNotNull) {
                return;
            }
            if (dialogMode == DialogMode.FIJI_OUBLE_CLICK_MODE) {
                nextOption.setVisibility(View.GONE);
                previousOption.setVisibility(View.GONE);
            }
            bindDoubleClickListeners();
        }

        /**
         * Assigns the shared double-click fields; it returns false only for a null root, so a
         * missing view id is not detected here.
         */
        private boolean initDoubleClickViews(View rootView) {
            if (rootView == null) {
                return false;
            }
            // As in the long-click setup, an empty title only fills the field with a default,
            // while a given title replaces the TextView text.
            TextView doubleClickTitle = rootView.findViewById(R.id.hero_shortcut_title);
            if (TextUtils.isEmpty(title)) {
                title = context.getString(R.string.otter_touch_settings_double_click_left_title);
            } else {
                doubleClickTitle.setText(title);
            }
            playPauseOption = rootView.findViewById(R.id.hero_double_click_play_pause_rl);
            nextOption = rootView.findViewById(R.id.hero_double_click_next_rl);
            previousOption = rootView.findViewById(R.id.hero_double_click_pre_rl);
            wakeAssistantOption = rootView.findViewById(R.id.hero_double_click_wake_assistants_rl);
            noneOption = rootView.findViewById(R.id.hero_double_click_none_rl);
            cancelText = rootView.findViewById(R.id.hero_double_click_cancel);
            // Using Locale.ENGLISH makes the uppercasing independent of the device locale; the
            // Turkish locale, for example, would map a lowercase i to a dotted capital.
            cancelText.setText(cancelText.getText().toString().toUpperCase(Locale.ENGLISH));
            return true;
        }

        /**
         * Does nothing without a negative listener or a view. The click reports BUTTON_NEGATIVE on
         * the built dialog, and closing the dialog is left to the listener.
         */
        private void bindCancelClick(TextView textView) {
            if (negativeListener != null) {
                if (textView != null) {
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                        }
                    });
                }
            }
        }

        /**
         * Binds all five rows even in the slide and FIJI modes, where two of them are hidden.
         */
        private void bindDoubleClickListeners() {
            bindDoubleClickOptionClick(playPauseOption);
            bindDoubleClickOptionClick(nextOption);
            bindDoubleClickOptionClick(previousOption);
            bindDoubleClickOptionClick(wakeAssistantOption);
            bindDoubleClickOptionClick(noneOption);
            bindCancelClick(cancelText);
            applyTextColors();
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        /**
         * double click action
         *
         * @param action double click action, each action have sepcial value
         */
        public void setDoubleClickAction(int action) {
            // Call after create() in a double-click or slide mode. Each listed code checks its
            // row, for example 7 checks the previous row and 255 the none row, and any other code
            // checks nothing. Rows are only checked, never unchecked, here.
            switch (action) {
                case 1:
                    playPauseOption.setCheckedState(true);
                    break;
                case 2:
                    nextOption.setCheckedState(true);
                    break;
                case 7:
                    previousOption.setCheckedState(true);
                    break;
                case 0:
                    wakeAssistantOption.setCheckedState(true);
                    break;
                case 255:
                    noneOption.setCheckedState(true);
                    break;
                default:
                    break;
            }
        }

        /**
         * set long click action
         *
         * @param action long click action, each action have sepcial value
         */
        public void setLongClickAction(int action) {
            // The audio row is hidden first and shown again only for action 15, so every other
            // code leaves it hidden.
            audioOption.setVisibility(View.GONE);
            switch (action) {
                case 3:
                    noiseOption.setCheckedState(true);
                    break;
                case 14:
                    musicOption.setCheckedState(true);
                    break;
                case 15:
                    audioOption.setVisibility(View.VISIBLE);
                    // Overseas products use this string
                    if (LocaleUtils.isOverseasWithContext()) {
                        audioOption.setCheckSubName(StringUtils.getStringById(R.string.short_audio_oversea_support),
                            true);
                    }

                    // When both conditions hold, this sub-name is set after the overseas one and
                    // therefore replaces it.
                    if (!MetaDataUtils.isCustomEventSupported(context)) {
                        // The format uses the default locale, so the decimal separator in the text
                        // follows the device settings.
                        String subName = String.format(Locale.getDefault(),
                            context.getResources().getString(R.string.short_audio_support),
                            2.0);
                        audioOption.setCheckSubName(subName, true);
                    }
                    audioOption.setCheckedState(true);
                    break;
                case 255:
                    longClickNoneOption.setCheckedState(true);
                    break;
                default:
                    break;
            }
        }

        /**
         * The resource text is uppercased with the English locale unless it is empty. The listener
         * is used by the cancel view in every mode, while the text is shown only in the
         * voice-quality layout.
         */
        public Builder setNegativeButton(int textId, DialogInterface.OnClickListener onNegativeListener) {
            negativeText = (String) context.getText(textId);
            if (!TextUtils.isEmpty(negativeText)) {
                negativeText = negativeText.toUpperCase(Locale.ENGLISH);
            }
            negativeListener = onNegativeListener;
            return this;
        }

        public Builder setItemClickListener(View.OnClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
            return this;
        }

        /**
         * The mode is read only when create() builds the content view, so it must be set before
         * that call.
         */
        public Builder setDialogMode(DialogMode dialogMode) {
            this.dialogMode = dialogMode;
            return this;
        }

        public Builder setMusicRecognizable(boolean musicRecognizable) {
            this.musicRecognizable = musicRecognizable;
            return this;
        }

        /**
         * Resolved at once through the builder's context, so the layout code gets an empty title
         * only if the string itself is empty.
         */
        public Builder setTitle(int title) {
            this.title = context.getString(title);
            return this;
        }

        /**
         * Each call builds a new dialog and view tree and replaces the dialog, handler and option
         * fields, so the action setters then act on the latest dialog only.
         */
        public HeroDialog create() {
            return buildDialog();
        }
    }
}
