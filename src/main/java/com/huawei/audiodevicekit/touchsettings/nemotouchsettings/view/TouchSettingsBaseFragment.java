/*
 * Builds touch-setting pages and gives them shared setup, guidance, analytics reporting and
 * animation playback. The static factory picks a subclass by type and stores the type, sub-model
 * id and guidance flag as arguments. onCreate reads those arguments back and checks whether the
 * guidance video exists for the current product. onCreateView inflates the subclass layout,
 * applies the parallel background, binds the animation views, then calls initViews, initData and
 * onViewsReady in that order. The report helpers put an "oper_key" value into the BiReportUtils
 * entry or leave map, and loadImage plays an APNG resolved from the product id and sub-model id.
 */
package com.huawei.audiodevicekit.touchsettings.nemotouchsettings.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.huawei.apng.ApngImageView;
import com.huawei.audiodevicekit.bigdata.operations.LongHoldOperation;
import com.huawei.audiodevicekit.bigdata.utils.BiReportUtils;
import com.huawei.audiodevicekit.touchsettings.TouchSettingUtils;
import com.huawei.audiodevicekit.touchsettings.base.activity.BaseFeatureFragmentActivity;
import com.huawei.audiodevicekit.uikit.R;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.storage.FileUtils;
import com.huawei.common.DeviceManager;
import com.huawei.libresource.helper.ResourceHelper;
import com.huawei.mvp.presenter.Presenter;
import com.huawei.mvp.ui.UiView;
import com.huawei.mvp.view.support.BaseFragment;

import java.util.Objects;

/**
 * Subclasses supply the layout and view setup; the base class owns argument parsing and view
 * inflation.
 */
