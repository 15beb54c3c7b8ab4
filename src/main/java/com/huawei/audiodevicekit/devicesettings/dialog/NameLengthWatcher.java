/*
 * Enforces a 63-byte UTF-8 limit on the rename dialog's text field while the user types, cutting
 * the excess and showing a warning on the dialog. It reads the field from the activity's rename
 * builder rather than the CharSequence passed in. It stops quietly if the soft-referenced
 * activity, the builder, the field or its text is gone.
 */
package com.huawei.audiodevicekit.devicesettings.dialog;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.EditText;

import com.huawei.audiodevicekit.devicesettings.R;
import com.huawei.audiodevicekit.devicesettings.view.DeviceSettingsActivity;

import java.lang.ref.SoftReference;
import java.nio.charset.StandardCharsets;

/**
 * 修改设备名称 输入合法性校验
 *
 */
public class NameLengthWatcher implements TextWatcher {
    private SoftReference<DeviceSettingsActivity> activityRef;

    /**
     * 构造函数
     *
     * @param activity DeviceSettingsActivity
     */
    public NameLengthWatcher(DeviceSettingsActivity activity) {
        this.activityRef = new SoftReference<>(activity);
    }

    @Override
    public void beforeTextChanged(final CharSequence cs, int start, int count, int after) {}

    @Override
    public void onTextChanged(final CharSequence cs, int start, int before, int count) {
        DeviceSettingsActivity activity = activityRef == null ? null : activityRef.get();
        if (activity == null) {
            return;
        }
        final CustomNewDialog.Builder builder = activity.getRenameDialogBuilder();
        if (builder == null) {
            return;
        }
        final EditText editText = builder.getEditText();
        if (editText == null) {
            return;
        }

        final CharSequence text = editText.getText();
        if (text == null) {
            return;
        }

        // utf-8格式下，一个字母、数字、空格1个字节，中文字符3个字节
        if (text.toString().getBytes(StandardCharsets.UTF_8).length > 63) {
            // 截取63个字节，结尾部分可能出现半个中文，因此截取63字节转换成字符串后还需要再次判断，然后对字符串处理。
            truncateToByteLimit(editText, text.toString());
            builder.showWarning(activity.getString(R.string.modify_device_name_max_word_limit_exceeded));
        }
    }

    /**
     * Copies the first 63 bytes and decodes them. For example, "a" plus 21 Chinese characters is
     * 64 bytes. The cut keeps only two bytes of the last character, and those decode to
     * replacement text. The re-encoded length then exceeds 63, so one trailing character is
     * removed. Setting the text fires onTextChanged again, which takes no further action once the
     * text fits.
     */
    private void truncateToByteLimit(EditText editText, String tempName) {
        final byte[] bytes = tempName.getBytes(StandardCharsets.UTF_8);
        final byte[] cutBytes = new byte[63];
        // 截取前63个字节，结尾可能出现半个中文
        System.arraycopy(bytes, 0, cutBytes, 0, cutBytes.length);
        tempName = new String(cutBytes, StandardCharsets.UTF_8);

        // 根据字节长度是否大于63进行截取
        if (tempName.getBytes(StandardCharsets.UTF_8).length > 63) {
            tempName = tempName.substring(0, tempName.length() - 1);
        }
        editText.setText(tempName);
        // Puts the cursor at the end of the shortened text.
        Selection.setSelection(editText.getText(), tempName.length());
    }

    @Override
    public void afterTextChanged(Editable str) {}
}
