/*
 * Builds and shows a rename dialog with a title, a text field, an inline warning area and
 * cancel/confirm buttons. The Builder holds the listeners and title, inflates a fresh view tree in
 * create and keeps references to those views. So getEditText and showWarning act on the most
 * recently created dialog and have nothing to work on before create. Typing in the field restores
 * the default prompt and underline after a warning was shown. Button clicks only forward to the
 * listeners, which must close the dialog themselves.
 */
package com.huawei.audiodevicekit.devicesettings.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.huawei.audiodevicekit.devicesettings.R;
import com.huawei.audiodevicekit.uikit.utils.DensityUtils;
import com.huawei.audiodevicekit.utils.LogUtils;

/**
 * 重命名，输入昵称的弹窗
 */
public class CustomNewDialog extends Dialog {
    private CustomNewDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Catches the IllegalArgumentException or WindowManager.BadTokenException that super.show can
     * throw when the window cannot be attached, for example with an invalid window token. It only
     * logs them, so showing never propagates these to the caller.
     */
    @Override
    public void show() {
        try {
            super.show();
        } catch (IllegalArgumentException ex) {
            LogUtils.e("CustomNewDialog", "CustomNewDialog--show--IllegalArgumentException");
        } catch (WindowManager.BadTokenException ex) {
            LogUtils.e("CustomNewDialog", "CustomNewDialog--show--WindowManager.BadTokenException");
        }
    }

    /**
     * Builder for new Dialog
     */
    public static class Builder {
        private Context context;
        private String title;
        private String warningMessage;
        private View dialogView;
        private View warningView;
        private TextView titleView;
        private TextView warningText;
        private View editLine;
        private EditText editText;
        private DialogInterface.OnClickListener cancelListener;
        private DialogInterface.OnClickListener confirmListener;

        /**
         * The view inflated here is replaced in create. Until then it only gives setTitle a title
         * view to update.
         */
        public Builder(@NonNull Context context) {
            this.context = context;
            dialogView = LayoutInflater.from(context).inflate(R.layout.common_ui_custom_dialog_new, null);
            titleView = dialogView.findViewById(R.id.common_ui_name_title);
        }

        /**
         * Called on every text change. The null check makes it a no-op until create has looked up
         * the views.
         */
        private void resetWarning() {
            if (null != warningText && null != editLine) {
                warningText.setTextColor(ContextCompat.getColor(context, R.color.emui_selector_text_secondary));
                warningText.setText(R.string.common_ui_naming_prompt);
                editLine.setBackgroundColor(ContextCompat.getColor(context, R.color.black));
            }
        }

        /**
         * Each button passes the dialog and BUTTON_NEGATIVE or BUTTON_POSITIVE to its listener. A
         * missing listener makes the click do nothing, and neither button dismisses the dialog on
         * its own.
         */
        private void bindListeners(CustomNewDialog dialog, Button negativeButton, Button positiveButton) {
            negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != cancelListener) {
                        cancelListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    }
                }
            });
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != confirmListener) {
                        confirmListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                }
            });

            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    resetWarning();
                }

                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
        }

        public CustomNewDialog create() {
            // Re-inflates on each call, so every dialog owns its own views and the builder's
            // fields switch to the newest ones. The title and warning text are reapplied from the
            // stored strings.
            dialogView = LayoutInflater.from(context).inflate(R.layout.common_ui_custom_dialog_new, null);
            titleView = dialogView.findViewById(R.id.common_ui_name_title);
            if (!TextUtils.isEmpty(title)) {
                titleView.setText(title);
            }
            warningView = dialogView.findViewById(R.id.common_ui_name_warning_view);
            warningText = dialogView.findViewById(R.id.common_ui_name_warning_text);
            if (!TextUtils.isEmpty(warningMessage)) {
                warningText.setText(warningMessage);
            }

            editText = dialogView.findViewById(R.id.common_ui_name_edittext);
            editLine = dialogView.findViewById(R.id.common_ui_name_edittext_view);

            Button negativeButton = dialogView.findViewById(R.id.common_ui_name_cancle_btn);
            Button positiveButton = dialogView.findViewById(R.id.common_ui_name_ok_btn);

            CustomNewDialog dialog = new CustomNewDialog(this.context, R.style.Custom_Dialog_Style);
            bindListeners(dialog, negativeButton, positiveButton);

            dialog.addContentView(dialogView, new WindowManager.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            ));
            dialog.setContentView(dialogView);
            // Tapping outside does not close the dialog, so it closes only through the listeners
            // or the default back-key cancel.
            dialog.setCanceledOnTouchOutside(false);
            DensityUtils.setDialogAttributes(dialog.getWindow(), this.context);
            return dialog;
        }

        /**
         * Null until create has run.
         */
        public EditText getEditText() {
            return editText;
        }

        public Builder setNegativeListener(DialogInterface.OnClickListener cancelListener) {
            this.cancelListener = cancelListener;
            return this;
        }

        public Builder setConfirmListener(DialogInterface.OnClickListener confirmListener) {
            this.confirmListener = confirmListener;
            return this;
        }

        /**
         * Stores the string so that create applies it to the new title view. It also updates the
         * current title view when one exists, so it works both before and after create.
         */
        public Builder setTitle(int title) {
            this.title = context.getString(title);
            if (null != titleView) {
                titleView.setText(context.getString(title));
            }
            return this;
        }

        /**
         * Shows the warning text from a string resource, colours it and turns the underline red.
         * It does nothing before create, and the next keystroke resets it through resetWarning.
         */
        public void showWarning(int resId) {
            if (null != warningView && null != warningText && null != editLine) {
                warningText.setText(resId);
                warningText.setTextColor(ContextCompat.getColor(context, R.color.scene_name_edit_warning_text));
                warningView.setVisibility(View.VISIBLE);
                editLine.setBackgroundColor(Color.RED);
            }
        }

        /**
         * Same as the resource overload, but takes literal text.
         */
        public void showWarning(String title) {
            if (null != warningView && null != warningText && null != editLine) {
                warningText.setText(title);
                warningText.setTextColor(ContextCompat.getColor(context, R.color.scene_name_edit_warning_text));
                warningView.setVisibility(View.VISIBLE);
                editLine.setBackgroundColor(Color.RED);
            }
        }
    }
}