public abstract class TouchSettingsBaseFragment<P extends Presenter, U extends UiView>
    extends BaseFragment<P, U> {
  private static final String TAG = "MyBaseFragment";

  private ApngImageView apngImageView;

  private View animViewContainer;

  /**
   * Guidance is shown only when this flag and resourceExists are both true.
   */
  private boolean gestureGuidanceEnabled;

  private boolean resourceExists;

  /**
   * Read from the "sub_model_id" argument and passed to the resource path lookup in loadImage;
   * stays null if the fragment has no arguments.
   */
  private String subModelId;

  /**
   * 创建不同的设置界面类型的fragment
   *
   * @param type 类型
   * @param subModelId 当前设备子型号id
   * @param gestureGuidanceEnabled 手势引导功能是否开启
   * @return Fragment子界面
   */
  public static TouchSettingsBaseFragment createFragment(int type, String subModelId,
      boolean gestureGuidanceEnabled) {
    TouchSettingsBaseFragment fragment;

    // Type 0 gives the light-hold page, 1 the long-hold page and 3 the slide page; any other value
    // is logged and returns null without arguments.
    switch (type) {
      case 0:
        fragment = new NemoTouchSettingsLightHoldFragment();
        break;
      case 1:
        fragment = new NemoTouchSettingsLongHoldFragment();
        break;
            case 3:
                fragment = new NemoSlideFragment();
                break;
      default:
        LogUtils.d(TAG, "type = " + type);
        fragment = null;
        break;
    }

    if (fragment == null) {
      return null;
    }

    // These keys must match the ones onCreate reads; "ARGUMENT_TYPE" is not read in this class.
    Bundle bundle = new Bundle();
    bundle.putInt("ARGUMENT_TYPE", type);
    bundle.putString("sub_model_id", subModelId);
    bundle.putBoolean("show_gesture_guidance", gestureGuidanceEnabled);
    fragment.setArguments(bundle);
    return fragment;
  }

  private void applyParallelBackground(View rootView) {
    FragmentActivity activity = getActivity();
    if (activity instanceof BaseFeatureFragmentActivity) {
      BaseFeatureFragmentActivity featureActivity = (BaseFeatureFragmentActivity) activity;
      // The rounded-corner background is applied only when the host is a
      // BaseFeatureFragmentActivity in parallel layout; any other host keeps the layout's own
      // background.
      if (featureActivity.getParallelSupportApi().isSetParallelLayout()) {
        rootView.setBackgroundResource(R.drawable.accessory_shape_parrel_with_cornor);
      }
    }
  }

  private void bindViews(View rootView) {
    apngImageView = rootView.findViewById(com.huawei.audiodevicekit.touchsettings.R.id.apng_image);
    animViewContainer = rootView.findViewById(com.huawei.audiodevicekit.touchsettings.R.id.rl_anim_view);
  }

  /** 埋点上报，并根据手势功能为无功能则上报操作为无功能 */
  void reportEntry(int position, String currentOperation, String noFunctionOperation) {
    // Position 255 marks the no-function choice, so it reports noFunctionOperation; any other
    // position reports currentOperation.
    String oper =
        (position == 255) ? noFunctionOperation
            : currentOperation;
    BiReportUtils.setEntryDataMap("oper_key", oper);
  }

  /** 结果为-1时进行入口上报 */
  void reportEntryIfNoResult(int requestCode, int resultCode, String currentOperation,
      String noFunctionOperation) {
    // -1 is Activity.RESULT_OK, so reporting happens only on a successful result, and the
    // requestCode is used as the position (requestCode 255 reports noFunctionOperation).
    if (resultCode == -1) {
      reportEntry(requestCode, currentOperation, noFunctionOperation);
    }
  }

  void reportEntryByType(int requestCode, int resultCode, boolean needLowerCase) {
    if (resultCode == -1) {
      // The reported name comes from the LongHoldOperation values looked up by requestCode.
      String oper = BiReportUtils.getTouchSettingTypeFromArray(
          LongHoldOperation.values(), requestCode,
          needLowerCase, true);
      BiReportUtils.setEntryDataMap("oper_key", oper);
    }
  }

  void reportLeave(int position, String currentOperation, String noFunctionOperation) {
    String oper =
        (position == 255) ? noFunctionOperation
            : currentOperation;
    BiReportUtils.setLeaveDataMap("oper_key", oper);
  }

  void reportLeaveByType(int gestureType, boolean needLowerCase) {
    String oper = BiReportUtils.getTouchSettingTypeFromArray(
        LongHoldOperation.values(), gestureType,
        needLowerCase, false);
    BiReportUtils.setLeaveDataMap("oper_key", oper);
  }

  /** 根据用户是否打开手势提示开关，来决定是否展示手势引导界面 */
  void showGuidance(View rlGuidance, TextView tvGuidanceTitle) {
    // Both conditions are required, so a disabled switch or a missing guidance video for this
    // product keeps the guidance view as it was.
    if (gestureGuidanceEnabled && resourceExists) {
      rlGuidance.setVisibility(View.VISIBLE);
      // requireNonNull throws if the fragment is no longer attached to an activity.
      TouchSettingUtils.setBigDataClickListener(TAG, tvGuidanceTitle,
          Objects.requireNonNull(getActivity()));
    }
  }

  /**
   * Fragment lifecycle callback
   *
   * @param savedInstanceState savedInstanceState
   */
  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Without arguments the guidance flag stays false and subModelId stays null.
    if (getArguments() != null) {
      gestureGuidanceEnabled = getArguments().getBoolean("show_gesture_guidance", false);
      subModelId = getArguments().getString("sub_model_id");
    }
    LogUtils.d(TAG, "subModelId：" + subModelId);
    String productId = DeviceManager.getInstance().getDeviceProductId();
    // The guidance video is checked once per onCreate against the product id of the current
    // device.
    resourceExists = ResourceHelper.getInstance()
        .isResourceExists(productId, "take_out_earbuds_hm.mp4");
    LogUtils.i(TAG,
        "mShowGuidance: " + gestureGuidanceEnabled + " mIsResourceExists: "
            + resourceExists);
  }

  /**
   * Fragment lifecycle callback
   *
   * @param inflater LayoutInflater
   * @param container ViewGroup
   * @param savedInstanceState savedInstanceState
   * @return View
   */
  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    // With no container nothing is inflated, and no views are bound for loadImage or the subclass.
    if (container == null) {
      return null;
    }
    View rootView = inflater.inflate(getLayoutId(), container, false);
    // The background and animation views are set before initViews so subclasses can rely on them;
    // initData and onViewsReady run after the subclass views exist.
    applyParallelBackground(rootView);
    bindViews(rootView);
    initViews(rootView);
    initData();
    onViewsReady();
    return rootView;
  }

  /**
   * 抽象方法：获取界面布局id
   *
   * @return 布局id
   */
  protected abstract int getLayoutId();

  /**
   * 抽象方法：初始化界面
   *
   * @param rootView 界面根view
   */
  protected abstract void initViews(View rootView);

  /** 初始化数据 */
  protected void initData() {
    // Do nothing
  }

  /** 界面初始化完成后调用 */
  protected void onViewsReady() {
    // Do nothing
  }

  /**
   * 根据图片名称加载预览图
   *
   * @param commandKey 图片名称
   */
  public void loadImage(String commandKey) {
    // An empty or null key is logged and ignored, so no lookup is made.
    if (TextUtils.isEmpty(commandKey)) {
      LogUtils.d(TAG, "loadImg imageName is null !!!");
      return;
    }
    String productId = DeviceManager.getInstance().getDeviceProductId();
    String filePath =
        ResourceHelper.getInstance().getResourcePath(productId, subModelId, commandKey);
    // A missing path or file returns silently and leaves the animation container in its current
    // visibility.
    if (TextUtils.isEmpty(filePath) || !FileUtils.isFileExists(filePath)) {
      return;
    }
    // The container is made visible only after a file is found, and the animation then plays.
    apngImageView.setApngFile(filePath);
    animViewContainer.setVisibility(View.VISIBLE);
    apngImageView.play(true);
  }
}
