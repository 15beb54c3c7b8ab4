/*
 * Shows a looping APNG animation, with an optional description text, for a product resource named
 * in the fragment arguments. onCreate copies five string arguments into fields, and onCreateView
 * inflates a fixed layout and hands it to initView. initView picks the dark or normal resource
 * name, adds a prefix for one product flavour and resolves a file path. It reveals the container
 * and starts playback only when that file exists. Because initView reads only the fields, the
 * arguments must be set before onCreate runs, which newInstance does.
 */
package com.huawei.audiodevicekit.touchsettings.imagefragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.huawei.apng.ApngImageView;
import com.huawei.audiodevicekit.touchsettings.R;
import com.huawei.audiodevicekit.utils.AppUtils;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.ProductInfo;
import com.huawei.audiodevicekit.utils.ResourceUtils2;
import com.huawei.audiodevicekit.utils.storage.FileUtils;
import com.huawei.libresource.helper.ResourceHelper;
import com.huawei.uikit.hwtextview.widget.HwTextView;

public class ApngImageFragment extends Fragment {
    private View animContainer;
    private ApngImageView apngImageView;
    private String imageRes;
    private String imageProductId;
    private String imageResDark;
    private String textId;
    private String subModelId;

    /**
     * The bundle is attached as given; any of the keys read in onCreate that it lacks leaves the
     * matching field null.
     */
    public static ApngImageFragment newInstance(Bundle arguments) {
        ApngImageFragment fragment = new ApngImageFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments every field stays null, so initView returns early and shows neither
        // text nor animation.
        if (getArguments() != null) {
            imageRes = getArguments().getString("image_res");
            imageProductId = getArguments().getString("image_productId");
            imageResDark = getArguments().getString("image_res_dark");
            textId = getArguments().getString("textId");
            subModelId = getArguments().getString("subModelId");
        }
        LogUtils.d("ApngImageFragment", "imageRes:" + imageRes + ",imageId:" + imageProductId + ";imageResDark:" + imageResDark);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_apng_image, container,false);
        initView(v);
        return v;
    }

    protected void initView(View v) {
        animContainer = v.findViewById(R.id.ll_anim_pic);
        apngImageView = v.findViewById(R.id.apng_image);
        // The base name and product id are required; the dark name, text id and sub-model id are
        // optional. An early return leaves the description and the animation container at their
        // layout defaults.
        if (TextUtils.isEmpty(imageRes) || TextUtils.isEmpty(imageProductId)) {
            LogUtils.d("ApngImageFragment", "initView imageRes or imageProductId is null !!!");
            return;
        }
        // textId is a string resource name that is looked up by name at runtime, not a numeric
        // resource id.
        if (!TextUtils.isEmpty(textId)) {
            HwTextView textView = v.findViewById(R.id.tv_description);
            textView.setText(ResourceUtils2.getStringByName(getActivity(), textId));
            textView.setVisibility(View.VISIBLE);
        }
        String videoName;
        // The dark variant is used only when dark mode is on and a dark name was supplied; dark
        // mode with an empty imageResDark falls back to imageRes.
        if (AppUtils.isDarkModeEnabled() && !TextUtils.isEmpty(imageResDark)) {
            videoName = imageResDark;
        } else {
            videoName = imageRes;
        }
        // The prefix is added after the light/dark choice, so a chosen name "tap_dark" becomes
        // "orange_tap_dark".
        if (ProductInfo.getInstance().isHealth()) {
            videoName = "orange_" + videoName;
        }
        String path = ResourceHelper.getInstance().getResourcePath(imageProductId, subModelId, videoName);
        // A missing or empty path leaves the container hidden at its layout default and shows no
        // error. The file is set on the view before playback starts.
        if (!TextUtils.isEmpty(path) && FileUtils.isFileExists(path)) {
            apngImageView.setApngFile(path);
            animContainer.setVisibility(View.VISIBLE);
            apngImageView.play(true);
        }
    }
}
