/*
 * Backs a routed widget service: it inflates the spatial audio widget, passes mode and visibility
 * calls to it, and relays device support results to registered listeners. setDevice asks the
 * shared SpatialAudioController about a device and hands the boolean to every callback in the
 * tag-keyed map. It also queues resource check tasks for the SpatialAudio module and, when the
 * local files are absent, logs the outcome of one of them. Widget calls do nothing until initView
 * has run with a non-null context.
 */
package com.huawei.audiodevicekit.spatialaudio.api;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.huawei.audiodevicekit.core.callbacks.BooleanCallback;
import com.huawei.audiodevicekit.core.spatialaudio.SpatialAudioWidgetService;
import com.huawei.audiodevicekit.spatialaudio.R;
import com.huawei.audiodevicekit.spatialaudio.ui.widget.SpatialAudioWidget;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.libresource.cache.ResourceObservable;
import com.huawei.libresource.request.NetworkRequest;
import com.huawei.libresource.task.ResourceCallback;
import com.huawei.libresource.task.ResourceStatus;
import com.huawei.libresource.task.ResourceTaskType;
import com.huawei.libresource.helper.ResourceHelper;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Spatial audio widget Helper class
 *
 */
@Route(path = "/spatialaudio/service/SpatialAudioWidgetHelper")
public class SpatialAudioWidgetHelper implements SpatialAudioWidgetService {
    private SpatialAudioController controller = SpatialAudioController.getInstance();
    /**
     * Keyed by caller tag, so binding an existing tag replaces its callback. The concurrent map
     * lets tags be bound or unbound while setDevice's result is being delivered.
     */
    private ConcurrentHashMap<String, BooleanCallback> listeners = new ConcurrentHashMap<>();
    private SpatialAudioWidget widget;
    /**
     * Kept in one final field so that addListener and removeListener receive the same object.
     */
    private final ResourceCallback resourceListener = this::onResourceEvent;

    /**
     * Ready only when both the audio file and the off-mode animation exist locally.
     */
    private boolean isResourceReady() {
        return ResourceHelper.getInstance().isResourceExists("SpatialAudio", "spatial_audio_12.wav")
                && ResourceHelper.getInstance().isResourceExists("SpatialAudio", "spatial_anim_0.mp4");
    }

    /**
     * Reacts only to the ZA06_res resource of the SpatialAudio module. Any status other than
     * RESOURCE_READY is logged as an error, and the listener removes itself after the first
     * matching event.
     */
    private void onResourceEvent(long reqId, ResourceStatus status, String moduleName, String resId, Object metaData) {
        if ("SpatialAudio".equals(moduleName) && "ZA06_res".equals(resId)) {
            if (status == ResourceStatus.RESOURCE_READY) {
                LogUtils.d("SpatialAudioWidgetHelper", "Spatial_Download_finish_01");
            } else {
                LogUtils.d("SpatialAudioWidgetHelper", "Spatial_Download_error_01");
            }
            ResourceObservable.getInstance().removeListener(resourceListener);
        }
    }

    @Override
    public void setDevice(String address) {
        controller.addSpatialListener(address, isSupport -> {
            for (BooleanCallback callback : listeners.values()) {
                callback.onChanged(isSupport);
            }
        });
    }

    @Override
    public void init(Context context) {
    }

    @Override
    public void showWidget() {
        if (widget != null) {
            widget.setVisibility(View.GONE);
            widget.setBigDataSwitch(false);
        }
    }

    @Override
    public void hideWidget() {
        // The listener is added only when local files are missing. The three check tasks below are
        // queued either way.
        if (!isResourceReady()) {
            ResourceObservable.getInstance().addListener(resourceListener);
            LogUtils.d("SpatialAudioWidgetHelper", "Spatial_Download_start_01");
        }
        ResourceObservable.getInstance().addRequestTask(new NetworkRequest(System.currentTimeMillis(),
            "SpatialAudio", "ZA06_res",
            ResourceTaskType.APP_RESOURCE_CHECK));
        ResourceObservable.getInstance().addRequestTask(new NetworkRequest(System.currentTimeMillis(),
            "SpatialAudio", "ZAA6_res",
            ResourceTaskType.APP_RESOURCE_CHECK));
        ResourceObservable.getInstance().addRequestTask(new NetworkRequest(System.currentTimeMillis(),
            "SpatialAudio", "ZAA7_res",
            ResourceTaskType.APP_RESOURCE_CHECK));
    }

    @Override
    public void setMode(int widgetType) {
        if (widget != null) {
            widget.setWidgetType(widgetType);
        }
    }

    @Override
    public void setVisible(boolean isOpen) {
        if (widget != null) {
            widget.setVisibility(View.VISIBLE);
            widget.setConnectState(isOpen);
            widget.setBigDataSwitch(isOpen);
        }
    }

    /**
     * Inflates the layout without a parent. Returns null and leaves widget unchanged when context
     * is null.
     */
    @Override
    public View initView(Context context) {
        View view = null;
        if (context != null) {
            view = LayoutInflater.from(context).inflate(R.layout.view_spatial_audio, null);
            widget = view.findViewById(R.id.spatial_audio_widget);
        }
        return view;
    }

    @Override
    public void bindListener(String tag, BooleanCallback callback) {
        listeners.put(tag, callback);
    }

    @Override
    public void setTitle(String title) {
        listeners.remove(title);
    }

    @Override
    public void unbindListener(String tag) {
        listeners.remove(tag);
    }

    /**
     * Null until initView has inflated the layout.
     */
    @Override
    public View getWidgetView() {
        return widget;
    }
}
