/*
 * Shows one of two texts from XML attributes depending on connection state. The constructor picks
 * one by accessory_defaultState, which defaults to false, and setConnectState swaps the text and
 * records the new state.
 */
package com.huawei.audiodevicekit.audiodetail.ui.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.huawei.audiodevicekit.audiodetail.R;
import com.huawei.audiodevicekit.uikit.interfaces.Connectable;
import com.huawei.audiodevicekit.uikit.widget.BaseTextView;

/**
 * The connection tag
 *
 */
public final class ConnectionLabel extends BaseTextView implements Connectable {
    private String connectText;
    private String disconnectText;
    private boolean connected;

    /**
     * 构造连接状态标签
     * @param context 上下文
     * @param attrs   属性集
     */
    public ConnectionLabel(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read only here; a missing text attribute leaves that string null, so the
        // label shows no text for that state.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.accessory_ConnectionLabel);
        connectText = typedArray.getString(R.styleable.accessory_ConnectionLabel_accessory_connectText);
        disconnectText = typedArray.getString(R.styleable.accessory_ConnectionLabel_accessory_disconnectText);
        connected = typedArray.getBoolean(R.styleable.accessory_ConnectionLabel_accessory_defaultState, false);
        // The TypedArray is recycled right after reading so it returns to the pool; it must not be
        // used afterwards.
        typedArray.recycle();
        setText(connected ? connectText : disconnectText);
    }

    /**
     * 设置连接状态
     * @param state 是否已连接
     */
    @Override
    public void setConnectState(boolean state) {
        setText(state ? connectText : disconnectText);
        connected = state;
    }
}
