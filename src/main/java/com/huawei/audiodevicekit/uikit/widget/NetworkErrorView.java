/*
 * Shows a network-error panel that the user can tap to retry, and a button that opens the system
 * Settings screen. A tap on the panel calls the registered refresh listener, replaces the error
 * panel with a loading panel, sets isLoading and posts a delayed message. One second later the
 * handler calls showNetworkErrorView, which puts the error panel back and clears isLoading.
 * Setting the whole view to GONE drops any pending message and clears isLoading, so the next time
 * it is shown no earlier revert is still queued.
 */
package com.huawei.audiodevicekit.uikit.widget;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.huawei.audiodevicekit.uikit.R;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.ViewUtils.ViewClickUtils;
import com.huawei.uikit.hwbutton.widget.HwButton;

import java.lang.ref.WeakReference;

public class NetworkErrorView extends FrameLayout {
    /**
     * Delay in milliseconds between a retry tap and the automatic return to the error panel.
     */
    private static final int SEND_MESSAGE_DELAY_TIME = 1000;
    private static final int SEND_MESSAGE_WHAT = 1;
    private static final String TAG = "NetworkErrorView";
    private HwButton btnSetting;
    /**
     * True while the loading panel is up; a tap in that time neither calls the listener again nor
     * posts a second message.
     */
    private boolean isLoading = false;
    private RelativeLayout networkErrorRoot;
    private RelativeLayout networkRoot;
    private LinearLayout networkLoadingRoot;
    private OnRefreshClickListener onRefreshClickListener;
    private NetworkErrorHandler myHandler;

    public NetworkErrorView(Context context) {
        super(context);
        init();
    }

    public NetworkErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NetworkErrorView(Context context, AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setOnRefreshClickListener(OnRefreshClickListener onRefreshClickListener) {
        this.onRefreshClickListener = onRefreshClickListener;
    }

    @Override
    public void setVisibility(int visibility) {
        // Only GONE cancels the pending message; with INVISIBLE the loading panel still switches
        // back after the delay.
        super.setVisibility(visibility);
        if (visibility == GONE) {
            // 取消延迟任务
            if (myHandler != null) {
                myHandler.removeCallbacksAndMessages(null);
                isLoading = false;
            }
        }
    }

    /**
     * Also called by the handler after the delay; it does nothing if either panel id was not found
     * in the inflated layout.
     */
    public void showNetworkErrorView() {
        if (networkErrorRoot != null && networkLoadingRoot != null) {
            networkErrorRoot.setVisibility(VISIBLE);
            networkLoadingRoot.setVisibility(GONE);
            isLoading = false;
        }
    }

    private void init() {
        // Inflates straight into this FrameLayout, so the findViewById calls below search the new
        // children.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_network_error, this);
        networkRoot = findViewById(R.id.network_root);
        networkErrorRoot = findViewById(R.id.network_error_root);
        networkLoadingRoot = findViewById(R.id.network_loading_root);
        btnSetting = findViewById(R.id.btn_network_setting);
        setOnClick();
        // Uses the default Handler constructor, so it binds to the constructing thread's Looper
        // and the delayed message runs on that thread.
        myHandler = new NetworkErrorHandler(this);
    }

    private void setOnClick() {
        // The listener runs before the panels swap, so it sees the error panel still visible.
        ViewClickUtils.setOnClickListener(networkRoot, () -> {
            if (isLoading) {
                return;
            }
            if (onRefreshClickListener != null) {
                onRefreshClickListener.onRefresh(networkRoot);
            }
            networkErrorRoot.setVisibility(GONE);
            networkLoadingRoot.setVisibility(VISIBLE);
            isLoading = true;
            // The refresh outcome is never checked here: unless the view is set to GONE first, the
            // error panel comes back after SEND_MESSAGE_DELAY_TIME.
            myHandler.sendEmptyMessageDelayed(SEND_MESSAGE_WHAT, SEND_MESSAGE_DELAY_TIME);
        });
        ViewClickUtils.setOnClickListener(btnSetting, () -> {
            Context context = getContext();
            if (context == null) {
                return;
            }
            // Opens the general Settings screen; if no activity can handle it, the exception is
            // only logged and the tap has no visible effect.
            Intent intent = new Intent(Settings.ACTION_SETTINGS);
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                LogUtils.d(TAG, "ActivityNotFoundException");
            }
        });
    }

    public interface OnRefreshClickListener {
        void onRefresh(View networkRoot);
    }

    /**
     * Holds the view only weakly, so a pending delayed message does not keep the view and its
     * Context alive; once the view is collected, the message is ignored.
     */
    private static class NetworkErrorHandler extends Handler {
        private WeakReference<NetworkErrorView> viewRef;

        private NetworkErrorHandler(NetworkErrorView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            NetworkErrorView networkErrorView = viewRef.get();
            if (networkErrorView == null) {
                return;
            }
            // Only SEND_MESSAGE_WHAT is acted on; any other code is ignored.
            switch (msg.what) {
                case SEND_MESSAGE_WHAT:
                    networkErrorView.showNetworkErrorView();
                    break;
                default:
                    break;
            }
        }
    }
}
