package com.huawei.audiodevicekit.helpandservice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.huawei.audiodevicekit.helpandservice.R;
import com.huawei.audiodevicekit.uikit.widget.NetworkErrorView;

/**
 * View binding of activity_popular_activities (all activities)
 */
public final class ActivityPopularActivitiesBinding implements ViewBinding {
    public final NetworkErrorView noNetworkView;

    public final RecyclerView activityList;

    public final ImageView backButton;

    private final View root;

    private ActivityPopularActivitiesBinding(View root) {
        this.root = root;
        noNetworkView = root.findViewById(R.id.error_view);
        activityList = root.findViewById(R.id.recycler_view);
        backButton = root.findViewById(R.id.image_view_back);
    }

    public static ActivityPopularActivitiesBinding inflate(LayoutInflater inflater) {
        return new ActivityPopularActivitiesBinding(inflater.inflate(R.layout.activity_popular_activities, null, false));
    }

    @Override
    public View getRoot() {
        return root;
    }
}
